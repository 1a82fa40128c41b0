package ralbezo.newpiki.livekit;

import androidx.annotation.StyleableRes;

/*
 * Holds the nested styleable class, which declares the attribute index
 * constants for a range of views and components.
 */
public final class R2 {

	/**
	 * Every field below is a public static final int with a constant initializer, so each is a
	 * compile-time constant. Code that uses one gets the number copied in when it is compiled, so
	 * changing a value here does nothing to already-compiled callers until they are rebuilt.
	 * Because they are constants, they can also be used where Java requires one, such as
	 * annotation arguments and switch case labels. Dropping final, or setting a field from
	 * something that is not a constant, would break those uses. The class name is lowercase and
	 * forms part of the R2.styleable.Name path that callers write, so renaming it breaks every
	 * reference.
	 */
	public static final class styleable {

		@StyleableRes
		public static final int ConstraintSet_layout_constraintStart_toEndOf = 4261;

		@StyleableRes
		public static final int ConstraintSet_layout_constraintStart_toStartOf = 4262;

		@StyleableRes
		public static final int ConstraintSet_layout_constraintTop_creator = 4263;

		@StyleableRes
		public static final int ConstraintSet_layout_constraintTop_toBottomOf = 4264;

		@StyleableRes
		public static final int ConstraintSet_layout_constraintTop_toTopOf = 4265;

		@StyleableRes
		public static final int ConstraintSet_layout_constraintVertical_bias = 4266;

		@StyleableRes
		public static final int ConstraintSet_layout_constraintVertical_chainStyle = 4267;

		@StyleableRes
		public static final int ConstraintSet_layout_constraintVertical_weight = 4268;

		@StyleableRes
		public static final int ConstraintSet_layout_constraintWidth_default = 4269;

		@StyleableRes
		public static final int ConstraintSet_layout_constraintWidth_max = 4270;

		@StyleableRes
		public static final int ConstraintSet_layout_constraintWidth_min = 4271;

		@StyleableRes
		public static final int ConstraintSet_layout_constraintWidth_percent = 4272;

		@StyleableRes
		public static final int ConstraintSet_layout_editor_absoluteX = 4273;

		@StyleableRes
		public static final int ConstraintSet_layout_editor_absoluteY = 4274;

		@StyleableRes
		public static final int ConstraintSet_layout_goneMarginBottom = 4275;

		@StyleableRes
		public static final int ConstraintSet_layout_goneMarginEnd = 4276;

		@StyleableRes
		public static final int ConstraintSet_layout_goneMarginLeft = 4277;

		@StyleableRes
		public static final int ConstraintSet_layout_goneMarginRight = 4278;

		@StyleableRes
		public static final int ConstraintSet_layout_goneMarginStart = 4279;

		@StyleableRes
		public static final int ConstraintSet_layout_goneMarginTop = 4280;

		/**
		 * Names are the group name, then an underscore, then the attribute name. Entries of one
		 * group sit together, so ConstraintSet ends at 4280 and CoordinatorLayout starts at 4281.
		 */
		@StyleableRes
		public static final int CoordinatorLayout_keylines = 4281;

		@StyleableRes
		public static final int CoordinatorLayout_statusBarBackground = 4282;

		/**
		 * CoordinatorLayout_Layout is its own group, separate from CoordinatorLayout above, even
		 * though one name begins with the other. Its entries continue the count from 4283 to 4289.
		 */
		@StyleableRes
		public static final int CoordinatorLayout_Layout_android_layout_gravity = 4283;

		@StyleableRes
		public static final int CoordinatorLayout_Layout_layout_anchor = 4284;

		@StyleableRes
		public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4285;

		@StyleableRes
		public static final int CoordinatorLayout_Layout_layout_behavior = 4286;

		@StyleableRes
		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4287;

		@StyleableRes
		public static final int CoordinatorLayout_Layout_layout_insetEdge = 4288;

