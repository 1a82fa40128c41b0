/*
 * Builds and drives a vertical side menu: an account header with a blurred profile background,
 * top-level group entries, a collapsible list of category rows and a list of followed editors. The
 * constructor inflates the layout, sizes header views and wires every click to the registered
 * OnMenuSelectedListener, so the host must call setOnMenuSelectedListener before the user can tap
 * anything. Afterwards the host pushes data in through initViews, setCategoryData, setFollowData
 * and setNotiCount. Highlight state lives in isCategorySelected, isCollapse and
 * childCategoryViews, which changeGroupTitleColor, changeCategoryArrowIcon and the category row
 * clicks all read and update.
 */
package ralbezo.newpiki.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.external.view.RecyclingImageView;
import ralbezo.newpiki.model.Category;
import ralbezo.newpiki.model.Subscription;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.fresco.BaseRetryControllerListener;
import ralbezo.newpiki.utils.fresco.StackBlurPostProcessor;

@Deprecated
public class NavigationDrawerView extends LinearLayout {
    /**
     * Solid white, parsed once per createView call and applied to the whole drawer background.
     */
    public static final String BACKGROUND_COLOR = "#FFFFFF";
    /**
     * Colour in #AARRGGBB form: black with alpha 0xDE (222 of 255, about 87 percent opacity), used
     * for every group title that is not highlighted.
     */
    public static final String GROUP_TITLE_BASE_COLOR = "#DE000000";

    /**
     * Callbacks the host implements; every tap in the drawer ends in one of these three methods,
     * so none of them may be left unhandled.
     */
    public interface OnMenuSelectedListener {
        void onMenuSelectedListener(MenuItem item);

        /**
         * Sent when a category row is tapped; parentIndex is the row's position in the list passed
         * to setCategoryData, not the category id.
         */
        void onReplaceCategoryListener(Integer categoryId, String name, Integer parentIndex);

        /**
         * Sent from a followed-editor row with a User whose only field set here is the uid from
         * that row.
         */
        void onShowFollowProfileListener(User user);
    }

    /**
     * Menu identifiers passed to the listener and to changeGroupTitleColor; MENU_CATEGORY is only
     * used for highlighting here, since category taps go to onReplaceCategoryListener instead.
     */
    public enum MenuItem {
        MENU_PROFILE, MENU_MYBOX, MENU_HISTORY, MENU_NOTI, MENU_HOME, MENU_BEST,
        MENU_PIKITOON, MENU_PIKISHOPPING, MENU_CATEGORY, MENU_SUBSCRIPTION_EDITOR,
        MENU_SETTING, MENU_COPYRIGHT, MENU_LOGIN,
        MENU_AD, MENU_PARTNER, MENU_PERSONAL_INFORMATION_POLICY, MENU_ACCESS_TERMS,
        MENU_CUSTOMER_CENTER, MENU_NOTICE
    }

    private final Logger logger = LoggerFactory.getLogger("CL-797", getClass());

    /**
     * Called directly from every click handler without a null check, so it must be set before the
     * drawer is shown.
     */
    private OnMenuSelectedListener onMenuSelectedListener;

    /**
     * Rows built by setCategoryData, stored in the same order as the input list so a list index
     * maps straight to a row; stays null until the first non-null category list arrives.
     */
    private List<CategoryItemView> childCategoryViews;

    /**
     * Persisted user loaded by initViews; the photo-loaded callback reads this field when it
     * fires, so it sees whatever user the latest initViews call stored.
     */
    private User user;

    /**
     * True while a category row is the active selection; only changeGroupTitleColor changes it,
     * and it affects which up-arrow icon is shown.
     */
    private boolean isCategorySelected = false;
    /**
     * True when the child category list is collapsed; it takes priority over isCategorySelected
     * when choosing the arrow icon.
     */
    private boolean isCollapse = false;

    public Context context;
    private ImageBaseService imageBaseService;
    /**
     * Only expand assigns this field; collapse uses its own local animator, so after a collapse
     * this still points at the last expand animation.
     */
    public ValueAnimator mAnimator;      // 슬라이드 애니메이션

    public ScrollView mainScrollLayout;
    public SimpleDraweeView backBlurImg;
    public RecyclingImageView backBlackLayerImg;

