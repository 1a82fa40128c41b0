/*
 * Implements a rich-text formatting toolbar that turns button taps into calls on a RichEditor and
 * mirrors the editor's current formatting back onto the buttons. The three header buttons (text,
 * align, more) each open one panel below them. The text panel leads into four sub-panels for text
 * colour, background colour, font and font size, each with a back button that returns to the text
 * panel. Every view field is public and must be bound from outside before afterViews() runs, since
 * initViews() subscribes to those views. setRichEditor() must also be called before the first
 * formatting tap. Taps on formatting buttons flip a button and send its new state to the editor,
 * while onStateChanged() pushes the editor's state back into the buttons without calling the
 * editor.
 */
package ralbezo.newpiki.module.component.rich.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.rich.TextAttribute;
import ralbezo.newpiki.module.model.rich.TextFont;
import ralbezo.newpiki.module.model.rich.TextLink;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.Utils;

/**
 * Holds no layout inflation or view lookup of its own; it only coordinates the views it is given.
 */
public class EditorToolbar extends LinearLayout {
    /**
     * Target of every formatting command; null until setRichEditor(), so a formatting tap before
     * then throws NullPointerException.
     */
    private RichEditor richEditor;
    /**
     * None of these view fields is assigned in this class; each one used in initViews() must be
     * non-null by the time afterViews() is called.
     */
    public AppCompatImageButton btnPhrase;
    public AppCompatImageButton btnStrike;
    public AppCompatImageButton btnEditorImage;
    public AppCompatImageButton btnIndent;
    public AppCompatImageButton btnList;
    public AppCompatImageButton btnEditorKey;
    public AppCompatImageButton btnBold;
    public AppCompatImageButton btnLink;
    public AppCompatImageButton btnItalic;
    public AppCompatImageButton btnUnderline;

    public EditorToolbar(Context context) { super(context); }
    public EditorToolbar(Context context, @Nullable AttributeSet attrs) { super(context, attrs); }
    public EditorToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setRichEditor(RichEditor richEditor) {
        this.richEditor = richEditor;
    }