		@StyleableRes
		public static final int CoordinatorLayout_Layout_layout_keyline = 4289;

		@StyleableRes
		public static final int CropImageView_highlightColor = 4290;

		@StyleableRes
		public static final int CropImageView_showCircle = 4291;

		@StyleableRes
		public static final int CropImageView_showHandles = 4292;

		@StyleableRes
		public static final int CropImageView_showThirds = 4293;

		@StyleableRes
		public static final int CustomCircleProgressBar_direction = 4294;

		@StyleableRes
		public static final int CustomCircleProgressBar_inside_color = 4295;

		@StyleableRes
		public static final int CustomCircleProgressBar_max_progress = 4296;

		@StyleableRes
		public static final int CustomCircleProgressBar_outside_color = 4297;

		@StyleableRes
		public static final int CustomCircleProgressBar_outside_radius = 4298;

		@StyleableRes
		public static final int CustomCircleProgressBar_progress = 4299;

		@StyleableRes
		public static final int CustomCircleProgressBar_progress_text_color = 4300;

		@StyleableRes
		public static final int CustomCircleProgressBar_progress_text_size = 4301;

		@StyleableRes
		public static final int CustomCircleProgressBar_progress_width = 4302;

		/**
		 * bottomSheetDialogTheme and bottomSheetStyle appear again under MaterialComponentsTheme
		 * as 4478 and 4479. The shared attribute name does not mean a shared value, so the group
		 * prefix has to match the styled component.
		 */
		@StyleableRes
		public static final int DesignTheme_bottomSheetDialogTheme = 4303;

		@StyleableRes
		public static final int DesignTheme_bottomSheetStyle = 4304;

		@StyleableRes
		public static final int DesignTheme_textColorError = 4305;

		@StyleableRes
		public static final int DrawerArrowToggle_arrowHeadLength = 4306;

		@StyleableRes
		public static final int DrawerArrowToggle_arrowShaftLength = 4307;

		@StyleableRes
		public static final int DrawerArrowToggle_barLength = 4308;

		@StyleableRes
		public static final int DrawerArrowToggle_barSize = 4309;

		@StyleableRes
		public static final int DrawerArrowToggle_color = 4310;

		@StyleableRes
		public static final int DrawerArrowToggle_drawableSize = 4311;

		@StyleableRes
		public static final int DrawerArrowToggle_gapBetweenBars = 4312;

		@StyleableRes
		public static final int DrawerArrowToggle_middleBarArrowSize = 4313;

		@StyleableRes
		public static final int DrawerArrowToggle_spinBars = 4314;

		@StyleableRes
		public static final int DrawerArrowToggle_thickness = 4315;

		@StyleableRes
		public static final int DrawerArrowToggle_topBottomBarArrowSize = 4316;

		/**
		 * DrawerLayout_elevation, 4317, and FloatingActionButton_elevation, 4343, are different
		 * constants for the same attribute name. Mixing them up still compiles, because both are
		 * plain ints carrying the same annotation.
		 */
		@StyleableRes
		public static final int DrawerLayout_elevation = 4317;

		@StyleableRes
		public static final int FlexboxLayout_alignContent = 4318;

		@StyleableRes
		public static final int FlexboxLayout_alignItems = 4319;

		@StyleableRes
		public static final int FlexboxLayout_dividerDrawable = 4320;

		@StyleableRes
		public static final int FlexboxLayout_dividerDrawableHorizontal = 4321;

		@StyleableRes
		public static final int FlexboxLayout_dividerDrawableVertical = 4322;

		@StyleableRes
		public static final int FlexboxLayout_flexDirection = 4323;

		@StyleableRes
		public static final int FlexboxLayout_flexWrap = 4324;

		@StyleableRes
		public static final int FlexboxLayout_justifyContent = 4325;

		@StyleableRes
		public static final int FlexboxLayout_maxLine = 4326;