    public LinearLayout accountView;
    public RelativeLayout userPhotoLayout;
    public ImageView userPhotoBackground;
    public SimpleDraweeView userPhoto;
    public LinearLayout myBoxView;
    public TextView myBoxText;
    public LinearLayout historyView;
    public TextView historyText;
    public RelativeLayout notiView;
    public TextView notiText;
    public TextView notiCount;
    public TextView userNickname;
    public SimpleDraweeView certificationMark;
    public TextView userDescription;
    public LinearLayout accountLoginView;
    public TextView loginDescription;
    public TextView loginButton;
    public TextView groupHomeText;
    public TextView groupBestText;
    public TextView groupPikitoonText;
    public TextView groupPikiShoppingText;
    public LinearLayout groupCategoryView;
    public TextView groupCategoryText;
    public ImageView groupCategoryArrow;
    public LinearLayout childCategoryView;
    public LinearLayout categoryListContainer;
    public LinearLayout editorLayout;
    public TextView groupEditorText;
    public TextView editorCount;
    public TextView editorMore;
    public LinearLayout editorListContainer;
    public TextView noticeView;
    public ImageView noticeNewBadge;
    public TextView settingView;
    public LinearLayout copyrightView;
    public TextView copyrightTitle;
    public TextView customerCenter;
    public TextView copyrightCompanyName;
    public TextView personalInformationPolicy;
    public TextView accessTerms;

    public TextView adInquiryText;
    public TextView partnerInquiryText;

    /**
     * Index of the category row last tapped, set in the row click handler after the colours have
     * been updated.
     */
    public int selectedCategory;

    /**
     * Stores the context for later inflation and colour lookups and fetches the ImageBaseService
     * singleton before createView, because the layout and listeners need both.
     */
    public NavigationDrawerView(Context context) {
        super(context);

        this.context = context;
        this.imageBaseService = ImageBaseService.getInstance();

        createView();
    }

    /**
     * Runs once from the constructor. It inflates the layout into this view, caches every child
     * view in a public field, applies pixel sizes from Utils.getCalculatePx to the header, and
     * then attaches a click handler to each entry.
     */
    private void createView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
        setScrollBarStyle(LinearLayout.SCROLLBARS_INSIDE_OVERLAY);
        // Passing this as the root attaches the inflated layout as children of the drawer, so
        // drawerView is the drawer itself and every lookup below searches its subtree.
        View drawerView = LayoutInflater.from(context).inflate(R.layout.navigation_drawer_view, this);
        mainScrollLayout = (ScrollView) drawerView.findViewById(R.id.drawer_scroll_layout);
        backBlurImg = (SimpleDraweeView) drawerView.findViewById(R.id.drawer_back_blur_img);
        backBlackLayerImg = (RecyclingImageView) drawerView.findViewById(R.id.drawer_back_black_layer_img);

