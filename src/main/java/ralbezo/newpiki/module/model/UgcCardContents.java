/*
 * Immutable AutoValue value grouping a contents object with its latest comment and a list of
 * latest comments. Instances are made through builder(), and because all three properties are
 * @Nullable, build() succeeds even when none is set. comment() and comments() are set
 * independently, so nothing keeps them consistent with each other.
 */
package ralbezo.newpiki.module.model;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.List;

import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;

/**
 * 탑보이의 스토리를 이루는 주요 2개의 object
 */
@AutoValue
public abstract class UgcCardContents {

    public static Builder builder() {
        return new AutoValue_UgcCardContents.Builder();
    }

    @Nullable
    abstract public Contents contents();

    /**
     * Represent the latest comment.
     */
    @Nullable
    abstract public Comment comment();

    /**
     * Represent the list of latest comments.
     */
    @Nullable
    abstract public List<Comment> comments();

    @AutoValue.Builder
    public abstract static class Builder {

        abstract public Builder contents(Contents contents);

        abstract public Builder comment(Comment comment);

        abstract public Builder comments(List<Comment> comments);

        abstract public UgcCardContents build();

    }

}
