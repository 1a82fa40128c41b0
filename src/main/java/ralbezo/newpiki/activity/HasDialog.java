/*
 * Declares the pair of calls an activity offers to show and hide a progress dialog.
 */
package ralbezo.newpiki.activity;

public interface HasDialog {
    void showProgressDialog();

    void hideProgressDialog();
}
