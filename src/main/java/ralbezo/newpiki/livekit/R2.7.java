package ralbezo.newpiki.livekit;

import androidx.annotation.AttrRes;
import androidx.annotation.BoolRes;

/**
 * Holds int constants for resource names, with one nested class per resource type. Every field is
 * static final with a literal initializer, so each is a compile-time constant. That lets it appear
 * in annotation arguments and switch case labels, and the compiler copies the value into every
 * class that reads it. A changed number reaches callers only after they are recompiled.
 */
public final class R2 {
  /**
   * Attribute constants. Values run from 70 to 413 with no gaps, one per field, rising in the same
   * order as the names. That order is case-sensitive character-code order, not dictionary order:
   * uppercase letters sort before underscore, and underscore sorts before lowercase. So
   * "borderWidth" (W, code 87) gets 150, ahead of "borderlessButtonStyle" (l, code 108) at 151.
   * Likewise "layoutManager" (M, 77) gets 411, ahead of "layout_alignSelf" (_, 95) at 412. An
   * entry added by hand has to keep this order and shift every later value up by one, or two names
   * end up sharing a number.
   */
  public static final class attr {
    @AttrRes
    public static final int actionBarDivider = 70;
    @AttrRes
    public static final int actionBarItemBackground = 71;
    @AttrRes
    public static final int actionBarPopupTheme = 72;
    @AttrRes
    public static final int actionBarSize = 73;
    @AttrRes
    public static final int actionBarSplitStyle = 74;
    @AttrRes
    public static final int actionBarStyle = 75;
    @AttrRes
    public static final int actionBarTabBarStyle = 76;
    @AttrRes
    public static final int actionBarTabStyle = 77;
    @AttrRes
    public static final int actionBarTabTextStyle = 78;
    @AttrRes
    public static final int actionBarTheme = 79;
    @AttrRes
    public static final int actionBarWidgetTheme = 80;
    @AttrRes
    public static final int actionButtonStyle = 81;
    @AttrRes
    public static final int actionDropDownStyle = 82;
    @AttrRes
    public static final int actionLayout = 83;
    @AttrRes
    public static final int actionMenuTextAppearance = 84;
    @AttrRes
    public static final int actionMenuTextColor = 85;
    @AttrRes
    public static final int actionModeBackground = 86;
    @AttrRes
    public static final int actionModeCloseButtonStyle = 87;
    @AttrRes
    public static final int actionModeCloseDrawable = 88;
    @AttrRes
    public static final int actionModeCopyDrawable = 89;
    @AttrRes
    public static final int actionModeCutDrawable = 90;
    @AttrRes
    public static final int actionModeFindDrawable = 91;
    @AttrRes
    public static final int actionModePasteDrawable = 92;
    @AttrRes
    public static final int actionModePopupWindowStyle = 93;
    @AttrRes
    public static final int actionModeSelectAllDrawable = 94;
    @AttrRes
    public static final int actionModeShareDrawable = 95;
    @AttrRes
    public static final int actionModeSplitBackground = 96;
    @AttrRes
    public static final int actionModeStyle = 97;
    @AttrRes
    public static final int actionModeWebSearchDrawable = 98;
    @AttrRes
    public static final int actionOverflowButtonStyle = 99;
    @AttrRes
    public static final int actionOverflowMenuStyle = 100;
    @AttrRes
    public static final int actionProviderClass = 101;
    @AttrRes
    public static final int actionViewClass = 102;
    @AttrRes
    public static final int activityChooserViewStyle = 103;
    @AttrRes
    public static final int actualImageResource = 104;
    @AttrRes
    public static final int actualImageScaleType = 105;
    @AttrRes
    public static final int actualImageUri = 106;
    @AttrRes
    public static final int adSize = 107;
    @AttrRes
    public static final int adSizes = 108;
    @AttrRes
    public static final int adUnitId = 109;
    @AttrRes
    public static final int alertDialogButtonGroupStyle = 110;
    @AttrRes
    public static final int alertDialogCenterButtons = 111;
    @AttrRes
    public static final int alertDialogStyle = 112;
    @AttrRes
    public static final int alertDialogTheme = 113;
    @AttrRes
    public static final int alignContent = 114;
    @AttrRes
    public static final int alignItems = 115;
    @AttrRes
    public static final int allowStacking = 116;
    @AttrRes
    public static final int alpha = 117;
    @AttrRes
    public static final int alphabeticModifiers = 118;
    @AttrRes
    public static final int arrowHeadLength = 119;
    @AttrRes
    public static final int arrowShaftLength = 120;
    @AttrRes
    public static final int autoCompleteTextViewStyle = 121;
    @AttrRes
    public static final int autoSizeMaxTextSize = 122;
    @AttrRes
    public static final int autoSizeMinTextSize = 123;
    @AttrRes
    public static final int autoSizePresetSizes = 124;
    @AttrRes
    public static final int autoSizeStepGranularity = 125;
    @AttrRes
    public static final int autoSizeTextType = 126;
    @AttrRes
    public static final int background = 127;
    @AttrRes
    public static final int backgroundImage = 128;
    @AttrRes
    public static final int backgroundSplit = 129;
    @AttrRes
    public static final int backgroundStacked = 130;
    @AttrRes
    public static final int backgroundTint = 131;
    @AttrRes
    public static final int backgroundTintMode = 132;
    @AttrRes
    public static final int barLength = 133;
    @AttrRes
    public static final int barSize = 134;
    @AttrRes
    public static final int barrierAllowsGoneWidgets = 135;
    @AttrRes
    public static final int barrierDirection = 136;
    /**
     * Names containing an underscore are not grouped at the end. They sit among the rest by
     * character code, so the behavior_ run (137 to 142) falls between "barrierDirection" and
     * "bnbActiveColor".
     */
    @AttrRes
    public static final int behavior_autoHide = 137;
    @AttrRes
    public static final int behavior_fitToContents = 138;
    @AttrRes
    public static final int behavior_hideable = 139;
    @AttrRes
    public static final int behavior_overlapTop = 140;
    @AttrRes
    public static final int behavior_peekHeight = 141;
    @AttrRes
    public static final int behavior_skipCollapsed = 142;
    @AttrRes
    public static final int bnbActiveColor = 143;
    @AttrRes
    public static final int bnbAnimationDuration = 144;
    @AttrRes
    public static final int bnbBackgroundColor = 145;
    @AttrRes
    public static final int bnbBackgroundStyle = 146;
    @AttrRes
    public static final int bnbElevation = 147;
    @AttrRes
    public static final int bnbInactiveColor = 148;
    @AttrRes
    public static final int bnbMode = 149;
    @AttrRes
    public static final int borderWidth = 150;
    @AttrRes
    public static final int borderlessButtonStyle = 151;
    @AttrRes
    public static final int bottomAppBarStyle = 152;
    @AttrRes
    public static final int bottomLineColor = 153;
    @AttrRes
    public static final int bottomNavigationStyle = 154;
    @AttrRes
    public static final int bottomShadowHeight = 155;
    @AttrRes
    public static final int bottomSheetDialogTheme = 156;
    @AttrRes
    public static final int bottomSheetStyle = 157;
    @AttrRes
    public static final int boxBackgroundColor = 158;
    @AttrRes
    public static final int boxBackgroundMode = 159;
    @AttrRes
    public static final int boxCollapsedPaddingTop = 160;
    @AttrRes
    public static final int boxCornerRadiusBottomEnd = 161;
    @AttrRes
    public static final int boxCornerRadiusBottomStart = 162;
    @AttrRes
    public static final int boxCornerRadiusTopEnd = 163;
    @AttrRes
    public static final int boxCornerRadiusTopStart = 164;
    @AttrRes
    public static final int boxStrokeColor = 165;
    @AttrRes
    public static final int boxStrokeWidth = 166;
    @AttrRes
    public static final int buttonBarButtonStyle = 167;
    @AttrRes
    public static final int buttonBarNegativeButtonStyle = 168;
    @AttrRes
    public static final int buttonBarNeutralButtonStyle = 169;
    @AttrRes
    public static final int buttonBarPositiveButtonStyle = 170;
    @AttrRes
    public static final int buttonBarStyle = 171;
    @AttrRes
    public static final int buttonCompat = 172;
    @AttrRes
    public static final int buttonGravity = 173;
    @AttrRes
    public static final int buttonIconDimen = 174;
    @AttrRes
    public static final int buttonPanelSideLayout = 175;
    @AttrRes
    public static final int buttonSize = 176;
    @AttrRes
    public static final int buttonStyle = 177;
    @AttrRes
    public static final int buttonStyleSmall = 178;
    @AttrRes
    public static final int buttonTint = 179;
    @AttrRes
    public static final int buttonTintMode = 180;
    @AttrRes
    public static final int cardBackgroundColor = 181;
    @AttrRes
    public static final int cardCornerRadius = 182;
    @AttrRes
    public static final int cardElevation = 183;
    @AttrRes
    public static final int cardMaxElevation = 184;
    @AttrRes
    public static final int cardPreventCornerOverlap = 185;
    @AttrRes
    public static final int cardUseCompatPadding = 186;
    @AttrRes
    public static final int cardViewStyle = 187;
    @AttrRes
    public static final int centerCustomView = 188;
    @AttrRes
    public static final int centerSearchBg = 189;
    @AttrRes
    public static final int centerSearchEditable = 190;
    @AttrRes
    public static final int centerSearchRightType = 191;
    @AttrRes
    public static final int centerSubText = 192;
    @AttrRes
    public static final int centerSubTextColor = 193;
    @AttrRes
    public static final int centerSubTextSize = 194;
    @AttrRes
    public static final int centerText = 195;
    @AttrRes
    public static final int centerTextColor = 196;
    @AttrRes
    public static final int centerTextMarquee = 197;
    @AttrRes
    public static final int centerTextSize = 198;
    @AttrRes
    public static final int centerType = 199;
    @AttrRes
    public static final int chainUseRtl = 200;
    @AttrRes
    public static final int checkboxStyle = 201;
    @AttrRes
    public static final int checkedChip = 202;
    @AttrRes
    public static final int checkedIcon = 203;
    @AttrRes
    public static final int checkedIconEnabled = 204;
    @AttrRes
    public static final int checkedIconVisible = 205;
    @AttrRes
    public static final int checkedTextViewStyle = 206;
    @AttrRes
    public static final int chipBackgroundColor = 207;
    @AttrRes
    public static final int chipCornerRadius = 208;
    @AttrRes
    public static final int chipEndPadding = 209;
    @AttrRes
    public static final int chipGroupStyle = 210;
    @AttrRes
    public static final int chipIcon = 211;
    @AttrRes
    public static final int chipIconEnabled = 212;
    @AttrRes
    public static final int chipIconSize = 213;
    @AttrRes
    public static final int chipIconTint = 214;
    @AttrRes
    public static final int chipIconVisible = 215;
    @AttrRes
    public static final int chipMinHeight = 216;
    @AttrRes
    public static final int chipSpacing = 217;
    @AttrRes
    public static final int chipSpacingHorizontal = 218;
    @AttrRes
    public static final int chipSpacingVertical = 219;
    @AttrRes
    public static final int chipStandaloneStyle = 220;
    @AttrRes
    public static final int chipStartPadding = 221;
    @AttrRes
    public static final int chipStrokeColor = 222;
    @AttrRes
    public static final int chipStrokeWidth = 223;
    @AttrRes
    public static final int chipStyle = 224;
    @AttrRes
    public static final int circleCrop = 225;
    @AttrRes
    public static final int closeIcon = 226;
    @AttrRes
    public static final int closeIconEnabled = 227;
    @AttrRes
    public static final int closeIconEndPadding = 228;
    @AttrRes
    public static final int closeIconSize = 229;
    @AttrRes
    public static final int closeIconStartPadding = 230;
    @AttrRes
    public static final int closeIconTint = 231;
    @AttrRes
    public static final int closeIconVisible = 232;
    @AttrRes
    public static final int closeItemLayout = 233;
    @AttrRes
    public static final int collapseContentDescription = 234;
    @AttrRes
    public static final int collapseIcon = 235;
    @AttrRes
    public static final int collapsedDrawable = 236;
    @AttrRes
    public static final int collapsedLines = 237;
    @AttrRes
    public static final int collapsedText = 238;
    @AttrRes
    public static final int collapsedTitleGravity = 239;
    @AttrRes
    public static final int collapsedTitleTextAppearance = 240;
    @AttrRes
    public static final int color = 241;
    @AttrRes
    public static final int colorAccent = 242;
    @AttrRes
    public static final int colorBackgroundFloating = 243;
    @AttrRes
    public static final int colorButtonNormal = 244;
    @AttrRes
    public static final int colorClickableText = 245;
    @AttrRes
    public static final int colorControlActivated = 246;
    @AttrRes
    public static final int colorControlHighlight = 247;
    @AttrRes
    public static final int colorControlNormal = 248;
    @AttrRes
    public static final int colorError = 249;
    @AttrRes
    public static final int colorPrimary = 250;
    @AttrRes
    public static final int colorPrimaryDark = 251;
    @AttrRes
    public static final int colorScheme = 252;
    @AttrRes
    public static final int colorSecondary = 253;
    @AttrRes
    public static final int colorSwitchThumbNormal = 254;
    @AttrRes
    public static final int commitIcon = 255;
    @AttrRes
    public static final int constraintSet = 256;
    /**
     * "constraintSet" takes 256 ahead of this entry because 'S' (83) sorts before '_' (95) at the
     * first differing character.
     */
    @AttrRes
    public static final int constraint_referenced_ids = 257;
    @AttrRes
    public static final int content = 258;
    @AttrRes
    public static final int contentDescription = 259;
    @AttrRes
    public static final int contentInsetEnd = 260;
    @AttrRes
    public static final int contentInsetEndWithActions = 261;
    @AttrRes
    public static final int contentInsetLeft = 262;
    @AttrRes
    public static final int contentInsetRight = 263;
    @AttrRes
    public static final int contentInsetStart = 264;
    @AttrRes
    public static final int contentInsetStartWithNavigation = 265;
    @AttrRes
    public static final int contentPadding = 266;
    @AttrRes
    public static final int contentPaddingBottom = 267;
    @AttrRes
    public static final int contentPaddingLeft = 268;
    @AttrRes
    public static final int contentPaddingRight = 269;
    @AttrRes
    public static final int contentPaddingTop = 270;
    @AttrRes
    public static final int contentScrim = 271;
    @AttrRes
    public static final int controlBackground = 272;
    @AttrRes
    public static final int coordinatorLayoutStyle = 273;
    @AttrRes
    public static final int cornerRadius = 274;
    @AttrRes
    public static final int counterEnabled = 275;
    @AttrRes
    public static final int counterMaxLength = 276;
    @AttrRes
    public static final int counterOverflowTextAppearance = 277;
    @AttrRes
    public static final int counterTextAppearance = 278;
    @AttrRes
    public static final int cropImageStyle = 279;
    @AttrRes
    public static final int customNavigationLayout = 280;
    @AttrRes
    public static final int defaultQueryHint = 281;
    @AttrRes
    public static final int dialogCornerRadius = 282;
    @AttrRes
    public static final int dialogPreferredPadding = 283;
    @AttrRes
    public static final int dialogTheme = 284;
    @AttrRes
    public static final int direction = 285;
    @AttrRes
    public static final int disableChildrenWhenDisabled = 286;
    @AttrRes
    public static final int displayOptions = 287;
    @AttrRes
    public static final int divider = 288;
    @AttrRes
    public static final int dividerDrawable = 289;
    @AttrRes
    public static final int dividerDrawableHorizontal = 290;
    @AttrRes
    public static final int dividerDrawableVertical = 291;
    @AttrRes
    public static final int dividerHorizontal = 292;
    @AttrRes
    public static final int dividerPadding = 293;
    @AttrRes
    public static final int dividerVertical = 294;
    @AttrRes
    public static final int drawableBottomCompat = 295;
    @AttrRes
    public static final int drawableEndCompat = 296;
    @AttrRes
    public static final int drawableLeftCompat = 297;
    @AttrRes
    public static final int drawableRightCompat = 298;
    @AttrRes
    public static final int drawableSize = 299;
    @AttrRes
    public static final int drawableStartCompat = 300;
    @AttrRes
    public static final int drawableTint = 301;
    @AttrRes
    public static final int drawableTintMode = 302;
    @AttrRes
    public static final int drawableTopCompat = 303;
    @AttrRes
    public static final int drawerArrowStyle = 304;
    @AttrRes
    public static final int drawerLayoutStyle = 305;
    @AttrRes
    public static final int dropDownListViewStyle = 306;
    @AttrRes
    public static final int dropdownListPreferredItemHeight = 307;
    @AttrRes
    public static final int editTextBackground = 308;
    @AttrRes
    public static final int editTextColor = 309;
    @AttrRes
    public static final int editTextStyle = 310;
    @AttrRes
    public static final int elevation = 311;
    @AttrRes
    public static final int emptyVisibility = 312;
    @AttrRes
    public static final int enforceMaterialTheme = 313;
    @AttrRes
    public static final int enforceTextAppearance = 314;
    @AttrRes
    public static final int errorEnabled = 315;
    @AttrRes
    public static final int errorTextAppearance = 316;
    @AttrRes
    public static final int expandActivityOverflowButtonDrawable = 317;
    @AttrRes
    public static final int expanded = 318;
    @AttrRes
    public static final int expandedDrawable = 319;
    @AttrRes
    public static final int expandedText = 320;
    @AttrRes
    public static final int expandedTitleGravity = 321;
    @AttrRes
    public static final int expandedTitleMargin = 322;
    @AttrRes
    public static final int expandedTitleMarginBottom = 323;
    @AttrRes
    public static final int expandedTitleMarginEnd = 324;
    @AttrRes
    public static final int expandedTitleMarginStart = 325;
    @AttrRes
    public static final int expandedTitleMarginTop = 326;
    @AttrRes
    public static final int expandedTitleTextAppearance = 327;
    @AttrRes
    public static final int fabAlignmentMode = 328;
    @AttrRes
    public static final int fabCradleMargin = 329;
    @AttrRes
    public static final int fabCradleRoundedCornerRadius = 330;
    @AttrRes
    public static final int fabCradleVerticalOffset = 331;
    @AttrRes
    public static final int fabCustomSize = 332;
    @AttrRes
    public static final int fabSize = 333;
    @AttrRes
    public static final int fadeDuration = 334;
    @AttrRes
    public static final int failureImage = 335;
    @AttrRes
    public static final int failureImageScaleType = 336;
    @AttrRes
    public static final int fastScrollEnabled = 337;
    @AttrRes
    public static final int fastScrollHorizontalThumbDrawable = 338;
    @AttrRes
    public static final int fastScrollHorizontalTrackDrawable = 339;
    @AttrRes
    public static final int fastScrollVerticalThumbDrawable = 340;
    @AttrRes
    public static final int fastScrollVerticalTrackDrawable = 341;
    @AttrRes
    public static final int fillStatusBar = 342;
    @AttrRes
    public static final int firstBaselineToTopHeight = 343;
    @AttrRes
    public static final int flexDirection = 344;
    @AttrRes
    public static final int flexWrap = 345;
    @AttrRes
    public static final int floatingActionButtonStyle = 346;
    @AttrRes
    public static final int font = 347;
    @AttrRes
    public static final int fontFamily = 348;
    @AttrRes
    public static final int fontProviderAuthority = 349;
    @AttrRes
    public static final int fontProviderCerts = 350;
    @AttrRes
    public static final int fontProviderFetchStrategy = 351;
    @AttrRes
    public static final int fontProviderFetchTimeout = 352;
    @AttrRes
    public static final int fontProviderPackage = 353;
    @AttrRes
    public static final int fontProviderQuery = 354;
    @AttrRes
    public static final int fontStyle = 355;
    @AttrRes
    public static final int fontVariationSettings = 356;
    @AttrRes
    public static final int fontWeight = 357;
    @AttrRes
    public static final int foregroundInsidePadding = 358;
    @AttrRes
    public static final int gapBetweenBars = 359;
    @AttrRes
    public static final int goIcon = 360;
    @AttrRes
    public static final int headerLayout = 361;
    @AttrRes
    public static final int height = 362;
    @AttrRes
    public static final int helperText = 363;
    @AttrRes
    public static final int helperTextEnabled = 364;
    @AttrRes
    public static final int helperTextTextAppearance = 365;
    @AttrRes
    public static final int hideMotionSpec = 366;
    @AttrRes
    public static final int hideOnContentScroll = 367;
    @AttrRes
    public static final int hideOnScroll = 368;
    @AttrRes
    public static final int highlightColor = 369;
    @AttrRes
    public static final int highlightDrawable = 370;
    @AttrRes
    public static final int hintAnimationEnabled = 371;
    @AttrRes
    public static final int hintEnabled = 372;
    @AttrRes
    public static final int hintTextAppearance = 373;
    @AttrRes
    public static final int homeAsUpIndicator = 374;
    @AttrRes
    public static final int homeLayout = 375;
    @AttrRes
    public static final int hoveredFocusedTranslationZ = 376;
    @AttrRes
    public static final int icon = 377;
    @AttrRes
    public static final int iconEndPadding = 378;
    @AttrRes
    public static final int iconGravity = 379;
    @AttrRes
    public static final int iconPadding = 380;
    @AttrRes
    public static final int iconSize = 381;
    @AttrRes
    public static final int iconStartPadding = 382;
    @AttrRes
    public static final int iconTint = 383;
    @AttrRes
    public static final int iconTintMode = 384;
    @AttrRes
    public static final int iconifiedByDefault = 385;
    @AttrRes
    public static final int imageAspectRatio = 386;
    @AttrRes
    public static final int imageAspectRatioAdjust = 387;
    @AttrRes
    public static final int imageButtonStyle = 388;
    @AttrRes
    public static final int indeterminateProgressStyle = 389;
    @AttrRes
    public static final int initialActivityCount = 390;
    @AttrRes
    public static final int insetForeground = 391;
    /**
     * The underscore here never decides the order. "inside_color" already sorts before
     * "isLightTheme" at the second character, since 'n' comes before 's'.
     */
    @AttrRes
    public static final int inside_color = 392;
    @AttrRes
    public static final int isLightTheme = 393;
    @AttrRes
    public static final int itemBackground = 394;
    @AttrRes
    public static final int itemHorizontalPadding = 395;
    @AttrRes
    public static final int itemHorizontalTranslationEnabled = 396;
    @AttrRes
    public static final int itemIconPadding = 397;
    @AttrRes
    public static final int itemIconSize = 398;
    @AttrRes
    public static final int itemIconTint = 399;
    @AttrRes
    public static final int itemPadding = 400;
    @AttrRes
    public static final int itemSpacing = 401;
    @AttrRes
    public static final int itemTextAppearance = 402;
    @AttrRes
    public static final int itemTextAppearanceActive = 403;
    @AttrRes
    public static final int itemTextAppearanceInactive = 404;
    @AttrRes
    public static final int itemTextColor = 405;
    @AttrRes
    public static final int justifyContent = 406;
    @AttrRes
    public static final int keylines = 407;
    @AttrRes
    public static final int labelVisibilityMode = 408;
    @AttrRes
    public static final int lastBaselineToBottomHeight = 409;
    @AttrRes
    public static final int layout = 410;
    @AttrRes
    public static final int layoutManager = 411;
    @AttrRes
    public static final int layout_alignSelf = 412;
    @AttrRes
    public static final int layout_anchor = 413;
  }

