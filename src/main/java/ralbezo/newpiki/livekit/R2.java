/*
 * Maps resource names to int constants, one nested class per resource kind: styleable, style,
 * string, drawable, id, attr and bool. There are no methods and no mutable state, so no call order
 * matters. Every field is a public static final int with a literal initializer, which makes it a
 * compile-time constant. The compiler copies the number into each class that reads it, and the
 * field may appear wherever Java demands a constant expression, such as annotation arguments or
 * switch case labels. Inside each class the values form consecutive runs assigned by sorted name,
 * and the ranges of the seven classes never overlap.
 */
package ralbezo.newpiki.livekit;

import androidx.annotation.AttrRes;
import androidx.annotation.BoolRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

/**
 * R2 declares no constants of its own; each one lives in a nested class. Within R2, a number seen
 * in a debugger can be traced to one class by range alone: attr 70–413, bool 845–857, drawable
 * 1433–1868, id 2411–2619 and 4940–4966, string 2832–2840, style 3185–3286 and 3526–3760, and
 * styleable 4013–4511 and 4783–4939. For example, 2520 can only be id.toolbar and 1708 only
 * drawable.lq_ic_crown. The ranges are disjoint, so one switch can mix constants from several
 * classes without a duplicate case label, which the compiler rejects.
 */
public final class R2 {
    /**
     * Across this block's first section the values form one unbroken run from 4013 to 4260, with 248 entries
     * and no duplicates. Each group takes a consecutive slice of that run. Inserting or
     * renumbering one entry without moving the others either leaves a gap or makes two names share
     * a value.
     */
    public static final class styleable {
        /**
         * BottomNavigationView owns 4013–4018, six attributes from itemIconTint to menu, and opens
         * the styleable numbering. Keeping values in name order after adding an attribute that
         * sorts inside this group means raising every later styleable value by one. Because the
         * constants are inlined, classes compiled against the old numbers keep them until they are
         * recompiled.
         */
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
        /**
         * BottomSheetBehavior_Layout takes 4019–4022, four entries. The names after behavior_ are
         * compared letter by letter, f < h < p < s, which gives the order fitToContents, hideable,
         * peekHeight, skipCollapsed.
         */
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 4019;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_hideable = 4020;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 4021;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 4022;
        /**
         * ButtonBarLayout_allowStacking is a one-entry group at 4023. It sits between
         * BottomSheetBehavior_Layout, which ends at 4022, and CardView, which starts at 4024; a
         * group of one still uses up a value in the run.
         */
        @StyleableRes
        public static final int ButtonBarLayout_allowStacking = 4023;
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
         * ChipGroup is listed before Chip yet holds the higher values 4071–4076. The listing
         * compares whole field names, where "ChipGroup" comes before "Chip_" because 'G' (71) is
         * below '_' (95). The values instead number the group named Chip first and ChipGroup right
         * after, so ChipGroup's six entries follow Chip_textStartPadding at 4070. When looking for
         * a free or neighbouring value, go by the numbers, not by position in the listing.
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
         * Chip takes 4037–4070, thirty-four entries. Its five android_ entries (4037–4041) come
         * first, then the other names in letter order: checkedIcon 4042, chipBackgroundColor 4045,
         * closeIcon 4057, and so on up to textStartPadding. A name always precedes any longer name
         * it prefixes, so checkedIcon (4042) comes before checkedIconEnabled (4043) and
         * checkedIconVisible (4044).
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
        /**
         * CollapsedTextView holds 4077–4085, nine entries, directly after ChipGroup's last value,
         * 4076. Group names are compared one character at a time: "Collapsed" and "Collapsing"
         * share "Collaps", then 'e' sorts below 'i', so CollapsedTextView is numbered before
         * CollapsingToolbarLayout at 4086.
         */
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
        /**
         * CollapsingToolbarLayout covers 4086–4101, sixteen entries. The margin names show the
         * prefix rule: expandedTitleGravity is 4089, the bare expandedTitleMargin is 4090, then
         * Bottom, End, Start and Top take 4091–4094 in letter order. expandedTitleTextAppearance
         * (4095) follows them because the 'T' of Text sorts after the 'M' of Margin.
         */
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
         * CollapsingToolbarLayout_Layout gets 4102–4103, after every CollapsingToolbarLayout_
         * entry including toolbarId at 4101. Yet "Layout" would sort before "toolbarId" letter by
         * letter, since 'L' is below 't'. The values treat the _Layout group as its own group that
         * follows its parent. The same pattern recurs for CoordinatorLayout_Layout,
         * FlexboxLayout_Layout and LinearLayoutCompat_Layout.
         */
        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 4102;
        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 4103;
        /**
         * ColorStateListItem takes 4104–4106. alpha (4104) precedes android_alpha (4105) because
         * their second letters are 'l' and 'n', and 'l' sorts lower. So the android_ prefix does
         * not always claim the first slot in a group; CardView's android_ entries lead only
         * because its other names start later in the alphabet.
         */
        @StyleableRes
        public static final int ColorStateListItem_alpha = 4104;
        @StyleableRes
        public static final int ColorStateListItem_android_alpha = 4105;
        @StyleableRes
        public static final int ColorStateListItem_android_color = 4106;
        /**
         * CommonTitleBar spans 4107–4142, thirty-six entries, the largest group so far. Several of
         * its names also exist in attr with much smaller numbers: CommonTitleBar_bottomLineColor
         * is 4107 while attr.bottomLineColor is 153, and CommonTitleBar_centerText is 4116 while
         * attr.centerText is 195. Same-named constants from the two classes are never
         * interchangeable.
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
         * CompoundButton holds 4143–4146: android_button, buttonCompat, buttonTint and
         * buttonTintMode, with buttonTint ahead of buttonTintMode by the prefix rule. attr has
         * buttonCompat at 172 and buttonTint at 179, numbers unrelated to these.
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
         * ConstraintLayout_Layout is the largest group before ConstraintSet, 4147–4206, sixty
         * entries, in three blocks by prefix. Five android_ entries come first (4147–4151), then
         * barrierAllowsGoneWidgets, barrierDirection, chainUseRtl, constraintSet and
         * constraint_referenced_ids (4152–4156), then the layout_ entries from 4157. constraintSet
         * (4155) sits before constraint_referenced_ids (4156) because 'S' (83) is below '_' (95).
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
        /**
         * In each side of the layout_constraint family, the creator entry leads its to…Of targets,
         * since 'c' sorts below 't'. Baseline_creator 4159 precedes toBaselineOf 4160, and
         * Bottom_creator 4161 precedes toBottomOf 4162 and toTopOf 4163; toBottomOf comes first of
         * those two because 'B' is below 'T'.
         */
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
        /**
         * constraintCircle (4164) precedes constraintCircleAngle (4165) and constraintCircleRadius
         * (4166) by the prefix rule. It still comes after every constraintBottom_ entry, since 'B'
         * sorts below 'C' whatever follows. constraintDimensionRatio takes 4167 by the same
         * letter-by-letter comparison.
         */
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
        /**
         * layout_editor_absoluteX and layout_editor_absoluteY (4198, 4199) follow the whole
         * layout_constraint… block, because "editor" starts with 'e', above the 'c' of
         * "constraint". layout_goneMargin… (4200–4205) and layout_optimizationLevel (4206) follow
         * by 'g' and 'o', closing the group.
         */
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
         * ConstraintLayout_placeholder is a separate two-entry group after
         * ConstraintLayout_Layout, because lowercase 'p' sorts above uppercase 'L'. Within it,
         * content (4207) precedes emptyVisibility (4208) by 'c' < 'e'. attr.content is 258 and
         * attr.emptyVisibility is 312.
         */
        @StyleableRes
        public static final int ConstraintLayout_placeholder_content = 4207;
        @StyleableRes
        public static final int ConstraintLayout_placeholder_emptyVisibility = 4208;
        /**
         * ConstraintSet starts at 4209, right after the placeholder entries. Its slice in this
         * first section ends at 4260; the next section goes on from 4261.
         */
        @StyleableRes
        public static final int ConstraintSet_android_alpha = 4209;
        /**
         * ConstraintSet's android_ block runs 4209–4231, twenty-three entries ending with
         * android_visibility. Every android_ name sorts before layout_, so the rotation, scale,
         * transformPivot and translation entries all fall inside this block.
         * ConstraintLayout_Layout's own android_ entries are only the five max/min/orientation
         * names at 4147–4151.
         */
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
         * From layout_constrainedHeight (4232) on, ConstraintSet uses the same layout_ names as
         * ConstraintLayout_Layout, each with its own number, always 75 higher.
         * ConstraintSet_layout_constrainedHeight is 4232 against 4157, and
         * ConstraintSet_layout_constraintCircle is 4239 against 4164. That offset is only a fact
         * of the current numbering. Look a constant up by name rather than adding 75, since an
         * insertion into either group would break the relation.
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



		/**
		 * ConstraintSet continues with twenty more entries, 4261–4280. The whole group spans
		 * 4209–4280, seventy-two values: fifty-two before 4261 and twenty from it. The remaining
		 * Start, Top, Vertical, Width, editor_ and goneMargin names keep the offset of 75 from
		 * their ConstraintLayout_Layout twins; for example, layout_constraintStart_toEndOf is 4186
		 * there and 4261 here.
		 */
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
		 * CoordinatorLayout has two entries, keylines at 4281 and statusBarBackground at 4282, and
		 * its _Layout group follows at 4283–4289. "CoordinatorLayout" sorts after "ConstraintSet"
		 * because the third letters are 'n' and 'o'. attr.keylines is 407, unrelated to 4281.
		 */
		@StyleableRes
		public static final int CoordinatorLayout_keylines = 4281;

		@StyleableRes
		public static final int CoordinatorLayout_statusBarBackground = 4282;

		/**
		 * CoordinatorLayout_Layout has seven entries, 4283–4289: android_layout_gravity first,
		 * then layout_anchor, layout_anchorGravity (by the prefix rule), layout_behavior,
		 * layout_dodgeInsetEdges, layout_insetEdge and layout_keyline. attr.layout_anchor is 413,
		 * the highest attr value, while this group's layout_anchor is 4284.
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

		/**
		 * CropImageView holds 4290–4293: highlightColor, then the three show… names in the order
		 * Circle, Handles, Thirds. "Crop" sorts after "Coordinator" because the second letters are
		 * 'o' and 'r'. attr.highlightColor is 369.
		 */
		@StyleableRes
		public static final int CropImageView_highlightColor = 4290;

		@StyleableRes
		public static final int CropImageView_showCircle = 4291;

		@StyleableRes
		public static final int CropImageView_showHandles = 4292;

		@StyleableRes
		public static final int CropImageView_showThirds = 4293;

		/**
		 * CustomCircleProgressBar spans 4294–4302, nine entries whose attribute names contain
		 * underscores. progress (4299) precedes progress_text_color (4300) by the prefix rule, and
		 * progress_text_size (4301) precedes progress_width (4302) by 't' < 'w'. The group follows
		 * CropImageView because "Cr" sorts below "Cu".
		 */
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
		 * DesignTheme takes 4303–4305: bottomSheetDialogTheme, bottomSheetStyle and
		 * textColorError. The first two names also appear in MaterialComponentsTheme at 4478 and
		 * 4479 and in attr at 156 and 157. That makes three distinct constants per name, one for
		 * each lookup context.
		 */
		@StyleableRes
		public static final int DesignTheme_bottomSheetDialogTheme = 4303;

		@StyleableRes
		public static final int DesignTheme_bottomSheetStyle = 4304;

		@StyleableRes
		public static final int DesignTheme_textColorError = 4305;

		/**
		 * DrawerArrowToggle spans 4306–4316, eleven entries from arrowHeadLength to
		 * topBottomBarArrowSize. barLength (4308) precedes barSize (4309) by 'L' < 'S'; attr has
		 * the same pair at 133 and 134, the same one-apart spacing but a different base.
		 * DrawerArrowToggle_color (4310) and attr.color (241) are separate constants.
		 */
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
		 * DrawerLayout is a single entry, elevation at 4317, and follows DrawerArrowToggle by 'L'
		 * > 'A'. FloatingActionButton_elevation (4343) and attr.elevation (311) carry the same
		 * name under different numbers.
		 */
		@StyleableRes
		public static final int DrawerLayout_elevation = 4317;

		/**
		 * FlexboxLayout takes 4318–4329, twelve entries. dividerDrawable precedes
		 * dividerDrawableHorizontal and dividerDrawableVertical, and showDivider precedes
		 * showDividerHorizontal and showDividerVertical, both by the prefix rule. attr numbers
		 * several of the same names far lower: alignContent 114, alignItems 115, flexDirection
		 * 344, flexWrap 345 and justifyContent 406.
		 */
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

		/**
		 * FlexboxLayout_Layout takes 4330–4339, ten entries. layout_maxHeight and layout_maxWidth
		 * (4334, 4335) precede the two min entries because "max" sorts below "min" ('a' < 'i').
		 * layout_order (4338) and layout_wrapBefore (4339) end the group. attr.layout_alignSelf is
		 * 412.
		 */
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
		 * FloatingActionButton spans 4340–4352, thirteen entries. The name backgroundTint occurs
		 * five times in R2 with five values: attr 131, FloatingActionButton 4340, MaterialButton
		 * 4464, View 4929 and ViewBackgroundHelper 4935. Picking the constant from the wrong group
		 * yields a valid int that names a different entry.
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
		 * FloatingActionButton_Behavior_Layout is a one-entry group at 4353, numbered right after
		 * FloatingActionButton's last entry at 4352. It follows the same parent-then-child
		 * placement as the _Layout groups. attr.behavior_autoHide is 137.
		 */
		@StyleableRes
		public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide = 4353;

		/**
		 * FlowLayout holds itemSpacing (4354) and lineSpacing (4355). "Flow" sorts after "Flex"
		 * because 'o' is above 'e', and after "FloatingActionButton…" because 'w' is above 'a'.
		 * attr.itemSpacing is 401.
		 */
		@StyleableRes
		public static final int FlowLayout_itemSpacing = 4354;

		@StyleableRes
		public static final int FlowLayout_lineSpacing = 4355;

		/**
		 * FontFamily takes 4356–4361, six fontProvider… entries in letter order from Authority to
		 * Query. attr holds the same six names consecutively at 349–354, so for this group alone
		 * each styleable value equals its attr value plus 4007; for example, 4361 = 354 + 4007 for
		 * fontProviderQuery.
		 */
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
		 * FontFamilyFont takes 4362–4371, ten entries: five android_ names, then the same five
		 * without the prefix (font, fontStyle, fontVariationSettings, fontWeight, ttcIndex). As
		 * whole field names, "FontFamilyFont_" would sort ahead of "FontFamily_" because 'F' (70)
		 * is below '_' (95). FontFamily is numbered first all the same, which shows that the
		 * values sort by group name, and "FontFamily" is a prefix of "FontFamilyFont".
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

		/**
		 * ForegroundLinearLayout holds 4372–4374: android_foreground, android_foregroundGravity
		 * (by the prefix rule) and foregroundInsidePadding. "Fore" follows "Font" because 'n'
		 * sorts below 'r'. attr.foregroundInsidePadding is 358.
		 */
		@StyleableRes
		public static final int ForegroundLinearLayout_android_foreground = 4372;

		@StyleableRes
		public static final int ForegroundLinearLayout_android_foregroundGravity = 4373;

		@StyleableRes
		public static final int ForegroundLinearLayout_foregroundInsidePadding = 4374;

