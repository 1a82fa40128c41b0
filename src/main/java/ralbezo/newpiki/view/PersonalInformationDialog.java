/*
 * Builds a dialog that asks for a gender choice and shows a birth-date text, an optional start
 * button and an optional extra view. Its parts are sized in proportion to the screen. The Builder
 * setters store button texts and listeners. create() inflates the layout, scales the title,
 * subtitle and birth row against a 720×1280 reference screen, then wires each control or hides it
 * when its listener or text is missing. The man and woman buttons report a fixed position and
 * leave the dialog open. The start button reports BUTTON_POSITIVE and then dismisses, and the
 * dialog cannot be cancelled by the user.
 */
package ralbezo.newpiki.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.Utils;

public class PersonalInformationDialog extends Dialog {

    public static class Builder {
        private Context context = null;

        private String manButtonText;
        private String womanButtonText;
        private String positiveButtonText;

        private DialogInterface.OnClickListener positiveButtonClickListener;

        private DialogInterface.OnDismissListener dismissListener;

        private View.OnClickListener birthTextClickListener;
        private DialogInterface.OnClickListener manButtonClickListener;
        private DialogInterface.OnClickListener womanButtonClickListener;

        private View mView;
        private int age;

        public Builder(Context context) {
            this.context = context;
        }

        public PersonalInformationDialog create() {

            LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final PersonalInformationDialog dialog = new PersonalInformationDialog(context, R.style.CustomDialog);

            View mLayout = mLayoutInflater.inflate(R.layout.dialog_personal_information, null);
            dialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Installed only when given; later dismiss() calls, including the one made by the
            // start button, reach it.
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            // The result is read as [width, height] in pixels, and the sizes below scale these
            // against a 720-wide, 1280-tall reference.
            int[] pDisplaySize = Utils.getScreenInfo(context);
            int pDisplayWidth = pDisplaySize[0];
            int pDisplayHeight = pDisplaySize[1];

            TextView mTitle = (TextView) mLayout.findViewById(R.id.textview_title);
            // The size is in raw pixels, scaled from 36 px at 720 wide. A 1080-px-wide screen
            // gives 1080*36/720 = 54 px.
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, pDisplayWidth*36/720.0f );
            // These casts require the title, subtitle and birth row to sit directly in a
            // RelativeLayout; any other parent makes create() throw ClassCastException.
            RelativeLayout.LayoutParams mTitleParam = (RelativeLayout.LayoutParams)mTitle.getLayoutParams();
            // The title, subtitle and birth row share this width so their edges line up. For a
            // 1080-wide screen it is 1080*498/720 = 747 px.
            int contentWidth = (int)(pDisplayWidth * 498 / 720.0f);
            mTitleParam.width = contentWidth;
            // Vertical margins scale with screen height rather than width. A 1920-tall screen
            // gives 1920*66/1280 = 99 px.
            mTitleParam.topMargin = (int)(pDisplayHeight * 66 / 1280.0f);
            mTitle.setLayoutParams(mTitleParam);

            TextView mSubTitle = (TextView)mLayout.findViewById(R.id.textview_subtitle);
            mSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, pDisplayWidth*26/720.0f );
            RelativeLayout.LayoutParams mSubTitleParam = (RelativeLayout.LayoutParams)mSubTitle.getLayoutParams();
            mSubTitleParam.width = contentWidth;
            mSubTitleParam.topMargin = (int)(pDisplayHeight * 5 / 1280.0f);
            mSubTitle.setLayoutParams(mSubTitleParam);

            LinearLayout birthLayout = (LinearLayout)mLayout.findViewById(R.id.layout_birth);
            RelativeLayout.LayoutParams birthLayoutParam = (RelativeLayout.LayoutParams)birthLayout.getLayoutParams();
            birthLayoutParam.width = contentWidth;
            // The row height scales with width, so it keeps its proportions: 78 px at 720 wide and
            // 117 px at 1080.
            birthLayoutParam.height = (int)(pDisplayWidth * 78 / 720.0f);
            birthLayoutParam.topMargin = (int)(pDisplayHeight * 226 / 1280.0f);
            birthLayout.setLayoutParams(birthLayoutParam);

            TextView birthTextView = (TextView)mLayout.findViewById(R.id.birth_textview);

