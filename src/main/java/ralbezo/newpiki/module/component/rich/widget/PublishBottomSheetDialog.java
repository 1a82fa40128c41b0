/*
 * Bottom-sheet dialog for choosing publish options (thumbnail, category, series, hashtags,
 * visibility) and submitting. The nested Builder holds the contents and callbacks, and create()
 * inflates the layout, keeps references to its views, fills them from the contents and sends each
 * tap to the matching callback. The same Builder stays reachable through getBuilder, so refresh
 * and refreshThumbnail can update the open dialog's views later. Those methods depend on view
 * references set only in create.
 */
package ralbezo.newpiki.module.component.rich.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.RichContents;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

public class PublishBottomSheetDialog extends BottomSheetDialog {

    public final Builder mBuilder;

    public PublishBottomSheetDialog(Builder builder) {
        // Takes its context from the Builder, so the Builder must be built with a context that can
        // host a dialog.
        super(builder.context);
        //FULL SCREEN 에서 스테이터스 바 가리기
        if (this.getWindow() != null) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
        mBuilder = builder;
    }

    public final Builder getBuilder() {
        return mBuilder;
    }

    public static class Builder {

        /**
         * Created once per Builder under the "history" tag, named by the Builder's runtime class.
         */
        public final Logger logger = LoggerFactory.getLogger("history", this.getClass());

        private Context context;

        /**
         * These view references stay null until create() runs; loadData, refresh and
         * refreshThumbnail dereference them without checks.
         */
        private AppCompatButton btnDone;
        private SimpleDraweeView ivThumbnail;
        private AppCompatTextView tvCategory;
        private AppCompatTextView tvSeries;
        private AppCompatTextView tvHashtag;
        private AppCompatTextView tvVisibility;

        private OptionSelectedCallbacks optionSelectedCallbacks;

        private RichContents contents;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContents(RichContents contents) {
            this.contents = contents;
            return this;
        }

        public Builder setOptionSelectedCallbacks(OptionSelectedCallbacks callbacks) {
            this.optionSelectedCallbacks = callbacks;
            return this;
        }

        /**
         * Each click handler forwards to the single callback method that matches it and does
         * nothing while no callbacks are set.
         */
        private void onSubmitClick(View view) {
            if (null != this.optionSelectedCallbacks) {
                optionSelectedCallbacks.onSubmitClicked();
            }
        }

        private void onThumbClick(View view) {
            if (null != this.optionSelectedCallbacks) {
                optionSelectedCallbacks.onThumbClicked();
            }
        }

        private void onCategoryClick(View view) {
            if (null != this.optionSelectedCallbacks) {
                optionSelectedCallbacks.onCategoryClicked();
            }
        }

        private void onSeriesClick(View view) {
            if (null != this.optionSelectedCallbacks) {
                optionSelectedCallbacks.onSeriesClicked();
            }
        }

        private void onHashTagClick(View view) {
            if (null != this.optionSelectedCallbacks) {
                optionSelectedCallbacks.onHashTagClicked();
            }
        }

        private void onVisibilityClick(View view) {
            if (null != this.optionSelectedCallbacks) {
                optionSelectedCallbacks.onVisibilityClicked();
            }
        }

        /**
         * Without contents nothing is filled and btnDone keeps its layout state. Each field is
         * written only when its value is non-empty, so an empty value leaves the layout text, or
         * an earlier refresh's text, in place.
         */
        private void loadData() {
            if (null == this.contents) {
                return;
            }

            if (!TextUtils.isEmpty(this.contents.getThumbnailUrl())) {
                // The stored thumbnail is a relative path expanded to a full URL by the image
                // service before loading.
                ivThumbnail.setImageURI(ImageBaseService.getInstance().getFullImageUrl(this.contents.getThumbnailUrl()));
            }

            if (!TextUtils.isEmpty(this.contents.getHashTags())) {
                tvHashtag.setText(this.contents.getHashTags());
            }

            if (!TextUtils.isEmpty(this.contents.getCategoryName())) {
                tvCategory.setText(this.contents.getCategoryName());
            }

            if (!TextUtils.isEmpty(this.contents.getParentContentsTitle())) {
                tvSeries.setText(this.contents.getParentContentsTitle());
            }

            if (!TextUtils.isEmpty(this.contents.getStatus())) {
                // Status "ING" shows the private label; any other non-empty status shows the
                // public label.
                if ("ING".equals(this.contents.getStatus())) {
                    tvVisibility.setText(R.string.editor_publish_type_private);
                } else {
                    tvVisibility.setText(R.string.editor_publish_type_public);
                }
            }

            // The submit button is enabled only once contents are present.
            btnDone.setEnabled(true);
        }