		@StyleableRes
		public static final int FlexboxLayout_showDivider = 4327;

		@StyleableRes
		public static final int FlexboxLayout_showDividerHorizontal = 4328;

		@StyleableRes
		public static final int FlexboxLayout_showDividerVertical = 4329;

		@StyleableRes
		public static final int FlexboxLayout_Layout_layout_alignSelf = 4330;

		@StyleableRes
		public static final int FlexboxLayout_Layout_layout_flexBasisPercent = 4331;

		@StyleableRes
		public static final int FlexboxLayout_Layout_layout_flexGrow = 4332;

		@StyleableRes
		public static final int FlexboxLayout_Layout_layout_flexShrink = 4333;

		@StyleableRes
		public static final int FlexboxLayout_Layout_layout_maxHeight = 4334;

		@StyleableRes
		public static final int FlexboxLayout_Layout_layout_maxWidth = 4335;

		@StyleableRes
		public static final int FlexboxLayout_Layout_layout_minHeight = 4336;

		@StyleableRes
		public static final int FlexboxLayout_Layout_layout_minWidth = 4337;

		@StyleableRes
		public static final int FlexboxLayout_Layout_layout_order = 4338;

		@StyleableRes
		public static final int FlexboxLayout_Layout_layout_wrapBefore = 4339;

		/**
		 * backgroundTint, backgroundTintMode and rippleColor also appear under MaterialButton, as
		 * 4464, 4465 and 4473. Here they are 4340, 4341 and 4350.
		 */
		@StyleableRes
		public static final int FloatingActionButton_backgroundTint = 4340;

		@StyleableRes
		public static final int FloatingActionButton_backgroundTintMode = 4341;

		@StyleableRes
		public static final int FloatingActionButton_borderWidth = 4342;

		@StyleableRes
		public static final int FloatingActionButton_elevation = 4343;

		@StyleableRes
		public static final int FloatingActionButton_fabCustomSize = 4344;

		@StyleableRes
		public static final int FloatingActionButton_fabSize = 4345;

		@StyleableRes
		public static final int FloatingActionButton_hideMotionSpec = 4346;

		@StyleableRes
		public static final int FloatingActionButton_hoveredFocusedTranslationZ = 4347;

		@StyleableRes
		public static final int FloatingActionButton_maxImageSize = 4348;

		@StyleableRes
		public static final int FloatingActionButton_pressedTranslationZ = 4349;

		@StyleableRes
		public static final int FloatingActionButton_rippleColor = 4350;

		@StyleableRes
		public static final int FloatingActionButton_showMotionSpec = 4351;

		@StyleableRes
		public static final int FloatingActionButton_useCompatPadding = 4352;

		/**
		 * The whole Behavior_Layout part belongs to the FloatingActionButton group name. That
		 * gives one entry, 4353, separate from the FloatingActionButton entries that end at 4352.
		 */
		@StyleableRes
		public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide = 4353;

		@StyleableRes
		public static final int FlowLayout_itemSpacing = 4354;

		@StyleableRes
		public static final int FlowLayout_lineSpacing = 4355;

		@StyleableRes
		public static final int FontFamily_fontProviderAuthority = 4356;

		@StyleableRes
		public static final int FontFamily_fontProviderCerts = 4357;

		@StyleableRes
		public static final int FontFamily_fontProviderFetchStrategy = 4358;

		@StyleableRes
		public static final int FontFamily_fontProviderFetchTimeout = 4359;

		@StyleableRes
		public static final int FontFamily_fontProviderPackage = 4360;

		@StyleableRes
		public static final int FontFamily_fontProviderQuery = 4361;

		/**
		 * FontFamilyFont holds both android_-prefixed and unprefixed forms of the same attribute.
		 * android_font is 4362, while font is 4367, five places later. Each form is a separate
		 * constant.
		 */
		@StyleableRes
		public static final int FontFamilyFont_android_font = 4362;

