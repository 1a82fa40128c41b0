/*
 * Immutable set of twelve display settings: ten int values named as colours and drawable ids, plus
 * two float alphas. The nested Builder holds each setting boxed so build() can tell which were
 * never set, and it refuses to produce a theme unless all twelve are present. equals compares the
 * ints with == and the floats by their bit patterns, and hashCode mixes the same twelve values the
 * same way, so the two stay consistent.
 */
package ralbezo.newpiki.module.model;

public final class AutoValue_UgcCardTheme extends UgcCardTheme {

  /**
   * These ints are stored and compared as raw numbers; nothing in this class checks that they are
   * valid colours or resource ids.
   */
  private final int overlayColor;

  private final int titleColor;

  private final int dataTextColor;

  private final int descriptionColor;

  private final int topbarTextColor;

  private final int infoIconDrawableId;

  private final int downwardDrawableId;

  private final int upwardDrawableId;

  private final int myCommentDrawableId;

  private final int messageColor;

  /**
   * No range check: an alpha outside 0 to 1, or NaN, is stored unchanged.
   */
  private final float secondCardAlpha;

  private final float thirdCardAlpha;

  /**
   * Reachable only from Builder.build(), which has already confirmed every boxed value is present
   * before they unbox into these parameters.
   */
  private AutoValue_UgcCardTheme(
      int overlayColor,
      int titleColor,
      int dataTextColor,
      int descriptionColor,
      int topbarTextColor,
      int infoIconDrawableId,
      int downwardDrawableId,
      int upwardDrawableId,
      int myCommentDrawableId,
      int messageColor,
      float secondCardAlpha,
      float thirdCardAlpha) {
    this.overlayColor = overlayColor;
    this.titleColor = titleColor;
    this.dataTextColor = dataTextColor;
    this.descriptionColor = descriptionColor;
    this.topbarTextColor = topbarTextColor;
    this.infoIconDrawableId = infoIconDrawableId;
    this.downwardDrawableId = downwardDrawableId;
    this.upwardDrawableId = upwardDrawableId;
    this.myCommentDrawableId = myCommentDrawableId;
    this.messageColor = messageColor;
    this.secondCardAlpha = secondCardAlpha;
    this.thirdCardAlpha = thirdCardAlpha;
  }

  @Override
  public int overlayColor() {
    return overlayColor;
  }

  @Override
  public int titleColor() {
    return titleColor;
  }

  @Override
  public int dataTextColor() {
    return dataTextColor;
  }

  @Override
  public int descriptionColor() {
    return descriptionColor;
  }

  @Override
  public int topbarTextColor() {
    return topbarTextColor;
  }

  @Override
  public int infoIconDrawableId() {
    return infoIconDrawableId;
  }

  @Override
  public int downwardDrawableId() {
    return downwardDrawableId;
  }

  @Override
  public int upwardDrawableId() {
    return upwardDrawableId;
  }

  @Override
  public int myCommentDrawableId() {
    return myCommentDrawableId;
  }

  @Override
  public int messageColor() {
    return messageColor;
  }

  @Override
  public float secondCardAlpha() {
    return secondCardAlpha;
  }

  @Override
  public float thirdCardAlpha() {
    return thirdCardAlpha;
  }