		/**
		 * Fragment takes 4375–4377 (android_id, android_name, android_tag), and
		 * FragmentContainerView takes 4378–4379 (android_name, android_tag). The same android_
		 * names get separate numbers in each group: Fragment_android_name is 4376 and
		 * FragmentContainerView_android_name is 4378.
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

		/**
		 * GenericDraweeHierarchy spans 4380–4408, twenty-nine entries. The round… names run from
		 * roundAsCircle (4394) through the four roundBottom and four roundTop variants to
		 * roundWithOverlayColor (4403). roundedCornerRadius (4404) and the three rounding… entries
		 * (4405–4407) come after them because lowercase 'e' and 'i' sort above every uppercase
		 * letter. viewAspectRatio (4408) closes the group.
		 */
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

		/**
		 * GradientColor takes 4409–4420, twelve entries, all with the android_ prefix, ordered
		 * center…, end…, gradientRadius, start…, tileMode, type. GradientColorItem follows at
		 * 4421–4422 (android_color, android_offset). The parent group again comes first, as with
		 * FontFamily and FontFamilyFont.
		 */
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

		/**
		 * IndicatorView holds highlightDrawable (4423) and normalDrawable (4424), following
		 * GradientColorItem because 'I' sorts above 'G'. attr.highlightDrawable is 370.
		 */
		@StyleableRes
		public static final int IndicatorView_highlightDrawable = 4423;

		@StyleableRes
		public static final int IndicatorView_normalDrawable = 4424;

		/**
		 * LinearConstraintLayout is a single entry at 4425. It comes before LinearLayoutCompat
		 * because the letters after the shared "Linear" are 'C' and 'L'. android_orientation
		 * appears four times with four values: ConstraintLayout_Layout 4151, ConstraintSet 4220,
		 * this 4425 and LinearLayoutCompat 4429.
		 */
		@StyleableRes
		public static final int LinearConstraintLayout_android_orientation = 4425;

		/**
		 * LinearLayoutCompat takes 4426–4434, nine entries. android_baselineAligned precedes
		 * android_baselineAlignedChildIndex by the prefix rule, and divider (4431) precedes
		 * dividerPadding (4432) the same way. attr holds divider at 288 and dividerPadding at 293,
		 * five apart because other divider… attrs sit between them.
		 */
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
		 * LinearLayoutCompat_Layout takes 4435–4438, four android_layout_ entries in the order
		 * gravity, height, weight, width. "height" precedes "weight" by 'h' < 'w', and "weight"
		 * precedes "width" by 'e' < 'i'.
		 */
		@StyleableRes
		public static final int LinearLayoutCompat_Layout_android_layout_gravity = 4435;

		@StyleableRes
		public static final int LinearLayoutCompat_Layout_android_layout_height = 4436;

		@StyleableRes
		public static final int LinearLayoutCompat_Layout_android_layout_weight = 4437;

		@StyleableRes
		public static final int LinearLayoutCompat_Layout_android_layout_width = 4438;

		/**
		 * ListPopupWindow holds the two dropDown…Offset entries at 4439 and 4440, Horizontal
		 * before Vertical. The group follows the Linear… groups because "Lin" sorts below "Lis".
		 */
		@StyleableRes
		public static final int ListPopupWindow_android_dropDownHorizontalOffset = 4439;

		@StyleableRes
		public static final int ListPopupWindow_android_dropDownVerticalOffset = 4440;

		/**
		 * LoadingImageView takes 4441–4443: circleCrop, imageAspectRatio and
		 * imageAspectRatioAdjust. The attr twins sit at 225, 386 and 387, so the gap between
		 * neighbours differs between the two classes.
		 */
		@StyleableRes
		public static final int LoadingImageView_circleCrop = 4441;

		@StyleableRes
		public static final int LoadingImageView_imageAspectRatio = 4442;

		@StyleableRes
		public static final int LoadingImageView_imageAspectRatioAdjust = 4443;

		/**
		 * LoopViewPage takes 4444–4446: loop_gravity, loop_indicator_img and
		 * loop_now_indicator_img. "Loo" follows "Loa" because 'o' is above 'a'.
		 */
		@StyleableRes
		public static final int LoopViewPage_loop_gravity = 4444;

		@StyleableRes
		public static final int LoopViewPage_loop_indicator_img = 4445;

		@StyleableRes
		public static final int LoopViewPage_loop_now_indicator_img = 4446;

		/**
		 * LottieAnimationView spans 4447–4458, twelve entries, every name prefixed lottie_. They
		 * run in letter order from autoPlay to url. repeatCount (4455) precedes repeatMode (4456)
		 * by 'C' < 'M'.
		 */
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

		/**
		 * MDRootLayout, a single entry at 4459, precedes MaterialButton at 4460 because uppercase
		 * 'D' (68) sorts below lowercase 'a' (97). Sorting is by character code, not
		 * case-insensitive, so MDRootLayout ranks ahead of every group that starts with "Ma".
		 */
		@StyleableRes
		public static final int MDRootLayout_md_reduce_padding_no_title_no_buttons = 4459;

		/**
		 * MaterialButton spans 4460–4475, sixteen entries: four android_inset… names (Bottom,
		 * Left, Right, Top), then backgroundTint through strokeWidth. icon (4467) precedes
		 * iconGravity, iconPadding, iconSize, iconTint and iconTintMode by the prefix rule.
		 * attr.cornerRadius is 274, while MaterialButton_cornerRadius is 4466.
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
		 * MaterialCardView has strokeColor (4476) and strokeWidth (4477). MaterialButton carries
		 * the same two names at 4474 and 4475, so neighbouring groups can hold identical attribute
		 * names only two values apart; pick by group, not by number.
		 */
		@StyleableRes
		public static final int MaterialCardView_strokeColor = 4476;

		@StyleableRes
		public static final int MaterialCardView_strokeWidth = 4477;

		/**
		 * MaterialComponentsTheme spans 4478–4509, thirty-two entries. textAppearanceHeadline1 to
		 * textAppearanceHeadline6 take 4500–4505, ordered by their final digit. Its colorPrimary
		 * (4485) is a different constant from Theme_colorPrimary (4840) and attr.colorPrimary
		 * (250), although all three share one name.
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
		 * MaterialEditText holds met_accentTypeface (4510) and met_autoValidate (4511), placed
		 * after MaterialComponentsTheme because 'E' sorts above 'C'. 4511 is the top of this run;
		 * the next field listed, TextInputLayout_passwordToggleDrawable, is 4783.
		 */
		@StyleableRes
		public static final int MaterialEditText_met_accentTypeface = 4510;

		@StyleableRes
		public static final int MaterialEditText_met_autoValidate = 4511;


        /**
         * The passwordToggle… entries take 4783–4786 in the order Drawable, Enabled, Tint,
         * TintMode, with Tint ahead of TintMode by the prefix rule. They open the last styleable
         * run, which climbs without a break to 4939.
         */
        @StyleableRes
        public static final int TextInputLayout_passwordToggleDrawable = 4783;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleEnabled = 4784;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleTint = 4785;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleTintMode = 4786;
        /**
         * Theme is the largest styleable group, 4787–4893, 107 entries. For its first thirteen
         * names, actionBarDivider through actionDropDownStyle, the value is the attr value plus
         * 4717 (4787 = 70 + 4717). attr.actionLayout (83) sits between them with no Theme twin, so
         * from actionMenuTextAppearance (4800 against 84) the difference drops to 4716. Never
         * derive one value from the other.
         */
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
         * Theme_android_windowAnimationStyle (4822) and Theme_android_windowIsFloating (4823) fall
         * between alertDialogTheme (4821) and autoCompleteTextViewStyle (4824), not at the start
         * of the group. Names are compared whole, and "al" < "an" < "au".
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
        /**
         * Theme's color… run takes 4835–4842, eight names from colorAccent to
         * colorSwitchThumbNormal. attr places colorBackgroundFloating, colorClickableText,
         * colorError, colorScheme and colorSecondary among the same names. So attr.colorAccent is
         * 242 and attr.colorPrimary is 250, eight apart, while the Theme entries are five apart
         * (4835 and 4840).
         */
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
        /**
         * listPreferredItemHeight (4856) precedes listPreferredItemHeightLarge (4857) and
         * listPreferredItemHeightSmall (4858) by the prefix rule. The two Padding entries follow
         * at 4859–4860 because 'H' sorts below 'P'.
         */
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
        /**
         * Ten window… names close the Theme group at 4884–4893. windowFixedHeightMajor precedes
         * windowFixedHeightMinor by 'a' < 'i', and the Height pair precedes the Width pair.
         * windowMinWidth… follows windowFixed… ('M' > 'F'), and windowNoTitle ends the group at
         * 4893.
         */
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
         * ThemeEnforcement takes 4894–4896 and follows every Theme_ entry, although "ThemeE" would
         * sort ahead of "Theme_" as a whole field name ('E' 69 against '_' 95). The values number
         * the shorter group name "Theme" first. attr.enforceMaterialTheme and
         * attr.enforceTextAppearance are 313 and 314.
         */
        @StyleableRes
        public static final int ThemeEnforcement_android_textAppearance = 4894;
        @StyleableRes
        public static final int ThemeEnforcement_enforceMaterialTheme = 4895;
        @StyleableRes
        public static final int ThemeEnforcement_enforceTextAppearance = 4896;
        /**
         * Toolbar spans 4897–4926, thirty entries. The contentInset… names (4902–4907) show the
         * prefix rule twice: End before EndWithActions, and Start before StartWithNavigation.
         * titleMargin (4919) and its four side variants (4920–4923) come before titleMargins
         * (4924), because lowercase 's' sorts above the uppercase B, E, S and T.
         * attr.contentInsetEnd is 260, far from Toolbar_contentInsetEnd at 4902.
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
         * View takes 4927–4933, seven entries, after Toolbar by 'T' < 'V'. It holds both
         * android_theme (4928) and theme (4933) as separate constants, and both paddingEnd (4931)
         * and paddingStart (4932).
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
        /**
         * ViewBackgroundHelper takes 4934–4936, right after View, because "View" is a prefix of
         * its name. Its entries are android_background, backgroundTint and backgroundTintMode.
         * attr.background is 127.
         */
        @StyleableRes
        public static final int ViewBackgroundHelper_android_background = 4934;
        @StyleableRes
        public static final int ViewBackgroundHelper_backgroundTint = 4935;
        @StyleableRes
        public static final int ViewBackgroundHelper_backgroundTintMode = 4936;
        /**
         * ViewStubCompat takes 4937–4939, the highest styleable values, and follows
         * ViewBackgroundHelper by 'S' > 'B'. id's second run starts at 4940, one above
         * ViewStubCompat_android_layout. So a new styleable value placed after 4939 would equal
         * id.btnAddBackground, and a switch over both would no longer compile.
         */
        @StyleableRes
        public static final int ViewStubCompat_android_id = 4937;
        @StyleableRes
        public static final int ViewStubCompat_android_inflatedId = 4938;
        @StyleableRes
        public static final int ViewStubCompat_android_layout = 4939;
    }

    /**
     * The first 102 style values form one unbroken run from 3185 to 3286, rising by one per entry in the
     * order listed. For example, Base_Theme_MaterialComponents_Light_Bridge is 3185 + 101.
     */
    public static final class style {
        /**
         * ActionSheetDialogAnimation and ActionSheetDialogStyle take 3185 and 3186, with
         * "Animation" ahead of "Style" by 'A' < 'S'. Style ids occupy 3185–3760, well below the
         * styleable values from 4013, so a number in one range cannot be mistaken for the other.
         */
        @StyleRes
        public static final int ActionSheetDialogAnimation = 3185;
        @StyleRes
        public static final int ActionSheetDialogStyle = 3186;
        /**
         * AlertDialog_AppCompat (3187) precedes its _Light variant (3188), because a base name
         * always sorts before any longer name it prefixes. Base_AlertDialog_AppCompat repeats the
         * pair at 3198–3199, eleven higher.
         */
        @StyleRes
        public static final int AlertDialog_AppCompat = 3187;
        @StyleRes
        public static final int AlertDialog_AppCompat_Light = 3188;
        /**
         * AnimationPicker (3189) comes before Animation_AppCompat_Dialog (3190) because 'P' (80)
         * is below '_' (95). The three Animation_AppCompat_ styles run 3190–3192, and
         * Animation_Design_BottomSheetDialog is 3193 because 'D' sorts after 'A'.
         */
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
        /**
         * AppTheme_Live (3194) precedes AppTheme_Live_Player (3195) and
         * AppTheme_Live_TranslucentStatus (3196) by the prefix rule. "App" sorts after "Ani"
         * because 'p' is above 'n'.
         */
        @StyleRes
        public static final int AppTheme_Live = 3194;
        @StyleRes
        public static final int AppTheme_Live_Player = 3195;
        @StyleRes
        public static final int AppTheme_Live_TranslucentStatus = 3196;
        /**
         * BadgeText (3197) precedes all Base_ styles, since "Bad" against "Bas" compares 'd' with
         * 's'. The Base_ family then fills 3198–3286, eighty-nine entries, up to the end of the
         * first style run.
         */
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
        /**
         * Base_CardView (3203) sits between the Base_Animation… trio (3200–3202) and the
         * Base_DialogWindowTitle… pair. Base_DialogWindowTitleBackground_AppCompat (3204) precedes
         * Base_DialogWindowTitle_AppCompat (3205): after the shared "Title", 'B' (66) sorts below
         * '_'.
         */
        @StyleRes
        public static final int Base_CardView = 3203;
        @StyleRes
        public static final int Base_DialogWindowTitleBackground_AppCompat = 3204;
        @StyleRes
        public static final int Base_DialogWindowTitle_AppCompat = 3205;
        /**
         * Base_TextAppearance_AppCompat opens a forty-five-entry run, 3206–3250. Digit suffixes
         * sort as characters, so Body1 (3207) precedes Body2 (3208) and Display1 to Display4 take
         * 3211–3214. A name such as Display10 would sort between Display1 and Display2.
         */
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
        /**
         * Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large and _Small (3219, 3220) sit
         * between Large_Inverse (3218) and Medium (3221). That places them far from the
         * Widget_PopupMenu_Large and _Small entries at 3247–3248, because "Light" and "Widget"
         * fall at different places in the sort.
         */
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
        /**
         * The three Base_TextAppearance_Widget_AppCompat… styles (3251–3253) follow every
         * Base_TextAppearance_AppCompat… entry, because 'W' sorts above 'A'.
         */
        @StyleRes
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 3251;
        @StyleRes
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 3252;
        @StyleRes
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 3253;
        /**
         * Base_ThemeOverlay… (3254–3262) precedes Base_Theme_… (from 3263) because 'O' (79) sorts
         * below '_' after the shared "Theme". The last two overlays are the MaterialComponents
         * dialog pair at 3261–3262.
         */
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
        /**
         * Base_Theme_AppCompat takes 3263–3276, fourteen entries. Dialog (3265) precedes
         * DialogWhenLarge (3266), which precedes Dialog_Alert (3267), because 'W' (87) sits below
         * '_' (95). The seven _Light variants follow at 3270–3276.
         */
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
        /**
         * Base_Theme_MaterialComponents takes 3277–3286, ten entries. Bridge (3278) precedes
         * CompactMenu (3279) and Dialog (3280) by B < C < D, and the Light pair takes 3285–3286.
         */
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
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 3286;


