package ralbezo.newpiki.livekit;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

/**
 * Each field is a primitive static final int set from a literal, so it is a compile-time constant.
 * Java copies the value into every class that reads it, so changing a number here has no effect on
 * already-compiled callers until they are rebuilt. Because the fields are constant expressions,
 * they can also be used as annotation arguments and switch case labels. The suppression covers
 * this class and both nested classes.
 */
@SuppressWarnings("all") public final class R2 {
  /**
   * The values run from 1433 to 1558 with no gaps, one per name, so there are 126 entries. The
   * first is abc_ab_share_pack_mtrl_alpha at 1433, and 1433 + 125 = 1558 for
   * btn_radio_off_to_on_mtrl_animation. Names are in character-code order, and each value is one
   * more than the one before. Inserting a name without renumbering everything after it would break
   * that ordering or create a duplicate.
   */
  public static final class drawable {
    @DrawableRes public static final int abc_ab_share_pack_mtrl_alpha = 1433;

    @DrawableRes public static final int abc_action_bar_item_background_material = 1434;

    @DrawableRes public static final int abc_btn_borderless_material = 1435;

    @DrawableRes public static final int abc_btn_check_material = 1436;

    @DrawableRes public static final int abc_btn_check_material_anim = 1437;

    /**
     * The numeric suffixes are part of the names. _000 and _015 are separate entries, each with
     * its own value.
     */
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
     * These two names differ only in their suffix. They sort by characters, not by numeric value,
     * so 00001 comes before 00012.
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

    @DrawableRes public static final int abc_ic_search_api_material = 1473;

    @DrawableRes public static final int abc_ic_search_api_mtrl_alpha = 1474;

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

    @DrawableRes public static final int abc_vector_test = 1530;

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
     * The unsuffixed name comes before its _1, _2 and _3 variants because a shorter prefix sorts
     * first. That gives 1543 for avd_hide_password, then 1544 to 1546.
     */
    @DrawableRes public static final int avd_hide_password = 1543;

    @DrawableRes public static final int avd_hide_password_1 = 1544;

    @DrawableRes public static final int avd_hide_password_2 = 1545;

    @DrawableRes public static final int avd_hide_password_3 = 1546;

    @DrawableRes public static final int avd_show_password = 1547;

    @DrawableRes public static final int avd_show_password_1 = 1548;

    @DrawableRes public static final int avd_show_password_2 = 1549;

    @DrawableRes public static final int avd_show_password_3 = 1550;

    @DrawableRes public static final int brvah_sample_footer_loading = 1551;

    @DrawableRes public static final int brvah_sample_footer_loading_progress = 1552;

    @DrawableRes public static final int btn_checkbox_checked_mtrl = 1553;

    @DrawableRes public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 1554;

    @DrawableRes public static final int btn_checkbox_unchecked_mtrl = 1555;

    @DrawableRes public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 1556;

    @DrawableRes public static final int btn_radio_off_mtrl = 1557;

    @DrawableRes public static final int btn_radio_off_to_on_mtrl_animation = 1558;
  }

  /**
   * The values run from 2411 to 2619 with no gaps, so there are 209 entries. This range does not
   * overlap the drawable range, so within this file a value belongs to only one nested class. The
   * same contiguous, name-ordered rule applies: adding or removing a name shifts every value after
   * it by one.
   */
  public static final class id {
    @IdRes public static final int radio = 2411;

    @IdRes public static final int recycler_view = 2412;

    @IdRes public static final int restart = 2413;

    @IdRes public static final int reverse = 2414;

    @IdRes public static final int revivedRemindAnimation = 2415;

    @IdRes public static final int right = 2416;

    @IdRes public static final int right_icon = 2417;

    @IdRes public static final int right_side = 2418;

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

    /**
     * An uppercase letter sorts before a lowercase one. That is why sLayout_content, at 2435,
     * comes before save_image_matrix.
     */
    @IdRes public static final int sLayout_content = 2435;

    @IdRes public static final int save_image_matrix = 2436;

    @IdRes public static final int save_non_transition_alpha = 2437;

    @IdRes public static final int save_scale_type = 2438;

    @IdRes public static final int screen = 2439;

    @IdRes public static final int scroll = 2440;

    @IdRes public static final int scrollIndicatorDown = 2441;

    @IdRes public static final int scrollIndicatorUp = 2442;

    /**
     * For the same reason, scrollView at 2443 comes before scrollable at 2444, since 'V' sorts
     * before 'a'. Placing a new name by dictionary order instead of character order would leave
     * the sequence out of step.
     */
    @IdRes public static final int scrollView = 2443;

    @IdRes public static final int scrollable = 2444;

    @IdRes public static final int searchView = 2445;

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

    @IdRes public static final int tag_accessibility_actions = 2495;

    @IdRes public static final int tag_accessibility_clickable_spans = 2496;

    @IdRes public static final int tag_accessibility_heading = 2497;

    @IdRes public static final int tag_accessibility_pane_title = 2498;

    @IdRes public static final int tag_screen_reader_focusable = 2499;

    @IdRes public static final int tag_state_description = 2500;

    @IdRes public static final int tag_transition_group = 2501;

    @IdRes public static final int tag_unhandled_key_event_manager = 2502;

    @IdRes public static final int tag_unhandled_key_listeners = 2503;

    @IdRes public static final int text = 2504;

    /**
     * text2 directly follows text at 2504 + 1 = 2505, because the prefix sorts first.
     */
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

    @IdRes public static final int transition_current_scene = 2524;

    @IdRes public static final int transition_layout_save = 2525;

    @IdRes public static final int transition_position = 2526;

    @IdRes public static final int transition_scene_layoutid_cache = 2527;

    @IdRes public static final int transition_transform = 2528;

    @IdRes public static final int trimModeLength = 2529;

    @IdRes public static final int trimModeLine = 2530;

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

    /**
     * tv_time_air comes before tv_time_air_sub and tv_timer. Underscore sorts before the letters
     * that follow, which gives the order 2581, 2582, 2583.
     */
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

    @IdRes public static final int txt_cancel = 2593;

    @IdRes public static final int unchecked = 2594;

    @IdRes public static final int uniform = 2595;

    @IdRes public static final int unlabeled = 2596;

    @IdRes public static final int up = 2597;

    @IdRes public static final int useLogo = 2598;

    @IdRes public static final int username_input = 2599;

    @IdRes public static final int verifyTxt = 2600;

    @IdRes public static final int videoController = 2601;

    @IdRes public static final int videoPlayback = 2602;

    @IdRes public static final int videoSeekbar = 2603;

    @IdRes public static final int videoSignalView = 2604;

    @IdRes public static final int view_offset_helper = 2605;

    @IdRes public static final int view_tree_lifecycle_owner = 2606;

    @IdRes public static final int view_tree_saved_state_registry_owner = 2607;

    @IdRes public static final int view_tree_view_model_store_owner = 2608;

    @IdRes public static final int visible = 2609;

    @IdRes public static final int visible_removing_fragment_view_tag = 2610;

    @IdRes public static final int voice = 2611;

    @IdRes public static final int walletContainer = 2612;

    @IdRes public static final int webView = 2613;

    @IdRes public static final int wide = 2614;

    @IdRes public static final int withText = 2615;

    @IdRes public static final int wrap = 2616;

    @IdRes public static final int wrap_content = 2617;

    @IdRes public static final int wrap_reverse = 2618;

    @IdRes public static final int year = 2619;
  }
}
