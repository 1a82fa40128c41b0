/*
 * A bottom-sheet panel of contact options. Each option opens an email chooser addressed to a fixed
 * mailbox with a bracketed subject, adds preset body text for some options, and then closes the
 * sheet. showBottomSheetDialog creates the dialog on first use and reuses it afterwards. The
 * option methods call dismiss on that dialog, so they assume the sheet has already been shown. The
 * service option adds user, device, OS and app version details to the body.
 */
package ralbezo.newpiki.module.component.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ralbezo.newpiki.R;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Utils;

public class ContactBottomSheetViewGroup extends LinearLayout {

    public RecyclerView recyclerView;

    public UserService userService;

    /**
     * Created lazily by showBottomSheetDialog with this view as its content; null until then.
     */
    private BottomSheetDialog dialog;

    public ContactBottomSheetViewGroup(Context context) {
        super(context);
    }

    public ContactBottomSheetViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactBottomSheetViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }

    public void showBottomSheetDialog() {
        // Later calls show the same dialog, so the view is set as content only once.
        if (dialog == null) {
            dialog = new BottomSheetDialog(getContext());
            dialog.setContentView(this);
        }

        dialog.show();
    }

    private void startEmailIntent(final String emailAddress, final String subject) {
        // Passing null text means TextUtils.isEmpty skips the body extra, so only the recipient
        // and subject are sent.
        startEmailIntent(emailAddress, subject, null);
    }

    private void startEmailIntent(final String emailAddress, final String subject, final String text) {
        try{
            // 이메일 인텐트
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");

            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
            // A subject S becomes "[S] ", with a trailing space.
            intent.putExtra(Intent.EXTRA_SUBJECT, "[" + subject + "] ");

            if (!TextUtils.isEmpty(text)) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }

            // The chooser title is the service subject string for every option.
            getContext().startActivity(Intent.createChooser(intent, getString(R.string.SETTING_CONTACT_SERVICE)));

        } catch (final ActivityNotFoundException e){
            // 이메일 앱이 없다면
            final String errorMessage = getContext().getString(R.string.msg_not_supported_mail);
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    public void contactService() {
        StringBuilder builder = new StringBuilder(getString(R.string.SETTING_CONTACT_INFORMATION));

        // getPersistUser is checked for null before its email is read, and an empty email also
        // leaves out the User line.
        if (userService.getPersistUser() != null && !TextUtils.isEmpty(userService.getPersistUser().getEmail())) {
            builder.append("\nUser: ")
                   .append(userService.getPersistUser().getEmail());
        }

        // The body is the information string followed by lines such as "\nDevice: " with the
        // device name, "\nOS version: " with the SDK level number, and the app version.
        builder.append("\nDevice: ")
               .append(Build.DEVICE)
               .append("\nOS version: ")
               .append(Build.VERSION.SDK_INT)
               .append("\nApp version: ")
               .append(Utils.getAppVersion(getContext()));

        startEmailIntent("contact@mail.example", getString(R.string.SETTING_CONTACT_SERVICE), builder.toString());
        dialog.dismiss();
    }

    public void contactCopyright() {
        startEmailIntent("contact@mail.example", getString(R.string.SETTING_CONTACT_COPYRIGHT));
        dialog.dismiss();
    }

    public void contactRecruit() {
        startEmailIntent("contact@mail.example", getString(R.string.SETTING_CONTACT_RECRUIT));
        dialog.dismiss();
    }

    public void contactPartner() {
        startEmailIntent("contact@mail.example", getString(R.string.SETTING_CONTACT_PARTNER), getString(R.string.MENU_PARTNER_CONTENT_TEXT));
        dialog.dismiss();
    }

    public void contactAd() {
        startEmailIntent("contact@mail.example", getString(R.string.SETTING_CONTACT_AD), getString(R.string.MENU_AD_CONTENT_TEXT));
        dialog.dismiss();
    }
}