        /**
         * TextAppearance_Design_… opens the second style run at 3526 with eight entries,
         * CollapsingToolbar_Expanded through Tab, ending at 3533. From here to lq_txt_lab the run
         * is unbroken: 3760 − 3526 + 1 = 235 entries.
         */
        @StyleRes
        public final static int TextAppearance_Design_CollapsingToolbar_Expanded=3526;
        @StyleRes
        public final static int TextAppearance_Design_Counter=3527;
        @StyleRes
        public final static int TextAppearance_Design_Counter_Overflow=3528;
        @StyleRes
        public final static int TextAppearance_Design_Error=3529;
        @StyleRes
        public final static int TextAppearance_Design_HelperText=3530;
        @StyleRes
        public final static int TextAppearance_Design_Hint=3531;
        @StyleRes
        public final static int TextAppearance_Design_Snackbar_Message=3532;
        @StyleRes
        public final static int TextAppearance_Design_Tab=3533;
        /**
         * TextAppearance_MaterialComponents… takes 3534–3548, fifteen entries. They share suffixes
         * with the MaterialComponentsTheme_textAppearance… styleable names, plus Chip and Tab.
         * Same-suffix style and styleable constants are unrelated numbers: Body1 is 3534 here and
         * 4496 in styleable.
         */
        @StyleRes
        public final static int TextAppearance_MaterialComponents_Body1=3534;
        @StyleRes
        public final static int TextAppearance_MaterialComponents_Body2=3535;
        @StyleRes
        public final static int TextAppearance_MaterialComponents_Button=3536;
        @StyleRes
        public final static int TextAppearance_MaterialComponents_Caption=3537;
        @StyleRes
        public final static int TextAppearance_MaterialComponents_Chip=3538;
        @StyleRes
        public final static int TextAppearance_MaterialComponents_Headline1=3539;
        @StyleRes
        public final static int TextAppearance_MaterialComponents_Headline2=3540;
        @StyleRes
        public final static int TextAppearance_MaterialComponents_Headline3=3541;
        @StyleRes
        public final static int TextAppearance_MaterialComponents_Headline4=3542;
        @StyleRes
        public final static int TextAppearance_MaterialComponents_Headline5=3543;
        @StyleRes
        public final static int TextAppearance_MaterialComponents_Headline6=3544;
        @StyleRes
        public final static int TextAppearance_MaterialComponents_Overline=3545;
        @StyleRes
        public final static int TextAppearance_MaterialComponents_Subtitle1=3546;
        @StyleRes
        public final static int TextAppearance_MaterialComponents_Subtitle2=3547;
        @StyleRes
        public final static int TextAppearance_MaterialComponents_Tab=3548;
        /**
         * TextAppearance_StatusBar_EventContent (3549) precedes its _Info, _Line2, _Time and
         * _Title variants (3550–3553); Time comes before Title by 'm' < 't'. The three
         * TextAppearance_Widget_AppCompat… styles follow at 3554–3556.
         */
        @StyleRes
        public final static int TextAppearance_StatusBar_EventContent=3549;
        @StyleRes
        public final static int TextAppearance_StatusBar_EventContent_Info=3550;
        @StyleRes
        public final static int TextAppearance_StatusBar_EventContent_Line2=3551;
        @StyleRes
        public final static int TextAppearance_StatusBar_EventContent_Time=3552;
        @StyleRes
        public final static int TextAppearance_StatusBar_EventContent_Title=3553;
        @StyleRes
        public final static int TextAppearance_Widget_AppCompat_ExpandedMenu_Item=3554;
        @StyleRes
        public final static int TextAppearance_Widget_AppCompat_Toolbar_Subtitle=3555;
        @StyleRes
        public final static int TextAppearance_Widget_AppCompat_Toolbar_Title=3556;
        /**
         * ThemeOverlay_… takes 3557–3577, twenty-one entries, and precedes Theme_… because 'O'
         * sorts below '_'. ThemeOverlay_AppCompat_Dark (3559) and Dark_ActionBar (3560) precede
         * DayNight (3561) because "Dar" against "Day" compares 'r' with 'y'.
         */
        @StyleRes
        public final static int ThemeOverlay_AppCompat=3557;
        @StyleRes
        public final static int ThemeOverlay_AppCompat_ActionBar=3558;
        @StyleRes
        public final static int ThemeOverlay_AppCompat_Dark=3559;
        @StyleRes
        public final static int ThemeOverlay_AppCompat_Dark_ActionBar=3560;
        @StyleRes
        public final static int ThemeOverlay_AppCompat_DayNight=3561;
        @StyleRes
        public final static int ThemeOverlay_AppCompat_DayNight_ActionBar=3562;
        @StyleRes
        public final static int ThemeOverlay_AppCompat_Dialog=3563;
        @StyleRes
        public final static int ThemeOverlay_AppCompat_Dialog_Alert=3564;
        @StyleRes
        public final static int ThemeOverlay_AppCompat_Light=3565;
        @StyleRes
        public final static int ThemeOverlay_MaterialComponents=3566;
        @StyleRes
        public final static int ThemeOverlay_MaterialComponents_ActionBar=3567;
        @StyleRes
        public final static int ThemeOverlay_MaterialComponents_Dark=3568;
        @StyleRes
        public final static int ThemeOverlay_MaterialComponents_Dark_ActionBar=3569;
        @StyleRes
        public final static int ThemeOverlay_MaterialComponents_Dialog=3570;
        @StyleRes
        public final static int ThemeOverlay_MaterialComponents_Dialog_Alert=3571;
        @StyleRes
        public final static int ThemeOverlay_MaterialComponents_Light=3572;
        @StyleRes
        public final static int ThemeOverlay_MaterialComponents_TextInputEditText=3573;
        @StyleRes
        public final static int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox=3574;
        @StyleRes
        public final static int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense=3575;
        @StyleRes
        public final static int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox=3576;
        @StyleRes
        public final static int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense=3577;
        /**
         * Theme_AppCompat takes 3578–3599, twenty-two entries. The seven DayNight variants
         * (3580–3586) precede Dialog (3587) by 'a' < 'i'. Empty (3591) falls between
         * Dialog_MinWidth (3590) and Light (3592).
         */
        @StyleRes
        public final static int Theme_AppCompat=3578;
        @StyleRes
        public final static int Theme_AppCompat_CompactMenu=3579;
        @StyleRes
        public final static int Theme_AppCompat_DayNight=3580;
        @StyleRes
        public final static int Theme_AppCompat_DayNight_DarkActionBar=3581;
        @StyleRes
        public final static int Theme_AppCompat_DayNight_Dialog=3582;
        @StyleRes
        public final static int Theme_AppCompat_DayNight_DialogWhenLarge=3583;
        @StyleRes
        public final static int Theme_AppCompat_DayNight_Dialog_Alert=3584;
        @StyleRes
        public final static int Theme_AppCompat_DayNight_Dialog_MinWidth=3585;
        @StyleRes
        public final static int Theme_AppCompat_DayNight_NoActionBar=3586;
        @StyleRes
        public final static int Theme_AppCompat_Dialog=3587;
        @StyleRes
        public final static int Theme_AppCompat_DialogWhenLarge=3588;
        @StyleRes
        public final static int Theme_AppCompat_Dialog_Alert=3589;
        @StyleRes
        public final static int Theme_AppCompat_Dialog_MinWidth=3590;
        @StyleRes
        public final static int Theme_AppCompat_Empty=3591;
        @StyleRes
        public final static int Theme_AppCompat_Light=3592;
        @StyleRes
        public final static int Theme_AppCompat_Light_DarkActionBar=3593;
        @StyleRes
        public final static int Theme_AppCompat_Light_Dialog=3594;
        @StyleRes
        public final static int Theme_AppCompat_Light_DialogWhenLarge=3595;
        @StyleRes
        public final static int Theme_AppCompat_Light_Dialog_Alert=3596;
        @StyleRes
        public final static int Theme_AppCompat_Light_Dialog_MinWidth=3597;
        @StyleRes
        public final static int Theme_AppCompat_Light_NoActionBar=3598;
        @StyleRes
        public final static int Theme_AppCompat_NoActionBar=3599;
        /**
         * Theme_Design takes 3600–3605, six entries, and Theme_IAPTheme is the single entry at
         * 3606. It sits between Design and MaterialComponents because 'I' falls between 'D' and
         * 'M'.
         */
        @StyleRes
        public final static int Theme_Design=3600;
        @StyleRes
        public final static int Theme_Design_BottomSheetDialog=3601;
        @StyleRes
        public final static int Theme_Design_Light=3602;
        @StyleRes
        public final static int Theme_Design_Light_BottomSheetDialog=3603;
        @StyleRes
        public final static int Theme_Design_Light_NoActionBar=3604;
        @StyleRes
        public final static int Theme_Design_NoActionBar=3605;
        @StyleRes
        public final static int Theme_IAPTheme=3606;
        /**
         * Theme_MaterialComponents takes 3607–3627, twenty-one entries. Each _Bridge variant sits
         * right after its base by the prefix rule: Light_DarkActionBar is 3618 and
         * Light_DarkActionBar_Bridge is 3619; NoActionBar is 3626 and NoActionBar_Bridge is 3627.
         */
        @StyleRes
        public final static int Theme_MaterialComponents=3607;
        @StyleRes
        public final static int Theme_MaterialComponents_BottomSheetDialog=3608;
        @StyleRes
        public final static int Theme_MaterialComponents_Bridge=3609;
        @StyleRes
        public final static int Theme_MaterialComponents_CompactMenu=3610;
        @StyleRes
        public final static int Theme_MaterialComponents_Dialog=3611;
        @StyleRes
        public final static int Theme_MaterialComponents_DialogWhenLarge=3612;
        @StyleRes
        public final static int Theme_MaterialComponents_Dialog_Alert=3613;
        @StyleRes
        public final static int Theme_MaterialComponents_Dialog_MinWidth=3614;
        @StyleRes
        public final static int Theme_MaterialComponents_Light=3615;
        @StyleRes
        public final static int Theme_MaterialComponents_Light_BottomSheetDialog=3616;
        @StyleRes
        public final static int Theme_MaterialComponents_Light_Bridge=3617;
        @StyleRes
        public final static int Theme_MaterialComponents_Light_DarkActionBar=3618;
        @StyleRes
        public final static int Theme_MaterialComponents_Light_DarkActionBar_Bridge=3619;
        @StyleRes
        public final static int Theme_MaterialComponents_Light_Dialog=3620;
        @StyleRes
        public final static int Theme_MaterialComponents_Light_DialogWhenLarge=3621;
        @StyleRes
        public final static int Theme_MaterialComponents_Light_Dialog_Alert=3622;
        @StyleRes
        public final static int Theme_MaterialComponents_Light_Dialog_MinWidth=3623;
        @StyleRes
        public final static int Theme_MaterialComponents_Light_NoActionBar=3624;
        @StyleRes
        public final static int Theme_MaterialComponents_Light_NoActionBar_Bridge=3625;
        @StyleRes
        public final static int Theme_MaterialComponents_NoActionBar=3626;
        @StyleRes
        public final static int Theme_MaterialComponents_NoActionBar_Bridge=3627;
        /**
         * Widget_AppCompat_… takes 3628–3700, seventy-three entries, the largest style family.
         * Button (3639) precedes ButtonBar (3640) and ButtonBar_AlertDialog (3641), which precede
         * Button_Borderless (3642) because 'B' sorts below '_'.
         */
        @StyleRes
        public final static int Widget_AppCompat_ActionBar=3628;
        @StyleRes
        public final static int Widget_AppCompat_ActionBar_Solid=3629;
        @StyleRes
        public final static int Widget_AppCompat_ActionBar_TabBar=3630;
        @StyleRes
        public final static int Widget_AppCompat_ActionBar_TabText=3631;
        @StyleRes
        public final static int Widget_AppCompat_ActionBar_TabView=3632;
        @StyleRes
        public final static int Widget_AppCompat_ActionButton=3633;
        @StyleRes
        public final static int Widget_AppCompat_ActionButton_CloseMode=3634;
        @StyleRes
        public final static int Widget_AppCompat_ActionButton_Overflow=3635;
        @StyleRes
        public final static int Widget_AppCompat_ActionMode=3636;
        @StyleRes
        public final static int Widget_AppCompat_ActivityChooserView=3637;
        @StyleRes
        public final static int Widget_AppCompat_AutoCompleteTextView=3638;
        @StyleRes
        public final static int Widget_AppCompat_Button=3639;
        @StyleRes
        public final static int Widget_AppCompat_ButtonBar=3640;
        @StyleRes
        public final static int Widget_AppCompat_ButtonBar_AlertDialog=3641;
        @StyleRes
        public final static int Widget_AppCompat_Button_Borderless=3642;
        @StyleRes
        public final static int Widget_AppCompat_Button_Borderless_Colored=3643;
        @StyleRes
        public final static int Widget_AppCompat_Button_ButtonBar_AlertDialog=3644;
        @StyleRes
        public final static int Widget_AppCompat_Button_Colored=3645;
        @StyleRes
        public final static int Widget_AppCompat_Button_Small=3646;
        @StyleRes
        public final static int Widget_AppCompat_CompoundButton_CheckBox=3647;
        @StyleRes
        public final static int Widget_AppCompat_CompoundButton_RadioButton=3648;
        @StyleRes
        public final static int Widget_AppCompat_CompoundButton_Switch=3649;
        @StyleRes
        public final static int Widget_AppCompat_DrawerArrowToggle=3650;
        @StyleRes
        public final static int Widget_AppCompat_DropDownItem_Spinner=3651;
        @StyleRes
        public final static int Widget_AppCompat_EditText=3652;
        @StyleRes
        public final static int Widget_AppCompat_ImageButton=3653;
        /**
         * Widget_AppCompat_Light_… takes 3654–3675, twenty-two entries, inside the
         * Widget_AppCompat_ run between ImageButton (3653) and ListMenuView (3676). "Lig" sorts
         * below "Lis" because 'g' < 's'.
         */
        @StyleRes
        public final static int Widget_AppCompat_Light_ActionBar=3654;
        @StyleRes
        public final static int Widget_AppCompat_Light_ActionBar_Solid=3655;
        @StyleRes
        public final static int Widget_AppCompat_Light_ActionBar_Solid_Inverse=3656;
        @StyleRes
        public final static int Widget_AppCompat_Light_ActionBar_TabBar=3657;
        @StyleRes
        public final static int Widget_AppCompat_Light_ActionBar_TabBar_Inverse=3658;
        @StyleRes
        public final static int Widget_AppCompat_Light_ActionBar_TabText=3659;
        @StyleRes
        public final static int Widget_AppCompat_Light_ActionBar_TabText_Inverse=3660;
        @StyleRes
        public final static int Widget_AppCompat_Light_ActionBar_TabView=3661;
        @StyleRes
        public final static int Widget_AppCompat_Light_ActionBar_TabView_Inverse=3662;
        @StyleRes
        public final static int Widget_AppCompat_Light_ActionButton=3663;
        @StyleRes
        public final static int Widget_AppCompat_Light_ActionButton_CloseMode=3664;
        @StyleRes
        public final static int Widget_AppCompat_Light_ActionButton_Overflow=3665;
        @StyleRes
        public final static int Widget_AppCompat_Light_ActionMode_Inverse=3666;
        @StyleRes
        public final static int Widget_AppCompat_Light_ActivityChooserView=3667;
        @StyleRes
        public final static int Widget_AppCompat_Light_AutoCompleteTextView=3668;
        @StyleRes
        public final static int Widget_AppCompat_Light_DropDownItem_Spinner=3669;
        @StyleRes
        public final static int Widget_AppCompat_Light_ListPopupWindow=3670;
        @StyleRes
        public final static int Widget_AppCompat_Light_ListView_DropDown=3671;
        @StyleRes
        public final static int Widget_AppCompat_Light_PopupMenu=3672;
        @StyleRes
        public final static int Widget_AppCompat_Light_PopupMenu_Overflow=3673;
        @StyleRes
        public final static int Widget_AppCompat_Light_SearchView=3674;
        @StyleRes
        public final static int Widget_AppCompat_Light_Spinner_DropDown_ActionBar=3675;
        @StyleRes
        public final static int Widget_AppCompat_ListMenuView=3676;
        @StyleRes
        public final static int Widget_AppCompat_ListPopupWindow=3677;
        @StyleRes
        public final static int Widget_AppCompat_ListView=3678;
        @StyleRes
        public final static int Widget_AppCompat_ListView_DropDown=3679;
        @StyleRes
        public final static int Widget_AppCompat_ListView_Menu=3680;
        @StyleRes
        public final static int Widget_AppCompat_PopupMenu=3681;
        @StyleRes
        public final static int Widget_AppCompat_PopupMenu_Overflow=3682;
        @StyleRes
        public final static int Widget_AppCompat_PopupWindow=3683;
        @StyleRes
        public final static int Widget_AppCompat_ProgressBar=3684;
        @StyleRes
        public final static int Widget_AppCompat_ProgressBar_Horizontal=3685;
        @StyleRes
        public final static int Widget_AppCompat_RatingBar=3686;
        @StyleRes
        public final static int Widget_AppCompat_RatingBar_Indicator=3687;
        @StyleRes
        public final static int Widget_AppCompat_RatingBar_Small=3688;
        @StyleRes
        public final static int Widget_AppCompat_SearchView=3689;
        @StyleRes
        public final static int Widget_AppCompat_SearchView_ActionBar=3690;
        @StyleRes
        public final static int Widget_AppCompat_SeekBar=3691;
        @StyleRes
        public final static int Widget_AppCompat_SeekBar_Discrete=3692;
        @StyleRes
        public final static int Widget_AppCompat_Spinner=3693;
        @StyleRes
        public final static int Widget_AppCompat_Spinner_DropDown=3694;
        @StyleRes
        public final static int Widget_AppCompat_Spinner_DropDown_ActionBar=3695;
        @StyleRes
        public final static int Widget_AppCompat_Spinner_Underlined=3696;
        @StyleRes
        public final static int Widget_AppCompat_TextView=3697;
        @StyleRes
        public final static int Widget_AppCompat_TextView_SpinnerItem=3698;
        @StyleRes
        public final static int Widget_AppCompat_Toolbar=3699;
        @StyleRes
        public final static int Widget_AppCompat_Toolbar_Button_Navigation=3700;
        /**
         * Widget_Compat_Notification… (3701–3702) follows every Widget_AppCompat_ entry, since
         * "Widget_A" sorts below "Widget_C". Widget_Design_… comes next at 3703.
         */
        @StyleRes
        public final static int Widget_Compat_NotificationActionContainer=3701;
        @StyleRes
        public final static int Widget_Compat_NotificationActionText=3702;
        /**
         * Widget_Design_… takes 3703–3713, eleven entries, ending with TextInputLayout at 3713.
         * That style constant and the styleable TextInputLayout_passwordToggle… constants
         * (4783–4786) are unrelated numbers.
         */
        @StyleRes
        public final static int Widget_Design_AppBarLayout=3703;
        @StyleRes
        public final static int Widget_Design_BottomNavigationView=3704;
        @StyleRes
        public final static int Widget_Design_BottomSheet_Modal=3705;
        @StyleRes
        public final static int Widget_Design_CollapsingToolbar=3706;
        @StyleRes
        public final static int Widget_Design_CoordinatorLayout=3707;
        @StyleRes
        public final static int Widget_Design_FloatingActionButton=3708;
        @StyleRes
        public final static int Widget_Design_NavigationView=3709;
        @StyleRes
        public final static int Widget_Design_ScrimInsetsFrameLayout=3710;
        @StyleRes
        public final static int Widget_Design_Snackbar=3711;
        @StyleRes
        public final static int Widget_Design_TabLayout=3712;
        @StyleRes
        public final static int Widget_Design_TextInputLayout=3713;
        /**
         * Widget_MaterialComponents_… takes 3714–3749, thirty-six entries. Button (3719) precedes
         * Button_Icon (3720) and the Outlined, Text and Unelevated variants. ChipGroup (3730)
         * precedes Chip_Action (3731) because 'G' sorts below '_', the same character rule that
         * lists styleable ChipGroup before Chip.
         */
        @StyleRes
        public final static int Widget_MaterialComponents_BottomAppBar=3714;
        @StyleRes
        public final static int Widget_MaterialComponents_BottomAppBar_Colored=3715;
        @StyleRes
        public final static int Widget_MaterialComponents_BottomNavigationView=3716;
        @StyleRes
        public final static int Widget_MaterialComponents_BottomNavigationView_Colored=3717;
        @StyleRes
        public final static int Widget_MaterialComponents_BottomSheet_Modal=3718;
        @StyleRes
        public final static int Widget_MaterialComponents_Button=3719;
        @StyleRes
        public final static int Widget_MaterialComponents_Button_Icon=3720;
        @StyleRes
        public final static int Widget_MaterialComponents_Button_OutlinedButton=3721;
        @StyleRes
        public final static int Widget_MaterialComponents_Button_OutlinedButton_Icon=3722;
        @StyleRes
        public final static int Widget_MaterialComponents_Button_TextButton=3723;
        @StyleRes
        public final static int Widget_MaterialComponents_Button_TextButton_Dialog=3724;
        @StyleRes
        public final static int Widget_MaterialComponents_Button_TextButton_Dialog_Icon=3725;
        @StyleRes
        public final static int Widget_MaterialComponents_Button_TextButton_Icon=3726;
        @StyleRes
        public final static int Widget_MaterialComponents_Button_UnelevatedButton=3727;
        @StyleRes
        public final static int Widget_MaterialComponents_Button_UnelevatedButton_Icon=3728;
        @StyleRes
        public final static int Widget_MaterialComponents_CardView=3729;
        @StyleRes
        public final static int Widget_MaterialComponents_ChipGroup=3730;
        @StyleRes
        public final static int Widget_MaterialComponents_Chip_Action=3731;
        @StyleRes
        public final static int Widget_MaterialComponents_Chip_Choice=3732;
        @StyleRes
        public final static int Widget_MaterialComponents_Chip_Entry=3733;
        @StyleRes
        public final static int Widget_MaterialComponents_Chip_Filter=3734;
        @StyleRes
        public final static int Widget_MaterialComponents_FloatingActionButton=3735;
        @StyleRes
        public final static int Widget_MaterialComponents_NavigationView=3736;
        @StyleRes
        public final static int Widget_MaterialComponents_Snackbar=3737;
        @StyleRes
        public final static int Widget_MaterialComponents_Snackbar_FullWidth=3738;
        @StyleRes
        public final static int Widget_MaterialComponents_TabLayout=3739;
        @StyleRes
        public final static int Widget_MaterialComponents_TabLayout_Colored=3740;
        /**
         * The four TextInputEditText_… styles (3741–3744) precede the four TextInputLayout_…
         * styles (3745–3748) by 'E' < 'L'. In both, FilledBox precedes FilledBox_Dense, which
         * precedes OutlinedBox. Toolbar (3749) ends the family.
         */
        @StyleRes
        public final static int Widget_MaterialComponents_TextInputEditText_FilledBox=3741;
        @StyleRes
        public final static int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense=3742;
        @StyleRes
        public final static int Widget_MaterialComponents_TextInputEditText_OutlinedBox=3743;
        @StyleRes
        public final static int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense=3744;
        @StyleRes
        public final static int Widget_MaterialComponents_TextInputLayout_FilledBox=3745;
        @StyleRes
        public final static int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense=3746;
        @StyleRes
        public final static int Widget_MaterialComponents_TextInputLayout_OutlinedBox=3747;
        @StyleRes
        public final static int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense=3748;
        @StyleRes
        public final static int Widget_MaterialComponents_Toolbar=3749;
        /**
         * Widget_MaterialProgressBar_ProgressBar takes 3750–3757, eight entries. The bare
         * ProgressBar comes first, then Horizontal, Large, NoPadding and Small, each sized variant
         * followed by its _NoPadding form. NoPadding (3755) lands between Large_NoPadding and
         * Small because 'N' falls between 'L' and 'S'.
         */
        @StyleRes
        public final static int Widget_MaterialProgressBar_ProgressBar=3750;
        @StyleRes
        public final static int Widget_MaterialProgressBar_ProgressBar_Horizontal=3751;
        @StyleRes
        public final static int Widget_MaterialProgressBar_ProgressBar_Horizontal_NoPadding=3752;
        @StyleRes
        public final static int Widget_MaterialProgressBar_ProgressBar_Large=3753;
        @StyleRes
        public final static int Widget_MaterialProgressBar_ProgressBar_Large_NoPadding=3754;
        @StyleRes
        public final static int Widget_MaterialProgressBar_ProgressBar_NoPadding=3755;
        @StyleRes
        public final static int Widget_MaterialProgressBar_ProgressBar_Small=3756;
        @StyleRes
        public final static int Widget_MaterialProgressBar_ProgressBar_Small_NoPadding=3757;
        /**
         * Widget_Support_CoordinatorLayout (3758) is the last style whose name starts with an
         * uppercase letter. lq_mProgressbar (3759) and lq_txt_lab (3760) close the class because
         * lowercase 'l' (108) sorts above every uppercase letter, and they are ordered by 'm' <
         * 't'.
         */
        @StyleRes
        public final static int Widget_Support_CoordinatorLayout=3758;
        @StyleRes
        public final static int lq_mProgressbar=3759;
        @StyleRes
        public final static int lq_txt_lab=3760;
    }

