/*
 * Supplies the shared behaviour of the video-commerce list rows: it binds annotated view fields
 * when a row is built, and gives subclasses helpers that forward link, share and report actions to
 * the hosting activity. The stored context is cast to VideoTagProductActivity by every helper, so
 * a row only works when the adapter creates it with that activity as its context. Reporting runs
 * in two steps: onClickReport shows a confirmation dialog, and only its positive button calls
 * submitReport. submitReport sends the report request and shows a completion dialog. Subclasses
 * fill their own views in bindData.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.component.curationcard.videocommerce.VideoTagProductActivity;
import ralbezo.newpiki.service.ServiceHelper;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public abstract class VCBaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Context from the adapter; goWebView, onClickShare and submitReport cast it to
     * VideoTagProductActivity, so any other context fails with ClassCastException when a row is
     * clicked.
     */
    public Context context;

    public VCBaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // ButterKnife binds by the runtime class of this, so a subclass's @BindView fields are
        // filled here, before the subclass constructor body runs.
        ButterKnife.bind(this, itemView);
    }

    public void goWebView(String url) {
        ((VideoTagProductActivity) context).goWebView(url);
    }

    /**
     * The cancel button only closes the dialog; only the positive button goes on to submitReport
     * with the same productId.
     */
    public void onClickReport(Integer productId) {
        new MaterialDialog.Builder(context)
                .title(context.getResources().getString(R.string.vc_report_title))
                .content(context.getResources().getString(R.string.vc_report_desc))
                .positiveText(context.getResources().getString(R.string.vc_report_btn_positive))
                .positiveColorRes(R.color.piki_blue)
                .onPositive((dialog, which) -> {
                    submitReport(productId, dialog, which);
                })
                .negativeText(context.getResources().getString(R.string.COMMON_CANCEL))
                .negativeColorRes(R.color.piki_blue)
                .show();
    }

    public void onClickShare(int position) {
        ((VideoTagProductActivity) context).share(position);
    }

    /**
     * Closes the confirmation dialog first, then sends the report asynchronously and shows the
     * completion dialog at once, without waiting for the server's answer.
     */
    private void submitReport(Integer productId, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();

        Map<String, String> options = new HashMap<>();
        options.put("x_api_key", ServiceHelper.getVideoCommerceApiKey());
        options.put("video_id", ((VideoTagProductActivity) context).getVideoId());
        // A new random UUID is made for each report, so two reports of the same product send
        // different usr_id values.
        options.put("usr_id", UUID.randomUUID().toString());
        options.put("point_id", ((VideoTagProductActivity) context).getPointId());
        // String.valueOf on a null Integer gives the text "null" rather than throwing.
        options.put("product_id", String.valueOf(productId));
        options.put("callback", "return");

        // Both the success and the failure callback only dismiss the confirmation dialog; neither
        // changes what the user is shown.
        RetrofitManager
                .getVideoCommerceRestAdapter()
                .create(PikiServerApi.class)
                .videoCommerceReport(options, new Callback<Void>() {
                    @Override
                    public void success(Void item, Response response1) {
                        dialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dialog.dismiss();
                    }
                });

        // Built right after the request is queued, not in a callback; cancelable(false) means back
        // or an outside tap can't close it, so the OK button is the only way out.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .cancelable(false)
                .content(context.getResources().getString(R.string.vc_report_complete))
                .negativeColorRes(R.color.piki_blue)
                .negativeText(R.string.COMMON_OK)
                .onNegative((dialog1, which1) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Fills the row's views for the item at position within items; T is the container type each
     * subclass reads from.
     */
    public abstract void bindData(T items, int position);
}
