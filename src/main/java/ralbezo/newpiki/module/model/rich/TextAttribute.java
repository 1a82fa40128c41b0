/*
 * Bundles the formatting applied to one text range in rich content: colors, media references,
 * size, font, alignment, block flags such as quote, list and indent, inline styles and an optional
 * link. It is a mutable holder filled through setters and read through getters, with no logic
 * beyond a default alignment. Every boolean starts false and every reference starts null until
 * set.
 */
package ralbezo.newpiki.module.model.rich;

import android.text.TextUtils;

import ralbezo.newpiki.module.component.rich.widget.TextSize;

public class TextAttribute {

    /**
     * Span this attribute applies to; the class stores it but never checks it against the other
     * fields.
     */
    private TextRange range;
    private String background;
    private String color;
    /**
     * image and video hold plain strings, and nothing here checks whether either is set together
     * with text styles.
     */
    private String image;
    private String video;
    private TextSize size;
    private TextFont font;
    private String align;
    /**
     * Block-level flags are independent of one another, so a range may be both a list item and
     * indented.
     */
    private boolean blockquote;
    private boolean list;
    private boolean indent;
    /**
     * Inline style flags are also independent of one another.
     */
    private boolean bold;
    private boolean underline;
    private boolean strike;
    private boolean italic;
    private TextLink link;

    /**
     * A null or empty align yields "Left", so callers always get a non-null string even when
     * nothing was set.
     */
    public String getAlign() {
        return TextUtils.isEmpty(align) ? "Left" : align;
    }

    public String getBackground() {
        return background;
    }

    public String getColor() {
        return color;
    }

    public TextFont getFont() {
        return font;
    }

    public String getImage() {
        return image;
    }

    public TextLink getLink() {
        return link;
    }

    public TextRange getRange() {
        return range;
    }

    public TextSize getSize() {
        return size;
    }

    public String getVideo() {
        return video;
    }

    public boolean isBlockquote() {
        return blockquote;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isIndent() {
        return indent;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isList() {
        return list;
    }

    public boolean isStrike() {
        return strike;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setBlockquote(boolean blockquote) {
        this.blockquote = blockquote;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFont(TextFont font) {
        this.font = font;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIndent(boolean indent) {
        this.indent = indent;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setLink(TextLink link) {
        this.link = link;
    }

    public void setList(boolean list) {
        this.list = list;
    }

    public void setRange(TextRange range) {
        this.range = range;
    }

    public void setSize(TextSize size) {
        this.size = size;
    }

    public void setStrike(boolean strike) {
        this.strike = strike;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Prints the raw align field, so an unset alignment shows as null here even though getAlign
     * reports "Left". Font, size and link appear through their own toString.
     */
    @Override
    public String toString() {
        return "TextAttribute{" +
                "range=" + range +
                ", image='" + image + '\'' +
                ", video='" + video + '\'' +
                ", font='" + font + '\'' +
                ", bold=" + bold +
                ", italic=" + italic +
                ", underline=" + underline +
                ", strike=" + strike +
                ", color='" + color + '\'' +
                ", background='" + background + '\'' +
                ", size='" + size + '\'' +
                ", align='" + align + '\'' +
                ", blockquote=" + blockquote +
                ", list=" + list +
                ", indent=" + indent +
                ", link=" + link +
                '}';
    }
}