    /**
     * string holds nine constants, 2832–2840. COMMON_CANCEL and COMMON_OK lead because uppercase
     * 'C' sorts below lowercase 'a', and the abc_ names follow from 2834. The range lies between
     * id's first run (ending 2619) and style (starting 3185).
     */
    public static final class string {
	        @StringRes
	        public final static int COMMON_CANCEL=2832;
	        @StringRes
	        public final static int COMMON_OK=2833;
	        @StringRes
	        public final static int abc_action_bar_home_description=2834;
	        /**
	         * abc_action_bar_home_description (2834) precedes its _format variant (2835) by the
	         * prefix rule, and "home_description" precedes "home_subtitle" (2836) by 'd' < 's'.
	         * abc_action_bar_up_description (2837) follows because 'u' sorts above 'h'.
	         */
	        @StringRes
	        public final static int abc_action_bar_home_description_format=2835;
	        @StringRes
	        public final static int abc_action_bar_home_subtitle_description_format=2836;
	        @StringRes
	        public final static int abc_action_bar_up_description=2837;
	        /**
	         * abc_action_menu… (2838) precedes abc_action_mode… (2839) by 'e' < 'o'.
	         * abc_activity_chooser_view_see_all (2840) comes last, because after the shared "acti"
	         * the next letters are 'o' and 'v'.
	         */
	        @StringRes
	        public final static int abc_action_menu_overflow_description=2838;
	        @StringRes
	        public final static int abc_action_mode_done=2839;
	        @StringRes
	        public final static int abc_activity_chooser_view_see_all=2840;
    }

    /**
   * The values in the first section run from 1433 to 1558 with no gaps, one per name, so there are 126 entries. The
   * first is abc_ab_share_pack_mtrl_alpha at 1433, and 1433 + 125 = 1558 for
   * btn_radio_off_to_on_mtrl_animation. Names are in character-code order, and each value is one
   * more than the one before. Inserting a name without renumbering everything after it would break
   * that ordering or create a duplicate.
   */
    public static final class drawable {
    /**
     * The rest of the class completes the block up to md_btn_selector_ripple_dark. 1433 to 1868
     * gives 436 values, each held by exactly one field. From 1559 on, the fields are not listed in
     * value order, yet each value still matches its name's sorted position. Find a drawable's
     * value by where its name sorts, not by where it is declared.
     */
    @DrawableRes public static final int abc_ab_share_pack_mtrl_alpha = 1433;

    @DrawableRes public static final int abc_action_bar_item_background_material = 1434;

    @DrawableRes public static final int abc_btn_borderless_material = 1435;

    @DrawableRes public static final int abc_btn_check_material = 1436;

    /**
     * abc_btn_check_material (1436) precedes abc_btn_check_material_anim (1437) by the prefix
     * rule. Both precede abc_btn_check_to_on_mtrl_000 (1438) because after "check_", 'm' sorts
     * below 't'. The suffixes _000 and _015 compare as text and take 1438 and 1439.
     */
    @DrawableRes public static final int abc_btn_check_material_anim = 1437;

    @DrawableRes public static final int abc_btn_check_to_on_mtrl_000 = 1438;

    @DrawableRes public static final int abc_btn_check_to_on_mtrl_015 = 1439;

    @DrawableRes public static final int abc_btn_colored_material = 1440;

    @DrawableRes public static final int abc_btn_default_mtrl_shape = 1441;

    @DrawableRes public static final int abc_btn_radio_material = 1442;

    @DrawableRes public static final int abc_btn_radio_material_anim = 1443;

    @DrawableRes public static final int abc_btn_radio_to_on_mtrl_000 = 1444;

    @DrawableRes public static final int abc_btn_radio_to_on_mtrl_015 = 1445;

    @DrawableRes public static final int abc_btn_rating_star_off_mtrl_alpha = 1446;

    @DrawableRes public static final int abc_btn_rating_star_on_mtrl_alpha = 1447;

    /**
     * The suffixes _00001 (1448) and _00012 (1449) have the same length and are zero-padded.
     * Character order therefore agrees with numeric order for them; unpadded digits of different
     * lengths would not.
     */
    @DrawableRes public static final int abc_btn_switch_to_on_mtrl_00001 = 1448;

    @DrawableRes public static final int abc_btn_switch_to_on_mtrl_00012 = 1449;

    @DrawableRes public static final int abc_cab_background_internal_bg = 1450;

    @DrawableRes public static final int abc_cab_background_top_material = 1451;

    @DrawableRes public static final int abc_cab_background_top_mtrl_alpha = 1452;

    @DrawableRes public static final int abc_control_background_material = 1453;

    @DrawableRes public static final int abc_dialog_material_background = 1454;

    @DrawableRes public static final int abc_dialog_material_background_dark = 1455;

    @DrawableRes public static final int abc_dialog_material_background_light = 1456;

    @DrawableRes public static final int abc_edit_text_material = 1457;

    @DrawableRes public static final int abc_ic_ab_back_material = 1458;

    @DrawableRes public static final int abc_ic_ab_back_mtrl_am_alpha = 1459;

    @DrawableRes public static final int abc_ic_arrow_drop_right_black_24dp = 1460;

    @DrawableRes public static final int abc_ic_clear_material = 1461;

    @DrawableRes public static final int abc_ic_clear_mtrl_alpha = 1462;

    @DrawableRes public static final int abc_ic_commit_search_api_mtrl_alpha = 1463;

    @DrawableRes public static final int abc_ic_go_search_api_material = 1464;

    @DrawableRes public static final int abc_ic_go_search_api_mtrl_alpha = 1465;

    @DrawableRes public static final int abc_ic_menu_copy_mtrl_am_alpha = 1466;

    @DrawableRes public static final int abc_ic_menu_cut_mtrl_alpha = 1467;

    @DrawableRes public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 1468;

    @DrawableRes public static final int abc_ic_menu_overflow_material = 1469;

    @DrawableRes public static final int abc_ic_menu_paste_mtrl_am_alpha = 1470;

    @DrawableRes public static final int abc_ic_menu_selectall_mtrl_alpha = 1471;

    @DrawableRes public static final int abc_ic_menu_share_mtrl_alpha = 1472;

    /**
     * abc_ic_search_api_material (1473) precedes abc_ic_search_api_mtrl_alpha (1474) because after
     * 'm', 'a' sorts below 't'. The same material-before-mtrl pairing recurs for abc_ic_clear
     * (1461/1462), abc_ic_go_search_api (1464/1465) and abc_ic_voice_search_api (1481/1482).
     */
    @DrawableRes public static final int abc_ic_search_api_material = 1473;