		@StyleableRes
		public static final int FontFamilyFont_android_fontStyle = 4363;

		@StyleableRes
		public static final int FontFamilyFont_android_fontVariationSettings = 4364;

		@StyleableRes
		public static final int FontFamilyFont_android_fontWeight = 4365;

		@StyleableRes
		public static final int FontFamilyFont_android_ttcIndex = 4366;

		/**
		 * The unprefixed font attributes, 4367 to 4371, follow in the same order as their android_
		 * counterparts, 4362 to 4366. The one exception is that android_ttcIndex and ttcIndex end
		 * each run.
		 */
		@StyleableRes
		public static final int FontFamilyFont_font = 4367;

		@StyleableRes
		public static final int FontFamilyFont_fontStyle = 4368;

		@StyleableRes
		public static final int FontFamilyFont_fontVariationSettings = 4369;

		@StyleableRes
		public static final int FontFamilyFont_fontWeight = 4370;

		@StyleableRes
		public static final int FontFamilyFont_ttcIndex = 4371;

		@StyleableRes
		public static final int ForegroundLinearLayout_android_foreground = 4372;

		@StyleableRes
		public static final int ForegroundLinearLayout_android_foregroundGravity = 4373;

		@StyleableRes
		public static final int ForegroundLinearLayout_foregroundInsidePadding = 4374;

		/**
		 * Fragment and FragmentContainerView both have android_name and android_tag. Fragment uses
		 * 4376 and 4377, and FragmentContainerView uses 4378 and 4379.
		 */
		@StyleableRes
		public static final int Fragment_android_id = 4375;

		@StyleableRes
		public static final int Fragment_android_name = 4376;

		@StyleableRes
		public static final int Fragment_android_tag = 4377;

		@StyleableRes
		public static final int FragmentContainerView_android_name = 4378;

		@StyleableRes
		public static final int FragmentContainerView_android_tag = 4379;

		@StyleableRes
		public static final int GenericDraweeHierarchy_actualImageScaleType = 4380;

		@StyleableRes
		public static final int GenericDraweeHierarchy_backgroundImage = 4381;

		@StyleableRes
		public static final int GenericDraweeHierarchy_fadeDuration = 4382;

		@StyleableRes
		public static final int GenericDraweeHierarchy_failureImage = 4383;

		@StyleableRes
		public static final int GenericDraweeHierarchy_failureImageScaleType = 4384;

		@StyleableRes
		public static final int GenericDraweeHierarchy_overlayImage = 4385;

		@StyleableRes
		public static final int GenericDraweeHierarchy_placeholderImage = 4386;

		@StyleableRes
		public static final int GenericDraweeHierarchy_placeholderImageScaleType = 4387;

		@StyleableRes
		public static final int GenericDraweeHierarchy_pressedStateOverlayImage = 4388;

		@StyleableRes
		public static final int GenericDraweeHierarchy_progressBarAutoRotateInterval = 4389;

		@StyleableRes
		public static final int GenericDraweeHierarchy_progressBarImage = 4390;

		@StyleableRes
		public static final int GenericDraweeHierarchy_progressBarImageScaleType = 4391;

		@StyleableRes
		public static final int GenericDraweeHierarchy_retryImage = 4392;

		@StyleableRes
		public static final int GenericDraweeHierarchy_retryImageScaleType = 4393;

		@StyleableRes
		public static final int GenericDraweeHierarchy_roundAsCircle = 4394;

		@StyleableRes
		public static final int GenericDraweeHierarchy_roundBottomEnd = 4395;

		@StyleableRes
		public static final int GenericDraweeHierarchy_roundBottomLeft = 4396;

		@StyleableRes
		public static final int GenericDraweeHierarchy_roundBottomRight = 4397;

		@StyleableRes
		public static final int GenericDraweeHierarchy_roundBottomStart = 4398;

		@StyleableRes
		public static final int GenericDraweeHierarchy_roundTopEnd = 4399;