        accountView = (LinearLayout) drawerView.findViewById(R.id.drawer_account_view);
        userPhotoLayout = (RelativeLayout) drawerView.findViewById(R.id.drawer_user_photo_layout);
        userPhotoBackground = (ImageView) drawerView.findViewById(R.id.drawer_user_photo_background_img);
        userPhoto = (SimpleDraweeView) drawerView.findViewById(R.id.drawer_user_photo);
        myBoxView = (LinearLayout) drawerView.findViewById(R.id.drawer_mybox_view);
        myBoxText = (TextView) drawerView.findViewById(R.id.drawer_mybox_text);
        historyView = (LinearLayout) drawerView.findViewById(R.id.drawer_history_view);
        historyText = (TextView) drawerView.findViewById(R.id.drawer_history_text);
        notiView = (RelativeLayout) drawerView.findViewById(R.id.drawer_noti_view);
        notiText = (TextView) drawerView.findViewById(R.id.drawer_noti_text);
        notiCount = (TextView) drawerView.findViewById(R.id.drawer_noti_count);
        userNickname = (TextView) drawerView.findViewById(R.id.drawer_user_nickname);
        certificationMark = (SimpleDraweeView) drawerView.findViewById(R.id.drawer_user_certification_mark);
        userDescription = (TextView) drawerView.findViewById(R.id.drawer_user_description);
        accountLoginView = (LinearLayout) drawerView.findViewById(R.id.drawer_login_view);
        loginDescription = (TextView) drawerView.findViewById(R.id.drawer_login_description);
        loginButton = (TextView) drawerView.findViewById(R.id.drawer_login_button);
        groupHomeText = (TextView) drawerView.findViewById(R.id.drawer_group_home_text);
        groupBestText = (TextView) drawerView.findViewById(R.id.drawer_group_best_text);
        groupPikitoonText = (TextView) drawerView.findViewById(R.id.drawer_group_pikitoon_text);
        groupPikiShoppingText = (TextView) drawerView.findViewById(R.id.drawer_group_pikishopping_text);
        groupCategoryView = (LinearLayout) drawerView.findViewById(R.id.drawer_group_category_view);
        groupCategoryText = (TextView) drawerView.findViewById(R.id.drawer_group_category_text);
        groupCategoryArrow = (ImageView) drawerView.findViewById(R.id.drawer_group_category_arrow);
        childCategoryView = (LinearLayout) drawerView.findViewById(R.id.drawer_child_category_view);
        categoryListContainer = (LinearLayout) drawerView.findViewById(R.id.drawer_category_list_container_view);
        editorLayout = (LinearLayout) drawerView.findViewById(R.id.drawer_editor_layout);
        groupEditorText = (TextView) drawerView.findViewById(R.id.drawer_group_editor_text);
        editorCount = (TextView) drawerView.findViewById(R.id.drawer_editor_count);
        editorMore = (TextView) drawerView.findViewById(R.id.drawer_editor_more_text);
        editorListContainer = (LinearLayout) drawerView.findViewById(R.id.drawer_editor_list_container_view);
        noticeView = (TextView) drawerView.findViewById(R.id.drawer_notice_view);
        noticeNewBadge = (ImageView) drawerView.findViewById(R.id.drawer_notice_new_badge);
        settingView = (TextView) drawerView.findViewById(R.id.drawer_setting_view);
        copyrightView = (LinearLayout) drawerView.findViewById(R.id.drawer_copyright_view);
        copyrightTitle = (TextView) drawerView.findViewById(R.id.drawer_group_copyright_title);
        customerCenter = (TextView) drawerView.findViewById(R.id.drawer_group_customer_center_title);
        copyrightCompanyName = (TextView) drawerView.findViewById(R.id.drawer_group_copyright_company_name);

        personalInformationPolicy = (TextView) drawerView.findViewById(R.id.personal_information_policy_txt);
        accessTerms = (TextView) drawerView.findViewById(R.id.access_terms_txt);
        adInquiryText = (TextView) drawerView.findViewById(R.id.ad_inquiry_txt);
        partnerInquiryText = (TextView) drawerView.findViewById(R.id.partner_inquiry_txt);

        // The header geometry is set in code with values from Utils.getCalculatePx against a base
        // of 720, overriding whatever sizes the XML gives these views.
        LinearLayout.LayoutParams userPhotoLayoutParams = (LinearLayout.LayoutParams) userPhotoLayout.getLayoutParams();
        userPhotoLayoutParams.leftMargin = Utils.getCalculatePx(32, 720);
        userPhotoLayoutParams.topMargin = Utils.getCalculatePx(80, 720);
        userPhotoLayoutParams.width = Utils.getCalculatePx(130, 720);
        userPhotoLayoutParams.height = Utils.getCalculatePx(130, 720);
        userPhotoLayout.setLayoutParams(userPhotoLayoutParams);

        RelativeLayout.LayoutParams userPhotoBackgroundParams = (RelativeLayout.LayoutParams) userPhotoBackground.getLayoutParams();
        userPhotoBackgroundParams.width = Utils.getCalculatePx(130, 720);
        userPhotoBackgroundParams.height = Utils.getCalculatePx(130, 720);
        userPhotoBackground.setLayoutParams(userPhotoBackgroundParams);

        RelativeLayout.LayoutParams userPhotoParams = (RelativeLayout.LayoutParams) userPhoto.getLayoutParams();
        userPhotoParams.width = Utils.getCalculatePx(128, 720);
        userPhotoParams.height = Utils.getCalculatePx(128, 720);
        // The margin is the larger of 1 and the computed value, so it never drops to 0 even when
        // the computed value rounds down. This keeps the 128-unit photo inset inside its 130-unit
        // background.
        int userPhotoMargin = 1 < Utils.getCalculatePx(1, 720) ? Utils.getCalculatePx(1, 720) : 1;
        userPhotoParams.leftMargin = userPhotoMargin;
        userPhotoParams.topMargin = userPhotoMargin;
        userPhotoParams.rightMargin = userPhotoMargin;
        userPhotoParams.bottomMargin = userPhotoMargin;
        userPhoto.setLayoutParams(userPhotoParams);