    @DrawableRes public static final int abc_ic_search_api_mtrl_alpha = 1474;

    /**
     * The three abc_ic_star_black_… sizes (1475–1477) precede the three abc_ic_star_half_black_…
     * sizes (1478–1480) by 'b' < 'h'. Within each trio, the sizes order by their leading digit: 1,
     * 3, 4.
     */
    @DrawableRes public static final int abc_ic_star_black_16dp = 1475;

    @DrawableRes public static final int abc_ic_star_black_36dp = 1476;

    @DrawableRes public static final int abc_ic_star_black_48dp = 1477;

    @DrawableRes public static final int abc_ic_star_half_black_16dp = 1478;

    @DrawableRes public static final int abc_ic_star_half_black_36dp = 1479;

    @DrawableRes public static final int abc_ic_star_half_black_48dp = 1480;

    @DrawableRes public static final int abc_ic_voice_search_api_material = 1481;

    @DrawableRes public static final int abc_ic_voice_search_api_mtrl_alpha = 1482;

    @DrawableRes public static final int abc_item_background_holo_dark = 1483;

    @DrawableRes public static final int abc_item_background_holo_light = 1484;

    @DrawableRes public static final int abc_list_divider_material = 1485;

    @DrawableRes public static final int abc_list_divider_mtrl_alpha = 1486;

    @DrawableRes public static final int abc_list_focused_holo = 1487;

    @DrawableRes public static final int abc_list_longpressed_holo = 1488;

    @DrawableRes public static final int abc_list_pressed_holo_dark = 1489;

    @DrawableRes public static final int abc_list_pressed_holo_light = 1490;

    @DrawableRes public static final int abc_list_selector_background_transition_holo_dark = 1491;

    @DrawableRes public static final int abc_list_selector_background_transition_holo_light = 1492;

    @DrawableRes public static final int abc_list_selector_disabled_holo_dark = 1493;

    @DrawableRes public static final int abc_list_selector_disabled_holo_light = 1494;

    @DrawableRes public static final int abc_list_selector_holo_dark = 1495;

    @DrawableRes public static final int abc_list_selector_holo_light = 1496;

    @DrawableRes public static final int abc_menu_hardkey_panel_mtrl_mult = 1497;

    @DrawableRes public static final int abc_popup_background_mtrl_mult = 1498;

    @DrawableRes public static final int abc_ratingbar_full_material = 1499;

    @DrawableRes public static final int abc_ratingbar_indicator_material = 1500;

    @DrawableRes public static final int abc_ratingbar_material = 1501;

    @DrawableRes public static final int abc_ratingbar_small_material = 1502;

    @DrawableRes public static final int abc_scrubber_control_off_mtrl_alpha = 1503;

    @DrawableRes public static final int abc_scrubber_control_to_pressed_mtrl_000 = 1504;

    @DrawableRes public static final int abc_scrubber_control_to_pressed_mtrl_005 = 1505;

    @DrawableRes public static final int abc_scrubber_primary_mtrl_alpha = 1506;

    @DrawableRes public static final int abc_scrubber_track_mtrl_alpha = 1507;

    @DrawableRes public static final int abc_seekbar_thumb_material = 1508;

    @DrawableRes public static final int abc_seekbar_tick_mark_material = 1509;

    @DrawableRes public static final int abc_seekbar_track_material = 1510;

    @DrawableRes public static final int abc_spinner_mtrl_am_alpha = 1511;

    @DrawableRes public static final int abc_spinner_textfield_background_material = 1512;

    @DrawableRes public static final int abc_switch_thumb_material = 1513;

    @DrawableRes public static final int abc_switch_track_mtrl_alpha = 1514;

    @DrawableRes public static final int abc_tab_indicator_material = 1515;

    @DrawableRes public static final int abc_tab_indicator_mtrl_alpha = 1516;

    @DrawableRes public static final int abc_text_cursor_material = 1517;

    @DrawableRes public static final int abc_text_cursor_mtrl_alpha = 1518;

    @DrawableRes public static final int abc_text_select_handle_left_mtrl_dark = 1519;

    @DrawableRes public static final int abc_text_select_handle_left_mtrl_light = 1520;

    @DrawableRes public static final int abc_text_select_handle_middle_mtrl_dark = 1521;

    @DrawableRes public static final int abc_text_select_handle_middle_mtrl_light = 1522;

    @DrawableRes public static final int abc_text_select_handle_right_mtrl_dark = 1523;

    @DrawableRes public static final int abc_text_select_handle_right_mtrl_light = 1524;

    @DrawableRes public static final int abc_textfield_activated_mtrl_alpha = 1525;

    @DrawableRes public static final int abc_textfield_default_mtrl_alpha = 1526;

    @DrawableRes public static final int abc_textfield_search_activated_mtrl_alpha = 1527;

    @DrawableRes public static final int abc_textfield_search_default_mtrl_alpha = 1528;

    @DrawableRes public static final int abc_textfield_search_material = 1529;

    /**
     * abc_vector_test (1530) is the last abc_ entry; the abc_ block spans 1433–1530, ninety-eight
     * values. actionsheet_ follows at 1531 because "ab" sorts below "ac".
     */
    @DrawableRes public static final int abc_vector_test = 1530;

    /**
     * actionsheet_ takes 1531–1542, twelve entries: four position words (bottom, middle, single,
     * top), each with normal, pressed and selector in that order. For example,
     * actionsheet_single_selector is 1531 + 2×3 + 2 = 1539.
     */
    @DrawableRes public static final int actionsheet_bottom_normal = 1531;

    @DrawableRes public static final int actionsheet_bottom_pressed = 1532;

    @DrawableRes public static final int actionsheet_bottom_selector = 1533;

    @DrawableRes public static final int actionsheet_middle_normal = 1534;

    @DrawableRes public static final int actionsheet_middle_pressed = 1535;

    @DrawableRes public static final int actionsheet_middle_selector = 1536;

    @DrawableRes public static final int actionsheet_single_normal = 1537;

    @DrawableRes public static final int actionsheet_single_pressed = 1538;

    @DrawableRes public static final int actionsheet_single_selector = 1539;

    @DrawableRes public static final int actionsheet_top_normal = 1540;

    @DrawableRes public static final int actionsheet_top_pressed = 1541;

    @DrawableRes public static final int actionsheet_top_selector = 1542;

    /**
     * avd_hide_password (1543) precedes its _1, _2 and _3 forms (1544–1546). avd_show_password
     * repeats the pattern at 1547–1550, exactly four higher than each hide counterpart.
     */
    @DrawableRes public static final int avd_hide_password = 1543;

    @DrawableRes public static final int avd_hide_password_1 = 1544;

    @DrawableRes public static final int avd_hide_password_2 = 1545;

    @DrawableRes public static final int avd_hide_password_3 = 1546;

    @DrawableRes public static final int avd_show_password = 1547;

    @DrawableRes public static final int avd_show_password_1 = 1548;

    @DrawableRes public static final int avd_show_password_2 = 1549;

    @DrawableRes public static final int avd_show_password_3 = 1550;

    /**
     * brvah_sample_footer_loading (1551) precedes brvah_sample_footer_loading_progress (1552) by
     * the prefix rule. The btn_ names follow because "br" sorts below "bt".
     */
    @DrawableRes public static final int brvah_sample_footer_loading = 1551;

    @DrawableRes public static final int brvah_sample_footer_loading_progress = 1552;

    /**
     * btn_checkbox_… takes 1553–1556 in the order checked, checked_to_unchecked, unchecked,
     * unchecked_to_checked. btn_radio_off_mtrl (1557) and btn_radio_off_to_on_mtrl_animation
     * (1558) close this stretch. btn_radio_on_mtrl (1559) and btn_radio_on_to_off_mtrl_animation
     * (1560) are declared further down yet continue the count directly.
     */
    @DrawableRes public static final int btn_checkbox_checked_mtrl = 1553;

    @DrawableRes public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 1554;

    @DrawableRes public static final int btn_checkbox_unchecked_mtrl = 1555;

    @DrawableRes public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 1556;

    @DrawableRes public static final int btn_radio_off_mtrl = 1557;

    @DrawableRes public static final int btn_radio_off_to_on_mtrl_animation = 1558;


        ///////////////////////////////////////////////////////////////
        // Comm Titlebar
        ///////////////////////////////////////////////////////////////
        @DrawableRes
        public static final int comm_titlebar_back_normal = 1562;
        /**
         * comm_titlebar_… takes 1562–1570, nine entries. comm_selector_item_bg, declared later,
         * sorts before them by 's' < 't' and holds 1561, so this block begins at 1562.
         */
        @DrawableRes
        public static final int comm_titlebar_bottom_shadow = 1563;
        @DrawableRes
        public static final int comm_titlebar_delete_normal = 1564;
        @DrawableRes
        public static final int comm_titlebar_progress_circular = 1565;
        @DrawableRes
        public static final int comm_titlebar_progress_draw = 1566;
        @DrawableRes
        public static final int comm_titlebar_reback_selector = 1567;
        @DrawableRes
        public static final int comm_titlebar_search_gray_shape = 1568;
        @DrawableRes
        public static final int comm_titlebar_search_normal = 1569;
        @DrawableRes
        public static final int comm_titlebar_voice = 1570;


        /**
         * common_full_open_on_phone (1571) follows the comm_titlebar_ names, because "comm_"
         * against "commo" compares '_' (95) with 'o' (111). common_google_signin_btn_… fills
         * 1572–1589, eighteen entries: icon before text, then dark, disabled and light. Each
         * non-disabled base is followed by its focused, normal and normal_background forms.
         */
        @DrawableRes
        public static final int common_full_open_on_phone = 1571;
        @DrawableRes
        public static final int common_google_signin_btn_icon_dark = 1572;
        @DrawableRes
        public static final int common_google_signin_btn_icon_dark_focused = 1573;
        @DrawableRes
        public static final int common_google_signin_btn_icon_dark_normal = 1574;
        @DrawableRes
        public static final int common_google_signin_btn_icon_dark_normal_background = 1575;
        @DrawableRes
        public static final int common_google_signin_btn_icon_disabled = 1576;
        @DrawableRes
        public static final int common_google_signin_btn_icon_light = 1577;
        @DrawableRes
        public static final int common_google_signin_btn_icon_light_focused = 1578;
        @DrawableRes
        public static final int common_google_signin_btn_icon_light_normal = 1579;
        @DrawableRes
        public static final int common_google_signin_btn_icon_light_normal_background = 1580;
        @DrawableRes
        public static final int common_google_signin_btn_text_dark = 1581;
        @DrawableRes
        public static final int common_google_signin_btn_text_dark_focused = 1582;
        @DrawableRes
        public static final int common_google_signin_btn_text_dark_normal = 1583;
        @DrawableRes
        public static final int common_google_signin_btn_text_dark_normal_background = 1584;
        @DrawableRes
        public static final int common_google_signin_btn_text_disabled = 1585;
        @DrawableRes
        public static final int common_google_signin_btn_text_light = 1586;
        @DrawableRes
        public static final int common_google_signin_btn_text_light_focused = 1587;
        @DrawableRes
        public static final int common_google_signin_btn_text_light_normal = 1588;
        @DrawableRes
        public static final int common_google_signin_btn_text_light_normal_background = 1589;
        /**
         * 创建 Live
         */
        @DrawableRes
        public static final int ic_create_live = 1609;
        /**
         * ic_network_connection_diabled (1615) and ic_network_connection_enable (1616) follow
         * ic_create_live (1609) in value order. The values in between, 1610–1614, belong to
         * ic_live_shape, ic_memepoint_black and the three ic_mtrl_chip_ names, which are declared
         * elsewhere in the class.
         */
        @DrawableRes
        public static final int ic_network_connection_diabled = 1615;
        @DrawableRes
        public static final int ic_network_connection_enable = 1616;
        @DrawableRes
        public static final int ic_origin = 1617;
        @DrawableRes
        public static final int ic_oval_blue = 1618;
        /**
         * ic_un_origin is 1623 and the next field, ic_stat_notify, is 1622. The numbers follow
         * sorted names, where "s" precedes "u", not the order of declaration. The four ic_video_…
         * names continue from 1624.
         */
        @DrawableRes
        public static final int ic_un_origin = 1623;
        @DrawableRes
        public static final int ic_stat_notify = 1622;

        /**
         * btn_radio_on_mtrl (1559), btn_radio_on_to_off_mtrl_animation (1560) and
         * comm_selector_item_bg (1561) link btn_radio_off_to_on_mtrl_animation (1558) to
         * comm_titlebar_back_normal (1562). btn_radio_on follows btn_radio_off because "of" sorts
         * below "on".
         */
        @DrawableRes
        public static final int btn_radio_on_mtrl = 1559;
        @DrawableRes
        public static final int btn_radio_on_to_off_mtrl_animation = 1560;
        @DrawableRes
        public static final int comm_selector_item_bg = 1561;