		@StyleableRes
		public static final int GenericDraweeHierarchy_roundTopLeft = 4400;

		@StyleableRes
		public static final int GenericDraweeHierarchy_roundTopRight = 4401;

		@StyleableRes
		public static final int GenericDraweeHierarchy_roundTopStart = 4402;

		@StyleableRes
		public static final int GenericDraweeHierarchy_roundWithOverlayColor = 4403;

		@StyleableRes
		public static final int GenericDraweeHierarchy_roundedCornerRadius = 4404;

		@StyleableRes
		public static final int GenericDraweeHierarchy_roundingBorderColor = 4405;

		@StyleableRes
		public static final int GenericDraweeHierarchy_roundingBorderPadding = 4406;

		@StyleableRes
		public static final int GenericDraweeHierarchy_roundingBorderWidth = 4407;

		@StyleableRes
		public static final int GenericDraweeHierarchy_viewAspectRatio = 4408;

		@StyleableRes
		public static final int GradientColor_android_centerColor = 4409;

		@StyleableRes
		public static final int GradientColor_android_centerX = 4410;

		@StyleableRes
		public static final int GradientColor_android_centerY = 4411;

		@StyleableRes
		public static final int GradientColor_android_endColor = 4412;

		@StyleableRes
		public static final int GradientColor_android_endX = 4413;

		@StyleableRes
		public static final int GradientColor_android_endY = 4414;

		@StyleableRes
		public static final int GradientColor_android_gradientRadius = 4415;

		@StyleableRes
		public static final int GradientColor_android_startColor = 4416;

		@StyleableRes
		public static final int GradientColor_android_startX = 4417;

		@StyleableRes
		public static final int GradientColor_android_startY = 4418;

		@StyleableRes
		public static final int GradientColor_android_tileMode = 4419;

		@StyleableRes
		public static final int GradientColor_android_type = 4420;

		@StyleableRes
		public static final int GradientColorItem_android_color = 4421;

		@StyleableRes
		public static final int GradientColorItem_android_offset = 4422;

		@StyleableRes
		public static final int IndicatorView_highlightDrawable = 4423;

		@StyleableRes
		public static final int IndicatorView_normalDrawable = 4424;

		/**
		 * LinearConstraintLayout has one entry, 4425. LinearLayoutCompat_android_orientation is a
		 * separate constant, 4429, four places later.
		 */
		@StyleableRes
		public static final int LinearConstraintLayout_android_orientation = 4425;

		@StyleableRes
		public static final int LinearLayoutCompat_android_baselineAligned = 4426;

		@StyleableRes
		public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 4427;

		@StyleableRes
		public static final int LinearLayoutCompat_android_gravity = 4428;

		@StyleableRes
		public static final int LinearLayoutCompat_android_orientation = 4429;

		@StyleableRes
		public static final int LinearLayoutCompat_android_weightSum = 4430;

		@StyleableRes
		public static final int LinearLayoutCompat_divider = 4431;

		@StyleableRes
		public static final int LinearLayoutCompat_dividerPadding = 4432;

		@StyleableRes
		public static final int LinearLayoutCompat_measureWithLargestChild = 4433;

		@StyleableRes
		public static final int LinearLayoutCompat_showDividers = 4434;

		/**
		 * LinearLayoutCompat_Layout is a separate group from LinearLayoutCompat and takes 4435 to
		 * 4438, right after LinearLayoutCompat_showDividers at 4434.
		 */
		@StyleableRes
		public static final int LinearLayoutCompat_Layout_android_layout_gravity = 4435;

		@StyleableRes
		public static final int LinearLayoutCompat_Layout_android_layout_height = 4436;

		@StyleableRes
		public static final int LinearLayoutCompat_Layout_android_layout_weight = 4437;

		@StyleableRes
		public static final int LinearLayoutCompat_Layout_android_layout_width = 4438;

