// Stand-in for the Kakao SDK v1 (not served here): a feed message template.
package com.kakao.message.template;

public class FeedTemplate extends TemplateParams {
    private final ContentObject content;

    private FeedTemplate(ContentObject content) {
        this.content = content;
    }

    public static Builder newBuilder(ContentObject content) {
        return new Builder(content);
    }

    public static class Builder {
        private final ContentObject content;

        Builder(ContentObject content) {
            this.content = content;
        }

        public FeedTemplate build() {
            return new FeedTemplate(content);
        }
    }
}