        /**
         * crop__… takes 1590–1595, six entries, right after the common_ names because "co" sorts
         * below "cr". Within the group, divider, ic_cancel, ic_done, selectable_background,
         * texture and tile follow plain letter order.
         */
        @DrawableRes
        public static final int crop__divider = 1590;
        @DrawableRes
        public static final int crop__ic_cancel = 1591;
        @DrawableRes
        public static final int crop__ic_done = 1592;
        @DrawableRes
        public static final int crop__selectable_background = 1593;
        @DrawableRes
        public static final int crop__texture = 1594;
        @DrawableRes
        public static final int crop__tile = 1595;
        /**
         * design_… takes 1596–1601, six entries. design_ic_visibility (1598) precedes
         * design_ic_visibility_off (1599) by the prefix rule. design_password_eye (1600) and
         * design_snackbar_background (1601) follow by 'p' < 's'.
         */
        @DrawableRes
        public static final int design_bottom_navigation_item_background = 1596;
        @DrawableRes
        public static final int design_fab_background = 1597;
        @DrawableRes
        public static final int design_ic_visibility = 1598;
        @DrawableRes
        public static final int design_ic_visibility_off = 1599;
        @DrawableRes
        public static final int design_password_eye = 1600;
        @DrawableRes
        public static final int design_snackbar_background = 1601;
        /**
         * discover_seekbar_progress_drawable (1602) follows the design_ names, since after 'd' the
         * next letters are 'e' and 'i'. googleg_disabled_color_18 (1603) and
         * googleg_standard_color_18 (1604) come next. The ic_ names then begin at 1605 with
         * ic_add_photo_alpha, which is declared near the end of the class.
         */
        @DrawableRes
        public static final int discover_seekbar_progress_drawable = 1602;
        @DrawableRes
        public static final int googleg_disabled_color_18 = 1603;
        @DrawableRes
        public static final int googleg_standard_color_18 = 1604;
        /**
         * ic_mtrl_chip_checked_black (1612), ic_mtrl_chip_checked_circle (1613) and
         * ic_mtrl_chip_close_circle (1614) sit between ic_memepoint_black (1611) and
         * ic_network_connection_diabled (1615). Both of those neighbours are declared elsewhere;
         * "me" sorts below "mt", and "mt" below "ne".
         */
        @DrawableRes
        public static final int ic_mtrl_chip_checked_black = 1612;
        @DrawableRes
        public static final int ic_mtrl_chip_checked_circle = 1613;
        @DrawableRes
        public static final int ic_mtrl_chip_close_circle = 1614;
        /**
         * lq_… is the largest drawable family, 1628–1860, 233 entries from lq_add_photo to
         * lq_winner_point_bg. It begins just above ic_video_play_w_48_pressed (1627) because 'l'
         * sorts above 'i'.
         */
        @DrawableRes
        public static final int lq_add_photo = 1628;
        @DrawableRes
        public static final int lq_arrow_left_g = 1629;
        @DrawableRes
        public static final int lq_arrow_right_w = 1630;
        @DrawableRes
        public static final int lq_badge_video = 1631;
        @DrawableRes
        public static final int lq_badge_voice = 1632;
        @DrawableRes
        public static final int lq_banner_live_quiz = 1633;
        @DrawableRes
        public static final int lq_bg_coupon = 1634;
        @DrawableRes
        public static final int lq_bg_stream_exit = 1635;
        @DrawableRes
        public static final int lq_black_close_selector = 1636;
        @DrawableRes
        public static final int lq_blue_circular_bg = 1637;
        /**
         * lq_btn_… takes 1638–1649, twelve entries. lq_btn_pik_live (1641) precedes
         * lq_btn_pik_live_b (1642) by the prefix rule. The tutorial_video trio runs normal,
         * selected, selector (1646–1648), since "selected" and "selector" first differ at their
         * seventh letters, 'e' and 'o'.
         */
        @DrawableRes
        public static final int lq_btn_change_imge = 1638;
        @DrawableRes
        public static final int lq_btn_chat_send_selector = 1639;
        @DrawableRes
        public static final int lq_btn_person_b = 1640;
        @DrawableRes
        public static final int lq_btn_pik_live = 1641;
        @DrawableRes
        public static final int lq_btn_pik_live_b = 1642;
        @DrawableRes
        public static final int lq_btn_share = 1643;
        @DrawableRes
        public static final int lq_btn_shop_live = 1644;
        @DrawableRes
        public static final int lq_btn_start = 1645;
        @DrawableRes
        public static final int lq_btn_tutorial_video_normal = 1646;
        @DrawableRes
        public static final int lq_btn_tutorial_video_selected = 1647;
        @DrawableRes
        public static final int lq_btn_tutorial_video_selector = 1648;
        @DrawableRes
        public static final int lq_btn_waiting = 1649;
        @DrawableRes
        public static final int lq_carousel_message_bg = 1650;
        @DrawableRes
        public static final int lq_chat_avatar_mark = 1651;
        /**
         * lq_chat_bg (1652) precedes lq_chat_bg_part1 (1653) and lq_chat_bg_part2 (1654) by the
         * prefix rule and then digit order. lq_chat_input_bg (1655) follows because 'b' sorts
         * below 'i'.
         */
        @DrawableRes
        public static final int lq_chat_bg = 1652;
        @DrawableRes
        public static final int lq_chat_bg_part1 = 1653;
        @DrawableRes
        public static final int lq_chat_bg_part2 = 1654;
        @DrawableRes
        public static final int lq_chat_input_bg = 1655;
        @DrawableRes
        public static final int lq_chat_live = 1656;
        @DrawableRes
        public static final int lq_chat_username_bg = 1657;
        @DrawableRes
        public static final int lq_circle_blue = 1658;
        @DrawableRes
        public static final int lq_circle_gray = 1659;
        @DrawableRes
        public static final int lq_close_b = 1660;
        @DrawableRes
        public static final int lq_contents_g = 1661;
        @DrawableRes
        public static final int lq_contents_mask_selected = 1662;
        @DrawableRes
        public static final int lq_coupon_live = 1663;
        @DrawableRes
        public static final int lq_cover_live = 1664;
        @DrawableRes
        public static final int lq_creator_dialog_bg = 1665;
        @DrawableRes
        public static final int lq_dark_border_bg = 1666;
        @DrawableRes
        public static final int lq_default_group = 1667;
        @DrawableRes
        public static final int lq_dialog_close_b = 1668;
        @DrawableRes
        public static final int lq_edit_cursor_color = 1669;
        @DrawableRes
        public static final int lq_enter_default_bg = 1670;
        @DrawableRes
        public static final int lq_enter_selector = 1671;
        @DrawableRes
        public static final int lq_featured_go = 1672;
        @DrawableRes
        public static final int lq_featured_live_mark_bg = 1673;
        @DrawableRes
        public static final int lq_gallery_b = 1674;
        @DrawableRes
        public static final int lq_heart_count_bg = 1675;
        @DrawableRes
        public static final int lq_help_background = 1676;
        @DrawableRes
        public static final int lq_help_commerce = 1677;
        @DrawableRes
        public static final int lq_help_thumbnail = 1678;
        @DrawableRes
        public static final int lq_help_time = 1679;
        @DrawableRes
        public static final int lq_help_welcome = 1680;
        @DrawableRes
        public static final int lq_helper_g = 1681;
        /**
         * lq_ic_… takes 1682–1796, 115 entries, the biggest part of the lq_ family.
         * lq_icon_arrow_left, lq_icon_audio and lq_icon_live (1797–1799) come after lq_ic_x_g,
         * because "lq_ic_" against "lq_ico" compares '_' (95) with 'o' (111).
         */
        @DrawableRes
        public static final int lq_ic_alert = 1682;
        @DrawableRes
        public static final int lq_ic_arrow_down = 1683;
        @DrawableRes
        public static final int lq_ic_arrow_down_g = 1684;
        @DrawableRes
        public static final int lq_ic_arrow_left = 1685;
        @DrawableRes
        public static final int lq_ic_arrow_next = 1686;
        @DrawableRes
        public static final int lq_ic_arrow_right = 1687;
        @DrawableRes
        public static final int lq_ic_b_arrow = 1688;
        @DrawableRes
        public static final int lq_ic_b_close_normal = 1689;
        @DrawableRes
        public static final int lq_ic_b_close_select = 1690;
        @DrawableRes
        public static final int lq_ic_b_point = 1691;
        @DrawableRes
        public static final int lq_ic_back_b = 1692;
        @DrawableRes
        public static final int lq_ic_back_w = 1693;
        /**
         * The seven lq_ic_badge_… names take 1694–1700, from commerce to voice. They are distinct
         * from lq_badge_video (1631) and lq_badge_voice (1632), which carry similar names without
         * the ic_ segment.
         */
        @DrawableRes
        public static final int lq_ic_badge_commerce = 1694;
        @DrawableRes
        public static final int lq_ic_badge_next_up = 1695;
        @DrawableRes
        public static final int lq_ic_badge_on_air_01 = 1696;
        @DrawableRes
        public static final int lq_ic_badge_on_air_02 = 1697;
        @DrawableRes
        public static final int lq_ic_badge_ready = 1698;
        @DrawableRes
        public static final int lq_ic_badge_video = 1699;
        @DrawableRes
        public static final int lq_ic_badge_voice = 1700;
        @DrawableRes
        public static final int lq_ic_block = 1701;
        @DrawableRes
        public static final int lq_ic_blue_arrow = 1702;
        @DrawableRes
        public static final int lq_ic_blue_heart = 1703;
        @DrawableRes
        public static final int lq_ic_close_b = 1704;
        @DrawableRes
        public static final int lq_ic_close_detail = 1705;
        @DrawableRes
        public static final int lq_ic_copy = 1706;
        @DrawableRes
        public static final int lq_ic_correct = 1707;
        @DrawableRes
        public static final int lq_ic_crown = 1708;
        @DrawableRes
        public static final int lq_ic_crown_grey = 1709;
        @DrawableRes
        public static final int lq_ic_default_live_bg = 1710;
        @DrawableRes
        public static final int lq_ic_default_p = 1711;
        @DrawableRes
        public static final int lq_ic_delete = 1712;
        @DrawableRes
        public static final int lq_ic_delete_normal = 1713;
        @DrawableRes
        public static final int lq_ic_delete_select = 1714;
        @DrawableRes
        public static final int lq_ic_edit_normal = 1715;
        @DrawableRes
        public static final int lq_ic_edit_select = 1716;
        @DrawableRes
        public static final int lq_ic_edit_text_clear_selector = 1717;
        /**
         * lq_ic_email_normal (1718), lq_ic_email_select (1719) and lq_ic_email_selector (1720)
         * show that "select" precedes "selector" as its prefix. The facebook (1721–1723), link
         * (1741–1743) and msg (1755–1757) trios repeat the same order.
         */
        @DrawableRes
        public static final int lq_ic_email_normal = 1718;
        @DrawableRes
        public static final int lq_ic_email_select = 1719;
        @DrawableRes
        public static final int lq_ic_email_selector = 1720;
        @DrawableRes
        public static final int lq_ic_facebook_normal = 1721;
        @DrawableRes
        public static final int lq_ic_facebook_select = 1722;
        @DrawableRes
        public static final int lq_ic_facebook_selector = 1723;
        @DrawableRes
        public static final int lq_ic_g_memepoint = 1724;
        @DrawableRes
        public static final int lq_ic_g_o2 = 1725;
        @DrawableRes
        public static final int lq_ic_gauge_heart = 1726;
        @DrawableRes
        public static final int lq_ic_gold = 1727;
        @DrawableRes
        public static final int lq_ic_got_heart = 1728;
        @DrawableRes
        public static final int lq_ic_green = 1729;
        @DrawableRes
        public static final int lq_ic_grey_heart = 1730;
        @DrawableRes
        public static final int lq_ic_grey_heart_s = 1731;
        @DrawableRes
        public static final int lq_ic_heart_pk = 1732;
        @DrawableRes
        public static final int lq_ic_heart_spread = 1733;
        @DrawableRes
        public static final int lq_ic_incorrect = 1734;
        @DrawableRes
        public static final int lq_ic_incorrect_out = 1735;
        @DrawableRes
        public static final int lq_ic_incorrect_revived = 1736;
        /**
         * The four lq_ic_keybord_… names run normal (1737), on_normal (1738), on_select (1739),
         * select (1740). Their suffixes start with n, o and s, so the plain select sorts after
         * both on_ entries.
         */
        @DrawableRes
        public static final int lq_ic_keybord_normal = 1737;
        @DrawableRes
        public static final int lq_ic_keybord_on_normal = 1738;
        @DrawableRes
        public static final int lq_ic_keybord_on_select = 1739;
        @DrawableRes
        public static final int lq_ic_keybord_select = 1740;
        @DrawableRes
        public static final int lq_ic_link_normal = 1741;
        @DrawableRes
        public static final int lq_ic_link_select = 1742;
        @DrawableRes
        public static final int lq_ic_link_selector = 1743;
        /**
         * lq_ic_live_logo (1744), lq_ic_live_mute_off (1745), lq_ic_live_mute_on (1746) and
         * lq_ic_live_on (1747) follow letter order, with "off" ahead of "on" by 'f' < 'n'.
         * lq_live_logo at 1810 is a separate constant.
         */
        @DrawableRes
        public static final int lq_ic_live_logo = 1744;
        @DrawableRes
        public static final int lq_ic_live_mute_off = 1745;
        @DrawableRes
        public static final int lq_ic_live_mute_on = 1746;
        @DrawableRes
        public static final int lq_ic_live_on = 1747;
        @DrawableRes
        public static final int lq_ic_mask_right = 1748;
        @DrawableRes
        public static final int lq_ic_mask_selected = 1749;
        @DrawableRes
        public static final int lq_ic_mask_wrong = 1750;
        @DrawableRes
        public static final int lq_ic_memelive = 1751;
        @DrawableRes
        public static final int lq_ic_menu_normal = 1752;
        @DrawableRes
        public static final int lq_ic_menu_select = 1753;
        @DrawableRes
        public static final int lq_ic_more_detail = 1754;
        @DrawableRes
        public static final int lq_ic_msg_normal = 1755;
        @DrawableRes
        public static final int lq_ic_msg_select = 1756;
        @DrawableRes
        public static final int lq_ic_msg_selector = 1757;
        @DrawableRes
        public static final int lq_ic_new = 1758;
        @DrawableRes
        public static final int lq_ic_notice_normal = 1759;
        @DrawableRes
        public static final int lq_ic_notice_select = 1760;
        @DrawableRes
        public static final int lq_ic_notification_x_g = 1761;
        @DrawableRes
        public static final int lq_ic_onair = 1762;
        @DrawableRes
        public static final int lq_ic_pik_symbol_solid_20 = 1763;
        @DrawableRes
        public static final int lq_ic_pikilive = 1764;
        @DrawableRes
        public static final int lq_ic_play_default_bg = 1765;
        @DrawableRes
        public static final int lq_ic_play_default_land_bg = 1766;
        @DrawableRes
        public static final int lq_ic_profile_logo_64 = 1767;
        @DrawableRes
        public static final int lq_ic_purple = 1768;
        @DrawableRes
        public static final int lq_ic_question_close = 1769;
        @DrawableRes
        public static final int lq_ic_quiz_point_black = 1770;
        @DrawableRes
        public static final int lq_ic_red_heart = 1771;
        @DrawableRes
        public static final int lq_ic_search_g = 1772;
        /**
         * The five lq_ic_send_… names run active_normal, active_select, deactive, disabled,
         * enabled (1773–1777). That order follows the first letters a, d, d, e, and "de" sorts
         * below "di".
         */
        @DrawableRes
        public static final int lq_ic_send_active_normal = 1773;
        @DrawableRes
        public static final int lq_ic_send_active_select = 1774;
        @DrawableRes
        public static final int lq_ic_send_deactive = 1775;
        @DrawableRes
        public static final int lq_ic_send_disabled = 1776;
        @DrawableRes
        public static final int lq_ic_send_enabled = 1777;
        @DrawableRes
        public static final int lq_ic_share_link = 1778;
        @DrawableRes
        public static final int lq_ic_share_memechat = 1779;
        @DrawableRes
        public static final int lq_ic_share_messenger = 1780;
        @DrawableRes
        public static final int lq_ic_share_other = 1781;
        @DrawableRes
        public static final int lq_ic_silver = 1782;
        @DrawableRes
        public static final int lq_ic_speaker = 1783;
        @DrawableRes
        public static final int lq_ic_subscribe_default = 1784;
        @DrawableRes
        public static final int lq_ic_subscribe_select = 1785;
        @DrawableRes
        public static final int lq_ic_test = 1786;
        @DrawableRes
        public static final int lq_ic_trophy = 1787;
        @DrawableRes
        public static final int lq_ic_trophy_grey = 1788;
        @DrawableRes
        public static final int lq_ic_user_b_120 = 1789;
        @DrawableRes
        public static final int lq_ic_viewer = 1790;
        @DrawableRes
        public static final int lq_ic_viewer_g = 1791;
        @DrawableRes
        public static final int lq_ic_w_close_normal = 1792;
        @DrawableRes
        public static final int lq_ic_w_close_select = 1793;
        @DrawableRes
        public static final int lq_ic_white_heart = 1794;
        @DrawableRes
        public static final int lq_ic_white_heart_empty = 1795;
        @DrawableRes
        public static final int lq_ic_x_g = 1796;
        @DrawableRes
        public static final int lq_icon_arrow_left = 1797;
        @DrawableRes
        public static final int lq_icon_audio = 1798;
        @DrawableRes
        public static final int lq_icon_live = 1799;
        /**
         * lq_input_send_selector (1800) and lq_intro_bg (1801) follow the lq_icon_ names because
         * "ic" sorts below "in". Within "in", 'p' sorts below 't'.
         */
        @DrawableRes
        public static final int lq_input_send_selector = 1800;
        @DrawableRes
        public static final int lq_intro_bg = 1801;
        @DrawableRes
        public static final int lq_keybord_on_selector = 1802;
        @DrawableRes
        public static final int lq_keybord_selector = 1803;
        @DrawableRes
        public static final int lq_left_arrow_b = 1804;
        @DrawableRes
        public static final int lq_list_item_bg = 1805;
        /**
         * lq_live_… takes 1806–1820, fifteen entries from lq_live_audio_selector to lq_live_voice.
         * lq_live_notification (1813) precedes lq_live_notification_allow (1814), and the on_air
         * trio orders bg, mark_bg, thumb_bg (1815–1817) by b < m < t.
         */
        @DrawableRes
        public static final int lq_live_audio_selector = 1806;
        @DrawableRes
        public static final int lq_live_buy = 1807;
        @DrawableRes
        public static final int lq_live_commerce = 1808;
        @DrawableRes
        public static final int lq_live_detail_bg = 1809;
        @DrawableRes
        public static final int lq_live_logo = 1810;
        @DrawableRes
        public static final int lq_live_mute_selector = 1811;
        @DrawableRes
        public static final int lq_live_next_up_bg = 1812;
        @DrawableRes
        public static final int lq_live_notification = 1813;
        @DrawableRes
        public static final int lq_live_notification_allow = 1814;
        @DrawableRes
        public static final int lq_live_on_air_bg = 1815;
        @DrawableRes
        public static final int lq_live_on_air_mark_bg = 1816;
        @DrawableRes
        public static final int lq_live_on_air_thumb_bg = 1817;
        @DrawableRes
        public static final int lq_live_video = 1818;
        @DrawableRes
        public static final int lq_live_video_bg = 1819;
        @DrawableRes
        public static final int lq_live_voice = 1820;
        @DrawableRes
        public static final int lq_mask = 1821;
        @DrawableRes
        public static final int lq_md_card = 1822;
        @DrawableRes
        public static final int lq_menu_selector = 1823;
        @DrawableRes
        public static final int lq_mic_off = 1824;
        @DrawableRes
        public static final int lq_mic_on = 1825;
        @DrawableRes
        public static final int lq_more_fff = 1826;
        @DrawableRes
        public static final int lq_msg_g = 1827;
        @DrawableRes
        public static final int lq_notice_b = 1828;
        @DrawableRes
        public static final int lq_notice_selector = 1829;
        @DrawableRes
        public static final int lq_overflow_menu_g = 1830;
        @DrawableRes
        public static final int lq_pb_shape_blue = 1831;
        @DrawableRes
        public static final int lq_profile_login_button_bg = 1832;
        @DrawableRes
        public static final int lq_push_land_pause_cover = 1833;
        @DrawableRes
        public static final int lq_push_pause_cover = 1834;
        @DrawableRes
        public static final int lq_question_view_bg = 1835;
        @DrawableRes
        public static final int lq_radio_on = 1836;
        @DrawableRes
        public static final int lq_red_circular_bg = 1837;
        @DrawableRes
        public static final int lq_scheduled_live_g = 1838;
        @DrawableRes
        public static final int lq_screen_view = 1839;
        @DrawableRes
        public static final int lq_see_more = 1840;
        @DrawableRes
        public static final int lq_share_w = 1841;
        @DrawableRes
        public static final int lq_shop_g = 1842;
        @DrawableRes
        public static final int lq_signal_selector = 1843;
        /**
         * lq_subscribe_default_bg (1844) precedes lq_subscribe_selected_bg (1845).
         * lq_swtich_camera (1846) follows because "su" sorts below "sw".
         */
        @DrawableRes
        public static final int lq_subscribe_default_bg = 1844;
        @DrawableRes
        public static final int lq_subscribe_selected_bg = 1845;
        @DrawableRes
        public static final int lq_swtich_camera = 1846;
        @DrawableRes
        public static final int lq_thumbnail_live_piki = 1847;
        @DrawableRes
        public static final int lq_time_g = 1848;
        @DrawableRes
        public static final int lq_tooltip_box = 1849;
        @DrawableRes
        public static final int lq_url_b = 1850;
        @DrawableRes
        public static final int lq_url_fff = 1851;
        /**
         * lq_user_count_bg (1852) precedes lq_user_edit_selector (1853). lq_viewer_g (1854)
         * precedes lq_vod_replay_r_16_bg (1855) by "vi" < "vo", and the three lq_white_… names
         * (1856–1858) precede the two lq_winner_… names (1859–1860) by "wh" < "wi".
         */
        @DrawableRes
        public static final int lq_user_count_bg = 1852;
        @DrawableRes
        public static final int lq_user_edit_selector = 1853;
        @DrawableRes
        public static final int lq_viewer_g = 1854;
        @DrawableRes
        public static final int lq_vod_replay_r_16_bg = 1855;
        @DrawableRes
        public static final int lq_white_circular_bg = 1856;
        @DrawableRes
        public static final int lq_white_close = 1857;
        @DrawableRes
        public static final int lq_white_close_selector = 1858;
        @DrawableRes
        public static final int lq_winner_count_bg = 1859;
        @DrawableRes
        public static final int lq_winner_point_bg = 1860;
        /**
         * md_btn_… takes 1861–1868, eight entries, and closes the drawable values because "md"
         * sorts after "lq". Each _dark variant sits right after its base by the prefix rule, for
         * example md_btn_selected (1863) and md_btn_selected_dark (1864).
         */
        @DrawableRes
        public static final int md_btn_normal = 1861;
        @DrawableRes
        public static final int md_btn_pressed = 1862;
        @DrawableRes
        public static final int md_btn_selected = 1863;
        @DrawableRes
        public static final int md_btn_selected_dark = 1864;
        @DrawableRes
        public static final int md_btn_selector = 1865;
        @DrawableRes
        public static final int md_btn_selector_dark = 1866;
        @DrawableRes
        public static final int md_btn_selector_ripple = 1867;
        @DrawableRes
        public static final int md_btn_selector_ripple_dark = 1868;
        /**
         * This trailing block declares thirteen ic_ names in an order unrelated to their values:
         * ic_memepoint_black 1611, ic_add_photo_alpha 1605, ic_combined_shape 1608, and so on.
         * Each value still matches its name's sorted rank among the ic_ drawables. Together with
         * the ten ic_ fields declared earlier, they fill 1605–1627 once each, twenty-three values
         * in all.
         */
        @DrawableRes
        public static final int ic_memepoint_black = 1611;
        @DrawableRes
        public static final int ic_add_photo_alpha = 1605;
        @DrawableRes
        public static final int ic_combined_shape = 1608;
        @DrawableRes
        public static final int ic_live_shape = 1610;
        @DrawableRes
        public static final int ic_ceator_shop_user = 1606;
        @DrawableRes
        public static final int ic_question_right = 1620;
        @DrawableRes
        public static final int ic_question_wrong = 1621;
        @DrawableRes
        public static final int ic_pricemodal_bg = 1619;
        /**
         * ic_video_pause_w_48_normal and ic_video_pause_w_48_pressed (1624, 1625) precede the two
         * ic_video_play_… names (1626, 1627), because "pa" sorts below "pl". normal precedes
         * pressed in each pair by 'n' < 'p'.
         */
        @DrawableRes
        public static final int ic_video_pause_w_48_normal = 1624;
        @DrawableRes
        public static final int ic_video_pause_w_48_pressed = 1625;
        @DrawableRes
        public static final int ic_video_play_w_48_normal = 1626;
        @DrawableRes
        public static final int ic_video_play_w_48_pressed = 1627;
        /**
         * ic_choose_default takes 1607, between ic_ceator_shop_user (1606) and ic_combined_shape
         * (1608), because "ce" < "ch" < "co". Being declared last does not change its value.
         */
        @DrawableRes
        public static final int ic_choose_default = 1607;
    }

