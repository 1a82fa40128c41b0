/*
 * Base RecyclerView holder for the app's rows: it keeps the host activity only through a weak
 * reference, so a holder that lingers does not keep the activity alive.
 */
package ralbezo.newpiki.viewholder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import ralbezo.newpiki.model.log.LogModel;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public WeakReference<Activity> activityWeakReference;
    public LogModel logModel1;

    public BaseViewHolder(View view, @NonNull Activity activity) {
        super(view);
        this.activityWeakReference = new WeakReference<>(activity);
    }
}
