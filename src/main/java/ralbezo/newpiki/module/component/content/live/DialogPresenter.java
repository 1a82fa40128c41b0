/*
 * Contract for dialog handling: the view opens and dismisses dialogs by an integer type, and the
 * presenter receives button clicks for those same types.
 */
package ralbezo.newpiki.module.component.content.live;

import android.content.DialogInterface;

public interface DialogPresenter {

    interface View {
        void openDialog(int dialogType);
        void dismissDialog(DialogInterface dialog, int dialogType);
    }

    void onClickNegativeButton(DialogInterface dialog, int dialogType);
    void onClickPositiveButton(DialogInterface dialog, int dialogType);
}
