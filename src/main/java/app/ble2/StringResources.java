/*
 * Holds named int constants with distinct values that rise in declaration order from 2131689497 to
 * 2131689762, in consecutive runs separated by gaps. Each is a static final compile-time constant,
 * so Java copies the value into every class that reads it, and changing a value means recompiling
 * those classes.
 */
package app.ble2;

public final class StringResources {
    /**
     * This run of 27 names steps by one from 2131689497 to 2131689523.
     */
    public static final int abc_action_bar_home_description = 2131689497;

    public static final int abc_action_bar_up_description = 2131689498;

    public static final int abc_action_menu_overflow_description = 2131689499;

    public static final int abc_action_mode_done = 2131689500;

    public static final int abc_activity_chooser_view_see_all = 2131689501;

    public static final int abc_activitychooserview_choose_application = 2131689502;

    public static final int abc_capital_off = 2131689503;

    public static final int abc_capital_on = 2131689504;

    public static final int abc_menu_alt_shortcut_label = 2131689505;

    public static final int abc_menu_ctrl_shortcut_label = 2131689506;

    public static final int abc_menu_delete_shortcut_label = 2131689507;

    public static final int abc_menu_enter_shortcut_label = 2131689508;

    public static final int abc_menu_function_shortcut_label = 2131689509;

    public static final int abc_menu_meta_shortcut_label = 2131689510;

    public static final int abc_menu_shift_shortcut_label = 2131689511;

    public static final int abc_menu_space_shortcut_label = 2131689512;

    public static final int abc_menu_sym_shortcut_label = 2131689513;

    public static final int abc_prepend_shortcut_label = 2131689514;

    public static final int abc_search_hint = 2131689515;

    public static final int abc_searchview_description_clear = 2131689516;

    public static final int abc_searchview_description_query = 2131689517;

    public static final int abc_searchview_description_search = 2131689518;

    public static final int abc_searchview_description_submit = 2131689519;

    public static final int abc_searchview_description_voice = 2131689520;

    public static final int abc_shareactionprovider_share_with = 2131689521;

    public static final int abc_shareactionprovider_share_with_application = 2131689522;

    public static final int abc_toolbar_collapse_description = 2131689523;

    /**
     * The sequence jumps here: 2131689530 is 7 above the previous value, and the values in between
     * do not appear in this class.
     */
    public static final int appbar_scrolling_view_behavior = 2131689530;

    /**
     * bleInit and bleOpen hold adjacent values, 2131689539 and 2131689540.
     */
    public static final int bleInit = 2131689539;

    public static final int bleOpen = 2131689540;

    public static final int bottom_sheet_behavior = 2131689544;

    /**
     * Three consecutive values, 2131689568 through 2131689570.
     */
    public static final int character_counter_content_description = 2131689568;

    public static final int character_counter_overflowed_content_description = 2131689569;

    public static final int character_counter_pattern = 2131689570;

    public static final int chip_text = 2131689573;

    public static final int clear_text_end_icon_content_description = 2131689574;

    /**
     * connectFailBle and connectSuccessBle hold adjacent values, 2131689594 and 2131689595.
     */
    public static final int connectFailBle = 2131689594;

    public static final int connectSuccessBle = 2131689595;

    public static final int deviceNoBle = 2131689611;

    public static final int disConnectBle = 2131689616;

    /**
     * Four consecutive values, 2131689628 through 2131689631.
     */
    public static final int error_icon_content_description = 2131689628;

    public static final int exposed_dropdown_menu_content_description = 2131689629;

    public static final int fab_transformation_scrim_behavior = 2131689630;

    public static final int fab_transformation_sheet_behavior = 2131689631;

    public static final int hide_bottom_view_on_scroll_behavior = 2131689636;

    public static final int icon_content_description = 2131689637;

    public static final int item_view_role_description = 2131689643;

    /**
     * This run of 35 names steps by one from 2131689654 to 2131689688.
     */
    public static final int mtrl_badge_numberless_content_description = 2131689654;

    public static final int mtrl_chip_close_icon_content_description = 2131689655;

    public static final int mtrl_exceed_max_badge_number_content_description = 2131689656;

    public static final int mtrl_exceed_max_badge_number_suffix = 2131689657;

    public static final int mtrl_picker_a11y_next_month = 2131689658;

    public static final int mtrl_picker_a11y_prev_month = 2131689659;

    public static final int mtrl_picker_announce_current_selection = 2131689660;

    public static final int mtrl_picker_cancel = 2131689661;

    public static final int mtrl_picker_confirm = 2131689662;

    public static final int mtrl_picker_date_header_selected = 2131689663;

    public static final int mtrl_picker_date_header_title = 2131689664;

    public static final int mtrl_picker_date_header_unselected = 2131689665;

    public static final int mtrl_picker_day_of_week_column_header = 2131689666;

    public static final int mtrl_picker_invalid_format = 2131689667;

    public static final int mtrl_picker_invalid_format_example = 2131689668;

    public static final int mtrl_picker_invalid_format_use = 2131689669;

    public static final int mtrl_picker_invalid_range = 2131689670;

    public static final int mtrl_picker_navigate_to_year_description = 2131689671;

    public static final int mtrl_picker_out_of_range = 2131689672;

    public static final int mtrl_picker_range_header_only_end_selected = 2131689673;

    public static final int mtrl_picker_range_header_only_start_selected = 2131689674;

    public static final int mtrl_picker_range_header_selected = 2131689675;

    public static final int mtrl_picker_range_header_title = 2131689676;

    public static final int mtrl_picker_range_header_unselected = 2131689677;

    public static final int mtrl_picker_save = 2131689678;

    public static final int mtrl_picker_text_input_date_hint = 2131689679;

    public static final int mtrl_picker_text_input_date_range_end_hint = 2131689680;

    public static final int mtrl_picker_text_input_date_range_start_hint = 2131689681;

    public static final int mtrl_picker_text_input_day_abbr = 2131689682;

    public static final int mtrl_picker_text_input_month_abbr = 2131689683;

    public static final int mtrl_picker_text_input_year_abbr = 2131689684;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131689685;

    public static final int mtrl_picker_toggle_to_day_selection = 2131689686;

    public static final int mtrl_picker_toggle_to_text_input_mode = 2131689687;

    public static final int mtrl_picker_toggle_to_year_selection = 2131689688;

    /**
     * After a gap of 23 the values resume at 2131689711, and 2131689712 is skipped before
     * onStartConnectDevice.
     */
    public static final int ok_yue = 2131689711;

    public static final int onStartConnectDevice = 2131689713;

    public static final int onStartScan = 2131689714;

    /**
     * Five consecutive values, 2131689716 through 2131689720.
     */
    public static final int password_toggle_content_description = 2131689716;

    public static final int path_password_eye = 2131689717;

    public static final int path_password_eye_mask_strike_through = 2131689718;

    public static final int path_password_eye_mask_visible = 2131689719;

    public static final int path_password_strike_through = 2131689720;

    public static final int search_menu_title = 2131689747;

    /**
     * 2131689762 is the largest value, and no two constants in this class share a value.
     */
    public static final int status_bar_notification_info_overflow = 2131689762;
}