  /**
   * Boolean resource constants, numbered 845 to 857 in the same character-code order. A name that
   * is a prefix of another sorts first, so "abc_action_bar_embed_tabs" (845) precedes
   * "abc_action_bar_embed_tabs_pre_jb" (846). This range lies well above the attribute range, so
   * no int here also appears in attr. Code that keys on the int alone can therefore tell the two
   * types apart only while that holds.
   */
  public static final class bool {
    @BoolRes
    public static final int abc_action_bar_embed_tabs = 845;
    @BoolRes
    public static final int abc_action_bar_embed_tabs_pre_jb = 846;
    @BoolRes
    public static final int abc_action_bar_expanded_action_views_exclusive = 847;
    @BoolRes
    public static final int abc_allow_stacked_button_bar = 848;
    @BoolRes
    public static final int abc_config_actionMenuItemAllCaps = 849;
    @BoolRes
    public static final int abc_config_allowActionMenuItemTextWithIcon = 850;
    @BoolRes
    public static final int abc_config_closeDialogWhenTouchOutside = 851;
    @BoolRes
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 852;
    @BoolRes
    public static final int enable_system_alarm_service_default = 853;
    @BoolRes
    public static final int enable_system_job_service_default = 854;
    @BoolRes
    public static final int md_is_tablet = 855;
    @BoolRes
    public static final int mtrl_btn_textappearance_all_caps = 856;
    @BoolRes
    public static final int workmanager_test_configuration = 857;
  }
}
