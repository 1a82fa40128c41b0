// Stand-in for the Kakao SDK v1 (not served here): a text message template.
package com.kakao.message.template;

/**
 * Nothing reads these fields because the stub send simply fails, whereas the Kakao SDK sends them
 * as the message.
 */
public class TextTemplate extends TemplateParams {
    private final String text;
    private final LinkObject link;
    private final String buttonTitle;

    private TextTemplate(Builder builder) {
        this.text = builder.text;
        this.link = builder.link;
        this.buttonTitle = builder.buttonTitle;
    }

    public static Builder newBuilder(String text, LinkObject link) {
        return new Builder(text, link);
    }

    public static class Builder {
        private final String text;
        private final LinkObject link;
        private String buttonTitle;

        Builder(String text, LinkObject link) {
            this.text = text;
            this.link = link;
        }

        public Builder setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
            return this;
        }

        public TextTemplate build() {
            return new TextTemplate(this);
        }
    }
}
