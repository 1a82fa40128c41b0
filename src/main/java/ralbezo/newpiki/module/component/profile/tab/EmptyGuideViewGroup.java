/*
 * Empty-state panel that shows a title and subtitle from string resources and, when pressed, opens
 * a screen chosen by its type. The four-argument constructor stores the ids and type, and isEditor
 * and setShopUrl are chained setters. afterViews copies the stored values into the bound views,
 * and click picks the screen to open.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;

import ralbezo.newpiki.activity.LandingADSActivity_;
import ralbezo.newpiki.module.component.rich.PublishActivity_;
import ralbezo.newpiki.utils.ShopUtils;

public class EmptyGuideViewGroup extends RelativeLayout {

    public TextView message;
    public LinearLayout rootView;
    public TextView messageSub;
    public AppCompatButton btnEmputy;

    /**
     * Set only by the four-argument constructor and left 0 otherwise; afterViews passes both ids
     * straight to setText.
     */
    @StringRes
    private int messageResId;
    @StringRes
    private int messageResIdSub;
    /**
     * Compared against STORY and PRODUCT in click; any other value, including the default 0, makes
     * click do nothing.
     */
    private int type;
    private boolean isEditor;

    private String shopUrl;

    public static final int STORY = 1;
    public static final int PRODUCT = 2;

    public EmptyGuideViewGroup(Context context) {
        super(context);
    }

    public void click() {

        switch (type){
            //story
            case STORY:
                // Editors go to the publish screen; everyone else is sent to a fixed landing page.
                if(isEditor){
                    PublishActivity_.intent(getContext()).start();
                }else {
                    LandingADSActivity_.intent(getContext()).url("https://forms.example/to/FORM_ID").start();
                }
                break;

            //product
            case PRODUCT:
                // A null or empty shop URL makes the press do nothing; otherwise ShopUtils turns
                // it into a shop page address, with false as its second argument.
                if(TextUtils.isEmpty(shopUrl)){
                    return;
                }
                LandingADSActivity_.intent(getContext()).url(ShopUtils.getPikShopUrl(shopUrl,false)).start();
                break;
        }
    }

    public void afterViews() {
        // INVISIBLE hides the panel's content for non-editors but keeps its space in the layout.
        rootView.setVisibility(isEditor?View.VISIBLE:View.INVISIBLE);
        message.setText(messageResId);
        messageSub.setText(messageResIdSub);
    }

    public EmptyGuideViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyGuideViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EmptyGuideViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public EmptyGuideViewGroup(Context context, @StringRes int titleResId, @StringRes int messageResId, int type) {
        this(context);
        // The first id becomes the main message and the second the sub message.
        this.messageResId = titleResId;
        this.messageResIdSub = messageResId;
        this.type = type;
    }

    /**
     * Returns this for chaining; click reads the flag at press time, but the visibility in
     * afterViews only reflects it if it is set before afterViews runs.
     */
    public EmptyGuideViewGroup isEditor(boolean isEditor) {
        this.isEditor = isEditor;
        return this;
    }

    public EmptyGuideViewGroup setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
        return this;
    }
}
