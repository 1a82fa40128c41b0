/*
 * Pairs a presenter handling dialog button clicks with a view that opens dialogs by integer type
 * and dismisses them.
 */
package ralbezo.newpiki.presenters;

import android.content.DialogInterface;

public interface DialogPresenter {

    void onClickPositiveButton(DialogInterface dialog, int id);
    void onClickNegativeButton(DialogInterface dialog, int id);

    interface View {
        void openDialog(int dialogType);
        void dismissDialog(DialogInterface dialog, int id);
    }

}
