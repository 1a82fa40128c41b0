package ralbezo.newpiki.module.component.rich.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.rich.TextLink;
import ralbezo.newpiki.utils.Utils;

public class TextLinkDialog extends Dialog {

    public TextLinkDialog(@NonNull Context context) {
        super(context);
    }

    public TextLinkDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Receives the entered text and the URL after the scheme has been added.
     */
    public interface OnTextLinkListener {
        void onLink(TextLink textLink);
    }

    public static class Builder {
        private Context context;
        private OnTextLinkListener onTextLinkListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setOnTextLinkListener(OnTextLinkListener onTextLinkListener) {
            this.onTextLinkListener = onTextLinkListener;
        }

        public TextLinkDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The transparent window background lets the layout draw its own background instead of
            // the dialog's default frame.
            final TextLinkDialog dialog = new TextLinkDialog(context, R.style.SimpleDialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View layout = inflater.inflate(R.layout.dialog_editor_input_link_layout, null);
            dialog.setContentView(layout);
            AppCompatEditText etText = layout.findViewById(R.id.et_text);
            AppCompatEditText etLink = layout.findViewById(R.id.et_link);
            AppCompatTextView linkTip = layout.findViewById(R.id.tv_link_tip);
            AppCompatImageButton btnTextClear = layout.findViewById(R.id.btn_text_clear);
            AppCompatImageButton btnLinkClear = layout.findViewById(R.id.btn_link_clear);
            Button btnCancel = layout.findViewById(R.id.btn_cancel);
            AppCompatButton btnOk = layout.findViewById(R.id.btn_ok);

            etText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Re-checks the current URL on every text edit, so OK reflects both fields
                    // whichever one changed last.
                    btnTextClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                    boolean linkPattern = etLink.getText() != null && Patterns.WEB_URL.matcher(etLink.getText().toString()).matches();
                    btnOk.setEnabled(linkPattern && s.length() > 0);
                }
            });

            etLink.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    btnLinkClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                    // An empty link disables OK and returns before the pattern check, so linkTip
                    // keeps whatever visibility it had.
                    if (s.length() == 0) {
                        btnOk.setEnabled(false);
                        return;
                    }
                    // WEB_URL also matches bare hosts such as "example.com", which is why
                    // submitLink may need to add a scheme.
                    boolean pattern = Patterns.WEB_URL.matcher(s.toString()).matches();
                    linkTip.setVisibility(pattern ? View.GONE : View.VISIBLE);
                    // OK needs both a matching URL and non-empty link text.
                    btnOk.setEnabled(pattern && etText.length() > 0);
                }
            });

            btnLinkClear.setOnClickListener(v -> etLink.setText(""));

            btnTextClear.setOnClickListener(v -> etText.setText(""));

            // Cancel, an outside touch or back only dismiss; the listener is not called.
            btnCancel.setOnClickListener(v -> dialog.dismiss());

            btnOk.setOnClickListener(v -> this.submitLink(etLink, etText, dialog, v));

            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is the first value from getScreenInfo minus 110 dp converted to pixels; for
            // example, if that is 330 px on a 1080 px screen, the dialog is 750 px wide.
            layoutParams.width = Utils.getScreenInfo(context)[0] - Utils.convertDIP2PX(context, 110.0F);
            window.setAttributes(layoutParams);

            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            return dialog;
        }

        /**
         * Builds the TextLink from the two fields and always dismisses, even when no listener is
         * set.
         */
        private void submitLink(AppCompatEditText etLink, AppCompatEditText etText, TextLinkDialog dialog,View v){
            String linkUrl;
            if (onTextLinkListener != null) {
                String linkText = etLink.getText().toString();
                if (!linkText.startsWith("http://") && !linkText.startsWith("https://")){
                    linkText = "https://"+linkText;
                    linkUrl = linkText;
                }else {
                    linkUrl = linkText;
                }
                onTextLinkListener.onLink(new TextLink(etText.getText().toString(), linkUrl));
            }
            dialog.dismiss();
        }
    }
}
