package ralbezo.newpiki.livekit;

import androidx.annotation.DrawableRes;

// This file is one section of the R2 class, holding its nested drawable resource-id constants.
public final class R2 {
    /**
     * Every field is a static final int initialised with a literal, so it is a compile-time
     * constant. Java copies its value into each class that reads it, so changing a number here
     * only takes effect after those classes are recompiled. The same rule lets these fields serve
     * as switch case labels. The values here run from 1559 to 1868 with no gap and no repeat, and
     * they follow the alphabetical order of the names, not the order of declaration. Java accepts
     * two fields with the same value, so a new entry must take an unused number; a repeated value
     * would make two names identify one drawable, and two case labels with that value would stop
     * compiling.
     */
    public static final class drawable {
        ///////////////////////////////////////////////////////////////
        // Comm Titlebar
        ///////////////////////////////////////////////////////////////
        @DrawableRes
        public static final int comm_titlebar_back_normal = 1562;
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
         * The common_ entries run on from the titlebar block without a break, 1570 then 1571,
         * because "comm_titlebar" sorts just before "common".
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
        /**
         * The last common_ value is 1589. The next value, 1590, is crop__divider further down, not
         * the entry below.
         */
        @DrawableRes
        public static final int common_google_signin_btn_text_light_normal_background = 1589;
        /**
         * 创建 Live
         */
        @DrawableRes
        public static final int ic_create_live = 1609;
        /**
         * The gap from 1610 to 1614 between ic_create_live and this entry is filled by
         * ic_live_shape, ic_memepoint_black and the three ic_mtrl_chip entries, all declared lower
         * in the class.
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
         * Declared before ic_stat_notify but numbered one above it (1623 against 1622), since "un"
         * sorts after "stat". Going by declaration order would give the wrong neighbour.
         */
        @DrawableRes
        public static final int ic_un_origin = 1623;
        @DrawableRes
        public static final int ic_stat_notify = 1622;

        /**
         * The btn_ entries hold the lowest values, 1559 to 1561, below the titlebar block declared
         * above them. comm_selector_item_bg takes 1561 and sits in this group because "comm_s"
         * sorts before "comm_t".
         */
        @DrawableRes
        public static final int btn_radio_on_mtrl = 1559;
        @DrawableRes
        public static final int btn_radio_on_to_off_mtrl_animation = 1560;
        @DrawableRes
        public static final int comm_selector_item_bg = 1561;

        /**
         * The crop__ group uses a double underscore and is kept as written. It runs 1590 to 1595
         * and sorts before "design".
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
        @DrawableRes
        public static final int discover_seekbar_progress_drawable = 1602;
        /**
         * The googleg_ pair ends at 1604. The ic_ range that follows starts at 1605 with
         * ic_add_photo_alpha, declared near the end of the class.
         */
        @DrawableRes
        public static final int googleg_disabled_color_18 = 1603;
        @DrawableRes
        public static final int googleg_standard_color_18 = 1604;
        /**
         * The ic_mtrl_chip entries, 1612 to 1614, sit between ic_memepoint_black (1611) and
         * ic_network_connection_diabled (1615). Together with the ic_ fields above and below, they
         * make 1605 to 1627 a full run.
         */
        @DrawableRes
        public static final int ic_mtrl_chip_checked_black = 1612;
        @DrawableRes
        public static final int ic_mtrl_chip_checked_circle = 1613;
        @DrawableRes
        public static final int ic_mtrl_chip_close_circle = 1614;
        /**
         * The lq_ group starts at 1628, one above ic_video_play_w_48_pressed (1627), and runs
         * without a break to 1860.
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
        /**
         * lq_default_group (1667) is a drawable id like its neighbours. The word "group" is part
         * of the name and does not mark a section.
         */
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
        /**
         * The trailing 20 is part of the resource name and is not used as a number anywhere in
         * this class.
         */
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
        /**
         * The trailing 120 is part of the name only; the field value is still the id 1789.
         */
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
        @DrawableRes
        public static final int lq_user_count_bg = 1852;
        @DrawableRes
        public static final int lq_user_edit_selector = 1853;
        @DrawableRes
        public static final int lq_viewer_g = 1854;
        /**
         * The lq_ group ends at lq_winner_point_bg (1860). Only the md_ entries sort after it.
         */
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
         * The md_ entries take 1861 to 1868, the highest values in this class, because "md" sorts
         * after "lq".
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
         * From here to the end, the ic_ fields are declared out of order. By value they fill 1605
         * to 1611 and 1619 to 1627 around the ic_ entries declared near the top. For example,
         * ic_memepoint_black at 1611 sits directly below ic_mtrl_chip_checked_black at 1612.
         */
        @DrawableRes
        public static final int ic_memepoint_black = 1611;
        @DrawableRes
        public static final int ic_add_photo_alpha = 1605;
        @DrawableRes
        public static final int ic_combined_shape = 1608;
        @DrawableRes
        public static final int ic_live_shape = 1610;
        /**
         * ic_ceator_shop_user keeps its spelling. Its value, 1606, places it between
         * ic_add_photo_alpha (1605) and ic_choose_default (1607).
         */
        @DrawableRes
        public static final int ic_ceator_shop_user = 1606;
        @DrawableRes
        public static final int ic_question_right = 1620;
        @DrawableRes
        public static final int ic_question_wrong = 1621;
        /**
         * 1619 puts ic_pricemodal_bg after ic_oval_blue (1618) and before ic_question_right
         * (1620), even though it is declared after both question entries.
         */
        @DrawableRes
        public static final int ic_pricemodal_bg = 1619;
        @DrawableRes
        public static final int ic_video_pause_w_48_normal = 1624;
        @DrawableRes
        public static final int ic_video_pause_w_48_pressed = 1625;
        @DrawableRes
        public static final int ic_video_play_w_48_normal = 1626;
        @DrawableRes
        public static final int ic_video_play_w_48_pressed = 1627;
        /**
         * Declared last but numbered 1607, the third-lowest ic_ value. Adding it completes the run
         * from 1605 to 1627.
         */
        @DrawableRes
        public static final int ic_choose_default = 1607;
    }

}