    /**
     * Shows or fully removes the keyboard button; GONE also frees its space in the toolbar row.
     */
    public void changeKeyBoardBtnStatus(boolean isShow) {
        btnEditorKey.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Hands out the keyboard and photo buttons so callers can attach their own behaviour, because
     * initViews() wires no click handling to either of them.
     */
    public View getKeyBoardView() {
        return btnEditorKey;
    }

    public View getPhotoView() {
        return btnEditorImage;
    }

    /**
     * Panel containers; at most one is left visible by the show and toggle methods below, which
     * all start from hideAllSubViews().
     */
    public LinearLayout llColor;
    public LinearLayout llBgColor;
    public LinearLayout llTextFontSize;
    public LinearLayout llTextAlign;
    public AppCompatImageButton btnEditorText;
    public AppCompatImageButton btnEditorTextAlign;
    public AppCompatImageButton btnEditorMore;
    public AppCompatTextView tvTextFont;
    public AppCompatImageButton btnFontSize;
    public HorizontalScrollView hsEditorMore;
    public HorizontalScrollView hsEditorText;
    public LinearLayout llTextFont;
    public AppCompatImageView ivTextColor;

    public AppCompatImageView ivColorBg;


    public AppCompatImageButton btnColor;
    public AppCompatImageButton btnBgColor;

    public AppCompatImageButton btnColorBack;
    public AppCompatImageButton btnBgColorBack;
    public AppCompatImageButton btnFontBack;
    public AppCompatImageButton btnFontSizeBack;
    public PaletteColorGroup textColorGroup;


    public AppCompatImageButton btnAlignCenter;
    public AppCompatImageButton btnAlignLeft;
    public AppCompatImageButton btnAlignRight;
    public AppCompatImageButton btnAlignJustify;

    public AppCompatTextView tvFontSize1;
    public AppCompatTextView tvFontSize2;
    public AppCompatTextView tvFontSize3;
    public AppCompatTextView tvFontSize4;

    public PaletteColorGroup textBgColorGroup;
    public TextFontGroup fontGroup;

    /**
     * Resets to the closed state: every panel GONE and all three header buttons unselected, so
     * callers must set the header selection again after calling this.
     */
    public void hideAllSubViews() {
        hsEditorText.setVisibility(GONE);
        hsEditorMore.setVisibility(GONE);
        llTextAlign.setVisibility(GONE);
        llColor.setVisibility(GONE);
        llBgColor.setVisibility(GONE);
        llTextFont.setVisibility(GONE);
        llTextFontSize.setVisibility(GONE);

        btnEditorText.setSelected(false);
        btnEditorTextAlign.setSelected(false);
        btnEditorMore.setSelected(false);
    }

    /**
     * Opens the text panel; the back buttons of the colour, background, font and size sub-panels
     * all land here.
     */
    public void showTextTypeViews() {
        hideAllSubViews();
        hsEditorText.setVisibility(VISIBLE);
        btnEditorText.setSelected(true);
    }

    /**
     * Sub-panels of the text section keep the text header selected; postInvalidate() asks for a
     * redraw on a later frame and may be called from any thread.
     */
    public void showColorViews() {
        hideAllSubViews();
        llColor.setVisibility(VISIBLE);
        btnEditorText.setSelected(true);
        llColor.postInvalidate();
    }

    public void showBgColorViews() {
        hideAllSubViews();
        llBgColor.setVisibility(VISIBLE);
        btnEditorText.setSelected(true);
        llBgColor.postInvalidate();
    }

    public void showTextFontViews() {
        hideAllSubViews();
        llTextFont.setVisibility(VISIBLE);
        btnEditorText.setSelected(true);
        llTextFont.postInvalidate();
    }

    public void showFontSizeViews() {
        hideAllSubViews();
        llTextFontSize.setVisibility(VISIBLE);
        btnEditorText.setSelected(true);
        llTextFontSize.postInvalidate();
    }

    /**
     * Alignment keys used both as arguments to RichEditor.setTextAlign() and as the case labels in
     * textAlignChanged(), so a new value needs a matching case there.
     */
    public interface TextAlign {
        String Left = "Left";
        String Center = "Center";
        String Right = "Right";
        String Justify = "Justify";
    }

    /**
     * Subscribes every toolbar control; calling it twice would attach a second subscription to
     * each view and run each handler twice per tap.
     */
    private void initViews() {
        // throttleFirst passes the first tap and drops further taps for 200 ms, e.g. taps at 0,
        // 150 and 250 ms reach the handler at 0 and 250 only.
        RxView.clicks(btnEditorText)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onTextButtonClicked(v), Throwable::printStackTrace);
        RxView.clicks(btnEditorMore)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onMoreButtonClicked(v), Throwable::printStackTrace);
        RxView.clicks(btnEditorTextAlign)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onTextAlignButtonClicked(v), Throwable::printStackTrace);
        RxView.clicks(btnColor)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onColorClicked(v), Throwable::printStackTrace);
        RxView.clicks(btnBgColor)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onBgColorClicked(v), Throwable::printStackTrace);
        RxView.clicks(tvTextFont)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onTextFontClicked(v), Throwable::printStackTrace);
        RxView.clicks(btnFontSize)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onFontSizeClicked(v), Throwable::printStackTrace);
        RxView.clicks(btnColorBack)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onColorBackClicked(v), Throwable::printStackTrace);
        RxView.clicks(btnBgColorBack)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onBgColorBackClicked(v), Throwable::printStackTrace);
        RxView.clicks(btnFontBack)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onFontBackClicked(v), Throwable::printStackTrace);
        RxView.clicks(btnFontSizeBack)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onFontSizeBackClicked(v), Throwable::printStackTrace);
        RxView.clicks(btnBold)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onBoldClicked(v), Throwable::printStackTrace);
        RxView.clicks(btnItalic)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onItalicClicked(v), Throwable::printStackTrace);
        RxView.clicks(btnUnderline)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onUnderlineClicked(v), Throwable::printStackTrace);
        RxView.clicks(btnStrike)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onStrikeClicked(v), Throwable::printStackTrace);
        RxView.clicks(btnList)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onListClicked(v), Throwable::printStackTrace);
        RxView.clicks(btnIndent)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onIndentClicked(v), Throwable::printStackTrace);
        RxView.clicks(btnPhrase)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onPhraseClicked(v), Throwable::printStackTrace);
        RxView.clicks(btnAlignLeft)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> alignLeft(v), Throwable::printStackTrace);
        RxView.clicks(btnAlignCenter)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> alignCenter(v), Throwable::printStackTrace);
        RxView.clicks(btnAlignRight)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> alignRight(v), Throwable::printStackTrace);
        RxView.clicks(btnAlignJustify)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> alignJustify(v), Throwable::printStackTrace);
        RxView.clicks(tvFontSize1)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> applySmallSize(v), Throwable::printStackTrace);
        RxView.clicks(tvFontSize2)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> applyNormalSize(v), Throwable::printStackTrace);
        RxView.clicks(tvFontSize3)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> applyLargeSize(v), Throwable::printStackTrace);
        RxView.clicks(tvFontSize4)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> applyHugeSize(v), Throwable::printStackTrace);
        RxView.clicks(btnLink)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> onLinkClicked(v), Throwable::printStackTrace);
        // Palette and font picks arrive through listeners rather than RxView, so they are not
        // throttled.
        textColorGroup.setColorChangedListener(color -> onTextColorPicked(color));
        textBgColorGroup.setColorChangedListener(color -> onTextBgColorPicked(color));
        fontGroup.setTextFontChangedListener(textFont -> onFontPicked(textFont));
    }

    /**
     * The Void parameter matches the click event type emitted by RxView.clicks and is never read.
     */
    private void onTextAlignButtonClicked(Void v) {
        textAlignClicked();
    }

    private void onColorClicked(Void v) {
        showColorViews();
    }

    private void onBgColorClicked(Void v) {
        showBgColorViews();
    }

    private void onTextFontClicked(Void v) {
        showTextFontViews();
    }

    private void onTextButtonClicked(Void v) {
        textTypeClicked();
    }

    private void onFontSizeClicked(Void v) {
        showFontSizeViews();
    }

    private void onMoreButtonClicked(Void v) {
        moreClicked();
    }

    /**
     * Each back button returns from its sub-panel to the text panel rather than closing the
     * toolbar panels.
     */
    private void onColorBackClicked(Void v) {
        showTextTypeViews();
    }

    private void onFontSizeBackClicked(Void v) {
        showTextTypeViews();
    }

    private void onBgColorBackClicked(Void v) {
        showTextTypeViews();
    }

    /**
     * Toggle pattern shared by the bold, italic, underline, strike, list, indent and quote
     * buttons: flip the button first, then send its new selected state, so button and editor agree
     * after each tap.
     */
    private void onBoldClicked(Void v) {
        btnBold.setSelected(!btnBold.isSelected());
        richEditor.setBold(btnBold.isSelected());
    }

    private void onFontBackClicked(Void v) {
        showTextTypeViews();
    }

    private void onItalicClicked(Void v) {
        btnItalic.setSelected(!btnItalic.isSelected());
        richEditor.setItalic(btnItalic.isSelected());
    }

    private void onUnderlineClicked(Void v) {
        btnUnderline.setSelected(!btnUnderline.isSelected());
        richEditor.setUnderline(btnUnderline.isSelected());
    }

    private void onStrikeClicked(Void v) {
        btnStrike.setSelected(!btnStrike.isSelected());
        richEditor.setStrike(btnStrike.isSelected());
    }

    private void onListClicked(Void v) {
        btnList.setSelected(!btnList.isSelected());
        richEditor.setList(btnList.isSelected());
    }

    private void onIndentClicked(Void v) {
        btnIndent.setSelected(!btnIndent.isSelected());
        richEditor.setIndent(btnIndent.isSelected());
    }

    /**
     * The quote button is btnPhrase and drives setBlockquote().
     */
    private void onPhraseClicked(Void v) {
        btnPhrase.setSelected(!btnPhrase.isSelected());
        richEditor.setBlockquote(btnPhrase.isSelected());
    }

    /**
     * Sends the alignment to the editor and then refreshes the four align buttons and the header
     * icon locally.
     */
    private void alignLeft(Void v) {
        richEditor.setTextAlign(TextAlign.Left);
        textAlignChanged(TextAlign.Left);
    }

    private void alignCenter(Void v) {
        richEditor.setTextAlign(TextAlign.Center);
        textAlignChanged(TextAlign.Center);
    }

    private void alignRight(Void v) {
        richEditor.setTextAlign(TextAlign.Right);
        textAlignChanged(TextAlign.Right);
    }

    private void alignJustify(Void v) {
        richEditor.setTextAlign(TextAlign.Justify);
        textAlignChanged(TextAlign.Justify);
    }

    /**
     * Each size tap builds a TextSize, sends it to the editor and selects the matching label;
     * textFontSizeChanged() picks the label by name, not by number.
     */
    private void applySmallSize(Void v) {
        TextSize textSize = new TextSize("Small", 12);
        richEditor.setTextSize(textSize);
        textFontSizeChanged(textSize);
    }
    private void applyNormalSize(Void v) {
        TextSize textSize = new TextSize("Normal", 15);
        richEditor.setTextSize(textSize);
        textFontSizeChanged(textSize);
    }
    private void applyLargeSize(Void v) {
        TextSize textSize = new TextSize("Large", 17);
        richEditor.setTextSize(textSize);
        textFontSizeChanged(textSize);
    }
    private void applyHugeSize(Void v) {
        TextSize textSize = new TextSize("Huge", 20);
        richEditor.setTextSize(textSize);
        textFontSizeChanged(textSize);
    }

    /**
     * Syncs every control from the editor's attributes; a null attribute leaves the toolbar
     * untouched, and nothing here calls back into the editor.
     */
    public void onStateChanged(TextAttribute attribute) {
        if (attribute == null) return;
        btnBold.setSelected(attribute.isBold());
        btnItalic.setSelected(attribute.isItalic());
        btnUnderline.setSelected(attribute.isUnderline());
        btnStrike.setSelected(attribute.isStrike());
        btnList.setSelected(attribute.isList());
        btnIndent.setSelected(attribute.isIndent());
        btnPhrase.setSelected(attribute.isBlockquote());
        // getAlign() must not be null, because textAlignChanged() switches on it.
        textAlignChanged(attribute.getAlign());
        textBgColorChanged(attribute.getBackground());
        textColorChanged(attribute.getColor());
        textFontChanged(attribute.getFont());
        textFontSizeChanged(attribute.getSize());
    }

    /**
     * Clears all four align buttons, then selects one and swaps the header icon; a switch on a
     * null String throws NullPointerException, and an unknown value leaves all four cleared with
     * the icon unchanged.
     */
    public void textAlignChanged(String textAlign) {
        btnAlignLeft.setSelected(false);
        btnAlignCenter.setSelected(false);
        btnAlignRight.setSelected(false);
        btnAlignJustify.setSelected(false);
        switch (textAlign) {
            case TextAlign.Left:
                btnAlignLeft.setSelected(true);
                btnEditorTextAlign.setImageResource(R.drawable.sel_btn_editor_align_left);
                break;
            case TextAlign.Center:
                btnAlignCenter.setSelected(true);
                btnEditorTextAlign.setImageResource(R.drawable.sel_btn_editor_align_center);
                break;
            case TextAlign.Right:
                btnAlignRight.setSelected(true);
                btnEditorTextAlign.setImageResource(R.drawable.sel_btn_editor_align_right);
                break;
            case TextAlign.Justify:
                btnAlignJustify.setSelected(true);
                btnEditorTextAlign.setImageResource(R.drawable.sel_btn_editor_align_justify);
                break;
        }
    }

    /**
     * A null size is treated as Normal, e.g. an attribute with no size selects tvFontSize2.
     */
    public void textFontSizeChanged(TextSize size) {
        if (size == null) {
            size = new TextSize("Normal", 15);
        }
        tvFontSize1.setSelected(false);
        tvFontSize2.setSelected(false);
        tvFontSize3.setSelected(false);
        tvFontSize4.setSelected(false);
        // Matching is exact and case-sensitive; any other name leaves all four size labels
        // unselected.
        switch (size.getName()) {
            case "Small":
                tvFontSize1.setSelected(true);
                break;
            case "Normal":
                tvFontSize2.setSelected(true);
                break;
            case "Large":
                tvFontSize3.setSelected(true);
                break;
            case "Huge":
                tvFontSize4.setSelected(true);
                break;
        }
    }

    /**
     * Marks the colour in the palette, then paints the swatch, whose background must be a
     * GradientDrawable or the cast fails.
     */
    public void textColorChanged(String textColor) {
        textColorGroup.colorSelected(textColor);
        GradientDrawable textColorDrawable = (GradientDrawable) ivTextColor.getBackground();
        // Null or the "#colorlessness" key (any case) shows black; any other value goes to
        // Color.parseColor, which throws IllegalArgumentException for strings it cannot parse.
        if (textColor == null || "#colorlessness".equalsIgnoreCase(textColor)) {
            textColorDrawable.setColor(Color.BLACK);
        }  else {
            textColorDrawable.setColor(Color.parseColor(textColor));
        }
    }

    /**
     * Updates the toolbar before forwarding the same string to the editor.
     */
    private void onTextColorPicked(String textColor) {
        textColorChanged(textColor);
        richEditor.setTextColor(textColor);
    }

    /**
     * Shows the background-colour swatch and picks one of two button icons depending on whether a
     * real background is set.
     */
    public void textBgColorChanged(String textBgColor) {
        textBgColorGroup.colorSelected(textBgColor);
        GradientDrawable bgColorDrawable = (GradientDrawable) ivColorBg.getBackground();
        // 0 doubles as "no usable colour": it stays 0 when parsing fails, and it is also the
        // parsed value of a fully transparent colour.
        int color = 0;
        // No color and white both show the empty swatch with a grey outline
        if (textBgColor == null || "#colorlessness".equalsIgnoreCase(textBgColor) || "#FFFFFF".equalsIgnoreCase(textBgColor)) {
            color = 0;
            btnBgColor.setImageResource(R.drawable.btn_editor_bg_color);
            bgColorDrawable.setColor(color);
            // The stroke width is 0.75 dp converted to pixels and truncated to int by the cast.
            bgColorDrawable.setStroke((int) ScreenUtils.dp2Px(getContext(), 0.75f), Color.parseColor("#606060"));
        } else {
            // Parse failures are caught and printed here, unlike in textColorChanged(), so a bad
            // value leaves color at 0.
            try {
                color = Color.parseColor(textBgColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With color 0 nothing is repainted and the previous swatch and icon stay; e.g.
            // "#FF0000" gives a non-zero value, so fill and outline are both red and the other
            // icon variant is shown.
            if(color != 0){
                bgColorDrawable.setColor(color);
                bgColorDrawable.setStroke((int) ScreenUtils.dp2Px(getContext(), 0.75f), color);
                btnBgColor.setImageResource(R.drawable.btn_editor_bg_color_w);
            }
        }
    }

    /**
     * Refreshes the swatch first, then forwards the original string unchanged to the editor.
     */
    private void onTextBgColorPicked(String textBgColor) {
        textBgColorChanged(textBgColor);
        richEditor.setTextBgColor(textBgColor);
    }

    /**
     * Toggles the more panel: a second tap on a selected header closes everything, otherwise any
     * open panel is replaced by this one.
     */
    public void moreClicked() {
        if (btnEditorMore.isSelected()) {
            hideAllSubViews();
            btnEditorMore.setSelected(false);
        } else {
            hideAllSubViews();
            hsEditorMore.setVisibility(VISIBLE);
            btnEditorMore.setSelected(true);
        }
    }

    /**
     * Same toggle as moreClicked() for the text panel; a tap while a colour or font sub-panel is
     * open also closes everything, since those keep this header selected.
     */
    public void textTypeClicked() {
        if (btnEditorText.isSelected()) {
            hideAllSubViews();
            btnEditorText.setSelected(false);
        } else {
            hideAllSubViews();
            hsEditorText.setVisibility(VISIBLE);
            btnEditorText.setSelected(true);
        }
    }

    /**
     * Same toggle for the align panel.
     */
    public void textAlignClicked() {
        if (btnEditorTextAlign.isSelected()) {
            hideAllSubViews();
            btnEditorTextAlign.setSelected(false);
        } else {
            hideAllSubViews();
            llTextAlign.setVisibility(VISIBLE);
            btnEditorTextAlign.setSelected(true);
        }
    }

    /**
     * Passes colour strings straight to the palette; the palette's handling of empty or duplicate
     * lists is not decided here.
     */
    public void addPaletteColors(List<String> colorList) {
        textColorGroup.addColors(colorList);
    }

    public void addPaletteBgColors(List<String> bgColorList) {
        textBgColorGroup.addColors(bgColorList);
    }

    /**
     * A null link, e.g. from a dismissed dialog, is ignored instead of being sent to the editor.
     */
    private void insertLink(TextLink link) {
        if (link == null) return;

        richEditor.insertLink(link);
    }

    /**
     * Empty lists are skipped before reaching the font group, and Utils.isEmpty decides what
     * counts as empty.
     */
    public void addTextFontList(List<TextFont> textFontList) {
        if (!Utils.isEmpty(textFontList))
            fontGroup.addTextFonts(textFontList);
    }

    /**
     * The label keeps its old text when the font or its name is null, yet the font group is still
     * told about the null font.
     */
    public void textFontChanged(TextFont textFont) {
        if (textFont != null && textFont.getName() != null)
            tvTextFont.setText(textFont.getName());
        fontGroup.fontSelected(textFont);
    }

    /**
     * Same order as the colour pickers: update the toolbar, then apply the font in the editor.
     */
    private void onFontPicked(TextFont textFont) {
        textFontChanged(textFont);
        richEditor.setFont(textFont);
    }

    private void onLinkClicked(Void v) {
        showTextLinkDialog();
    }

    /**
     * Builds a fresh dialog on each link tap; the chosen link goes through insertLink(), which
     * drops null.
     */
    private void showTextLinkDialog() {
        TextLinkDialog.Builder builder = new TextLinkDialog.Builder(getContext());
        builder.setOnTextLinkListener(link -> {
            insertLink(link);
        });
        builder.create().show();
    }

    /**
     * Public entry point that wires all listeners; call it once, after every view field and the
     * palette and font groups are assigned.
     */
    public void afterViews() {
        initViews();
    }
}