  /**
   * Prints ints as plain decimals, so a colour of 0xFF000000 appears as -16777216 rather than in
   * hex.
   */
  @Override
  public String toString() {
    return "UgcCardTheme{"
        + "overlayColor=" + overlayColor + ", "
        + "titleColor=" + titleColor + ", "
        + "dataTextColor=" + dataTextColor + ", "
        + "descriptionColor=" + descriptionColor + ", "
        + "topbarTextColor=" + topbarTextColor + ", "
        + "infoIconDrawableId=" + infoIconDrawableId + ", "
        + "downwardDrawableId=" + downwardDrawableId + ", "
        + "upwardDrawableId=" + upwardDrawableId + ", "
        + "myCommentDrawableId=" + myCommentDrawableId + ", "
        + "messageColor=" + messageColor + ", "
        + "secondCardAlpha=" + secondCardAlpha + ", "
        + "thirdCardAlpha=" + thirdCardAlpha
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UgcCardTheme) {
      UgcCardTheme that = (UgcCardTheme) o;
      // Float.floatToIntBits makes NaN equal to NaN and keeps 0.0f and -0.0f apart (bit patterns 0
      // and 0x80000000), matching how hashCode treats them.
      return (this.overlayColor == that.overlayColor())
           && (this.titleColor == that.titleColor())
           && (this.dataTextColor == that.dataTextColor())
           && (this.descriptionColor == that.descriptionColor())
           && (this.topbarTextColor == that.topbarTextColor())
           && (this.infoIconDrawableId == that.infoIconDrawableId())
           && (this.downwardDrawableId == that.downwardDrawableId())
           && (this.upwardDrawableId == that.upwardDrawableId())
           && (this.myCommentDrawableId == that.myCommentDrawableId())
           && (this.messageColor == that.messageColor())
           && (Float.floatToIntBits(this.secondCardAlpha) == Float.floatToIntBits(that.secondCardAlpha()))
           && (Float.floatToIntBits(this.thirdCardAlpha) == Float.floatToIntBits(that.thirdCardAlpha()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies the running value by 1000003 and XORs in the next setting, with int
    // overflow wrapping; after the first setting the value is 1000003 ^ overlayColor, so an
    // overlayColor of 65 gives 999938 before the next multiply.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= overlayColor;
    h$ *= 1000003;
    h$ ^= titleColor;
    h$ *= 1000003;
    h$ ^= dataTextColor;
    h$ *= 1000003;
    h$ ^= descriptionColor;
    h$ *= 1000003;
    h$ ^= topbarTextColor;
    h$ *= 1000003;
    h$ ^= infoIconDrawableId;
    h$ *= 1000003;
    h$ ^= downwardDrawableId;
    h$ *= 1000003;
    h$ ^= upwardDrawableId;
    h$ *= 1000003;
    h$ ^= myCommentDrawableId;
    h$ *= 1000003;
    h$ ^= messageColor;
    h$ *= 1000003;
    // Floats enter through their bit pattern, so 1.0f contributes 0x3F800000 rather than 1.
    h$ ^= Float.floatToIntBits(secondCardAlpha);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(thirdCardAlpha);
    return h$;
  }

  /**
   * Each setter overwrites any earlier value and returns the builder, so calls can chain in any
   * order before build().
   */
  public static final class Builder extends UgcCardTheme.Builder {
    /**
     * Boxed types let null mean "not yet set", which a primitive default of 0 could not
     * distinguish from a real 0.
     */
    private Integer overlayColor;
    private Integer titleColor;
    private Integer dataTextColor;
    private Integer descriptionColor;
    private Integer topbarTextColor;
    private Integer infoIconDrawableId;
    private Integer downwardDrawableId;
    private Integer upwardDrawableId;
    private Integer myCommentDrawableId;
    private Integer messageColor;
    private Float secondCardAlpha;
    private Float thirdCardAlpha;
    /**
     * Setters autobox the primitive argument, so once called a setting can never go back to unset.
     */
    @Override
    public UgcCardTheme.Builder overlayColor(int overlayColor) {
      this.overlayColor = overlayColor;
      return this;
    }
    @Override
    public UgcCardTheme.Builder titleColor(int titleColor) {
      this.titleColor = titleColor;
      return this;
    }
    @Override
    public UgcCardTheme.Builder dataTextColor(int dataTextColor) {
      this.dataTextColor = dataTextColor;
      return this;
    }
    @Override
    public UgcCardTheme.Builder descriptionColor(int descriptionColor) {
      this.descriptionColor = descriptionColor;
      return this;
    }
    @Override
    public UgcCardTheme.Builder topbarTextColor(int topbarTextColor) {
      this.topbarTextColor = topbarTextColor;
      return this;
    }
    @Override
    public UgcCardTheme.Builder infoIconDrawableId(int infoIconDrawableId) {
      this.infoIconDrawableId = infoIconDrawableId;
      return this;
    }
    @Override
    public UgcCardTheme.Builder downwardDrawableId(int downwardDrawableId) {
      this.downwardDrawableId = downwardDrawableId;
      return this;
    }
    @Override
    public UgcCardTheme.Builder upwardDrawableId(int upwardDrawableId) {
      this.upwardDrawableId = upwardDrawableId;
      return this;
    }
    @Override
    public UgcCardTheme.Builder myCommentDrawableId(int myCommentDrawableId) {
      this.myCommentDrawableId = myCommentDrawableId;
      return this;
    }
    @Override
    public UgcCardTheme.Builder messageColor(int messageColor) {
      this.messageColor = messageColor;
      return this;
    }
    @Override
    public UgcCardTheme.Builder secondCardAlpha(float secondCardAlpha) {
      this.secondCardAlpha = secondCardAlpha;
      return this;
    }
    @Override
    public UgcCardTheme.Builder thirdCardAlpha(float thirdCardAlpha) {
      this.thirdCardAlpha = thirdCardAlpha;
      return this;
    }
    @Override
    public UgcCardTheme build() {
      // Gathers every unset setting in declaration order before throwing; a builder given only
      // overlayColor and titleColor reports the other ten in one IllegalStateException whose
      // message begins "Missing required properties: dataTextColor descriptionColor".
      String missing = "";
      if (this.overlayColor == null) {
        missing += " overlayColor";
      }
      if (this.titleColor == null) {
        missing += " titleColor";
      }
      if (this.dataTextColor == null) {
        missing += " dataTextColor";
      }
      if (this.descriptionColor == null) {
        missing += " descriptionColor";
      }
      if (this.topbarTextColor == null) {
        missing += " topbarTextColor";
      }
      if (this.infoIconDrawableId == null) {
        missing += " infoIconDrawableId";
      }
      if (this.downwardDrawableId == null) {
        missing += " downwardDrawableId";
      }
      if (this.upwardDrawableId == null) {
        missing += " upwardDrawableId";
      }
      if (this.myCommentDrawableId == null) {
        missing += " myCommentDrawableId";
      }
      if (this.messageColor == null) {
        missing += " messageColor";
      }
      if (this.secondCardAlpha == null) {
        missing += " secondCardAlpha";
      }
      if (this.thirdCardAlpha == null) {
        missing += " thirdCardAlpha";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The boxed values unbox here; the checks above guarantee none is null, so this cannot throw
      // NullPointerException.
      return new AutoValue_UgcCardTheme(
          this.overlayColor,
          this.titleColor,
          this.dataTextColor,
          this.descriptionColor,
          this.topbarTextColor,
          this.infoIconDrawableId,
          this.downwardDrawableId,
          this.upwardDrawableId,
          this.myCommentDrawableId,
          this.messageColor,
          this.secondCardAlpha,
          this.thirdCardAlpha);
    }
  }

}
