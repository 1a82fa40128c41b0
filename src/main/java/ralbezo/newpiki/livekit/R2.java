package ralbezo.newpiki.livekit;

import androidx.annotation.StyleableRes;

/**
 * Every member here is a static final int with a constant initializer, so Java copies its value
 * into each class that reads it when that class is compiled. Changing a number only takes effect
 * in callers that are recompiled; class files compiled earlier keep the old value. Because they
 * are compile-time constants, they can also be used in annotation attributes and switch case
 * labels, which a non-final or computed field could not be.
 */
public final class R2 {
    /**
     * Across the whole block the values form one unbroken run from 4013 to 4260, with 248 entries
     * and no duplicates. Each group takes a consecutive slice of that run. Inserting or
     * renumbering one entry without moving the others either leaves a gap or makes two names share
     * a value.
     */
    public static final class styleable {
        @StyleableRes
        public static final int BottomNavigationView_itemIconTint = 4013;
        @StyleableRes
        public static final int BottomNavigationView_itemTextAppearanceActive = 4014;
        @StyleableRes
        public static final int BottomNavigationView_itemTextAppearanceInactive = 4015;
        @StyleableRes
        public static final int BottomNavigationView_itemTextColor = 4016;
        @StyleableRes
        public static final int BottomNavigationView_labelVisibilityMode = 4017;
        @StyleableRes
        public static final int BottomNavigationView_menu = 4018;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 4019;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_hideable = 4020;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 4021;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 4022;
        @StyleableRes
        public static final int ButtonBarLayout_allowStacking = 4023;
        /**
         * The two android_ entries come first in CardView's slice, which runs from 4024 to 4036.
         * Like the other android_ entries in this file, they refer to attributes that are separate
         * from any unprefixed attribute with a similar name.
         */
        @StyleableRes
        public static final int CardView_android_minHeight = 4024;
        @StyleableRes
        public static final int CardView_android_minWidth = 4025;
        @StyleableRes
        public static final int CardView_cardBackgroundColor = 4026;
        @StyleableRes
        public static final int CardView_cardCornerRadius = 4027;
        @StyleableRes
        public static final int CardView_cardElevation = 4028;
        @StyleableRes
        public static final int CardView_cardMaxElevation = 4029;
        @StyleableRes
        public static final int CardView_cardPreventCornerOverlap = 4030;
        @StyleableRes
        public static final int CardView_cardUseCompatPadding = 4031;
        @StyleableRes
        public static final int CardView_contentPadding = 4032;
        @StyleableRes
        public static final int CardView_contentPaddingBottom = 4033;
        @StyleableRes
        public static final int CardView_contentPaddingLeft = 4034;
        @StyleableRes
        public static final int CardView_contentPaddingRight = 4035;
        @StyleableRes
        public static final int CardView_contentPaddingTop = 4036;
        /**
         * The ChipGroup entries are declared before the Chip entries but hold the higher values,
         * 4071 to 4076, after Chip's 4037 to 4070. Values therefore do not ascend in file order.
         * Code that assumes they do, or that takes a group's range from its first and last
         * declared lines, gets the wrong span at this point.
         */
        @StyleableRes
        public static final int ChipGroup_checkedChip = 4071;
        @StyleableRes
        public static final int ChipGroup_chipSpacing = 4072;
        @StyleableRes
        public static final int ChipGroup_chipSpacingHorizontal = 4073;
        @StyleableRes
        public static final int ChipGroup_chipSpacingVertical = 4074;
        @StyleableRes
        public static final int ChipGroup_singleLine = 4075;
        @StyleableRes
        public static final int ChipGroup_singleSelection = 4076;
        /**
         * The Chip entries run from 4037 to 4070, 34 consecutive values. They fill the space
         * between CardView's last entry (4036) and ChipGroup's first (4071), even though they are
         * declared after ChipGroup.
         */
        @StyleableRes
        public static final int Chip_android_checkable = 4037;
        @StyleableRes
        public static final int Chip_android_ellipsize = 4038;
        @StyleableRes
        public static final int Chip_android_maxWidth = 4039;
        @StyleableRes
        public static final int Chip_android_text = 4040;
        @StyleableRes
        public static final int Chip_android_textAppearance = 4041;
        @StyleableRes
        public static final int Chip_checkedIcon = 4042;
        @StyleableRes
        public static final int Chip_checkedIconEnabled = 4043;
        @StyleableRes
        public static final int Chip_checkedIconVisible = 4044;
        @StyleableRes
        public static final int Chip_chipBackgroundColor = 4045;
        @StyleableRes
        public static final int Chip_chipCornerRadius = 4046;
        @StyleableRes
        public static final int Chip_chipEndPadding = 4047;
        @StyleableRes
        public static final int Chip_chipIcon = 4048;
        @StyleableRes
        public static final int Chip_chipIconEnabled = 4049;
        @StyleableRes
        public static final int Chip_chipIconSize = 4050;
        @StyleableRes
        public static final int Chip_chipIconTint = 4051;
        @StyleableRes
        public static final int Chip_chipIconVisible = 4052;
        @StyleableRes
        public static final int Chip_chipMinHeight = 4053;
        @StyleableRes
        public static final int Chip_chipStartPadding = 4054;
        @StyleableRes
        public static final int Chip_chipStrokeColor = 4055;
        @StyleableRes
        public static final int Chip_chipStrokeWidth = 4056;
        @StyleableRes
        public static final int Chip_closeIcon = 4057;
        @StyleableRes
        public static final int Chip_closeIconEnabled = 4058;
        @StyleableRes
        public static final int Chip_closeIconEndPadding = 4059;
        @StyleableRes
        public static final int Chip_closeIconSize = 4060;
        @StyleableRes
        public static final int Chip_closeIconStartPadding = 4061;
        @StyleableRes
        public static final int Chip_closeIconTint = 4062;
        @StyleableRes
        public static final int Chip_closeIconVisible = 4063;
        @StyleableRes
        public static final int Chip_hideMotionSpec = 4064;
        @StyleableRes
        public static final int Chip_iconEndPadding = 4065;
        @StyleableRes
        public static final int Chip_iconStartPadding = 4066;
        @StyleableRes
        public static final int Chip_rippleColor = 4067;
        @StyleableRes
        public static final int Chip_showMotionSpec = 4068;
        @StyleableRes
        public static final int Chip_textEndPadding = 4069;
        @StyleableRes
        public static final int Chip_textStartPadding = 4070;
        @StyleableRes
        public static final int CollapsedTextView_collapsedDrawable = 4077;
        @StyleableRes
        public static final int CollapsedTextView_collapsedLines = 4078;
        @StyleableRes
        public static final int CollapsedTextView_collapsedText = 4079;
        @StyleableRes
        public static final int CollapsedTextView_expandedDrawable = 4080;
        @StyleableRes
        public static final int CollapsedTextView_expandedText = 4081;
        @StyleableRes
        public static final int CollapsedTextView_tipsClickable = 4082;
        @StyleableRes
        public static final int CollapsedTextView_tipsColor = 4083;
        @StyleableRes
        public static final int CollapsedTextView_tipsGravity = 4084;
        @StyleableRes
        public static final int CollapsedTextView_tipsUnderline = 4085;
        @StyleableRes
        public static final int CollapsingToolbarLayout_collapsedTitleGravity = 4086;
        @StyleableRes
        public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 4087;
        @StyleableRes
        public static final int CollapsingToolbarLayout_contentScrim = 4088;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleGravity = 4089;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMargin = 4090;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginBottom = 4091;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginEnd = 4092;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginStart = 4093;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginTop = 4094;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleTextAppearance = 4095;
        @StyleableRes
        public static final int CollapsingToolbarLayout_scrimAnimationDuration = 4096;
        @StyleableRes
        public static final int CollapsingToolbarLayout_scrimVisibleHeightTrigger = 4097;
        @StyleableRes
        public static final int CollapsingToolbarLayout_statusBarScrim = 4098;
        @StyleableRes
        public static final int CollapsingToolbarLayout_title = 4099;
        @StyleableRes
        public static final int CollapsingToolbarLayout_titleEnabled = 4100;
        @StyleableRes
        public static final int CollapsingToolbarLayout_toolbarId = 4101;
        /**
         * CollapsingToolbarLayout_Layout is a separate group from the CollapsingToolbarLayout
         * entries above it. Its two values, 4102 and 4103, follow straight after toolbarId at
         * 4101, so appending to either group shifts the other's numbers.
         */
        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 4102;
        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 4103;
        /**
         * ColorStateListItem_alpha (4104) and ColorStateListItem_android_alpha (4105) are separate
         * entries with separate values. The android_ prefix marks the attribute from the android
         * namespace, which is distinct from the unprefixed one with the same local name, so
         * reading one index never yields the other attribute's value.
         */
        @StyleableRes
        public static final int ColorStateListItem_alpha = 4104;
        @StyleableRes
        public static final int ColorStateListItem_android_alpha = 4105;
        @StyleableRes
        public static final int ColorStateListItem_android_color = 4106;
        /**
         * CommonTitleBar takes 4107 to 4142, 36 consecutive values in name order. Its entries
         * cover the left, center and right areas and the status bar, all in one group.
         */
        @StyleableRes
        public static final int CommonTitleBar_bottomLineColor = 4107;
        @StyleableRes
        public static final int CommonTitleBar_bottomShadowHeight = 4108;
        @StyleableRes
        public static final int CommonTitleBar_centerCustomView = 4109;
        @StyleableRes
        public static final int CommonTitleBar_centerSearchBg = 4110;
        @StyleableRes
        public static final int CommonTitleBar_centerSearchEditable = 4111;
        @StyleableRes
        public static final int CommonTitleBar_centerSearchRightType = 4112;
        @StyleableRes
        public static final int CommonTitleBar_centerSubText = 4113;
        @StyleableRes
        public static final int CommonTitleBar_centerSubTextColor = 4114;
        @StyleableRes
        public static final int CommonTitleBar_centerSubTextSize = 4115;
        @StyleableRes
        public static final int CommonTitleBar_centerText = 4116;
        @StyleableRes
        public static final int CommonTitleBar_centerTextColor = 4117;
        @StyleableRes
        public static final int CommonTitleBar_centerTextMarquee = 4118;
        @StyleableRes
        public static final int CommonTitleBar_centerTextSize = 4119;
        @StyleableRes
        public static final int CommonTitleBar_centerType = 4120;
        @StyleableRes
        public static final int CommonTitleBar_fillStatusBar = 4121;
        @StyleableRes
        public static final int CommonTitleBar_leftCustomView = 4122;
        @StyleableRes
        public static final int CommonTitleBar_leftDrawable = 4123;
        @StyleableRes
        public static final int CommonTitleBar_leftDrawablePadding = 4124;
        @StyleableRes
        public static final int CommonTitleBar_leftImageLeftMargin = 4125;
        @StyleableRes
        public static final int CommonTitleBar_leftImageResource = 4126;
        @StyleableRes
        public static final int CommonTitleBar_leftText = 4127;
        @StyleableRes
        public static final int CommonTitleBar_leftTextColor = 4128;
        @StyleableRes
        public static final int CommonTitleBar_leftTextSize = 4129;
        @StyleableRes
        public static final int CommonTitleBar_leftType = 4130;
        @StyleableRes
        public static final int CommonTitleBar_rightCustomView = 4131;
        @StyleableRes
        public static final int CommonTitleBar_rightImageResource = 4132;
        @StyleableRes
        public static final int CommonTitleBar_rightImageRightMargin = 4133;
        @StyleableRes
        public static final int CommonTitleBar_rightText = 4134;
        @StyleableRes
        public static final int CommonTitleBar_rightTextColor = 4135;
        @StyleableRes
        public static final int CommonTitleBar_rightTextSize = 4136;
        @StyleableRes
        public static final int CommonTitleBar_rightType = 4137;
        @StyleableRes
        public static final int CommonTitleBar_showBottomLine = 4138;
        @StyleableRes
        public static final int CommonTitleBar_statusBarColor = 4139;
        @StyleableRes
        public static final int CommonTitleBar_statusBarMode = 4140;
        @StyleableRes
        public static final int CommonTitleBar_titleBarColor = 4141;
        @StyleableRes
        public static final int CommonTitleBar_titleBarHeight = 4142;
        /**
         * CompoundButton holds only four values, 4143 to 4146. They sit between CommonTitleBar's
         * last entry and the start of ConstraintLayout_Layout.
         */
        @StyleableRes
        public static final int CompoundButton_android_button = 4143;
        @StyleableRes
        public static final int CompoundButton_buttonCompat = 4144;
        @StyleableRes
        public static final int CompoundButton_buttonTint = 4145;
        @StyleableRes
        public static final int CompoundButton_buttonTintMode = 4146;
        /**
         * ConstraintLayout_Layout takes the range 4147 to 4206. The five android_ entries come
         * first and are followed by the app-namespace layout attributes in name order.
         */
        @StyleableRes
        public static final int ConstraintLayout_Layout_android_maxHeight = 4147;
        @StyleableRes
        public static final int ConstraintLayout_Layout_android_maxWidth = 4148;
        @StyleableRes
        public static final int ConstraintLayout_Layout_android_minHeight = 4149;
        @StyleableRes
        public static final int ConstraintLayout_Layout_android_minWidth = 4150;
        @StyleableRes
        public static final int ConstraintLayout_Layout_android_orientation = 4151;
        @StyleableRes
        public static final int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 4152;
        @StyleableRes
        public static final int ConstraintLayout_Layout_barrierDirection = 4153;
        @StyleableRes
        public static final int ConstraintLayout_Layout_chainUseRtl = 4154;
        @StyleableRes
        public static final int ConstraintLayout_Layout_constraintSet = 4155;
        @StyleableRes
        public static final int ConstraintLayout_Layout_constraint_referenced_ids = 4156;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constrainedHeight = 4157;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constrainedWidth = 4158;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_creator = 4159;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 4160;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBottom_creator = 4161;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 4162;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 4163;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintCircle = 4164;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintCircleAngle = 4165;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintCircleRadius = 4166;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintDimensionRatio = 4167;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 4168;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 4169;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintGuide_begin = 4170;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintGuide_end = 4171;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintGuide_percent = 4172;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_default = 4173;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_max = 4174;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_min = 4175;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_percent = 4176;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 4177;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 4178;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 4179;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintLeft_creator = 4180;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 4181;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 4182;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintRight_creator = 4183;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 4184;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 4185;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 4186;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 4187;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintTop_creator = 4188;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 4189;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintTop_toTopOf = 4190;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintVertical_bias = 4191;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 4192;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintVertical_weight = 4193;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_default = 4194;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_max = 4195;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_min = 4196;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_percent = 4197;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_editor_absoluteX = 4198;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_editor_absoluteY = 4199;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginBottom = 4200;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginEnd = 4201;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginLeft = 4202;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginRight = 4203;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginStart = 4204;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginTop = 4205;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_optimizationLevel = 4206;
        /**
         * The placeholder entries, 4207 and 4208, come directly after ConstraintLayout_Layout's
         * last value. They belong to ConstraintLayout_placeholder, not to ConstraintLayout_Layout,
         * so they are not part of that group's range.
         */
        @StyleableRes
        public static final int ConstraintLayout_placeholder_content = 4207;
        @StyleableRes
        public static final int ConstraintLayout_placeholder_emptyVisibility = 4208;
        /**
         * ConstraintSet starts at 4209, right after the placeholder entries. Its slice in this
         * class ends at 4260, the highest value in the table.
         */
        @StyleableRes
        public static final int ConstraintSet_android_alpha = 4209;
        @StyleableRes
        public static final int ConstraintSet_android_elevation = 4210;
        @StyleableRes
        public static final int ConstraintSet_android_id = 4211;
        @StyleableRes
        public static final int ConstraintSet_android_layout_height = 4212;
        @StyleableRes
        public static final int ConstraintSet_android_layout_marginBottom = 4213;
        @StyleableRes
        public static final int ConstraintSet_android_layout_marginEnd = 4214;
        @StyleableRes
        public static final int ConstraintSet_android_layout_marginLeft = 4215;
        @StyleableRes
        public static final int ConstraintSet_android_layout_marginRight = 4216;
        @StyleableRes
        public static final int ConstraintSet_android_layout_marginStart = 4217;
        @StyleableRes
        public static final int ConstraintSet_android_layout_marginTop = 4218;
        @StyleableRes
        public static final int ConstraintSet_android_layout_width = 4219;
        @StyleableRes
        public static final int ConstraintSet_android_orientation = 4220;
        @StyleableRes
        public static final int ConstraintSet_android_rotation = 4221;
        @StyleableRes
        public static final int ConstraintSet_android_rotationX = 4222;
        @StyleableRes
        public static final int ConstraintSet_android_rotationY = 4223;
        @StyleableRes
        public static final int ConstraintSet_android_scaleX = 4224;
        @StyleableRes
        public static final int ConstraintSet_android_scaleY = 4225;
        @StyleableRes
        public static final int ConstraintSet_android_transformPivotX = 4226;
        @StyleableRes
        public static final int ConstraintSet_android_transformPivotY = 4227;
        @StyleableRes
        public static final int ConstraintSet_android_translationX = 4228;
        @StyleableRes
        public static final int ConstraintSet_android_translationY = 4229;
        @StyleableRes
        public static final int ConstraintSet_android_translationZ = 4230;
        @StyleableRes
        public static final int ConstraintSet_android_visibility = 4231;
        /**
         * ConstraintSet repeats many attribute names from ConstraintLayout_Layout but gives them
         * its own values. For example, constrainedHeight is 4157 in ConstraintLayout_Layout and
         * 4232 here, and constraintBaseline_creator is 4159 there and 4234 here. A constant from
         * one group does not identify the same attribute in the other, so the two groups cannot be
         * swapped even where the suffixes match.
         */
        @StyleableRes
        public static final int ConstraintSet_layout_constrainedHeight = 4232;
        @StyleableRes
        public static final int ConstraintSet_layout_constrainedWidth = 4233;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintBaseline_creator = 4234;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintBaseline_toBaselineOf = 4235;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintBottom_creator = 4236;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintBottom_toBottomOf = 4237;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintBottom_toTopOf = 4238;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintCircle = 4239;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintCircleAngle = 4240;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintCircleRadius = 4241;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintDimensionRatio = 4242;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintEnd_toEndOf = 4243;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintEnd_toStartOf = 4244;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintGuide_begin = 4245;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintGuide_end = 4246;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintGuide_percent = 4247;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintHeight_default = 4248;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintHeight_max = 4249;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintHeight_min = 4250;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintHeight_percent = 4251;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintHorizontal_bias = 4252;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintHorizontal_chainStyle = 4253;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintHorizontal_weight = 4254;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintLeft_creator = 4255;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintLeft_toLeftOf = 4256;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintLeft_toRightOf = 4257;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintRight_creator = 4258;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintRight_toLeftOf = 4259;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintRight_toRightOf = 4260;
    }
}
