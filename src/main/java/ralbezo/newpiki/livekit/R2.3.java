package ralbezo.newpiki.livekit;

import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

/**
 * Every member is a public static final int set from a literal, which makes it a compile-time
 * constant. Java copies such values into any class that reads them, so changing a number here has
 * no effect on a user until that user is recompiled.
 */
public final class R2 {
    /**
     * The 102 style values form one unbroken run from 3185 to 3286, rising by one per entry in the
     * order listed. For example, Base_Theme_MaterialComponents_Light_Bridge is 3185 + 101.
     */
    public static final class style {
        /**
         * The androidx StyleRes annotation lets lint flag any place that passes one of these ints
         * where a different resource kind is expected. Removing the annotations would not change
         * behaviour, only drop that check.
         */
        @StyleRes
        public static final int ActionSheetDialogAnimation = 3185;
        @StyleRes
        public static final int ActionSheetDialogStyle = 3186;
        @StyleRes
        public static final int AlertDialog_AppCompat = 3187;
        @StyleRes
        public static final int AlertDialog_AppCompat_Light = 3188;
        @StyleRes
        public static final int AnimationPicker = 3189;
        @StyleRes
        public static final int Animation_AppCompat_Dialog = 3190;
        @StyleRes
        public static final int Animation_AppCompat_DropDownUp = 3191;
        @StyleRes
        public static final int Animation_AppCompat_Tooltip = 3192;
        @StyleRes
        public static final int Animation_Design_BottomSheetDialog = 3193;
        @StyleRes
        public static final int AppTheme_Live = 3194;
        @StyleRes
        public static final int AppTheme_Live_Player = 3195;
        @StyleRes
        public static final int AppTheme_Live_TranslucentStatus = 3196;
        @StyleRes
        public static final int BadgeText = 3197;
        @StyleRes
        public static final int Base_AlertDialog_AppCompat = 3198;
        @StyleRes
        public static final int Base_AlertDialog_AppCompat_Light = 3199;
        @StyleRes
        public static final int Base_Animation_AppCompat_Dialog = 3200;
        @StyleRes
        public static final int Base_Animation_AppCompat_DropDownUp = 3201;
        @StyleRes
        public static final int Base_Animation_AppCompat_Tooltip = 3202;
        @StyleRes
        public static final int Base_CardView = 3203;
        @StyleRes
        public static final int Base_DialogWindowTitleBackground_AppCompat = 3204;
        @StyleRes
        public static final int Base_DialogWindowTitle_AppCompat = 3205;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat = 3206;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Body1 = 3207;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Body2 = 3208;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Button = 3209;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Caption = 3210;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Display1 = 3211;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Display2 = 3212;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Display3 = 3213;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Display4 = 3214;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Headline = 3215;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Inverse = 3216;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Large = 3217;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 3218;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 3219;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 3220;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Medium = 3221;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 3222;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Menu = 3223;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_SearchResult = 3224;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 3225;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 3226;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Small = 3227;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 3228;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Subhead = 3229;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 3230;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Title = 3231;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 3232;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Tooltip = 3233;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 3234;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 3235;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 3236;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 3237;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 3238;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 3239;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 3240;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 3241;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 3242;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 3243;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 3244;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 3245;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 3246;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 3247;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 3248;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 3249;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 3250;
        @StyleRes
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 3251;
        @StyleRes
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 3252;
        @StyleRes
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 3253;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat = 3254;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 3255;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Dark = 3256;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 3257;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 3258;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 3259;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Light = 3260;
        @StyleRes
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 3261;
        @StyleRes
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 3262;
        @StyleRes
        public static final int Base_Theme_AppCompat = 3263;
        @StyleRes
        public static final int Base_Theme_AppCompat_CompactMenu = 3264;
        @StyleRes
        public static final int Base_Theme_AppCompat_Dialog = 3265;
        @StyleRes
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 3266;
        @StyleRes
        public static final int Base_Theme_AppCompat_Dialog_Alert = 3267;
        @StyleRes
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 3268;
        @StyleRes
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 3269;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light = 3270;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 3271;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog = 3272;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 3273;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 3274;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 3275;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 3276;
        @StyleRes
        public static final int Base_Theme_MaterialComponents = 3277;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Bridge = 3278;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_CompactMenu = 3279;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Dialog = 3280;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 3281;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Dialog_Alert = 3282;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 3283;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 3284;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light = 3285;
        /**
         * This is the last style value, 3286. Nothing shown uses 3287, and the styleable values
         * begin at 4783. So the style and styleable ranges shown here do not overlap, and no int
         * means both a style and a styleable entry.
         */
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 3286;
    }
    /**
     * The 157 styleable values run without a gap from 4783 to 4939, rising by one per entry; 4939
     * − 4783 + 1 = 157. They follow a different numbering range from the style block, so the two
     * kinds cannot be told apart by size alone; only the annotation and the enclosing class mark
     * the kind.
     */
    public static final class styleable {
        /**
         * StyleableRes tells lint that the int should be used as a styleable reference and not as
         * another resource kind. Each name joins a styleable group and an attribute with an
         * underscore, for example TextInputLayout plus passwordToggleDrawable.
         */
        @StyleableRes
        public static final int TextInputLayout_passwordToggleDrawable = 4783;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleEnabled = 4784;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleTint = 4785;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleTintMode = 4786;
        @StyleableRes
        public static final int Theme_actionBarDivider = 4787;
        @StyleableRes
        public static final int Theme_actionBarItemBackground = 4788;
        @StyleableRes
        public static final int Theme_actionBarPopupTheme = 4789;
        @StyleableRes
        public static final int Theme_actionBarSize = 4790;
        @StyleableRes
        public static final int Theme_actionBarSplitStyle = 4791;
        @StyleableRes
        public static final int Theme_actionBarStyle = 4792;
        @StyleableRes
        public static final int Theme_actionBarTabBarStyle = 4793;
        @StyleableRes
        public static final int Theme_actionBarTabStyle = 4794;
        @StyleableRes
        public static final int Theme_actionBarTabTextStyle = 4795;
        @StyleableRes
        public static final int Theme_actionBarTheme = 4796;
        @StyleableRes
        public static final int Theme_actionBarWidgetTheme = 4797;
        @StyleableRes
        public static final int Theme_actionButtonStyle = 4798;
        @StyleableRes
        public static final int Theme_actionDropDownStyle = 4799;
        @StyleableRes
        public static final int Theme_actionMenuTextAppearance = 4800;
        @StyleableRes
        public static final int Theme_actionMenuTextColor = 4801;
        @StyleableRes
        public static final int Theme_actionModeBackground = 4802;
        @StyleableRes
        public static final int Theme_actionModeCloseButtonStyle = 4803;
        @StyleableRes
        public static final int Theme_actionModeCloseDrawable = 4804;
        @StyleableRes
        public static final int Theme_actionModeCopyDrawable = 4805;
        @StyleableRes
        public static final int Theme_actionModeCutDrawable = 4806;
        @StyleableRes
        public static final int Theme_actionModeFindDrawable = 4807;
        @StyleableRes
        public static final int Theme_actionModePasteDrawable = 4808;
        @StyleableRes
        public static final int Theme_actionModePopupWindowStyle = 4809;
        @StyleableRes
        public static final int Theme_actionModeSelectAllDrawable = 4810;
        @StyleableRes
        public static final int Theme_actionModeShareDrawable = 4811;
        @StyleableRes
        public static final int Theme_actionModeSplitBackground = 4812;
        @StyleableRes
        public static final int Theme_actionModeStyle = 4813;
        @StyleableRes
        public static final int Theme_actionModeWebSearchDrawable = 4814;
        @StyleableRes
        public static final int Theme_actionOverflowButtonStyle = 4815;
        @StyleableRes
        public static final int Theme_actionOverflowMenuStyle = 4816;
        @StyleableRes
        public static final int Theme_activityChooserViewStyle = 4817;
        @StyleableRes
        public static final int Theme_alertDialogButtonGroupStyle = 4818;
        @StyleableRes
        public static final int Theme_alertDialogCenterButtons = 4819;
        @StyleableRes
        public static final int Theme_alertDialogStyle = 4820;
        @StyleableRes
        public static final int Theme_alertDialogTheme = 4821;
        /**
         * An android_ prefix after the group name marks an attribute from the platform namespace
         * rather than an app or library attribute. Theme_android_windowAnimationStyle and
         * Theme_animationStyle-like names would therefore be distinct entries.
         */
        @StyleableRes
        public static final int Theme_android_windowAnimationStyle = 4822;
        @StyleableRes
        public static final int Theme_android_windowIsFloating = 4823;
        @StyleableRes
        public static final int Theme_autoCompleteTextViewStyle = 4824;
        @StyleableRes
        public static final int Theme_borderlessButtonStyle = 4825;
        @StyleableRes
        public static final int Theme_buttonBarButtonStyle = 4826;
        @StyleableRes
        public static final int Theme_buttonBarNegativeButtonStyle = 4827;
        @StyleableRes
        public static final int Theme_buttonBarNeutralButtonStyle = 4828;
        @StyleableRes
        public static final int Theme_buttonBarPositiveButtonStyle = 4829;
        @StyleableRes
        public static final int Theme_buttonBarStyle = 4830;
        @StyleableRes
        public static final int Theme_buttonStyle = 4831;
        @StyleableRes
        public static final int Theme_buttonStyleSmall = 4832;
        @StyleableRes
        public static final int Theme_checkboxStyle = 4833;
        @StyleableRes
        public static final int Theme_checkedTextViewStyle = 4834;
        @StyleableRes
        public static final int Theme_colorAccent = 4835;
        @StyleableRes
        public static final int Theme_colorButtonNormal = 4836;
        @StyleableRes
        public static final int Theme_colorControlActivated = 4837;
        @StyleableRes
        public static final int Theme_colorControlHighlight = 4838;
        @StyleableRes
        public static final int Theme_colorControlNormal = 4839;
        @StyleableRes
        public static final int Theme_colorPrimary = 4840;
        @StyleableRes
        public static final int Theme_colorPrimaryDark = 4841;
        @StyleableRes
        public static final int Theme_colorSwitchThumbNormal = 4842;
        @StyleableRes
        public static final int Theme_dialogPreferredPadding = 4843;
        @StyleableRes
        public static final int Theme_dialogTheme = 4844;
        @StyleableRes
        public static final int Theme_dividerHorizontal = 4845;
        @StyleableRes
        public static final int Theme_dividerVertical = 4846;
        @StyleableRes
        public static final int Theme_dropDownListViewStyle = 4847;
        @StyleableRes
        public static final int Theme_dropdownListPreferredItemHeight = 4848;
        @StyleableRes
        public static final int Theme_editTextBackground = 4849;
        @StyleableRes
        public static final int Theme_editTextColor = 4850;
        @StyleableRes
        public static final int Theme_editTextStyle = 4851;
        @StyleableRes
        public static final int Theme_homeAsUpIndicator = 4852;
        @StyleableRes
        public static final int Theme_listChoiceBackgroundIndicator = 4853;
        @StyleableRes
        public static final int Theme_listDividerAlertDialog = 4854;
        @StyleableRes
        public static final int Theme_listPopupWindowStyle = 4855;
        @StyleableRes
        public static final int Theme_listPreferredItemHeight = 4856;
        @StyleableRes
        public static final int Theme_listPreferredItemHeightLarge = 4857;
        @StyleableRes
        public static final int Theme_listPreferredItemHeightSmall = 4858;
        @StyleableRes
        public static final int Theme_listPreferredItemPaddingLeft = 4859;
        @StyleableRes
        public static final int Theme_listPreferredItemPaddingRight = 4860;
        @StyleableRes
        public static final int Theme_panelBackground = 4861;
        @StyleableRes
        public static final int Theme_panelMenuListTheme = 4862;
        @StyleableRes
        public static final int Theme_panelMenuListWidth = 4863;
        @StyleableRes
        public static final int Theme_popupMenuStyle = 4864;
        @StyleableRes
        public static final int Theme_popupWindowStyle = 4865;
        @StyleableRes
        public static final int Theme_radioButtonStyle = 4866;
        @StyleableRes
        public static final int Theme_ratingBarStyle = 4867;
        @StyleableRes
        public static final int Theme_searchViewStyle = 4868;
        @StyleableRes
        public static final int Theme_selectableItemBackground = 4869;
        @StyleableRes
        public static final int Theme_selectableItemBackgroundBorderless = 4870;
        @StyleableRes
        public static final int Theme_spinnerDropDownItemStyle = 4871;
        @StyleableRes
        public static final int Theme_spinnerStyle = 4872;
        @StyleableRes
        public static final int Theme_switchStyle = 4873;
        @StyleableRes
        public static final int Theme_textAppearanceLargePopupMenu = 4874;
        @StyleableRes
        public static final int Theme_textAppearanceListItem = 4875;
        @StyleableRes
        public static final int Theme_textAppearanceListItemSmall = 4876;
        @StyleableRes
        public static final int Theme_textAppearanceSearchResultSubtitle = 4877;
        @StyleableRes
        public static final int Theme_textAppearanceSearchResultTitle = 4878;
        @StyleableRes
        public static final int Theme_textAppearanceSmallPopupMenu = 4879;
        @StyleableRes
        public static final int Theme_textColorAlertDialogListItem = 4880;
        @StyleableRes
        public static final int Theme_textColorSearchUrl = 4881;
        @StyleableRes
        public static final int Theme_toolbarNavigationButtonStyle = 4882;
        @StyleableRes
        public static final int Theme_toolbarStyle = 4883;
        @StyleableRes
        public static final int Theme_windowActionBar = 4884;
        @StyleableRes
        public static final int Theme_windowActionBarOverlay = 4885;
        @StyleableRes
        public static final int Theme_windowActionModeOverlay = 4886;
        @StyleableRes
        public static final int Theme_windowFixedHeightMajor = 4887;
        @StyleableRes
        public static final int Theme_windowFixedHeightMinor = 4888;
        @StyleableRes
        public static final int Theme_windowFixedWidthMajor = 4889;
        @StyleableRes
        public static final int Theme_windowFixedWidthMinor = 4890;
        @StyleableRes
        public static final int Theme_windowMinWidthMajor = 4891;
        @StyleableRes
        public static final int Theme_windowMinWidthMinor = 4892;
        @StyleableRes
        public static final int Theme_windowNoTitle = 4893;
        /**
         * Three ThemeEnforcement entries, 4894 to 4896, sit between the last Theme entry (4893)
         * and the first Toolbar entry (4897). Moving them would renumber everything from Toolbar
         * onward.
         */
        @StyleableRes
        public static final int ThemeEnforcement_android_textAppearance = 4894;
        @StyleableRes
        public static final int ThemeEnforcement_enforceMaterialTheme = 4895;
        @StyleableRes
        public static final int ThemeEnforcement_enforceTextAppearance = 4896;
        /**
         * The Toolbar group holds 30 entries, 4897 to 4926. Its two android_ entries lead the
         * group, followed by the app attributes in name order.
         */
        @StyleableRes
        public static final int Toolbar_android_gravity = 4897;
        @StyleableRes
        public static final int Toolbar_android_minHeight = 4898;
        @StyleableRes
        public static final int Toolbar_buttonGravity = 4899;
        @StyleableRes
        public static final int Toolbar_collapseContentDescription = 4900;
        @StyleableRes
        public static final int Toolbar_collapseIcon = 4901;
        @StyleableRes
        public static final int Toolbar_contentInsetEnd = 4902;
        @StyleableRes
        public static final int Toolbar_contentInsetEndWithActions = 4903;
        @StyleableRes
        public static final int Toolbar_contentInsetLeft = 4904;
        @StyleableRes
        public static final int Toolbar_contentInsetRight = 4905;
        @StyleableRes
        public static final int Toolbar_contentInsetStart = 4906;
        @StyleableRes
        public static final int Toolbar_contentInsetStartWithNavigation = 4907;
        @StyleableRes
        public static final int Toolbar_logo = 4908;
        @StyleableRes
        public static final int Toolbar_logoDescription = 4909;
        @StyleableRes
        public static final int Toolbar_maxButtonHeight = 4910;
        @StyleableRes
        public static final int Toolbar_menu = 4911;
        @StyleableRes
        public static final int Toolbar_navigationContentDescription = 4912;
        @StyleableRes
        public static final int Toolbar_navigationIcon = 4913;
        @StyleableRes
        public static final int Toolbar_popupTheme = 4914;
        @StyleableRes
        public static final int Toolbar_subtitle = 4915;
        @StyleableRes
        public static final int Toolbar_subtitleTextAppearance = 4916;
        @StyleableRes
        public static final int Toolbar_subtitleTextColor = 4917;
        @StyleableRes
        public static final int Toolbar_title = 4918;
        @StyleableRes
        public static final int Toolbar_titleMargin = 4919;
        @StyleableRes
        public static final int Toolbar_titleMarginBottom = 4920;
        @StyleableRes
        public static final int Toolbar_titleMarginEnd = 4921;
        @StyleableRes
        public static final int Toolbar_titleMarginStart = 4922;
        @StyleableRes
        public static final int Toolbar_titleMarginTop = 4923;
        @StyleableRes
        public static final int Toolbar_titleMargins = 4924;
        @StyleableRes
        public static final int Toolbar_titleTextAppearance = 4925;
        @StyleableRes
        public static final int Toolbar_titleTextColor = 4926;
        /**
         * View, ViewBackgroundHelper and ViewStubCompat are separate groups, even though two of
         * them each hold a backgroundTint and backgroundTintMode entry. View_backgroundTint (4929)
         * and ViewBackgroundHelper_backgroundTint (4935) have different values and must not be
         * used in place of each other.
         */
        @StyleableRes
        public static final int View_android_focusable = 4927;
        @StyleableRes
        public static final int View_android_theme = 4928;
        @StyleableRes
        public static final int View_backgroundTint = 4929;
        @StyleableRes
        public static final int View_backgroundTintMode = 4930;
        @StyleableRes
        public static final int View_paddingEnd = 4931;
        @StyleableRes
        public static final int View_paddingStart = 4932;
        @StyleableRes
        public static final int View_theme = 4933;
        @StyleableRes
        public static final int ViewBackgroundHelper_android_background = 4934;
        @StyleableRes
        public static final int ViewBackgroundHelper_backgroundTint = 4935;
        @StyleableRes
        public static final int ViewBackgroundHelper_backgroundTintMode = 4936;
        @StyleableRes
        public static final int ViewStubCompat_android_id = 4937;
        @StyleableRes
        public static final int ViewStubCompat_android_inflatedId = 4938;
        /**
         * This is the last styleable value, 4939. Every name in both blocks is unique, and so is
         * every value, so a switch over a mix of these constants never hits a duplicate case
         * label.
         */
        @StyleableRes
        public static final int ViewStubCompat_android_layout = 4939;
    }
}