        public PublishBottomSheetDialog create() {
            PublishBottomSheetDialog dialog = new PublishBottomSheetDialog(this);
            dialog.dismiss();

            // Inflated with no parent, so the root's layout parameters are not applied until
            // setContentView attaches it.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_editor_publish_option_layout, null);

            AppCompatImageButton ibCancel = layout.findViewById(R.id.btn_close);
            btnDone = layout.findViewById(R.id.btn_done);
            ivThumbnail = layout.findViewById(R.id.iv_thumbnail);

            LinearLayout btnCategory = layout.findViewById(R.id.ll_category);
            tvCategory = layout.findViewById(R.id.tv_category);

            LinearLayout btnSeries = layout.findViewById(R.id.ll_series);
            tvSeries = layout.findViewById(R.id.tv_series);

            LinearLayout btnHashtag = layout.findViewById(R.id.ll_hashtag);
            tvHashtag = layout.findViewById(R.id.tv_hashtag);

            LinearLayout btnVisibility = layout.findViewById(R.id.ll_visibility);
            tvVisibility = layout.findViewById(R.id.tv_visibility);

            // Must run before the lines below, because only after this call does the layout have
            // the bottom-sheet container as its parent. The cast and call are wrapped so a missing
            // or unexpected parent only logs a stack trace.
            dialog.setContentView(layout);

            //BottomSheet Transparent
            try {
                ((ViewGroup) layout.getParent()).setBackgroundResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after every view reference above is assigned, since loadData writes to them.
            loadData();

            // The parent must be a view that carries a BottomSheetBehavior; the peek height is the
            // sheet's collapsed height, taken from a dimension resource.
            final BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) layout.getParent());
            behavior.setPeekHeight((int) context.getResources().getDimension(R.dimen.content_option_peek_height));

            // Close hides the sheet through its behavior state instead of calling dismiss
            // directly.
            ibCancel.setOnClickListener(v -> behavior.setState(BottomSheetBehavior.STATE_HIDDEN));
            btnDone.setOnClickListener(this::onSubmitClick);
            ivThumbnail.setOnClickListener(this::onThumbClick);
            btnCategory.setOnClickListener(this::onCategoryClick);
            btnSeries.setOnClickListener(this::onSeriesClick);
            btnHashtag.setOnClickListener(this::onHashTagClick);
            btnVisibility.setOnClickListener(this::onVisibilityClick);

            return dialog;
        }

        /**
         * Replaces the stored contents and re-fills the views; fields that are empty in the new
         * contents keep their old text.
         */
        public void refresh(RichContents contents) {
            this.contents = contents;
            loadData();
        }

        /**
         * Shows a local image URI directly, without the image-service URL expansion used for
         * stored thumbnails; a null URI is ignored.
         */
        public void refreshThumbnail(Uri uri) {
            if (null != uri) {
                ivThumbnail.setImageURI(uri);
            }
        }

    }

    /**
     * Implemented by the screen that opens the dialog; each method matches one tappable area and
     * takes no arguments, so the receiver reads any needed state itself.
     */
    public interface OptionSelectedCallbacks {
        void onSubmitClicked();

        void onThumbClicked();

        void onCategoryClicked();

        void onSeriesClicked();

        void onHashTagClicked();

        void onVisibilityClicked();
    }
}
