/*
 * Base for comment screens: subclasses supply the list, the comment field and the enable and send
 * hooks, while the shared code asks the server for the current user's block status. A blocked or
 * deleted account is told so in a dialog whose close button logs the user out; any other nonempty
 * code only closes the keyboard.
 */
package ralbezo.newpiki.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.service.UserService_;
import ralbezo.newpiki.utils.network.NewUserService;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.RestrainDialog;

public abstract class BaseCommentFragment extends BaseFragment
{

    public BaseCommentFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try{Crashlytics.log(this.getClass().getName());}catch(Exception e){}
    }

    public abstract View getListView();

    public abstract void sendGALog();

    public abstract void setEnabled(boolean state);

    public abstract void setButtonEnable(boolean state);

    public abstract EditText getCommentEditText();

    public abstract void sendComment(boolean firstLoadDone);


    public void checkBlockStatus()
    {
        // The result arrives asynchronously, so the callback first checks that the fragment is
        // still available; network failures are ignored and leave the screen as it is.
        NewUserService service = RetrofitManager.getRestAdapter()
                .create(NewUserService.class);
        Callback<Success> callback = new Callback<Success>() {
            @Override
            public void success(Success model, Response response) {
                if (isAvailable() == false) {
                    return;
                }
                try {
                    String code = model.getCode();
                    // An empty or null code means nothing to report. Otherwise the keyboard is
                    // hidden and focus leaves the comment field before any dialog; EC1819 and
                    // EC1818 pick the restraint text and EC1001 the deletion text, each filled
                    // with the stored user's email.
                    if(!TextUtils.isEmpty(code)) {
                        hideKeyboard();
                        getCommentEditText().clearFocus();
                        User user = UserService_.getInstance_(getContext())
                                .getPersistUser();
                        if (code.equals("EC1819") ||
                                code.equals("EC1818")) {
                            showRestrainDialog(
                                    getString(R.string.ACCOUNT_RESTRAIN_TITLE_MSG),
                                    getString(R.string.ACCOUNT_RESTRAIN_DESC_MSG,
                                            user.getEmail()));
                        } else if (code.equals("EC1001")) {

                            showRestrainDialog(
                                    getString(R.string.ACCOUNT_DEL_TITLE_MSG),
                                    getString(R.string.ACCOUNT_DEL_DESC_MSG,
                                            user.getEmail()));
                        }
                    }
                }catch(Exception e){
                    // Any exception here, such as from a null response model or stored user,
                    // finishes the hosting activity instead.
                    getActivity().finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }

        };
        service.checkBlockStatus(callback);
    }

    /**
     * Closing the dialog logs the user out through the user service.
     */
    private void showRestrainDialog(String title, String desc) {
        RestrainDialog.Builder builder = new RestrainDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(desc);
        builder.setOnCloseListener(new RestrainDialog.OnCloseListener() {

            @Override
            public void onCloseClicked() {
                UserService.getInstance(getActivity()).logout();
            }
        });
        builder.create().show();
    }
}
