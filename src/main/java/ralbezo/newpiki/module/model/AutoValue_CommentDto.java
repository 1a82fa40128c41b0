/*
 * Immutable value bundling a comment text and a contents id with an optional parent Comment, uid,
 * card id and card type, and two optional callbacks. Instances come only from the nested Builder,
 * whose build() checks that text and contentsId were set; every other property may stay null.
 * equals and hashCode cover all eight properties, reading the other side through the CommentDto
 * accessors, so an instance can equal any CommentDto with the same values.
 */
package ralbezo.newpiki.module.model;

import androidx.annotation.Nullable;

import java.util.Objects;

import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Failure;
import ralbezo.newpiki.utils.callback.PikiCallback1;

public final class AutoValue_CommentDto extends CommentDto {

  private final Comment parentComment;

  private final String text;

  private final Integer uid;

  private final Integer contentsId;

  private final Integer cardId;

  private final String cardType;

  /**
   * Neither callback is invoked here; both are only stored and exposed through their accessors.
   */
  private final PikiCallback1<Comment> successCallbackWithComment;

  private final PikiCallback1<Failure> failCallback;

  /**
   * Private, so the nested Builder is the only way in; every argument is stored as passed, with no
   * copying or checking here.
   */
  private AutoValue_CommentDto(
      @Nullable Comment parentComment,
      String text,
      @Nullable Integer uid,
      Integer contentsId,
      @Nullable Integer cardId,
      @Nullable String cardType,
      @Nullable PikiCallback1<Comment> successCallbackWithComment,
      @Nullable PikiCallback1<Failure> failCallback) {
    this.parentComment = parentComment;
    this.text = text;
    this.uid = uid;
    this.contentsId = contentsId;
    this.cardId = cardId;
    this.cardType = cardType;
    this.successCallbackWithComment = successCallbackWithComment;
    this.failCallback = failCallback;
  }

  @Override
  @Nullable
  public Comment parentComment() {
    return parentComment;
  }

  @Override
  public String text() {
    return text;
  }

  @Override
  @Nullable
  public Integer uid() {
    return uid;
  }

  @Override
  public Integer contentsId() {
    return contentsId;
  }

  @Override
  @Nullable
  public Integer cardId() {
    return cardId;
  }

  @Override
  @Nullable
  public String cardType() {
    return cardType;
  }

  @Override
  @Nullable
  public PikiCallback1<Comment> successCallbackWithComment() {
    return successCallbackWithComment;
  }

  @Override
  @Nullable
  public PikiCallback1<Failure> failCallback() {
    return failCallback;
  }

  @Override
  public String toString() {
    return "CommentDto{"
        + "parentComment=" + parentComment + ", "
        + "text=" + text + ", "
        + "uid=" + uid + ", "
        + "contentsId=" + contentsId + ", "
        + "cardId=" + cardId + ", "
        + "cardType=" + cardType + ", "
        + "successCallbackWithComment=" + successCallbackWithComment + ", "
        + "failCallback=" + failCallback
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CommentDto) {
      CommentDto that = (CommentDto) o;
      // text and contentsId are read without a null guard because build() refuses to create an
      // instance lacking them. The callbacks count as equal only when their own equals says so, so
      // two DTOs built with separate callback objects can differ.
      return ((this.parentComment == null) ? (that.parentComment() == null) : this.parentComment.equals(that.parentComment()))
           && (this.text.equals(that.text()))
           && ((this.uid == null) ? (that.uid() == null) : this.uid.equals(that.uid()))
           && (this.contentsId.equals(that.contentsId()))
           && ((this.cardId == null) ? (that.cardId() == null) : this.cardId.equals(that.cardId()))
           && ((this.cardType == null) ? (that.cardType() == null) : this.cardType.equals(that.cardType()))
           && ((this.successCallbackWithComment == null) ? (that.successCallbackWithComment() == null) : this.successCallbackWithComment.equals(that.successCallbackWithComment()))
           && ((this.failCallback == null) ? (that.failCallback() == null) : this.failCallback.equals(that.failCallback()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, per property in declaration order, multiplies by 1000003 then XORs in that
    // property's hash, with 0 for null; int overflow simply wraps. Because null maps to 0, a null
    // uid and a uid of 0 contribute the same, though equals still tells them apart.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (parentComment == null) ? 0 : parentComment.hashCode();
    h$ *= 1000003;
    h$ ^= text.hashCode();
    h$ *= 1000003;
    h$ ^= (uid == null) ? 0 : uid.hashCode();
    h$ *= 1000003;
    h$ ^= contentsId.hashCode();
    h$ *= 1000003;
    h$ ^= (cardId == null) ? 0 : cardId.hashCode();
    h$ *= 1000003;
    h$ ^= (cardType == null) ? 0 : cardType.hashCode();
    h$ *= 1000003;
    h$ ^= (successCallbackWithComment == null) ? 0 : successCallbackWithComment.hashCode();
    h$ *= 1000003;
    h$ ^= (failCallback == null) ? 0 : failCallback.hashCode();
    return h$;
  }

  /**
   * Mutable collector for the eight properties; each setter returns the builder for chaining, and
   * a property set twice keeps the last value.
   */
  public static final class Builder extends CommentDto.Builder {
    private Comment parentComment;
    private String text;
    private Integer uid;
    private Integer contentsId;
    private Integer cardId;
    private String cardType;
    private PikiCallback1<Comment> successCallbackWithComment;
    private PikiCallback1<Failure> failCallback;
    @Override
    public CommentDto.Builder parentComment(@Nullable Comment parentComment) {
      this.parentComment = parentComment;
      return this;
    }
    @Override
    public CommentDto.Builder text(String text) {
      // Fails at once with NullPointerException carrying "Null text", so a null never reaches the
      // field; leaving text unset is caught later by build().
      Objects.requireNonNull(text, "Null text");
      this.text = text;
      return this;
    }
    @Override
    public CommentDto.Builder uid(@Nullable Integer uid) {
      this.uid = uid;
      return this;
    }
    @Override
    public CommentDto.Builder contentsId(Integer contentsId) {
      Objects.requireNonNull(contentsId, "Null contentsId");
      this.contentsId = contentsId;
      return this;
    }
    @Override
    public CommentDto.Builder cardId(@Nullable Integer cardId) {
      this.cardId = cardId;
      return this;
    }
    @Override
    public CommentDto.Builder cardType(@Nullable String cardType) {
      this.cardType = cardType;
      return this;
    }
    @Override
    public CommentDto.Builder successCallbackWithComment(@Nullable PikiCallback1<Comment> successCallbackWithComment) {
      this.successCallbackWithComment = successCallbackWithComment;
      return this;
    }
    @Override
    public CommentDto.Builder failCallback(@Nullable PikiCallback1<Failure> failCallback) {
      this.failCallback = failCallback;
      return this;
    }
    @Override
    public CommentDto build() {
      // Collects every absent required property before failing, so one exception reports all gaps:
      // with neither text nor contentsId set the message reads "Missing required properties: text
      // contentsId".
      String missing = "";
      if (this.text == null) {
        missing += " text";
      }
      if (this.contentsId == null) {
        missing += " contentsId";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_CommentDto(
          this.parentComment,
          this.text,
          this.uid,
          this.contentsId,
          this.cardId,
          this.cardType,
          this.successCallbackWithComment,
          this.failCallback);
    }
  }

}