    /**
   * The values of the first run go from 2411 to 2619 with no gaps, so there are 209 entries. This range does not
   * overlap the drawable range, so within this file a value belongs to only one nested class. The
   * same contiguous, name-ordered rule applies: adding or removing a name shifts every value after
   * it by one.
   */
    public static final class id {
    /**
     * Mixed-case ids interleave by character code. sLayout_content (2435) sorts after rv_winner
     * (2434) because 's' is above 'r', and before save_image_matrix (2436) because uppercase 'L'
     * (76) is below 'a' (97).
     */
    @IdRes public static final int radio = 2411;

    @IdRes public static final int recycler_view = 2412;

    @IdRes public static final int restart = 2413;

    @IdRes public static final int reverse = 2414;

    @IdRes public static final int revivedRemindAnimation = 2415;

    @IdRes public static final int right = 2416;

    @IdRes public static final int right_icon = 2417;

    @IdRes public static final int right_side = 2418;

    /**
     * rl_… takes 2419–2429, eleven ids, with rl_url_connect at 2428. The second run holds
     * rl_urlconnection at 4959. The two names differ only by underscores and are distinct
     * constants with unrelated values.
     */
    @IdRes public static final int rl_avatar = 2419;

    @IdRes public static final int rl_chat_view = 2420;

    @IdRes public static final int rl_commerce = 2421;

    @IdRes public static final int rl_enter_code = 2422;

    @IdRes public static final int rl_footer = 2423;

    @IdRes public static final int rl_live_container = 2424;

    @IdRes public static final int rl_memepay = 2425;

    @IdRes public static final int rl_my_code = 2426;

    @IdRes public static final int rl_notice = 2427;

    @IdRes public static final int rl_url_connect = 2428;

    @IdRes public static final int rl_welcome = 2429;

    @IdRes public static final int root = 2430;

    @IdRes public static final int row = 2431;

    @IdRes public static final int row_reverse = 2432;

    @IdRes public static final int rv_list = 2433;

    @IdRes public static final int rv_winner = 2434;

    @IdRes public static final int sLayout_content = 2435;

    @IdRes public static final int save_image_matrix = 2436;

    @IdRes public static final int save_non_transition_alpha = 2437;

    @IdRes public static final int save_scale_type = 2438;

    @IdRes public static final int screen = 2439;

    /**
     * scroll (2440) precedes scrollIndicatorDown (2441), scrollIndicatorUp (2442), scrollView
     * (2443) and scrollable (2444); the uppercase suffixes sort before the lowercase 'a' of
     * scrollable. searchView (2445) likewise precedes search_badge (2446), since 'V' is below '_'.
     */
    @IdRes public static final int scroll = 2440;

    @IdRes public static final int scrollIndicatorDown = 2441;

    @IdRes public static final int scrollIndicatorUp = 2442;

    @IdRes public static final int scrollView = 2443;

    @IdRes public static final int scrollable = 2444;

    @IdRes public static final int searchView = 2445;

    /**
     * search_… takes 2446–2455, ten ids from search_badge to search_voice_btn. search_go_btn
     * (2451) precedes search_mag_icon (2452), and search_plate (2453) precedes search_src_text
     * (2454), by plain letter order.
     */
    @IdRes public static final int search_badge = 2446;

    @IdRes public static final int search_bar = 2447;

    @IdRes public static final int search_button = 2448;

    @IdRes public static final int search_close_btn = 2449;

    @IdRes public static final int search_edit_frame = 2450;

    @IdRes public static final int search_go_btn = 2451;

    @IdRes public static final int search_mag_icon = 2452;

    @IdRes public static final int search_plate = 2453;

    @IdRes public static final int search_src_text = 2454;

    @IdRes public static final int search_voice_btn = 2455;

    @IdRes public static final int select_dialog_listview = 2456;

    @IdRes public static final int selected = 2457;

    /**
     * shifting_bottom_navigation_… takes 2458–2461 in the order badge, container, icon, title. The
     * four share one prefix, so only their last segment decides their order.
     */
    @IdRes public static final int shifting_bottom_navigation_badge = 2458;

    @IdRes public static final int shifting_bottom_navigation_container = 2459;

    @IdRes public static final int shifting_bottom_navigation_icon = 2460;

    @IdRes public static final int shifting_bottom_navigation_title = 2461;

    @IdRes public static final int shortcut = 2462;

    @IdRes public static final int showCustom = 2463;

    @IdRes public static final int showHome = 2464;

    @IdRes public static final int showTitle = 2465;

    @IdRes public static final int smallLabel = 2466;

    @IdRes public static final int snackbar_action = 2467;

    @IdRes public static final int snackbar_text = 2468;

    @IdRes public static final int snap = 2469;

    @IdRes public static final int space1 = 2470;

    @IdRes public static final int space2 = 2471;

    /**
     * space1 (2470) and space2 (2471) precede space_around, space_between and space_evenly
     * (2472–2474), because digits (48–57) sort below '_' (95). spacer (2475) follows them because
     * '_' is below 'r'.
     */
    @IdRes public static final int space_around = 2472;

    @IdRes public static final int space_between = 2473;

    @IdRes public static final int space_evenly = 2474;

    @IdRes public static final int spacer = 2475;

    @IdRes public static final int special_effects_controller_view_tag = 2476;

    @IdRes public static final int split_action_bar = 2477;

    @IdRes public static final int spread = 2478;

    @IdRes public static final int spread_inside = 2479;

    @IdRes public static final int src_atop = 2480;

    @IdRes public static final int src_in = 2481;

    @IdRes public static final int src_over = 2482;

    @IdRes public static final int standard = 2483;

    @IdRes public static final int start = 2484;

    @IdRes public static final int status_bar_latest_event_content = 2485;

    @IdRes public static final int statusbarutil_fake_status_bar_view = 2486;

    @IdRes public static final int statusbarutil_translucent_view = 2487;

    @IdRes public static final int stretch = 2488;

    @IdRes public static final int submenuarrow = 2489;

    @IdRes public static final int submit_area = 2490;

    @IdRes public static final int supportList = 2491;

    @IdRes public static final int sv_root = 2492;

    @IdRes public static final int swipe_layout = 2493;

    @IdRes public static final int tabMode = 2494;

    /**
     * tag_… takes 2495–2503, nine ids; the four tag_accessibility_… ids come first, in the order
     * actions, clickable_spans, heading, pane_title. tabMode (2494) sits just before them because
     * "tab" sorts below "tag".
     */
    @IdRes public static final int tag_accessibility_actions = 2495;

    @IdRes public static final int tag_accessibility_clickable_spans = 2496;

    @IdRes public static final int tag_accessibility_heading = 2497;

    @IdRes public static final int tag_accessibility_pane_title = 2498;

    @IdRes public static final int tag_screen_reader_focusable = 2499;

    @IdRes public static final int tag_state_description = 2500;

    @IdRes public static final int tag_transition_group = 2501;

    @IdRes public static final int tag_unhandled_key_event_manager = 2502;

    @IdRes public static final int tag_unhandled_key_listeners = 2503;

    /**
     * text (2504), text2 (2505), textSpacerNoButtons (2506), textSpacerNoTitle (2507), textView
     * (2508), text_input_password_toggle (2509) and textinput_counter (2510) show the full
     * character-code order in one stretch. The bare name comes first, then a digit, then
     * uppercase, then '_', then lowercase.
     */
    @IdRes public static final int text = 2504;

    @IdRes public static final int text2 = 2505;

    @IdRes public static final int textSpacerNoButtons = 2506;

    @IdRes public static final int textSpacerNoTitle = 2507;

    @IdRes public static final int textView = 2508;

    @IdRes public static final int text_input_password_toggle = 2509;

    @IdRes public static final int textinput_counter = 2510;

    @IdRes public static final int textinput_error = 2511;

    @IdRes public static final int textinput_helper_text = 2512;

    @IdRes public static final int thumbnail = 2513;

    @IdRes public static final int time = 2514;

    @IdRes public static final int title = 2515;

    @IdRes public static final int titleDividerNoCustom = 2516;

    @IdRes public static final int titleFrame = 2517;

    @IdRes public static final int titleTxt = 2518;

    @IdRes public static final int title_template = 2519;

    @IdRes public static final int toolbar = 2520;

    @IdRes public static final int top = 2521;

    @IdRes public static final int topPanel = 2522;

    @IdRes public static final int touch_outside = 2523;

    /**
     * transition_… takes 2524–2528, five ids. trimModeLength (2529) precedes trimModeLine (2530)
     * by 'e' < 'i', and "tra" sorts below "tri".
     */
    @IdRes public static final int transition_current_scene = 2524;

    @IdRes public static final int transition_layout_save = 2525;

    @IdRes public static final int transition_position = 2526;

