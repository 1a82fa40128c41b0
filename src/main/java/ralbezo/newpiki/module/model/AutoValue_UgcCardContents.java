/*
 * Immutable value grouping an optional Contents, an optional list of Comment and an optional
 * single Comment, built through the nested Builder. Since every property may be null, build()
 * never throws, and an untouched builder yields an instance whose three accessors all return null.
 * equals and hashCode cover all three properties, treating two nulls as equal.
 */
package ralbezo.newpiki.module.model;

import androidx.annotation.Nullable;

import java.util.List;

import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;

public final class AutoValue_UgcCardContents extends UgcCardContents {

  private final Contents contents;

  /**
   * The list is kept by reference exactly as the builder received it; later changes to that list
   * show through comments() and alter equals and hashCode.
   */
  private final List<Comment> comments;

  private final Comment comment;

  private AutoValue_UgcCardContents(
      @Nullable Contents contents,
      @Nullable List<Comment> comments,
      @Nullable Comment comment) {
    this.contents = contents;
    this.comments = comments;
    this.comment = comment;
  }

  @Override
  @Nullable
  public Contents contents() {
    return contents;
  }

  @Override
  @Nullable
  public List<Comment> comments() {
    return comments;
  }

  @Override
  @Nullable
  public Comment comment() {
    return comment;
  }

  @Override
  public String toString() {
    return "UgcCardContents{"
        + "contents=" + contents + ", "
        + "comments=" + comments + ", "
        + "comment=" + comment
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UgcCardContents) {
      UgcCardContents that = (UgcCardContents) o;
      return ((this.contents == null) ? (that.contents() == null) : this.contents.equals(that.contents()))
           && ((this.comments == null) ? (that.comments() == null) : this.comments.equals(that.comments()))
           && ((this.comment == null) ? (that.comment() == null) : this.comment.equals(that.comment()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 then XORs in each property's hash in declaration order, using 0 for
    // null, with int overflow wrapping.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (contents == null) ? 0 : contents.hashCode();
    h$ *= 1000003;
    h$ ^= (comments == null) ? 0 : comments.hashCode();
    h$ *= 1000003;
    h$ ^= (comment == null) ? 0 : comment.hashCode();
    return h$;
  }

  public static final class Builder extends UgcCardContents.Builder {
    private Contents contents;
    private List<Comment> comments;
    private Comment comment;
    @Override
    public UgcCardContents.Builder contents(@Nullable Contents contents) {
      this.contents = contents;
      return this;
    }
    @Override
    public UgcCardContents.Builder comments(@Nullable List<Comment> comments) {
      this.comments = comments;
      return this;
    }
    @Override
    public UgcCardContents.Builder comment(@Nullable Comment comment) {
      this.comment = comment;
      return this;
    }
    @Override
    public UgcCardContents build() {
      return new AutoValue_UgcCardContents(
          this.contents,
          this.comments,
          this.comment);
    }
  }

}
