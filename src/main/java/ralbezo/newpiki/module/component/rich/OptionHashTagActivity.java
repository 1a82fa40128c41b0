/*
 * Lets the user build a list of hashtags for a RichContents object and returns them as one
 * space-separated string. After the views are bound, afterViews sets up the toolbar, the input
 * field and its buttons. It then splits any tags already in contents and shows each one as a chip
 * in a flex layout. Typed text becomes a "#"-prefixed tag through the add button or the keyboard's
 * done action, and tapping a chip removes it. tagList and the chips are kept in step, and
 * onBackPressed joins tagList into contents and returns it under "rich_contents".
 */
package ralbezo.newpiki.module.component.rich;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.jakewharton.rxbinding.view.RxView;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.module.model.RichContents;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;

public class OptionHashTagActivity extends BaseRxAppCompatActivity {

    public RichContents contents;

    public Toolbar toolbar;

    public AppCompatButton btnDone;

    public AppCompatImageButton btnAdd;

    public AppCompatTextView tvSign;

    public AppCompatEditText etTag;

    public FlexboxLayout flexboxLayout;

    /**
     * One LayoutParams instance shared by every chip added to the flex layout.
     */
    private FlexboxLayout.LayoutParams commParams;

    /**
     * Mirrors the chips in flexboxLayout: each add and each removal updates both.
     */
    private List<String> tagList;

    public void afterViews() {
        initToolbar();
        initViews();
        loadingData();
    }

    private void initToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.actionbar_height_with_status_bar);
            toolbar.setPadding(0, (int) DisplayUtil.getStatusBarHeight(this), 0, 0);
        }
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        etTag.requestFocus();
        // Add starts disabled and is enabled by the text watcher only while the field holds text.
        btnAdd.setEnabled(false);

        RxView.clicks(btnDone)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onDoneClicked, Throwable::printStackTrace);

        RxView.clicks(btnAdd)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onAddClicked, Throwable::printStackTrace);

        // Rejects a lone space and any surrogate characters (e.g. emoji)
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            // Returning an empty string discards the whole insertion, while null keeps it as
            // typed, so a pasted run with even one surrogate is dropped whole.
            if (" ".contentEquals(source)) {
                return "";
            } else {
                for (int i = start; i < end; i++) {
                    if (Character.getType((source.charAt(i))) == Character.SURROGATE) {
                        return "";
                    }
                }
            }
            return null;
        };
        // This replaces any filters already set on the field.
        etTag.setFilters(new InputFilter[]{filter});

        etTag.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                btnAdd.setEnabled(s.length() > 0);
            }
        });

        etTag.setOnEditorActionListener(this::onEditorAction);

        // Each focus change recolors the leading sign, using one color while the field has focus
        // and another while it does not.
        com.jakewharton.rxbinding2.view.RxView.focusChanges(etTag)
                .subscribe(this::updateSignColor);

        commParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // 4 dp converted to pixels and applied on all four sides.
        int margin = Utils.convertDIP2PX(this, 4.0f);
        commParams.bottomMargin = margin;
        commParams.topMargin = margin;
        commParams.leftMargin = margin;
        commParams.rightMargin = margin;
    }

    private void loadingData() {
        tagList = new ArrayList<>();
        if (null != contents && !TextUtils.isEmpty(contents.getHashTags())) {
            // Splitting on single spaces reverses getTags, e.g. "#a #b" gives ["#a", "#b"]; each
            // piece is shown and kept as it is.
            String[] split = contents.getHashTags().split(" ");
            tagList = new ArrayList<>(Arrays.asList(split));
            for (String tag : tagList) {
                addTagView(tag);
            }
        }
    }

    private void addTag() {
        if (null == etTag.getText()) {
            return;
        }

        // Inner spaces are removed after trimming, e.g. " foo bar " becomes "foobar" and then
        // "#foobar".
        String tagStr = etTag.getText().toString().trim();
        if (!TextUtils.isEmpty(tagStr)) {
            tagStr = tagStr.replace(" ", "");
        }

        if (TextUtils.isEmpty(tagStr)) {
            return;
        }

        tagStr = "#" + tagStr;
        // A tag is added only while the list holds 7 or fewer, so 8 is the most. Past that a toast
        // is shown and the text is dropped. The same text can be added twice.
        if (tagList.size() > 7) {
            PikiToast.show(R.string.editor_publish_fail);
        } else {
            tagList.add(tagStr);
            addTagView(tagStr);
        }
    }

    private void addTagView(String tagStr) {
        View tagView = getTagView(tagStr);
        flexboxLayout.addView(tagView, commParams);
        tagView.setOnClickListener(this::onTagClicked);
        changeNextStatus();
    }

    private void onTagClicked(View view) {
        AppCompatTextView tvTag = view.findViewById(R.id.tv_tag);
        // The chip's text is the tag string, so it matches a list entry; remove drops the first
        // equal entry, which keeps duplicates consistent.
        String tag = (String) tvTag.getText();
        tagList.remove(tag);
        flexboxLayout.removeView(view);
        changeNextStatus();
    }

    private void changeNextStatus() {
        // Done is enabled only while at least one chip is shown.
        btnDone.setEnabled(flexboxLayout.getChildCount() > 0);
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    private void onDoneClicked(Void v) {
        onBackPressed();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        logger.d("actionId " + actionId);
        // Returning true consumes the done action, so the default handling is skipped; other
        // actions fall through.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            addTag();
            // Clearing the field also disables add through the text watcher.
            etTag.setText("");
            return true;
        } else {
            return false;
        }
    }

    private View getTagView(String tagName) {
        // Inflated without a parent; the shared commParams are applied when addView attaches it.
        View view = LayoutInflater.from(this).inflate(R.layout.item_tag_layout, null);
        AppCompatTextView tvTag = view.findViewById(R.id.tv_tag);
        tvTag.setText(tagName);
        return view;
    }

    private String getTags() {
        // A null or empty list gives an empty string.
        if (null == tagList || tagList.isEmpty()) {
            return "";
        }

        StringBuilder tags = new StringBuilder();
        int size = tagList.size();
        for (int i = 0; i < size; i++) {
            tags.append(tagList.get(i));
            // The separator goes only between entries, e.g. ["#a", "#b"] gives "#a #b".
            if (i < size - 1) {
                tags.append(" ");
            }
        }

        return tags.toString();
    }

    private void onAddClicked(Void v) {
        addTag();
        etTag.setText("");
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Tags are written into contents only here, so every exit path returns the current list.
        contents.setHashTags(getTags());
        intent.putExtra("rich_contents", contents);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateSignColor(Boolean hasFocus) throws Exception {
        tvSign.setTextColor(ContextCompat.getColor(this, hasFocus ? R.color.color_000 : R.color.color_CCCCCC));
    }
}