        LinearLayout.LayoutParams myboxParams = (LinearLayout.LayoutParams) myBoxView.getLayoutParams();
        myboxParams.leftMargin = Utils.getCalculatePx(72, 720);
        myboxParams.topMargin = Utils.getCalculatePx(94, 720);
        myBoxView.setLayoutParams(myboxParams);

        LinearLayout.LayoutParams historyParams = (LinearLayout.LayoutParams) historyView.getLayoutParams();
        historyParams.leftMargin = Utils.getCalculatePx(20, 720);
        historyParams.topMargin = Utils.getCalculatePx(94, 720);
        historyView.setLayoutParams(historyParams);

        LinearLayout.LayoutParams notiParams = (LinearLayout.LayoutParams) notiView.getLayoutParams();
        notiParams.leftMargin = Utils.getCalculatePx(20, 720);
        notiParams.topMargin = Utils.getCalculatePx(94, 720);
        notiView.setLayoutParams(notiParams);

        // Text sizes use COMPLEX_UNIT_PX because getCalculatePx already yields pixels; with the
        // default unit they would be treated as sp and scaled a second time.
        userNickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx(28, 720));
        userDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx(26, 720));
        personalInformationPolicy.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx(28, 720));
        accessTerms.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx(28, 720));
        adInquiryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx(28, 720));
        partnerInquiryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx(28, 720));
        copyrightTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx(28, 720));
        customerCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx(28, 720));
        copyrightCompanyName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx(26, 720));

        // Account-area taps only forward a MenuItem; they do not touch the group title highlight.
        userPhoto.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        onMenuSelectedListener.onMenuSelectedListener(MenuItem.MENU_PROFILE);
                    }
                }
        );

        myBoxView.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        onMenuSelectedListener.onMenuSelectedListener(MenuItem.MENU_MYBOX);
                    }
                }
        );

        historyView.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        onMenuSelectedListener.onMenuSelectedListener(MenuItem.MENU_HISTORY);
                    }
                }
        );

        notiView.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        onMenuSelectedListener.onMenuSelectedListener(MenuItem.MENU_NOTI);
                    }
                }
        );

        loginButton.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        onMenuSelectedListener.onMenuSelectedListener(MenuItem.MENU_LOGIN);
                    }
                }
        );

        // Group entries highlight their own title before notifying the listener, so the colour is
        // already updated if the host reacts by reading drawer state.
        groupHomeText.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        changeGroupTitleColor(MenuItem.MENU_HOME);
                        onMenuSelectedListener.onMenuSelectedListener(MenuItem.MENU_HOME);
                    }
                }
        );

        groupBestText.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        changeGroupTitleColor(MenuItem.MENU_BEST);
                        onMenuSelectedListener.onMenuSelectedListener(MenuItem.MENU_BEST);
                    }
                }
        );

        groupPikitoonText.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        changeGroupTitleColor(MenuItem.MENU_PIKITOON);
                        onMenuSelectedListener.onMenuSelectedListener(MenuItem.MENU_PIKITOON);
                    }
                }
        );

        groupPikiShoppingText.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        onPikiShoppingSelected(v);
                    }
                }
        );

        // The toggle is decided by the child list's current visibility, not by isCollapse.
        // isCollapse is then set to match the new state, and the arrow is refreshed.
        groupCategoryView.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        if (childCategoryView.getVisibility() == View.GONE) {
                            expand(childCategoryView);
                            isCollapse = false;

                        } else {
                            collapse(childCategoryView);
                            isCollapse = true;
                        }
                        changeCategoryArrowIcon();
                    }
                }
        );

        editorMore.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        onMenuSelectedListener.onMenuSelectedListener(MenuItem.MENU_SUBSCRIPTION_EDITOR);
                    }
                }
        );

        // Unlike the other entries, this one uses OnIntervalClickListener, and its handler is
        // onIntervalClick instead of onClick.
        noticeView.setOnClickListener(
                new OnIntervalClickListener() {
                    @Override
                    public void onIntervalClick(View v) {
                        onMenuSelectedListener.onMenuSelectedListener(MenuItem.MENU_NOTICE);
                    }
                }
        );

        settingView.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        onMenuSelectedListener.onMenuSelectedListener(MenuItem.MENU_SETTING);
                    }
                }
        );

        copyrightView.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        onMenuSelectedListener.onMenuSelectedListener(MenuItem.MENU_COPYRIGHT);
                    }
                }
        );

        personalInformationPolicy.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        onMenuSelectedListener.onMenuSelectedListener(MenuItem.MENU_PERSONAL_INFORMATION_POLICY);
                    }
                }
        );

        accessTerms.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        onMenuSelectedListener.onMenuSelectedListener(MenuItem.MENU_ACCESS_TERMS);
                    }
                }
        );

        adInquiryText.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        onMenuSelectedListener.onMenuSelectedListener(MenuItem.MENU_AD);
                    }
                }
        );

        partnerInquiryText.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        onMenuSelectedListener.onMenuSelectedListener(MenuItem.MENU_PARTNER);
                    }
                }
        );

        customerCenter.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        onMenuSelectedListener.onMenuSelectedListener(MenuItem.MENU_CUSTOMER_CENTER);
                    }
                }
        );

    }

    /**
     * Replaces any earlier listener; every click handler, including those on category and editor
     * rows made later, reads this field when it fires.
     */
    public void setOnMenuSelectedListener(OnMenuSelectedListener onMenuSelectedListener) {
        this.onMenuSelectedListener = onMenuSelectedListener;
    }

    /**
     * Scrolls the drawer's ScrollView back to its top edge.
     */
    public void setScrollTop() {
        mainScrollLayout.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * First paints all five group titles in the base colour and then paints only the chosen one
     * blue, so at most one group title is ever highlighted.
     */
    public void changeGroupTitleColor(MenuItem item) {
        groupHomeText.setTextColor(Color.parseColor(GROUP_TITLE_BASE_COLOR));
        groupBestText.setTextColor(Color.parseColor(GROUP_TITLE_BASE_COLOR));
        groupPikitoonText.setTextColor(Color.parseColor(GROUP_TITLE_BASE_COLOR));
        groupPikiShoppingText.setTextColor(Color.parseColor(GROUP_TITLE_BASE_COLOR));
        groupCategoryText.setTextColor(Color.parseColor(GROUP_TITLE_BASE_COLOR));

        // Choosing a non-category group also clears every child category highlight and drops
        // isCategorySelected. MENU_CATEGORY keeps the child colours, because the row click sets
        // them straight after.
        switch (item) {
            case MENU_HOME:
                groupHomeText.setTextColor(ContextCompat.getColor(context, R.color.piki_blue));
                resetChildCategoryTitleColor();
                isCategorySelected = false;
                break;
            case MENU_BEST:
                groupBestText.setTextColor(ContextCompat.getColor(context, R.color.piki_blue));
                resetChildCategoryTitleColor();
                isCategorySelected = false;
                break;
            case MENU_PIKITOON:
                groupPikitoonText.setTextColor(ContextCompat.getColor(context, R.color.piki_blue));
                resetChildCategoryTitleColor();
                isCategorySelected = false;
                break;
            case MENU_PIKISHOPPING:
                groupPikiShoppingText.setTextColor(ContextCompat.getColor(context, R.color.piki_blue));
                resetChildCategoryTitleColor();
                isCategorySelected = false;
                break;
            case MENU_CATEGORY:
                groupCategoryText.setTextColor(ContextCompat.getColor(context, R.color.piki_blue));
                isCategorySelected = true;
                break;
            // Any other item, such as MENU_SETTING, leaves all five titles in the base colour and
            // does not change isCategorySelected.
            default:
                break;
        }
        // The arrow depends on isCategorySelected, which the switch may have just changed, so it
        // must be refreshed after the switch.
        changeCategoryArrowIcon();
    }

    /**
     * Highlights exactly the row at index and unhighlights the rest; an index outside 0..size-1,
     * for example 7 with 5 rows, leaves every row unhighlighted. Does nothing before
     * setCategoryData has built rows.
     */
    public void chageChildCategoryTitleColor(int index) {
        if (childCategoryViews == null) {
            return;
        }

        for (int i = 0; i < childCategoryViews.size(); i++) {
            if (i == index) {
                childCategoryViews.get(i).setTitleColor(true);
            } else {
                childCategoryViews.get(i).setTitleColor(false);
            }
        }
    }

    /**
     * Unhighlights every category row; a no-op while no rows have been built.
     */
    public void resetChildCategoryTitleColor() {
        if (childCategoryViews == null) {
            return;
        }

        for (int i = 0; i < childCategoryViews.size(); i++) {
            childCategoryViews.get(i).setTitleColor(false);
        }
    }

    /**
     * Collapse wins over selection. Collapsed shows the down arrow whatever the selection;
     * expanded with a category selected shows ic_category_up; expanded otherwise shows
     * ic_category_up_bk.
     */
    private void changeCategoryArrowIcon() {
        if (isCollapse) {
            groupCategoryArrow.setImageResource(R.drawable.ic_category_down);
        } else if (isCategorySelected) {
            groupCategoryArrow.setImageResource(R.drawable.ic_category_up);
        } else {
            groupCategoryArrow.setImageResource(R.drawable.ic_category_up_bk);
        }
    }

    /**
     * Refreshes the account header from the saved session and the persisted user. Any of these
     * leads to the logged-out header: no session type, no login, a null user, or a uid that is
     * missing or not above 0. Only a fully valid user gets its texts, badge and photos filled.
     */
    public void initViews() {
        logger.d("initViews called!");

        UserService userService = UserService.getInstance(context);
        // An empty or missing session type always shows the logged-out menu. The images are
        // cleared only when the service also reports no login.
        if (Setting.getSessionType(context) == null || Setting.getSessionType(context).isEmpty()) {
            if (!userService.isLogin()) {
                clearUserImages();
            }
            menuActive(false);
        } else {
            user = userService.getPersistUser();
            logger.d("user: %s", user);
            logger.d("isLogin: %s", String.valueOf(userService.isLogin()));

            // A uid of 0 or below is treated the same as no user, so a persisted placeholder user
            // cannot bring up the account header.
            if (!userService.isLogin() || user == null || user.getUid() == null || user.getUid() <= 0) {
                logger.d("backBlurImg hierarchy: %s", backBlurImg.getHierarchy());
                clearUserImages();
                menuActive(false);
            } else {
                menuActive(true);
                // A null intro message blanks the field, so an earlier user's text is never left
                // behind; otherwise the message goes through Utils.getLimitText with a limit of
                // 15.
                if (user.getIntroMessage() == null) {
                    userDescription.setText("");
                } else {
                    userDescription.setText(Utils.getLimitText(user.getIntroMessage(), 15));
                }

                if (TextUtils.isEmpty(user.getName())) {
                    userNickname.setText(R.string.USER_NICKNAME_EMPTY_MSG);
                } else {
                    userNickname.setText(Utils.getLimitText(user.getName(), 14));
                }

                // The badge view is hidden when there is no badge URL, so its slot does not take
                // space; otherwise it loads the full URL built by ImageBaseService.
                if (!TextUtils.isEmpty(user.getBadgeUrl())) {
                    certificationMark.setVisibility(VISIBLE);
                    certificationMark.setImageURI(Uri.parse(imageBaseService.getFullUserPhotoUrl(user.getBadgeUrl())));
                } else {
                    certificationMark.setVisibility(GONE);
                }

                // When the photo is empty, neither image view is touched in this branch. When it
                // is set, the blur view gets the album placeholder first, and the profile photo is
                // requested through a controller that reuses the view's old one.
                if (!TextUtils.isEmpty(user.getPhoto())) {
                    backBlurImg.getHierarchy().setPlaceholderImage(R.drawable.album_default);
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(
                                    ImageRequestBuilder.newBuilderWithSource(
                                            Uri.parse(imageBaseService.getFullUserPhotoUrl(user.getPhoto()))
                                    ).build()
                            )
                            .setOldController(userPhoto.getController())
                            .setControllerListener(
                                    new BaseRetryControllerListener<ImageInfo>(userPhoto) {
                                        // The blurred background is requested only after the
                                        // profile photo has finished loading. It fetches the same
                                        // URL again with a StackBlurPostProcessor keyed by the
                                        // photo path, so a failed profile load never starts the
                                        // blur request.
                                        @Override
                                        public void onFinalImageSet(String id, final ImageInfo imageInfo, Animatable anim) {
                                            DraweeController blurController = Fresco.newDraweeControllerBuilder()
                                                    .setImageRequest(
                                                            ImageRequestBuilder.newBuilderWithSource(
                                                                    Uri.parse(imageBaseService.getFullUserPhotoUrl(user.getPhoto()))
                                                            )
                                                            .setPostprocessor(
                                                                    new StackBlurPostProcessor(user.getPhoto())
                                                            ).build()
                                                    )
                                                    .setOldController(backBlurImg.getController())
                                                    .build();
                                            backBlurImg.setController(blurController);
                                        }
                                    }
                            ).build();

                    userPhoto.setController(controller);
                }
            }
        }
    }

    /**
     * Returns both image views to an empty state for the logged-out header. The blur view gets the
     * login drawable as its placeholder and is then reset, so that drawable is what remains shown.
     */
    private void clearUserImages() {
        if (backBlurImg.getHierarchy() != null) {
            backBlurImg.getHierarchy().setPlaceholderImage(R.drawable.img_login);
            backBlurImg.getHierarchy().reset();
        } else {
            Uri uri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(R.drawable.img_login)).build();
            backBlurImg.setImageURI(uri);
        }

        if (userPhoto.getHierarchy() != null) {
            userPhoto.getHierarchy().reset();
        }
    }

    /**
     * A null or zero count shows fixed text instead of the digit; any other value, for example 12,
     * is shown as "12".
     */
    private void setFollowCount(Integer count) {
        if (count == null || count == 0) {
            editorCount.setText("0 !!");
        } else {
            editorCount.setText(String.valueOf(count));
        }
    }

    /**
     * Replaces the editor list with the empty-state layout. Inflating with a null parent means the
     * root's layout_ attributes are not applied, so the container's defaults are used.
     */
    private void setEmptyFollow() {
        editorListContainer.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.view_drawer_follow_empty_view, null);
        editorListContainer.addView(view);
    }

    /**
     * Rebuilds the category rows from scratch. A null list hides and collapses the section
     * instead, and keeps the previous childCategoryViews list.
     */
    public void setCategoryData(List<Category> data) {
        categoryListContainer.removeAllViews();

        // Both flags and the arrow are set directly here instead of through the toggle handler.
        // collapse then animates from the view's last laid-out height down to 0 and leaves it
        // GONE.
        if (data == null) {
            childCategoryView.setVisibility(GONE);
            categoryListContainer.setVisibility(GONE);
            isCollapse = true;
            groupCategoryArrow.setImageResource(R.drawable.ic_category_down);
            collapse(childCategoryView);
            return;
        }

        categoryListContainer.setVisibility(VISIBLE);
        // A fresh list is created on each non-null call, so index i always matches data.get(i) and
        // the i-th child of categoryListContainer.
        childCategoryViews = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            final Category category = data.get(i);
            // Copied into a final local so each row's click handler keeps its own position; with 3
            // categories, the rows report 0, 1 and 2.
            final int index = i;
            CategoryItemView view = new CategoryItemView(context);
            view.setData(category);
            view.setOnCategoryItemClickListener(
                    new CategoryItemView.OnCategoryItemClickListener() {
                        @Override
                        public void onCategoryItemClickListener(Integer id, String name) {
                            // The listener hears about the tap first, then the group title and the
                            // row highlight change, and only then is selectedCategory updated.
                            onMenuSelectedListener.onReplaceCategoryListener(id, name, index);
                            changeGroupTitleColor(MenuItem.MENU_CATEGORY);
                            chageChildCategoryTitleColor(index);
                            selectedCategory = index;
                        }
                    }
            );
            categoryListContainer.addView(view);
            childCategoryViews.add(view);
        }
    }

    /**
     * Clicks the first row whose category id matches and ignores any later duplicates; does
     * nothing when no row matches. Iterates childCategoryViews, so setCategoryData must have
     * received a non-null list first.
     */
    public void changeCategory(int categoryId) {
        for (CategoryItemView view : childCategoryViews) {
            if (view.getCategoryId() == categoryId) {
                view.click();
                break;
            }
        }
    }

    /**
     * A null list hides the whole editor section. Otherwise the section is shown, the count label
     * updated, and the list rebuilt either as the empty-state view or as one row per subscription.
     */
    public void setFollowData(List<Subscription> data, Integer count) {
        if (data == null) {
            editorLayout.setVisibility(GONE);
            return;
        }

        editorLayout.setVisibility(VISIBLE);
        setFollowCount(count);

        // An empty list shows the empty-state layout and always hides the more link, whatever
        // count says.
        if (data.size() == 0) {
            setEmptyFollow();
            editorMore.setVisibility(GONE);
        } else {
            editorListContainer.removeAllViews();
            // The more link depends on the total count, not on the list size: count 5 shows it and
            // count 4 hides it, even if fewer rows were passed.
            if (count > 4) {
                editorMore.setVisibility(VISIBLE);
            } else {
                editorMore.setVisibility(GONE);
            }

            for (Subscription item : data) {
                MenuFollowItemView view = new MenuFollowItemView(context);
                view.setData(item);
                view.setOnFollowItemClickListener(
                        new MenuFollowItemView.OnFollowItemClickListener() {
                            @Override
                            public void onItemClick(int uid) {
                                // Only the uid from the tapped row is set, so the receiver gets a
                                // bare User to look up.
                                User user = new User();
                                user.setUid(uid);
                                onMenuSelectedListener.onShowFollowProfileListener(user);
                            }
                        }
                );
                editorListContainer.addView(view);
            }
        }
    }

    /**
     * The text is always updated, but it is only visible for positive counts; 0 or a negative
     * value hides the badge while leaving that number in its text.
     */
    public void setNotiCount(int count) {
        if (count > 0) {
            notiCount.setVisibility(VISIBLE);
        } else {
            notiCount.setVisibility(GONE);
        }
        notiCount.setText(String.valueOf(count));
    }

    /**
     * Same two steps as the other group entries: highlight first, then notify the listener with
     * MENU_PIKISHOPPING. The view argument is not used.
     */
    private void onPikiShoppingSelected(View view) {
        changeGroupTitleColor(MenuItem.MENU_PIKISHOPPING);
        onMenuSelectedListener.onMenuSelectedListener(MenuItem.MENU_PIKISHOPPING);
    }

    /**
     * Makes the view visible and measures it with unspecified constraints to get its full natural
     * height. It then animates the height from 0 up to that value and stores the animator in
     * mAnimator. Afterwards the view keeps that exact pixel height.
     */
    private void expand(View v) {
        v.setVisibility(View.VISIBLE);
        // measure the child view
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));
        // API levels 12 and below skip the animation, and the view just stays visible at its
        // layout height.
        if (Build.VERSION.SDK_INT > 12) {
            mAnimator = slideAnimator(0, v.getMeasuredHeight(), v);
            mAnimator.start();
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates the view's current height down to 0 and sets it GONE when the animation ends, so
     * the toggle in createView sees GONE on the next tap. A view that has not been laid out yet
     * has height 0 and goes straight to GONE.
     */
    private void collapse(final View v) {
        // Read before the animation starts, because each update rewrites the height.
        final int finalHeight = v.getHeight();

        if (Build.VERSION.SDK_INT > 12) {
            // This local shadows the mAnimator field, so a collapse animation is never stored in
            // it.
            ValueAnimator mAnimator = slideAnimator(finalHeight, 0, v);
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Height=0, but it set visibility to GONE
                    v.setVisibility(View.GONE);
                }
            });
            mAnimator.start();
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * On, it shows the dark overlay and the account header and hides the login prompt. Off, it
     * reverses all three and also swaps the editor list for the empty-state view.
     */
    private void menuActive(boolean isOn) {
        if (isOn) {
            backBlackLayerImg.setVisibility(VISIBLE);
            accountView.setVisibility(VISIBLE);
            accountLoginView.setVisibility(GONE);
        } else {
            backBlackLayerImg.setVisibility(GONE);
            accountView.setVisibility(GONE);
            accountLoginView.setVisibility(VISIBLE);
            setEmptyFollow();
        }
    }

    /**
     * Animates the target view's height from start to end.
     */
    private ValueAnimator slideAnimator(int start, int end, final View target) {
        // ofInt produces each intermediate value between start and end; ofInt(0, 300) steps the
        // height from 0 to 300.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = target
                        .getLayoutParams();
                // Each frame writes the new height and re-applies the params, which asks the
                // parent to lay the view out again; the final frame leaves the height at end.
                layoutParams.height = value;
                target.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}
