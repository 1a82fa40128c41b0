/*
 * Static helpers that build a dialog from an inflated layout or a plain message, wire its buttons,
 * show it, and hand the user's choice back through a listener interface or an RxJava Consumer.
 * Most use MaterialLiveDialog with a transparent background. The two live-start screens use a
 * full-screen platform Dialog sized to the screen, and two confirmations use the MaterialDialog
 * builder. Several dialogs also close themselves after a fixed delay, using an RxJava timer
 * observed on the main thread. No state is kept between calls: each dialog lives in locals
 * captured by its handlers, and every button handler dismisses before running its callback except
 * in showLiveChooseDialog, where the callback runs first.
 */
package ralbezo.newpiki.livekit.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.widget.MaterialLiveDialog;

/**
 * Stateless holder of static dialog builders. Each method inflates views and shows a window, so it
 * is meant to run on the main thread. Each returns right after show; the user's answer arrives
 * later through the callback argument.
 */
public class DialogUtils {

    /**
     * Shows a name editor prefilled with the user's current name. The counter text and the confirm
     * view's enabled state both follow the field's length, and confirming passes the raw,
     * untrimmed field text to mCallback. cu and its name must be non-null, because the name's
     * length is read straight away.
     */
    public static void showEditDialog(Activity act, LiveUserInfo cu, OnEditorClickListener mCallback) {
        // Skipped for a finishing Activity so no window is added to an Activity that is going
        // away.
        if (act.isFinishing()) return;
        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        // Inflated with a null root, so any layout params on the layout's root element are
        // ignored.
        View view = LayoutInflater.from(act).inflate(R.layout.lq_dialog_editor_view, null);

        TextView editorDescTxt = (TextView) view.findViewById(R.id.editorDescTxt);
        final EditText input = (EditText) view.findViewById(R.id.username_input);
        final TextView changeTxt = (TextView) view.findViewById(R.id.changeTxt);

        final String descMsg = act.getString(R.string.lq_dialog_edit_desc);
        // The description string is a format pattern that takes the length as text; for a
        // four-character name the argument is "4".
        editorDescTxt.setText(String.format(descMsg, String.valueOf(cu.getName().length())));

        input.setText(cu.getName());
        // Sets the enabled state for the prefilled text, so an empty starting name leaves the
        // confirm view disabled until something is typed; afterTextChanged reapplies the same rule
        // later.
        changeTxt.setEnabled(input.getText().toString().length() > 0);
        changeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so any dialog the listener opens is not
                // stacked over this one.
                mDialog.dismiss();
                if (mCallback != null) {
                    mCallback.onChange(input.getText().toString());
                }
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed from the whole Editable, so pastes and multi-character deletions
                // update the counter the same way single keystrokes do; an emptied field shows "0"
                // and disables the confirm view.
                editorDescTxt.setText(String.format(descMsg, String.valueOf(s.length())));
                changeTxt.setEnabled(s.toString().length() > 0);
            }
        });

        mDialog.setView(view);
        // A fully transparent background means only what the inflated layout draws is visible.
        mDialog.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * Shows heart progress, heart count and invite code, plus four share icons. Each icon closes
     * the dialog and passes ShareUtils its platform key and the share content built from the
     * invite code. Returns quietly for a null user.
     */
    public static void showHeartDialog(Activity act, LiveUserInfo cu) {
        if (cu == null) return;
        if (act.isFinishing()) return;
        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        View view = LayoutInflater.from(act).inflate(R.layout.lq_dialog_heart_view, null);

        TextView dCodeTxt = (TextView) view.findViewById(R.id.dCodeText);
        ImageView ivFaceBook = (ImageView) view.findViewById(R.id.facebookImg);
        ImageView ivEmail = (ImageView) view.findViewById(R.id.emailImg);
        ImageView ivMsg = (ImageView) view.findViewById(R.id.msgImg);
        ImageView ivLink = (ImageView) view.findViewById(R.id.linkImg);
        TextView dHeartTxt = (TextView) view.findViewById(R.id.dHeartTxt);
        ProgressBar hProgressBar = (ProgressBar) view.findViewById(R.id.hProgressBar);
        TextView hProgressTxt = (TextView) view.findViewById(R.id.hProgressTxt);
        // Percent values of 100 or more wrap with modulo, so the bar shows progress toward the
        // next whole step: 130 shows 30, 100 shows 0, and 99 stays 99. Values below 100 pass
        // through unchanged, negatives included.
        hProgressBar.setProgress(cu.getHeartPercent() >= 100 ? cu.getHeartPercent() % 100 : cu.getHeartPercent());
        // Uses the same wrapped value as the bar so label and bar agree, with a percent sign
        // appended, e.g. "30%".
        hProgressTxt.setText((cu.getHeartPercent() >= 100 ? cu.getHeartPercent() % 100 : cu.getHeartPercent()) + "%");
        dCodeTxt.setText(cu.getInviteCode());
        dHeartTxt.setText(String.valueOf(cu.getHeartNumber()));

        ivFaceBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The share content is rebuilt from cu at click time, so it uses whatever invite
                // code the user object holds when the icon is tapped.
                ShareUtils.shareToPlatform(act, "facebook", ShareUtils.getShareContent(cu.getInviteCode()));
            }
        });

        ivEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                ShareUtils.shareToPlatform(act, "email", ShareUtils.getShareContent(cu.getInviteCode()));
            }
        });

        ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                ShareUtils.shareToPlatform(act, "message", ShareUtils.getShareContent(cu.getInviteCode()));
            }
        });

        ivLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                ShareUtils.shareToPlatform(act, "link", ShareUtils.getShareContent(cu.getInviteCode()));
            }
        });

        mDialog.setView(view);
        mDialog.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }


    /**
     * Shows a reward notice that closes on the close view, on an outside tap, or by itself after
     * three seconds, whichever comes first.
     */
    public static void showHeartRewardDialog(Activity act) {
        if (act.isFinishing()) return;
        View view = LayoutInflater.from(act).inflate(R.layout.lq_dialog_heart_reward_view, null);

        View dCloseView = view.findViewById(R.id.dCloseView);
        // Created before the listener so the anonymous class can capture it as a final local.
        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        dCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setView(view);
        mDialog.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        // Close the dialog automatically after a short delay
        Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                // This runs on the main thread because of observeOn. The timer ticks on a
                // background scheduler, and dismissing from there would touch views off the UI
                // thread.
                if (mDialog != null) {
                    try {
                        mDialog.dismiss();
                    } catch (Exception e) {
                        // The catch stops an exception from dismiss, such as one raised when the
                        // host window has gone during the delay, from escaping into RxJava, where
                        // this subscription has no error handler.
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    /**
     * Invite variant of the heart dialog: avatar, invite code and four share icons. The view ids
     * and platform keys do not match by name: iv_messenger sends "facebook" and iv_memchat sends
     * "memeChat".
     */
    public static void showInviteDialog(Activity act, LiveUserInfo cu) {
        if (cu == null) return;
        if (act.isFinishing()) return;
        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        View view = LayoutInflater.from(act).inflate(R.layout.lq_dialog_invite_view, null);

        TextView dCodeTxt = (TextView) view.findViewById(R.id.dCodeText);
        ImageView ivMsg = (ImageView) view.findViewById(R.id.iv_memchat);
        ImageView ivFaceBook = (ImageView) view.findViewById(R.id.iv_messenger);
        ImageView ivLink = (ImageView) view.findViewById(R.id.iv_link);
        ImageView ivOther = (ImageView) view.findViewById(R.id.iv_other);
        SimpleDraweeView profileImg = (SimpleDraweeView) view.findViewById(R.id.profileImg);
        profileImg.setImageURI(cu.getAvatar());
        dCodeTxt.setText(cu.getInviteCode());

        ivFaceBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                ShareUtils.shareToPlatform(act, "facebook", ShareUtils.getShareContent(cu.getInviteCode()));
            }
        });

        ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                ShareUtils.shareToPlatform(act, "memeChat", ShareUtils.getShareContent(cu.getInviteCode()));
            }
        });

        ivOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                ShareUtils.shareToPlatform(act, "other", ShareUtils.getShareContent(cu.getInviteCode()));
            }
        });

        ivLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                ShareUtils.shareToPlatform(act, "link", ShareUtils.getShareContent(cu.getInviteCode()));
            }
        });

        mDialog.setView(view);
        mDialog.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * Confirmation that a heart was collected. It closes on the continue text, on an outside tap,
     * or after four seconds.
     */
    public static void showGotHeartDialog(Activity act) {
        if (act.isFinishing()) return;
        View view = LayoutInflater.from(act).inflate(R.layout.lq_dialog_collect_heart_view, null);
        TextView continueText = (TextView) view.findViewById(R.id.tv_continue);

        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setView(view);
        mDialog.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        // Four-second auto-close. A tap before then leaves the timer to dismiss an already closed
        // dialog, inside the same try as the other timed dialogs.
        Observable.timer(4000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                if (mDialog != null) {
                    try {
                        mDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Accepts any Context, and the finishing check applies only when it is an Activity, so other
     * contexts go straight to inflation. Shows the formatted prize, a zero-winner line with its
     * first character colored, and a tip that ends in an inline emoji image.
     */
    public static void showNoWinnerDialog(Context mContext, BigDecimal prize) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.lq_dialog_no_winner, null);
        AppCompatTextView textView = (AppCompatTextView) view.findViewById(R.id.tv_prize);
        AppCompatTextView tvWinnerCount = (AppCompatTextView) view.findViewById(R.id.tv_winner_count);
        AppCompatImageView imageView = (AppCompatImageView) view.findViewById(R.id.iv_close);
        AppCompatTextView tvTip = (AppCompatTextView) view.findViewById(R.id.tv_tips);
        textView.setText(String.valueOf(CommonUtils.formatNumber(prize)));
        String tip = mContext.getApplicationContext().getString(R.string.lq_no_winner_tips1);
        String cry = " [cry]";
        SpannableString spannableString = new SpannableString(tip + cry);
        // The "[cry]" placeholder (without the leading space) is replaced by the emoji drawable
        int end = tip.length() + cry.length();
        // start counts back the five characters of "[cry]" from the end, leaving the space before
        // it as plain text. With a 12-character tip, end is 18 and the span covers indices 13 to
        // 17.
        int start = end - 5;

        Drawable drawable = ContextCompat.getDrawable(mContext.getApplicationContext(), R.drawable.u1f62d);
        // The drawable gets explicit 26 dp square bounds because an image span draws at the
        // drawable's bounds, and a freshly loaded drawable starts with empty bounds.
        drawable.setBounds(0, 0, ScreenUtils.dp2PxInt(mContext, 26), ScreenUtils.dp2PxInt(mContext, 26));
        // SPAN_INCLUSIVE_EXCLUSIVE covers start up to, but not including, end: exactly the five
        // placeholder characters. The placeholder text itself is therefore drawn as the image
        // instead of as letters.
        spannableString.setSpan(new com.facebook.widget.text.span.BetterImageSpan(drawable, 2), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvTip.setText(spannableString);

        // The winners string is always formatted with "0" here. The color span below covers only
        // index 0 to 1, the first character of the result.
        String sWinner = mContext.getString(R.string.lq_result_winners, String.valueOf(0));
        SpannableStringBuilder sb = new SpannableStringBuilder(sWinner);
        // Opaque color: alpha 255, RGB 46, 78, 215.
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.argb(255, 46, 78, 215));
        sb.setSpan(fcs, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvWinnerCount.setText(sb);

        // Not declared final but effectively final, so both listeners and the timer can capture
        // it.
        MaterialLiveDialog mDialog = new MaterialLiveDialog(mContext);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // A view holds one click listener, so this lambda replaces the anonymous listener set just
        // above; both only dismiss.
        imageView.setOnClickListener(view1 -> {
            if (mDialog != null)
                mDialog.dismiss();
        });

        mDialog.setView(view);
        mDialog.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        // Five-second auto-close, the same delay as the prize and revived dialogs.
        Observable.timer(5000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                if (mDialog != null) {
                    try {
                        mDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * A message with a single OK button. OK closes the dialog, then calls onQuit when a callback
     * was given.
     */
    public static void showConcurrentFailDialog(Activity act, String msg, OnExitQuizClickListener callback) {
        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        mDialog.setMessage(msg);
        mDialog.setPositiveButton(R.string.lq_dialog_ok, (v) -> {
            mDialog.dismiss();
            if (callback != null) {
                callback.onQuit();
            }
        });
        mDialog.show();
    }

    /**
     * OK closes the dialog, then pushes true to exit through Observable.just. That delivery is
     * synchronous, so exit runs on the click's thread before the lambda returns. Closing by other
     * means does not reach exit from here.
     */
    public static void showConcurrentAccessDialog(Activity act, Consumer<Boolean> exit) {
        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        mDialog.setTitle(R.string.lq_concurrent_access_title);
        mDialog.setMessage(R.string.lq_concurrent_access_msg);
        mDialog.setPositiveButton(R.string.lq_dialog_ok, (v) -> {
            mDialog.dismiss();
            Observable.just(true).subscribe(exit);
        });
        mDialog.show();
    }

    /**
     * Same flow as showConcurrentFailDialog: a caller-supplied message, and OK dismisses then
     * calls onQuit when callback is non-null.
     */
    public static void showLiveForbiddenDialog(Activity act, String msg, OnExitQuizClickListener callback) {
        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        mDialog.setMessage(msg);
        mDialog.setPositiveButton(R.string.lq_dialog_ok, (v) -> {
            mDialog.dismiss();
            if (callback != null) {
                callback.onQuit();
            }
        });
        mDialog.show();
    }

    /**
     * Two choices. Cancel only closes; the charging button closes and then emits true to callback.
     * Takes a plain Context, passed directly to MaterialLiveDialog.
     */
    public static void showInsufficientPikDialog(Context mContext, Consumer<Boolean> callback) {
        final MaterialLiveDialog mDialog = new MaterialLiveDialog(mContext);
        mDialog.setMessage(R.string.lq_insufficient_pik);
        mDialog.setNegativeButton(R.string.lq_common_cancel, (v) -> mDialog.dismiss());
        mDialog.setPositiveButton(R.string.lq_common_charging, (v) -> {
            mDialog.dismiss();
            Observable.just(true).subscribe(callback);
        });
        mDialog.show();
    }

   

    /**
     * Result card. The win branch shows the prize text inside the win description; the lose branch
     * shows fixed lose texts, and each branch sets its own title color. Only the back view reports
     * to callback, emitting true after dismissing.
     */
    public static void showQuizResultDialog(Activity act, boolean win, String moneyPrice, Uri imageUrl, Consumer<Boolean> callback) {
        if (act.isFinishing()) return;
        View view = LayoutInflater.from(act).inflate(R.layout.lq_dialog_result_view, null);

        View back = view.findViewById(R.id.ll_back);
        TextView title = (TextView) view.findViewById(R.id.lq_tv_title);
        TextView desc = (TextView) view.findViewById(R.id.lq_tv_desc);
        SimpleDraweeView profileImg = (SimpleDraweeView) view.findViewById(R.id.lq_iv_profile);

        // A null imageUrl leaves whatever image the layout defines.
        if (imageUrl != null) {
            profileImg.setImageURI(imageUrl);
        }

        if (win) {
            title.setTextColor(Color.parseColor("#102397"));
            title.setText(R.string.lq_result_win_title);
            // moneyPrice is the single argument of the win description pattern, so "500" appears
            // wherever the pattern's placeholder sits.
            desc.setText(String.format(act.getApplicationContext().getString(R.string.lq_result_win_desc), moneyPrice));
        }
        else {
            title.setText(R.string.lq_result_lose_title);
            title.setTextColor(Color.parseColor("#F85B29"));
            desc.setText(R.string.lq_result_lose_desc);
        }

        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The true value reaches callback synchronously on the click thread. Any other way
                // of closing the dialog never reaches this line.
                Observable.just(true).subscribe(callback);
            }
        });
        mDialog.setView(view);
        mDialog.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }


    /**
     * Yes/no exit confirmation. No just closes; yes closes and then calls onQuit. As in
     * showNoWinnerDialog, a non-Activity Context skips the finishing check.
     */
    public static void showQuizExitDialog(Context act, OnExitQuizClickListener mCallback) {
        if (act instanceof Activity) {
            Activity activity = (Activity) act;
            if (activity.isFinishing()) return;
        }
        View view = LayoutInflater.from(act).inflate(R.layout.lq_dialog_exit_quiz_view, null);
        TextView tvNo = (TextView) view.findViewById(R.id.tv_no);
        TextView tvYes = (TextView) view.findViewById(R.id.tv_yes);

        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mCallback != null) {
                    mCallback.onQuit();
                }
            }
        });
        mDialog.setView(view);
        mDialog.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * Reminder showing the same wrapped heart percentage as the heart dialog. It closes on the
     * join container, on an outside tap, or after four seconds.
     */
    public static void showOutRemindDialog(Activity act, LiveUserInfo cu, DialogInterface.OnDismissListener dismissListener) {
        if (cu == null) return;
        if (act.isFinishing()) return;
        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        View view = LayoutInflater.from(act).inflate(R.layout.lq_dialog_out_remind_view, null);

        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        TextView progressTxt = (TextView) view.findViewById(R.id.progressTxt);
        LinearLayout joinContainer = (LinearLayout) view.findViewById(R.id.joinContainer);
        progressBar.setProgress(cu.getHeartPercent() >= 100 ? cu.getHeartPercent() % 100 : cu.getHeartPercent());
        progressTxt.setText((cu.getHeartPercent() >= 100 ? cu.getHeartPercent() % 100 : cu.getHeartPercent()) + "%");

        joinContainer.setOnClickListener((v) -> mDialog.dismiss());

        mDialog.setView(view);
        mDialog.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
        mDialog.setCanceledOnTouchOutside(true);
        // Attached before show so the listener is in place for every close route, including the
        // timer. A null listener is simply not set.
        if (dismissListener != null) {
            mDialog.setOnDismissListener(dismissListener);
        }
        mDialog.show();

        Observable.timer(4000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                if (mDialog != null) {
                    try {
                        mDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows a prize amount over a vector background and closes itself after five seconds. No close
     * view is wired here, so the outside tap and the timer are the ways it closes from this code.
     */
    public static void showTodayPrizeDialog(Activity act, String money) {
        if (act.isFinishing()) return;
        View view = LayoutInflater.from(act).inflate(R.layout.lq_dialog_prize_view, null);

        TextView tvPrize = (TextView) view.findViewById(R.id.tv_prize);
        // money is inserted as given, not reformatted: "1200" shows as "1200 P".
        tvPrize.setText(String.format("%s P", money));



        // VectorDrawableCompat inflates the vector resource on API levels without native vector
        // support. The null theme means theme attributes inside the drawable are not resolved.
        Drawable drawable = VectorDrawableCompat.create(act.getResources(), R.drawable.ic_combined_shape, null);

        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        // DrawableCompat.wrap yields a drawable that accepts tinting across API levels; no tint is
        // applied here.
        tvPrize.setBackground(DrawableCompat.wrap(drawable));
        mDialog.setView(view);
        mDialog.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        Observable.timer(5000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                if (mDialog != null) {
                    try {
                        mDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }




    /**
     * Same layout pattern and percent wrap as showOutRemindDialog, but with no dismiss listener
     * and a five-second timer.
     */
    public static void showRevivedRemindDialog(Activity act, LiveUserInfo cu) {
        if (cu == null) return;
        if (act.isFinishing()) return;
        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        View view = LayoutInflater.from(act).inflate(R.layout.lq_dialog_revived_remind_view, null);

        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        TextView progressTxt = (TextView) view.findViewById(R.id.progressTxt);
        LinearLayout joinContainer = (LinearLayout) view.findViewById(R.id.joinContainer);
        progressBar.setProgress(cu.getHeartPercent() >= 100 ? cu.getHeartPercent() % 100 : cu.getHeartPercent());
        progressTxt.setText((cu.getHeartPercent() >= 100 ? cu.getHeartPercent() % 100 : cu.getHeartPercent()) + "%");
        joinContainer.setOnClickListener((v) -> mDialog.dismiss());

        mDialog.setView(view);
        mDialog.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        Observable.timer(5000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                if (mDialog != null) {
                    try {
                        mDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Code entry dialog. Tapping verify closes the dialog and passes the field text to onVerify.
     */
    public static void showRecommendDialog(Activity act, OnRecommendClickListener mCallback) {
        if (act.isFinishing()) return;
        View view = LayoutInflater.from(act).inflate(R.layout.lq_dialog_recommend_view, null);

        final TextView verifyTxt = (TextView) view.findViewById(R.id.verifyTxt);
        final EditText input = (EditText) view.findViewById(R.id.code_input);

        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        verifyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mCallback != null) {
                    mCallback.onVerify(input.getText().toString());
                }
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exact-length rule: four or six characters disable verify and exactly five enable
                // it, counting chars of any kind. Before the first edit, the enabled state is
                // whatever the layout sets.
                verifyTxt.setEnabled(s.toString().length() == 5);
            }
        });
        mDialog.setView(view);
        mDialog.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * Titled warning showing the caller's message, with an OK button that only closes it.
     */
    public static void showWaringDialog(Activity act, String msg) {
        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        mDialog.setTitle(R.string.lq_waring_title);
        mDialog.setMessage(msg);
        mDialog.setPositiveButton(R.string.lq_dialog_ok, (v) -> mDialog.dismiss());
        mDialog.show();
    }

    /**
     * prize is used as an image URI for the profile view and applied only when non-empty. Continue
     * closes the dialog, then calls onQuit.
     */
    public static void showLiveNoStartDialog(Activity act, String prize, OnExitQuizClickListener cb) {
        if (act.isFinishing()) return;

        View view = LayoutInflater.from(act).inflate(R.layout.lq_dialog_early_view, null);
        TextView continueText = (TextView) view.findViewById(R.id.tv_continue);
        SimpleDraweeView profileImg = (SimpleDraweeView) view.findViewById(R.id.lq_iv_profile);

        if (!TextUtils.isEmpty(prize)) {
            profileImg.setImageURI(prize);
        }

        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        continueText.setOnClickListener((v) -> {
            mDialog.dismiss();
            if (cb != null) {
                cb.onQuit();
            }
        });

        mDialog.setView(view);
        mDialog.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    public static void showCommonMessageDialog(Activity act, String msg) {
        // Unlike most helpers here, a null act is tolerated and simply shows nothing.
        if (act == null || act.isFinishing()) return;

        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        mDialog.setMessage(msg);
        mDialog.setPositiveButton(R.string.lq_dialog_ok, (v) -> mDialog.dismiss());
        mDialog.show();
    }

    /**
     * Texts come from resource ids the caller passes. resTitle, resDesc and resBtn must be valid
     * string resources, since setText(int) resolves them immediately. Continue only closes.
     */
    public static void showUserStatusDialog(Activity act, int resTitle, int resDesc, int resBtn, String prize) {
        if (act.isFinishing()) return;
        View view = LayoutInflater.from(act).inflate(R.layout.lq_dialog_status_view, null);
        TextView continueText = (TextView) view.findViewById(R.id.tv_continue);
        TextView title = (TextView) view.findViewById(R.id.lq_tv_title);
        TextView desc = (TextView) view.findViewById(R.id.lq_tv_desc);
        SimpleDraweeView profileImg = (SimpleDraweeView) view.findViewById(R.id.lq_iv_profile);

        // Only null is skipped; an empty string still goes to setImageURI.
        if (prize != null) {
            profileImg.setImageURI(prize);
        }

        title.setText(resTitle);
        desc.setText(resDesc);
        continueText.setText(resBtn);

        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        continueText.setOnClickListener((v) -> mDialog.dismiss());

        mDialog.setView(view);
        mDialog.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * Single-choice start screen: the video and audio choices from the shared layout are hidden,
     * the start button is shown, and the user's name and avatar are filled in. Start closes the
     * dialog and then emits an empty string to cb; close only dismisses. The CheckResult lint is
     * suppressed because the Disposable from subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    public static void showLiveStartDialog(Activity activity, LiveUserInfo user, Consumer<String> cb) {
        if (activity.isFinishing()) return;
        View view = LayoutInflater.from(activity).inflate(R.layout.lq_dialog_live_select, null);
        AppCompatImageButton btnClose = view.findViewById(R.id.btn_close);
        AppCompatTextView btnVideoLive = view.findViewById(R.id.btn_video);
        AppCompatTextView btnAudioLive = view.findViewById(R.id.btn_audio);
        AppCompatTextView tvDesc = view.findViewById(R.id.tv_desc);
        TextView tvCreatorName = view.findViewById(R.id.tv_creator_name);
        AppCompatButton btnStart = view.findViewById(R.id.btn_start);
        SimpleDraweeView userImg = view.findViewById(R.id.iv_avatar);

        // INVISIBLE, unlike GONE, keeps the two hidden choices' space in the layout.
        btnVideoLive.setVisibility(View.INVISIBLE);
        btnAudioLive.setVisibility(View.INVISIBLE);
        btnStart.setVisibility(View.VISIBLE);
        tvCreatorName.setText(user.getName());
        userImg.setImageURI(user.getAvatar());
        tvDesc.setText(R.string.lq_living_tips);
        // A platform Dialog with a full-screen style, used instead of MaterialLiveDialog; its
        // window is sized to the screen below.
        Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);

        btnClose.setOnClickListener((v) -> dialog.dismiss());

        btnStart.setOnClickListener(v -> {
            dialog.dismiss();
            Observable.just("").subscribe(cb);
        });

        dialog.setContentView(view);
        // Outside touches do not close it, leaving the close and start buttons as the on-screen
        // ways out.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window attributes are read, given the screen height and width from ScreenUtils, and
        // written back before show. Both getWindow calls return the same window.
        lp.height = ScreenUtils.getScreenHeight(activity);
        lp.width = ScreenUtils.getScreenWidth(activity);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Two-choice variant on the same layout. Audio and video each emit an empty string to their
     * own consumer and only then dismiss, so the consumer runs while the dialog is still showing.
     */
    @SuppressLint("CheckResult")
    public static void showLiveChooseDialog(Activity activity, LiveUserInfo user, Consumer<String> videoLiveCb, Consumer<String> audioLiveCb) {
        if (activity.isFinishing()) return;
        View view = LayoutInflater.from(activity).inflate(R.layout.lq_dialog_live_select, null);
        AppCompatImageButton btnClose = view.findViewById(R.id.btn_close);
        AppCompatTextView btnVideoLive = view.findViewById(R.id.btn_video);
        AppCompatTextView btnAudioLive = view.findViewById(R.id.btn_audio);
        TextView tvCreatorName = view.findViewById(R.id.tv_creator_name);
        SimpleDraweeView userImg = view.findViewById(R.id.iv_avatar);
        tvCreatorName.setText(user.getName());
        userImg.setImageURI(user.getAvatar());

        Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);

        btnClose.setOnClickListener((v) -> dialog.dismiss());

        btnAudioLive.setOnClickListener(v -> {
            Observable.just("").subscribe(audioLiveCb);
            dialog.dismiss();
        });
        btnVideoLive.setOnClickListener(v -> {
            Observable.just("").subscribe(videoLiveCb);
            dialog.dismiss();
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ScreenUtils.getScreenHeight(activity);
        lp.width = ScreenUtils.getScreenWidth(activity);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    

    /**
     * MaterialDialog confirmation with centered content. Both buttons dismiss and then emit true,
     * negative to decline and positive to agree; the boolean is the same either way, and which
     * consumer runs carries the answer.
     */
    public static void showMessageSureDialog(Context context, Consumer<Boolean> decline, Consumer<Boolean> agree) {
        new MaterialDialog.Builder(context)
            .title(R.string.lq_share_url_title)
            .titleColor(ContextCompat.getColor(context,R.color.black_de))
            .contentColor(ContextCompat.getColor(context,R.color.black_de))
            .content(context.getString(R.string.lq_live_share_content))
            .contentGravity(GravityEnum.CENTER)
            .negativeColor(ContextCompat.getColor(context, R.color.color_009688))
            .negativeText(R.string.lq_delete_cancel)
            .positiveColor(ContextCompat.getColor(context, R.color.color_009688))
            .positiveText(R.string.lq_delete_ok)
            .onNegative((dialog, which) -> {
                dialog.dismiss();
                Observable.just(true).subscribe(decline);
            })
            .onPositive((dialog, which) -> {
                dialog.dismiss();
                Observable.just(true).subscribe(agree);
            })
            .build()
            .show();
    }

    /**
     * Same title, content and buttons as showMessageSureDialog, but the negative button only
     * closes. The positive button emits true to observer only when observer is non-null.
     */
    public static void showNotificationCancelDialog(Context context, Consumer<Boolean> observer) {
        new MaterialDialog.Builder(context)
            .title(R.string.lq_share_url_title)
            .titleColor(ContextCompat.getColor(context,R.color.black_de))
            .contentColor(ContextCompat.getColor(context,R.color.black_de))
            .content(context.getString(R.string.lq_live_share_content))
            .contentGravity(GravityEnum.CENTER)
            .negativeColor(ContextCompat.getColor(context, R.color.color_009688))
            .negativeText(R.string.lq_delete_cancel)
            .positiveColor(ContextCompat.getColor(context, R.color.color_009688))
            .positiveText(R.string.lq_delete_ok)
            .onNegative((dialog, which) -> dialog.dismiss())
            .onPositive((dialog, which) -> {
                dialog.dismiss();
                if(observer!=null)
                Observable.just(true).subscribe(observer);
            })
            .build()
            .show();
    }

    /**
     * OK closes the dialog and emits true to cb; there is no cancel button.
     */
    public static void showQuitSelfLiveDialog(Activity act, Consumer<Boolean> cb) {
        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        mDialog.setMessage(R.string.lq_quit_self_msg);
        mDialog.setPositiveButton(R.string.lq_dialog_ok, (v) -> {
            mDialog.dismiss();
            Observable.just(true).subscribe(cb);
        });
        mDialog.show();
    }

    /**
     * Login prompt. Login closes the dialog and forwards act to the LiveKit singleton's status
     * observer when one is registered; cancel only closes.
     */
    public static void showLoginDialog(Activity act) {
        final MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        mDialog.setMessage(R.string.lq_login_msg);
        mDialog.setNegativeButton(R.string.lq_common_cancel, (v) -> mDialog.dismiss());
        mDialog.setPositiveButton(R.string.lq_common_login, (v) -> {
            mDialog.dismiss();
            // The observer is read from the singleton once for the null check and again for the
            // call.
            if (LiveKit.getInstance().getLiveStatusObserver() != null) {
                LiveKit.getInstance().getLiveStatusObserver().onLogin(act);
            }
        });
        mDialog.show();
    }

    /**
     * Signal picker. Each view closes the dialog and then passes "VIDEO" or "AUDIO" to listener.
     * It uses setContentView with the inflated layout, not setView.
     */
    public static void showSignalChooseDialog(Activity act, OnSignalChooseListener listener) {
        MaterialLiveDialog mDialog = new MaterialLiveDialog(act);
        View view = LayoutInflater.from(act).inflate(R.layout.lq_dialog_singal_view, null);
        View videoSignalView = view.findViewById(R.id.videoSignalView);
        View audioSignalView = view.findViewById(R.id.audioSignalView);

        videoSignalView.setOnClickListener((v) -> {
            mDialog.dismiss();
            if (listener != null) {
                listener.onClick("VIDEO");
            }
        });

        audioSignalView.setOnClickListener((v) -> {
            mDialog.dismiss();
            if (listener != null) {
                listener.onClick("AUDIO");
            }
        });

        mDialog.setContentView(view);
        mDialog.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * Used by the exit, concurrent-failure, forbidden and not-started dialogs. onQuit runs only
     * after the dialog has been dismissed.
     */
    public interface OnExitQuizClickListener {
        void onQuit();
    }

    /**
     * Receives the editor text untrimmed. The confirm view is disabled for an empty field, but a
     * whitespace-only name can still arrive.
     */
    public interface OnEditorClickListener {
        void onChange(String username);
    }

    

    /**
     * Receives the code field text. Verify is enabled only at exactly five characters once the
     * text has changed.
     */
    public interface OnRecommendClickListener {
        void onVerify(String recommend);
    }

    /**
     * Receives "VIDEO" or "AUDIO" from showSignalChooseDialog.
     */
    public interface OnSignalChooseListener {
        void onClick(String signal);
    }

}