    @IdRes public static final int transition_scene_layoutid_cache = 2527;

    @IdRes public static final int transition_transform = 2528;

    @IdRes public static final int trimModeLength = 2529;

    @IdRes public static final int trimModeLine = 2530;

    /**
     * tv_… takes 2531–2592, sixty-two ids. By name, tv_air_time (4960) would sort just before
     * tv_air_title, and tv_contents (4962) between tv_commerce_title (2536) and tv_contents_status
     * (2537). Their values lie in the second run instead, so sorted position does not predict an
     * id across both runs. tv_air_time and tv_time_air (2581) are different constants.
     */
    @IdRes public static final int tv_air_title = 2531;

    @IdRes public static final int tv_background = 2532;

    @IdRes public static final int tv_bonus = 2533;

    @IdRes public static final int tv_cancel = 2534;

    @IdRes public static final int tv_channel_category = 2535;

    @IdRes public static final int tv_commerce_title = 2536;

    @IdRes public static final int tv_contents_status = 2537;

    @IdRes public static final int tv_contents_title = 2538;

    @IdRes public static final int tv_continue = 2539;

    @IdRes public static final int tv_copy = 2540;

    @IdRes public static final int tv_count = 2541;

    @IdRes public static final int tv_coupon_balance = 2542;

    @IdRes public static final int tv_creator_name = 2543;

    @IdRes public static final int tv_desc = 2544;

    @IdRes public static final int tv_done = 2545;

    @IdRes public static final int tv_duration = 2546;

    @IdRes public static final int tv_edit = 2547;

    @IdRes public static final int tv_escape_time = 2548;

    @IdRes public static final int tv_guide_number = 2549;

    @IdRes public static final int tv_guide_title = 2550;

    @IdRes public static final int tv_heart_count = 2551;

    @IdRes public static final int tv_heart_progress = 2552;

    @IdRes public static final int tv_help = 2553;

    @IdRes public static final int tv_history = 2554;

    @IdRes public static final int tv_index = 2555;

    @IdRes public static final int tv_limit = 2556;

    @IdRes public static final int tv_live_time = 2557;

    @IdRes public static final int tv_my_code = 2558;

    @IdRes public static final int tv_name = 2559;

    @IdRes public static final int tv_no = 2560;

    @IdRes public static final int tv_notice = 2561;

    @IdRes public static final int tv_notice_date = 2562;

    @IdRes public static final int tv_notice_subtitle = 2563;

    @IdRes public static final int tv_notice_title = 2564;

    @IdRes public static final int tv_point = 2565;

    @IdRes public static final int tv_portrait_result = 2566;

    @IdRes public static final int tv_prize = 2567;

    @IdRes public static final int tv_prompt = 2568;

    @IdRes public static final int tv_question_number = 2569;

    @IdRes public static final int tv_question_subtitle = 2570;

    @IdRes public static final int tv_question_title = 2571;

    @IdRes public static final int tv_report = 2572;

    @IdRes public static final int tv_result = 2573;

    @IdRes public static final int tv_shop_result = 2574;

    @IdRes public static final int tv_shop_sub = 2575;

    @IdRes public static final int tv_shop_sub_second = 2576;

    @IdRes public static final int tv_shop_title = 2577;

    @IdRes public static final int tv_speed = 2578;

    @IdRes public static final int tv_sure = 2579;

    @IdRes public static final int tv_thumbnail = 2580;

    @IdRes public static final int tv_time_air = 2581;

    @IdRes public static final int tv_time_air_sub = 2582;

    @IdRes public static final int tv_timer = 2583;

    @IdRes public static final int tv_tips = 2584;

    @IdRes public static final int tv_title = 2585;

    @IdRes public static final int tv_url_head = 2586;

    @IdRes public static final int tv_url_title = 2587;

    @IdRes public static final int tv_user_count = 2588;

    @IdRes public static final int tv_username = 2589;

    @IdRes public static final int tv_welcome = 2590;

    @IdRes public static final int tv_winner_count = 2591;

    @IdRes public static final int tv_yes = 2592;

    /**
     * txt_cancel (2593) follows tv_yes by 'v' < 'x'. unchecked, uniform and unlabeled take
     * 2594–2596, and up takes 2597 because "un" sorts below "up". useLogo (2598) precedes
     * username_input (2599) by 'L' < 'r'.
     */
    @IdRes public static final int txt_cancel = 2593;

    @IdRes public static final int unchecked = 2594;

    @IdRes public static final int uniform = 2595;

    @IdRes public static final int unlabeled = 2596;

    @IdRes public static final int up = 2597;

    @IdRes public static final int useLogo = 2598;

    @IdRes public static final int username_input = 2599;

    @IdRes public static final int verifyTxt = 2600;

    /**
     * The four video… ids (2601–2604) precede view_offset_helper (2605) and the three view_tree_…
     * ids (2606–2608), because the third letters are 'd' and 'e'. videoController through
     * videoSignalView follow the letters C, P, Se and Si.
     */
    @IdRes public static final int videoController = 2601;

    @IdRes public static final int videoPlayback = 2602;

    @IdRes public static final int videoSeekbar = 2603;

    @IdRes public static final int videoSignalView = 2604;

    @IdRes public static final int view_offset_helper = 2605;

    @IdRes public static final int view_tree_lifecycle_owner = 2606;

    @IdRes public static final int view_tree_saved_state_registry_owner = 2607;

    @IdRes public static final int view_tree_view_model_store_owner = 2608;

    /**
     * visible (2609) precedes visible_removing_fragment_view_tag (2610) by the prefix rule. voice
     * (2611) follows because "vi" sorts below "vo".
     */
    @IdRes public static final int visible = 2609;

    @IdRes public static final int visible_removing_fragment_view_tag = 2610;

    @IdRes public static final int voice = 2611;

    /**
     * walletContainer (2612) precedes webView (2613) by 'a' < 'e'. wide (2614) precedes withText
     * (2615) by 'd' < 't', and wrap (2616), wrap_content (2617) and wrap_reverse (2618) follow.
     * year (2619) ends the first id run.
     */
    @IdRes public static final int walletContainer = 2612;

    @IdRes public static final int webView = 2613;

    @IdRes public static final int wide = 2614;

    @IdRes public static final int withText = 2615;

    @IdRes public static final int wrap = 2616;

    @IdRes public static final int wrap_content = 2617;

    @IdRes public static final int wrap_reverse = 2618;

    @IdRes public static final int year = 2619;

    /*
     * Ids that livekit's @BindView(R2.id.x) fields name and the run above lacks. They take
     * 4940 to 4966, above every other value in R2, in name order of their own.
     */
    @IdRes public static final int btnAddBackground = 4940;
    /**
     * btnAddBackground (4940) precedes btnAddPhoto (4941) by 'B' < 'P'. btnStartLive (4943)
     * precedes btn_airtime (4944) because 'S' (83) is below '_' (95), the same character ordering
     * that governs the first id run.
     */
    @IdRes public static final int btnAddPhoto = 4941;
    @IdRes public static final int btnDelete = 4942;
    @IdRes public static final int btnStartLive = 4943;
    @IdRes public static final int btn_airtime = 4944;
    @IdRes public static final int btn_background = 4945;
    @IdRes public static final int btn_connect_contents = 4946;
    @IdRes public static final int btn_switch_time = 4947;
    @IdRes public static final int btn_welcome = 4948;
    /**
     * contents_line (4949) follows btn_welcome (4948) by 'b' < 'c'. et_notice_desc (4950) precedes
     * et_title (4951) by 'n' < 't', and iv_img (4952) precedes iv_img_background (4953) by the
     * prefix rule.
     */
    @IdRes public static final int contents_line = 4949;
    @IdRes public static final int et_notice_desc = 4950;
    @IdRes public static final int et_title = 4951;
    @IdRes public static final int iv_img = 4952;
    @IdRes public static final int iv_img_background = 4953;
    /**
     * llShowTime (4954) precedes ll_audio_background (4955) because 'S' sorts below '_'. The
     * remaining ll_ ids run choose_goods, land_portrait, related up to 4958.
     */
    @IdRes public static final int llShowTime = 4954;
    @IdRes public static final int ll_audio_background = 4955;
    @IdRes public static final int ll_choose_goods = 4956;
    @IdRes public static final int ll_land_portrait = 4957;
    @IdRes public static final int ll_related = 4958;
    @IdRes public static final int rl_urlconnection = 4959;
    @IdRes public static final int tv_air_time = 4960;
    @IdRes public static final int tv_air_time_sub = 4961;
    @IdRes public static final int tv_contents = 4962;
    @IdRes public static final int tv_resolution_result = 4963;
    @IdRes public static final int tv_shop = 4964;
    /**
     * view_audio_divider (4965) and view_divider_land (4966) follow tv_shop by 't' < 'v', and are
     * ordered by 'a' < 'd'. 4966 is the largest number in R2, one past the 4940 + 26 span of this
     * run's twenty-seven ids.
     */
    @IdRes public static final int view_audio_divider = 4965;
    @IdRes public static final int view_divider_land = 4966;
    }

    /**
     * attr holds 344 constants, 70–413, one per name in character order, the lowest numbers in R2.
     * Many of these names also appear inside styleable groups behind a group prefix, with much
     * larger numbers. The two are never interchangeable: attr.chipIcon is 211 while styleable
     * Chip_chipIcon is 4048.
     */
    public static final class attr {
    /**
     * actionBar… takes 70–80, eleven names. actionBarSplitStyle (74) precedes actionBarStyle (75)
     * because "Sp" sorts below "St". actionBarStyle precedes actionBarTabBarStyle (76) by 'S' <
     * 'T', and actionBarTheme (79) precedes actionBarWidgetTheme (80).
     */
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
    /**
     * actionProviderClass (101) and actionViewClass (102) precede activityChooserViewStyle (103),
     * since after "acti" the letters are 'o' and 'v'. actualImageResource, actualImageScaleType
     * and actualImageUri (104–106) follow in R < S < U order.
     */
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
    /**
     * adSize (107) precedes adSizes (108) by the prefix rule, and adUnitId (109) follows by 'S' <
     * 'U'. All three come after the ac… names because 'c' sorts below 'd'.
     */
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
    /**
     * alpha (117) precedes alphabeticModifiers (118). The same bare name backs
     * ColorStateListItem_alpha (4104), and ConstraintSet_android_alpha (4209) carries it after an
     * android_ prefix; all three are distinct constants.
     */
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
    /**
     * background (127) precedes backgroundImage, backgroundSplit, backgroundStacked,
     * backgroundTint and backgroundTintMode (128–132). The uppercase suffixes order I < Sp < St <
     * T.
     */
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
    /**
     * barLength (133) and barSize (134) precede barrierAllowsGoneWidgets (135) and
     * barrierDirection (136), because uppercase 'L' and 'S' sort below lowercase 'r'.
     */
    @AttrRes
    public static final int barrierAllowsGoneWidgets = 135;
    @AttrRes
    public static final int barrierDirection = 136;
    /**
     * behavior_… takes 137–142, six names. behavior_overlapTop (140) falls between
     * behavior_hideable (139) and behavior_peekHeight (141) by 'o' < 'p'. So the four entries that
     * BottomSheetBehavior_Layout numbers consecutively (4019–4022) are not consecutive here.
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
    /**
     * bnb… takes 143–149, seven names. They sort after the behavior_ names because "be" is below
     * "bn", and before borderWidth (150) because "bn" is below "bo".
     */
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
    /**
     * box… takes 158–166, nine names. The four boxCornerRadius… names (161–164) run BottomEnd,
     * BottomStart, TopEnd, TopStart. boxStrokeColor and boxStrokeWidth close the set, since 'S'
     * sorts above 'B' and 'C'.
     */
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
    /**
     * buttonBarButtonStyle (167) precedes buttonBarNegativeButtonStyle,
     * buttonBarNeutralButtonStyle and buttonBarPositiveButtonStyle (168–170), with Negative ahead
     * of Neutral by 'g' < 'u'. buttonBarStyle (171) follows because 'S' sorts above 'P'.
     */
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
    /**
     * card… takes 181–187. The first six names have CardView styleable twins, each exactly 3845
     * higher: cardBackgroundColor is 181 and 4026, cardUseCompatPadding is 186 and 4031.
     * cardViewStyle (187) has no such twin, so the offset describes current values only.
     */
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
    /**
     * center… takes 188–199, twelve names, each with a CommonTitleBar_ twin exactly 3921 higher:
     * centerCustomView is 188 and 4109, centerType is 199 and 4120. The constant offset holds only
     * because no other attr name sorts inside this stretch.
     */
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
    /**
     * checkboxStyle (201) precedes checkedChip (202) because "checkb" sorts below "checke". For
     * Chip, the offset to styleable shifts: checkedIcon is 203 against Chip_checkedIcon 4042, a
     * difference of 3839, while chipBackgroundColor is 207 against 4045, a difference of 3838,
     * because checkedTextViewStyle (206) sits between them.
     */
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
    /**
     * chip… takes 207–224, eighteen names. chipGroupStyle (210), chipStandaloneStyle (220) and
     * chipStyle (224) have styleable twins in MaterialComponentsTheme (4480–4482), not in Chip.
     * The three chipSpacing… names (217–219) have theirs in ChipGroup (4072–4074).
     */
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
    /**
     * circleCrop (225) precedes the closeIcon… names (226–232) and closeItemLayout (233), since
     * "closeIc" sorts below "closeIt". collapseContentDescription and collapseIcon (234, 235)
     * precede collapsedDrawable (236), because uppercase 'C' and 'I' sort below lowercase 'd'.
     */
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
    /**
     * color (241) precedes the thirteen color… names up to colorSwitchThumbNormal (254) by the
     * prefix rule. DrawerArrowToggle_color (4310) carries the same bare name under a different
     * number.
     */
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
    /**
     * constraintSet (256) precedes constraint_referenced_ids (257) because 'S' (83) is below '_'
     * (95), the same order these names take in ConstraintLayout_Layout (4155, 4156).
     */
    @AttrRes
    public static final int constraintSet = 256;
    @AttrRes
    public static final int constraint_referenced_ids = 257;
    @AttrRes
    public static final int content = 258;
    @AttrRes
    public static final int contentDescription = 259;
    /**
     * contentInset… (260–265) precedes contentPadding… (266–270) by 'I' < 'P'. The offsets to
     * styleable differ by group: Toolbar_contentInsetEnd is 4902, which is 260 + 4642, while
     * CardView_contentPadding is 4032, which is 266 + 3766.
     */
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
    /**
     * drawable…Compat and related names take 295–303. drawableSize (299) sits between
     * drawableRightCompat and drawableStartCompat because "Si" sorts below "St", and drawableTint
     * and drawableTintMode (301, 302) precede drawableTopCompat (303) because "Ti" sorts below
     * "To".
     */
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
    /**
     * expanded (318) precedes expandedDrawable (319) and expandedText (320), then the seven
     * expandedTitle… names (321–327). "expandedText" sorts below "expandedTitle" because 'e' is
     * below 'i'.
     */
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
    /**
     * fab… takes 328–333. The three fabCradle… names (329–331) precede fabCustomSize (332) because
     * "Cr" sorts below "Cu". fabCustomSize and fabSize also appear in FloatingActionButton at 4344
     * and 4345.
     */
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
    /**
     * font (347) precedes fontFamily (348), the six fontProvider… names (349–354), then fontStyle,
     * fontVariationSettings and fontWeight (355–357). The letter after "font" decides the order: F
     * < P < S < V < W.
     */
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
    /**
     * icon (377) precedes the seven icon… names with uppercase suffixes up to iconTintMode (384).
     * iconifiedByDefault (385) comes after them all, because its lowercase 'i' sorts above every
     * uppercase letter.
     */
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
