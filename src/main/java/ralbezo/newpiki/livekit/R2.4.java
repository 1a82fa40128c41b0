package ralbezo.newpiki.livekit;

import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

/**
 * Every field here is static final with a constant initializer, so each is a compile-time
 * constant. That lets the fields appear in annotation arguments and switch case labels, which
 * non-final fields could not. Javac copies the value into every class that reads it, so changing a
 * number here has no effect on callers until they are recompiled.
 */
public final class R2 {
	
	 /**
	  * String resource IDs run 2832 through 2840, one apart, nine entries in all. Renaming a field
	  * breaks every source reference to it, because callers bind by field name.
	  */
	 public static final class string {
	        /**
	         * The annotation lets Android lint flag an int passed where a different resource kind
	         * is expected. It does not change the stored value.
	         */
	        @StringRes
	        public final static int COMMON_CANCEL=2832;
	        @StringRes
	        public final static int COMMON_OK=2833;
	        @StringRes
	        public final static int abc_action_bar_home_description=2834;
	        @StringRes
	        public final static int abc_action_bar_home_description_format=2835;
	        @StringRes
	        public final static int abc_action_bar_home_subtitle_description_format=2836;
	        @StringRes
	        public final static int abc_action_bar_up_description=2837;
	        @StringRes
	        public final static int abc_action_menu_overflow_description=2838;
	        @StringRes
	        public final static int abc_action_mode_done=2839;
	        @StringRes
	        public final static int abc_activity_chooser_view_see_all=2840;
	    }
  /**
   * Style IDs run 3526 through 3760, one apart, 235 entries in all, and they do not overlap the
   * string range. Field names follow the usual Android R convention, where the dots in a style
   * name become underscores. For example, Theme.AppCompat.Light appears as Theme_AppCompat_Light.
   */
  public static final class style {
        /**
         * The annotation marks the int as a style resource for lint checks only. It adds nothing
         * at runtime.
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
         * Values rise with the field names in character-code order. 'O' (0x4F) sorts before '_'
         * (0x5F), so every ThemeOverlay_ entry (3557 to 3577) comes ahead of Theme_AppCompat at
         * 3578.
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
        /**
         * The same ordering puts DialogWhenLarge (3583) before Dialog_Alert (3584), because 'W'
         * (0x57) sorts before '_' (0x5F). A field added out of this order breaks the one-apart
         * sequence for every later name.
         */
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
         * Values must stay unique within and across both nested classes. A switch that uses two of
         * these fields with the same value fails to compile with a duplicate case label.
         */
        @StyleRes
        public final static int Widget_Compat_NotificationActionContainer=3701;
        @StyleRes
        public final static int Widget_Compat_NotificationActionText=3702;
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
        @StyleRes
        public final static int Widget_Support_CoordinatorLayout=3758;
        /**
         * Lowercase letters sort after every uppercase letter, so these two names take the last
         * two values. In the same way, the two COMMON_ strings take 2832 and 2833, ahead of the
         * abc_ names.
         */
        @StyleRes
        public final static int lq_mProgressbar=3759;
        @StyleRes
        public final static int lq_txt_lab=3760;
    }

}
