/*
 * A bottom-sheet dialog that lists series in a RecyclerView and reports the chosen Contents to a
 * caller's listener. Builder holds the list, listener and uid. create() inflates
 * dialog_series_list, wires the close button and adapter, sets the list height to 80% of the
 * screen and makes the sheet open fully expanded. setAnotherSeriesList has to come before
 * create(), which hands the current list to the adapter, while the listener is read only at click
 * time.
 */
package ralbezo.newpiki.module.component.series;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

public class SeriesSheetDialog extends BottomSheetDialog {


    public SeriesSheetDialog(@NonNull Context context) {
        super(context);
    }

    public SeriesSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public SeriesSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Each create() builds a new dialog and adapter from the same builder state.
     */
    public static class Builder {

        private final Logger logger = LoggerFactory.getLogger("SeriesSheetDialog", getClass());
        private Context context;
        private RecyclerView anotherSeriesListView;
        private AnotherSeriesAdapter anotherSeriesAdapter;
        private OnItemClickListener onItemClickListener;
        private List<Contents> anotherSeriesList;
        private AppCompatImageButton btnCLose;
        private Integer uid;
        public Builder(Context context) {
            this.context = context;
        }

        public SeriesSheetDialog create() {
            SeriesSheetDialog dialog = new SeriesSheetDialog(context);
            // The dialog window is full screen, so it hides the status bar.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_series_list, null);
            anotherSeriesListView = (RecyclerView) view.findViewById(R.id.anotherSeriesListView);
            btnCLose = (AppCompatImageButton) view.findViewById(R.id.btnClose);
            btnCLose.setOnClickListener(v -> {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            });
            anotherSeriesListView.setLayoutManager(new WrapContentLinearLayoutManager(context));
            anotherSeriesListView.setHasFixedSize(true);
            anotherSeriesListView.setItemAnimator(new DefaultItemAnimator());

            anotherSeriesAdapter = new AnotherSeriesAdapter(R.layout.another_series_item_view, anotherSeriesList);

            // Child clicks come from the row container registered in AnotherSeriesAdapter.convert
            // and are passed on with their position.
            anotherSeriesAdapter.setOnItemChildClickListener(((adapter, menuView, position) -> {
                dispatchItemClick(adapter, menuView, position);
            }));

            anotherSeriesListView.setAdapter(anotherSeriesAdapter);

            // setContentView wraps the view in the sheet's design_bottom_sheet container, so the
            // background change and the behavior lookup below only work after it.
            dialog.setContentView(view);

            // Makes the sheet container transparent so only the inflated view draws anything
            // around the list.
            dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

            // view.getParent() is that container; BottomSheetBehavior.from throws if its layout
            // params carry no bottom sheet behavior.
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());

            // The cast needs the list's parent in dialog_series_list to be a LinearLayout; with a
            // screenHeight of 2000 the list is 1600 px tall.
            ViewGroup.LayoutParams layoutParams = anotherSeriesListView.getLayoutParams();
            ((LinearLayout.LayoutParams) layoutParams).height = (int) (MainApplication.screenHeight * 0.8);
            anotherSeriesListView.setLayoutParams(layoutParams);

            // Expanding on show makes the sheet open at full height rather than at a partial peek
            // height.
            dialog.setOnShowListener(dialogInterface -> {
                if (behavior != null) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
            return dialog;
        }

        public Builder setAnotherSeriesList(List<Contents> list) {
            this.anotherSeriesList = list;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public Builder setUid(Integer uid) {
            this.uid = uid;
            return this;
        }

        public interface OnItemClickListener {
            void onClick(Contents contents);
        }

        /**
         * Looks up the clicked item in the adapter's current data by position and does nothing
         * when no listener is set.
         */
        private void dispatchItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (onItemClickListener != null) onItemClickListener.onClick((Contents) adapter.getData().get(position));
        }
    }

}