            // The birth text gets a click handler only when a listener was set. The wrapper
            // forwards the clicked view unchanged.
            if(birthTextClickListener!= null){
                birthTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        birthTextClickListener.onClick(v);
                    }
                });
            }

            Button btnMan = (Button)mLayout.findViewById(R.id.button_man);
            // The text is applied before the listener check, so a hidden button still carries
            // whatever text was set.
            btnMan.setText(manButtonText);
            if(manButtonClickListener != null) {
                btnMan.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The man choice is reported as position 0, and the dialog stays open.
                        manButtonClickListener.onClick(dialog, 0);
                    }
                });
            } else {
                // With no listener the button is GONE and takes no space in the row.
                btnMan.setVisibility(View.GONE);
            }

            Button btnWoman = (Button)mLayout.findViewById(R.id.button_woman);
            btnWoman.setText(womanButtonText);
            if(womanButtonClickListener != null) {
                btnWoman.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The woman choice is reported as position 1, and the dialog stays open.
                        womanButtonClickListener.onClick(dialog, 1);
                    }
                });
            } else {
                btnWoman.setVisibility(View.GONE);
            }

            // The start button appears only when a text was set. With a text but no listener it
            // shows, but a click does nothing.
            if (positiveButtonText != null) {
                Button mStartButton = (Button)mLayout.findViewById(R.id.start_button);
                mStartButton.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    mStartButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The caller's listener runs before dismiss, so it finishes before the
                            // dismiss listener fires.
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                mLayout.findViewById(R.id.start_button).setVisibility(View.GONE);
            }

            if (mView != null) {
                // The optional extra view goes into the layout's LinearLayout with id
                // android.R.id.content, at full width and its own height.
                LinearLayout mContentLayout = (LinearLayout) mLayout.findViewById(android.R.id.content);
                mContentLayout.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // The dialog is four fifths of the screen width, and the integer division happens
            // first. For example, 1080/5*4 = 864, and 1078/5*4 = 215*4 = 860.
            dialog.setContentView(mLayout, new ViewGroup.LayoutParams(Utils.getScreenInfo(context)[0]/5*4, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Back and outside touches do not close the dialog; only the start button or a
            // caller's dismiss() does.
            dialog.setCancelable(false);

            return dialog;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setView(View v) {
            this.mView = v;
            return this;
        }

        public Builder setAge(int age) {
            this.age = age;
            return this;
        }

        /**
         * The man and woman buttons call their own listener with the dialog and the choice's
         * position (0 for man, 1 for woman), and leave the dialog open; only setPositiveButton sets
         * what the start button runs.
         */
        public Builder setManButtonClickListener(int manText, DialogInterface.OnClickListener manButtonClickListener) {
            // getText returns a CharSequence. The String cast only works if the resource holds
            // plain text, because a styled string makes it throw ClassCastException.
            this.manButtonText = (String) context.getText(manText);
            this.manButtonClickListener = manButtonClickListener;
            return this;
        }

        public Builder setWomanButtonClickListener(int womanText, DialogInterface.OnClickListener womanButtonClickListener) {
            // The resource id is resolved once, here, using the same String cast as the man
            // button.
            this.womanButtonText = (String) context.getText(womanText);
            this.womanButtonClickListener = womanButtonClickListener;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener positiveButtonClickListener) {
            // The resource id is resolved with the same cast. Passing a valid id makes the start
            // button visible in create().
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = positiveButtonClickListener;
            return this;
        }

        public Builder setManButtonClickListener(String manText, DialogInterface.OnClickListener manButtonClickListener) {
            // This overload uses the text exactly as given, with no resource lookup. A null text
            // with a listener still shows the button.
            this.manButtonText = manText;
            this.manButtonClickListener = manButtonClickListener;
            return this;
        }

        public Builder setWomanButtonClickListener(String womanText, DialogInterface.OnClickListener womanButtonClickListener) {
            this.womanButtonText = womanText;
            this.womanButtonClickListener = womanButtonClickListener;
            return this;
        }


        /**
         * A null text here hides the start button in create(), even when a listener is given.
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener positiveButtonClickListener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = positiveButtonClickListener;
            return this;
        }

    }

    public PersonalInformationDialog(Context context) {
        super(context);
    }

    public PersonalInformationDialog(Context context, int theme) {
        super(context, theme);
    }
}