		@StyleableRes
		public static final int ListPopupWindow_android_dropDownHorizontalOffset = 4439;

		@StyleableRes
		public static final int ListPopupWindow_android_dropDownVerticalOffset = 4440;

		@StyleableRes
		public static final int LoadingImageView_circleCrop = 4441;

		@StyleableRes
		public static final int LoadingImageView_imageAspectRatio = 4442;

		@StyleableRes
		public static final int LoadingImageView_imageAspectRatioAdjust = 4443;

		@StyleableRes
		public static final int LoopViewPage_loop_gravity = 4444;

		@StyleableRes
		public static final int LoopViewPage_loop_indicator_img = 4445;

		@StyleableRes
		public static final int LoopViewPage_loop_now_indicator_img = 4446;

		@StyleableRes
		public static final int LottieAnimationView_lottie_autoPlay = 4447;

		@StyleableRes
		public static final int LottieAnimationView_lottie_colorFilter = 4448;

		@StyleableRes
		public static final int LottieAnimationView_lottie_enableMergePathsForKitKatAndAbove = 4449;

		@StyleableRes
		public static final int LottieAnimationView_lottie_fileName = 4450;

		@StyleableRes
		public static final int LottieAnimationView_lottie_imageAssetsFolder = 4451;

		@StyleableRes
		public static final int LottieAnimationView_lottie_loop = 4452;

		@StyleableRes
		public static final int LottieAnimationView_lottie_progress = 4453;

		@StyleableRes
		public static final int LottieAnimationView_lottie_rawRes = 4454;

		@StyleableRes
		public static final int LottieAnimationView_lottie_repeatCount = 4455;

		@StyleableRes
		public static final int LottieAnimationView_lottie_repeatMode = 4456;

		@StyleableRes
		public static final int LottieAnimationView_lottie_scale = 4457;

		@StyleableRes
		public static final int LottieAnimationView_lottie_url = 4458;

		@StyleableRes
		public static final int MDRootLayout_md_reduce_padding_no_title_no_buttons = 4459;

		/**
		 * MaterialButton runs from 4460 to 4475, sixteen entries. The four android_inset entries
		 * come first.
		 */
		@StyleableRes
		public static final int MaterialButton_android_insetBottom = 4460;

		@StyleableRes
		public static final int MaterialButton_android_insetLeft = 4461;

		@StyleableRes
		public static final int MaterialButton_android_insetRight = 4462;

		@StyleableRes
		public static final int MaterialButton_android_insetTop = 4463;

		@StyleableRes
		public static final int MaterialButton_backgroundTint = 4464;

		@StyleableRes
		public static final int MaterialButton_backgroundTintMode = 4465;

		@StyleableRes
		public static final int MaterialButton_cornerRadius = 4466;

		@StyleableRes
		public static final int MaterialButton_icon = 4467;

		@StyleableRes
		public static final int MaterialButton_iconGravity = 4468;

		@StyleableRes
		public static final int MaterialButton_iconPadding = 4469;

		@StyleableRes
		public static final int MaterialButton_iconSize = 4470;

		@StyleableRes
		public static final int MaterialButton_iconTint = 4471;

		@StyleableRes
		public static final int MaterialButton_iconTintMode = 4472;

		@StyleableRes
		public static final int MaterialButton_rippleColor = 4473;

		@StyleableRes
		public static final int MaterialButton_strokeColor = 4474;

		@StyleableRes
		public static final int MaterialButton_strokeWidth = 4475;

		/**
		 * strokeColor and strokeWidth are 4474 and 4475 under MaterialButton and 4476 and 4477
		 * here. These pairs sit next to each other, so an off-by-two slip still lands on a valid
		 * constant.
		 */
		@StyleableRes
		public static final int MaterialCardView_strokeColor = 4476;

		@StyleableRes
		public static final int MaterialCardView_strokeWidth = 4477;

