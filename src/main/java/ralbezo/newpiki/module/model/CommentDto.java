/*
 * Immutable AutoValue value carrying what a comment post needs: the required text and contents id,
 * optional card type, card id, user id and parent comment, and optional success and failure
 * callbacks. Instances are made through builder(), which returns the generated builder, and
 * build() on that builder produces the value.
 */
package ralbezo.newpiki.module.model;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Failure;
import ralbezo.newpiki.utils.callback.PikiCallback1;

@AutoValue
public abstract class CommentDto {

    public static Builder builder() {
        return new AutoValue_CommentDto.Builder();
    }

    public abstract String text();

    public abstract Integer contentsId();

    @Nullable
    public abstract String cardType();

    @Nullable
    public abstract Integer cardId();

    @Nullable
    public abstract Integer uid();

    @Nullable
    public abstract Comment parentComment();

    @Nullable
    public abstract PikiCallback1<Comment> successCallbackWithComment();

    @Nullable
    public abstract PikiCallback1<Failure> failCallback();

    /**
     * A comment counts as a reply exactly when a parent comment was given to the builder; leaving
     * parentComment unset makes this false.
     */
    public boolean isReplyComment() {
        return parentComment() != null;
    }

    @AutoValue.Builder
    abstract public static class Builder {

        public abstract Builder text(String text);

        public abstract Builder contentsId(Integer contentsId);

        public abstract Builder cardType(String cardType);

        public abstract Builder cardId(Integer cardId);

        public abstract Builder uid(Integer uid);

        public abstract Builder parentComment(Comment comment);

        public abstract Builder successCallbackWithComment(PikiCallback1<Comment> callback);

        public abstract Builder failCallback(PikiCallback1<Failure> callback);

        public abstract CommentDto build();
    }
}