		/**
		 * MaterialComponentsTheme is the largest group shown, covering 4478 to 4509, which is 32
		 * entries. Several of its names, such as colorAccent and colorPrimary, carry no android_
		 * prefix, so they are separate from any android_-prefixed form.
		 */
		@StyleableRes
		public static final int MaterialComponentsTheme_bottomSheetDialogTheme = 4478;

		@StyleableRes
		public static final int MaterialComponentsTheme_bottomSheetStyle = 4479;

		@StyleableRes
		public static final int MaterialComponentsTheme_chipGroupStyle = 4480;

		@StyleableRes
		public static final int MaterialComponentsTheme_chipStandaloneStyle = 4481;

		@StyleableRes
		public static final int MaterialComponentsTheme_chipStyle = 4482;

		@StyleableRes
		public static final int MaterialComponentsTheme_colorAccent = 4483;

		@StyleableRes
		public static final int MaterialComponentsTheme_colorBackgroundFloating = 4484;

		@StyleableRes
		public static final int MaterialComponentsTheme_colorPrimary = 4485;

		@StyleableRes
		public static final int MaterialComponentsTheme_colorPrimaryDark = 4486;

		@StyleableRes
		public static final int MaterialComponentsTheme_colorSecondary = 4487;

		@StyleableRes
		public static final int MaterialComponentsTheme_editTextStyle = 4488;

		@StyleableRes
		public static final int MaterialComponentsTheme_floatingActionButtonStyle = 4489;

		@StyleableRes
		public static final int MaterialComponentsTheme_materialButtonStyle = 4490;

		@StyleableRes
		public static final int MaterialComponentsTheme_materialCardViewStyle = 4491;

		@StyleableRes
		public static final int MaterialComponentsTheme_navigationViewStyle = 4492;

		@StyleableRes
		public static final int MaterialComponentsTheme_scrimBackground = 4493;

		@StyleableRes
		public static final int MaterialComponentsTheme_snackbarButtonStyle = 4494;

		@StyleableRes
		public static final int MaterialComponentsTheme_tabStyle = 4495;

		@StyleableRes
		public static final int MaterialComponentsTheme_textAppearanceBody1 = 4496;

		@StyleableRes
		public static final int MaterialComponentsTheme_textAppearanceBody2 = 4497;

		@StyleableRes
		public static final int MaterialComponentsTheme_textAppearanceButton = 4498;

		@StyleableRes
		public static final int MaterialComponentsTheme_textAppearanceCaption = 4499;

		@StyleableRes
		public static final int MaterialComponentsTheme_textAppearanceHeadline1 = 4500;

		@StyleableRes
		public static final int MaterialComponentsTheme_textAppearanceHeadline2 = 4501;

		@StyleableRes
		public static final int MaterialComponentsTheme_textAppearanceHeadline3 = 4502;

		@StyleableRes
		public static final int MaterialComponentsTheme_textAppearanceHeadline4 = 4503;

		@StyleableRes
		public static final int MaterialComponentsTheme_textAppearanceHeadline5 = 4504;

		@StyleableRes
		public static final int MaterialComponentsTheme_textAppearanceHeadline6 = 4505;

		@StyleableRes
		public static final int MaterialComponentsTheme_textAppearanceOverline = 4506;

		@StyleableRes
		public static final int MaterialComponentsTheme_textAppearanceSubtitle1 = 4507;

		@StyleableRes
		public static final int MaterialComponentsTheme_textAppearanceSubtitle2 = 4508;

		@StyleableRes
		public static final int MaterialComponentsTheme_textInputStyle = 4509;

		/**
		 * The MaterialEditText names keep their met_ part as it stands. These two entries, 4510
		 * and 4511, close the range.
		 */
		@StyleableRes
		public static final int MaterialEditText_met_accentTypeface = 4510;

		@StyleableRes
		public static final int MaterialEditText_met_autoValidate = 4511;


	};

}
