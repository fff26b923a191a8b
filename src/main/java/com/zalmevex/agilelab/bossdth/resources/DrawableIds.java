/*
 * Maps each name in this class to a fixed int, so code elsewhere can refer to an entry by
 * identifier instead of by a raw number. Each field is a public static final int with a literal
 * initializer, which makes it a compile-time constant: javac copies the number into every class
 * that reads it. Changing a value here without recompiling those classes therefore leaves them
 * holding the old number. The names appear in ASCII order and the values climb with them one step
 * at a time. That makes a name quick to locate and a duplicated or out-of-place value easy to
 * spot.
 */
package com.zalmevex.agilelab.bossdth.resources;

/**
 * Declared final with no explicit constructor, so it can't be subclassed but the compiler still
 * supplies a public no-argument constructor; every member is static, so callers never need an
 * instance.
 */
public final class DrawableIds {
   /**
    * The abc_ block runs from 2131230727 here to 2131230812 at abc_vector_test, 86 names on 86
    * consecutive values, so any entry can be checked by counting: abc_btn_borderless_material, two
    * entries below, is 2131230727 + 2 = 2131230729.
    */
   public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
   public static final int abc_action_bar_item_background_material = 2131230728;
   public static final int abc_btn_borderless_material = 2131230729;
   public static final int abc_btn_check_material = 2131230730;
   public static final int abc_btn_check_material_anim = 2131230731;
   /**
    * Numbered suffixes are zero-padded, so text order and numeric order agree: _000 gets
    * 2131230732 and _015 gets 2131230733; without the padding a suffix such as _15 would still
    * sort before _2 and break that match.
    */
   public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
   public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
   public static final int abc_btn_colored_material = 2131230734;
   public static final int abc_btn_default_mtrl_shape = 2131230735;
   public static final int abc_btn_radio_material = 2131230736;
   public static final int abc_btn_radio_material_anim = 2131230737;
   public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
   public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
   /**
    * The same padding rule holds with five digits: _00001 (2131230740) sorts ahead of _00012
    * (2131230741).
    */
   public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
   public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
   public static final int abc_cab_background_internal_bg = 2131230742;
   public static final int abc_cab_background_top_material = 2131230743;
   public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
   public static final int abc_control_background_material = 2131230745;
   public static final int abc_dialog_material_background = 2131230746;
   public static final int abc_edit_text_material = 2131230747;
   public static final int abc_ic_ab_back_material = 2131230748;
   public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
   public static final int abc_ic_clear_material = 2131230750;
   public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
   public static final int abc_ic_go_search_api_material = 2131230752;
   public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
   public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
   public static final int abc_ic_menu_overflow_material = 2131230755;
   public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
   public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
   public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
   public static final int abc_ic_search_api_material = 2131230759;
   public static final int abc_ic_star_black_16dp = 2131230760;
   public static final int abc_ic_star_black_36dp = 2131230761;
   public static final int abc_ic_star_black_48dp = 2131230762;
   public static final int abc_ic_star_half_black_16dp = 2131230763;
   public static final int abc_ic_star_half_black_36dp = 2131230764;
   public static final int abc_ic_star_half_black_48dp = 2131230765;
   public static final int abc_ic_voice_search_api_material = 2131230766;
   /**
    * Dark and light variants sit in adjacent pairs because "dark" sorts before "light", so the
    * dark entry is always the lower of the two: 2131230767 here and 2131230768 for the light one
    * below.
    */
   public static final int abc_item_background_holo_dark = 2131230767;
   public static final int abc_item_background_holo_light = 2131230768;
   public static final int abc_list_divider_material = 2131230769;
   public static final int abc_list_divider_mtrl_alpha = 2131230770;
   public static final int abc_list_focused_holo = 2131230771;
   public static final int abc_list_longpressed_holo = 2131230772;
   public static final int abc_list_pressed_holo_dark = 2131230773;
   public static final int abc_list_pressed_holo_light = 2131230774;
   /**
    * In this dark/light pair the longer "_background_transition_" names sort before the plain
    * abc_list_selector_holo_ pair further down, because 'b' and 'd' come before 'h' at the point
    * where the names first differ.
    */
   public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
   public static final int abc_list_selector_background_transition_holo_light = 2131230776;
   public static final int abc_list_selector_disabled_holo_dark = 2131230777;
   public static final int abc_list_selector_disabled_holo_light = 2131230778;
   public static final int abc_list_selector_holo_dark = 2131230779;
   public static final int abc_list_selector_holo_light = 2131230780;
   public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
   public static final int abc_popup_background_mtrl_mult = 2131230782;
   public static final int abc_ratingbar_indicator_material = 2131230783;
   public static final int abc_ratingbar_material = 2131230784;
   public static final int abc_ratingbar_small_material = 2131230785;
   public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
   public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
   public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
   public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
   public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
   public static final int abc_seekbar_thumb_material = 2131230791;
   public static final int abc_seekbar_tick_mark_material = 2131230792;
   public static final int abc_seekbar_track_material = 2131230793;
   public static final int abc_spinner_mtrl_am_alpha = 2131230794;
   public static final int abc_spinner_textfield_background_material = 2131230795;
   public static final int abc_switch_thumb_material = 2131230796;
   public static final int abc_switch_track_mtrl_alpha = 2131230797;
   public static final int abc_tab_indicator_material = 2131230798;
   public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
   public static final int abc_text_cursor_material = 2131230800;
   public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
   public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
   public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
   public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
   public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
   public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
   public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
   public static final int abc_textfield_default_mtrl_alpha = 2131230808;
   public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
   public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
   public static final int abc_textfield_search_material = 2131230811;
   /**
    * This is the last abc_ entry, and the last value before the single break in the sequence.
    */
   public static final int abc_vector_test = 2131230812;
   /**
    * The value jumps from 2131230812 on the line above to 2131230814 here, so 2131230813 is held
    * by no name in this class; this is the only gap, and any code that derives one constant from
    * another by a fixed offset must not cross this point.
    */
   public static final int avd_hide_password = 2131230814;
   public static final int avd_show_password = 2131230815;
   /**
    * The btn_ entries pair each steady state with its transition: a state name (2131230816) is
    * followed by its "_to_" variant (2131230817), because the shared prefix sorts first and "_to_"
    * extends it.
    */
   public static final int btn_checkbox_checked_mtrl = 2131230816;
   public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230817;
   public static final int btn_checkbox_unchecked_mtrl = 2131230818;
   public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230819;
   public static final int btn_radio_off_mtrl = 2131230820;
   public static final int btn_radio_off_to_on_mtrl_animation = 2131230821;
   public static final int btn_radio_on_mtrl = 2131230822;
   public static final int btn_radio_on_to_off_mtrl_animation = 2131230823;
   /**
    * A bare name and its _mitra_dth form always sit next to each other, because the suffixed name
    * extends the bare one and so sorts directly after it: cloudcalling is 2131230824 and
    * cloudcalling_mitra_dth is 2131230825.
    */
   public static final int cloudcalling = 2131230824;
   public static final int cloudcalling_mitra_dth = 2131230825;
   public static final int common_full_open_on_phone = 2131230826;
   /**
    * The icon and text groups have the same nine-name shape: dark, its _focused, _normal and
    * _normal_background forms, then disabled, then the four light forms. Each text value is
    * therefore its icon counterpart plus 9: icon_dark 2131230827 pairs with text_dark 2131230836,
    * and icon_disabled 2131230831 with text_disabled 2131230840.
    */
   public static final int common_google_signin_btn_icon_dark = 2131230827;
   public static final int common_google_signin_btn_icon_dark_focused = 2131230828;
   public static final int common_google_signin_btn_icon_dark_normal = 2131230829;
   public static final int common_google_signin_btn_icon_dark_normal_background = 2131230830;
   public static final int common_google_signin_btn_icon_disabled = 2131230831;
   public static final int common_google_signin_btn_icon_light = 2131230832;
   public static final int common_google_signin_btn_icon_light_focused = 2131230833;
   public static final int common_google_signin_btn_icon_light_normal = 2131230834;
   public static final int common_google_signin_btn_icon_light_normal_background = 2131230835;
   /**
    * Text values run from 2131230836 to 2131230844, mirroring the icon range 2131230827–2131230835
    * above.
    */
   public static final int common_google_signin_btn_text_dark = 2131230836;
   public static final int common_google_signin_btn_text_dark_focused = 2131230837;
   public static final int common_google_signin_btn_text_dark_normal = 2131230838;
   public static final int common_google_signin_btn_text_dark_normal_background = 2131230839;
   public static final int common_google_signin_btn_text_disabled = 2131230840;
   public static final int common_google_signin_btn_text_light = 2131230841;
   public static final int common_google_signin_btn_text_light_focused = 2131230842;
   public static final int common_google_signin_btn_text_light_normal = 2131230843;
   public static final int common_google_signin_btn_text_light_normal_background = 2131230844;
   /**
    * Same bare/_mitra_dth pairing as cloudcalling: deals 2131230845, deals_mitra_dth 2131230846.
    */
   public static final int deals = 2131230845;
   public static final int deals_mitra_dth = 2131230846;
   public static final int design_bottom_navigation_item_background = 2131230847;
   public static final int design_fab_background = 2131230848;
   public static final int design_ic_visibility = 2131230849;
   public static final int design_ic_visibility_off = 2131230850;
   public static final int design_password_eye = 2131230851;
   public static final int design_snackbar_background = 2131230852;
   /**
    * Names are used exactly as written because callers reference them as Java identifiers;
    * renaming one makes every reference fail to compile rather than silently pick up a different
    * value.
    */
   public static final int edit_1 = 2131230853;
   public static final int feedback_1 = 2131230854;
   public static final int googleg_disabled_color_18 = 2131230855;
   public static final int googleg_standard_color_18 = 2131230856;
   /**
    * Within the hd entries, hdmypack, hdtopup and hdupgrade sort by their fourth letter (m, t, u),
    * and hdupgrade_mitra_dth follows its bare form as usual, so the four values run
    * 2131230857–2131230860.
    */
   public static final int hdmypack = 2131230857;
   public static final int hdtopup = 2131230858;
   public static final int hdupgrade = 2131230859;
   public static final int hdupgrade_mitra_dth = 2131230860;
   /**
    * The ic_ block holds 69 names on the consecutive values 2131230861 (here) through 2131230929
    * (ic_wallet).
    */
   public static final int ic_airtel = 2131230861;
   public static final int ic_android = 2131230862;
   public static final int ic_arrow_down = 2131230863;
   public static final int ic_arrow_left_tail = 2131230864;
   /**
    * ic_arrow_mitra_dth sorts between ic_arrow_left_tail and ic_arrow_right_tail because 'l' < 'm'
    * < 'r', so arrow-related names do not form one contiguous run of related meanings, only of
    * letters.
    */
   public static final int ic_arrow_mitra_dth = 2131230865;
   public static final int ic_arrow_right_tail = 2131230866;
   public static final int ic_avpin = 2131230867;
   public static final int ic_basepack = 2131230868;
   public static final int ic_cart = 2131230869;
   public static final int ic_channel_leaflet_mitra_dth = 2131230870;
   public static final int ic_collapse = 2131230871;
   public static final int ic_dailer = 2131230872;
   public static final int ic_delete = 2131230873;
   public static final int ic_dth = 2131230874;
   public static final int ic_dth_learning_videos_banner = 2131230875;
   public static final int ic_dth_training_video = 2131230876;
   public static final int ic_edit_red_bokeh = 2131230877;
   public static final int ic_expand = 2131230878;
   public static final int ic_filter = 2131230879;
   public static final int ic_green_arror = 2131230880;
   public static final int ic_heart = 2131230881;
   public static final int ic_history = 2131230882;
   public static final int ic_history_mitra_dth = 2131230883;
   /**
    * ic_img_ names precede ic_info_ because 'm' < 'n' at the fifth character; values 2131230884
    * and 2131230885 here, then 2131230886 for ic_info_disabled.
    */
   public static final int ic_img_collaspe = 2131230884;
   public static final int ic_img_expand = 2131230885;
   public static final int ic_info_disabled = 2131230886;
   public static final int ic_info_outline = 2131230887;
   public static final int ic_lapu_balance = 2131230888;
   public static final int ic_lapu_reverse = 2131230889;
   public static final int ic_lapu_summary = 2131230890;
   /**
    * A name that extends another sorts right after it: ic_lapu_summary is 2131230890 and
    * ic_lapu_summary_black is 2131230891.
    */
   public static final int ic_lapu_summary_black = 2131230891;
   /**
    * ic_launcher_ comes after all ic_lapu_ names because the fourth letter 'p' sorts before 'u'.
    */
   public static final int ic_launcher_background = 2131230892;
   public static final int ic_launcher_foreground = 2131230893;
   public static final int ic_lock_purple = 2131230894;
   public static final int ic_lock_red = 2131230895;
   public static final int ic_mini_statement = 2131230896;
   public static final int ic_mitra_dth_back_arrow = 2131230897;
   public static final int ic_mitra_dth_right_arrow = 2131230898;
   public static final int ic_mpin_forgot = 2131230899;
   public static final int ic_mpin_reset = 2131230900;
   public static final int ic_mtrl_chip_checked_black = 2131230901;
   public static final int ic_mtrl_chip_checked_circle = 2131230902;
   public static final int ic_mtrl_chip_close_circle = 2131230903;
   public static final int ic_pack_upgrade = 2131230904;
   public static final int ic_pack_upgrade_2 = 2131230905;
   public static final int ic_person = 2131230906;
   public static final int ic_person_female = 2131230907;
   public static final int ic_person_male = 2131230908;
   public static final int ic_person_none = 2131230909;
   public static final int ic_red_arror = 2131230910;
   public static final int ic_refresh = 2131230911;
   public static final int ic_remove = 2131230912;
   public static final int ic_remove_suspended = 2131230913;
   public static final int ic_scorecard = 2131230914;
   public static final int ic_search = 2131230915;
   public static final int ic_segmented_cashback_icon = 2131230916;
   public static final int ic_selected = 2131230917;
   public static final int ic_selected_grey = 2131230918;
   /**
    * The five slot booking entries occupy 2131230919 through 2131230923, with "_selected" before
    * "_unselected" since 's' < 'u'.
    */
   public static final int ic_slot_booking_calendar = 2131230919;
   public static final int ic_slot_booking_icon = 2131230920;
   public static final int ic_slot_booking_main_icon = 2131230921;
   public static final int ic_slot_booking_selected = 2131230922;
   public static final int ic_slot_booking_unselected = 2131230923;
   public static final int ic_stb = 2131230924;
   public static final int ic_success = 2131230925;
   public static final int ic_success_filled = 2131230926;
   public static final int ic_up = 2131230927;
   public static final int ic_vas = 2131230928;
   public static final int ic_wallet = 2131230929;
   /**
    * icon_close follows every ic_ entry because '_' (95) sorts before 'o' (111) at the third
    * character, so it gets 2131230930, one past ic_wallet.
    */
   public static final int icon_close = 2131230930;
   public static final int leaflet_channels_group_with_pink_bckg = 2131230931;
   public static final int lnr_menu = 2131230932;
   public static final int logout_1 = 2131230933;
   /**
    * The mboss_ block starts at 2131230934; mboss_bacground sorts before mboss_background because
    * at the first difference 'g' < 'k', so spelling alone decides placement.
    */
   public static final int mboss_bacground_rounded_square_white_shadow = 2131230934;
   public static final int mboss_background_border_grey_round_radius = 2131230935;
   public static final int mboss_background_border_red_round_radious = 2131230936;
   public static final int mboss_background_border_white = 2131230937;
   public static final int mboss_background_bottomsheet_round = 2131230938;
   public static final int mboss_background_dotted_border = 2131230939;
   public static final int mboss_background_dotted_line = 2131230940;
   public static final int mboss_background_line_border = 2131230941;
   public static final int mboss_background_rounded_sqaure_blue = 2131230942;
   public static final int mboss_background_rounded_sqaure_orange = 2131230943;
   public static final int mboss_background_rounded_square_grey = 2131230944;
   public static final int mboss_background_rounded_square_red = 2131230945;
   public static final int mboss_background_rounded_square_red_dark = 2131230946;
   public static final int mboss_background_rounded_square_white = 2131230947;
   public static final int mboss_border_rectangle = 2131230948;
   public static final int mboss_draft_list_selector = 2131230949;
   public static final int mboss_expand = 2131230950;
   /**
    * mboss_ic_add, mboss_ic_add_multiple and mboss_ic_add_suspended take 2131230951–2131230953:
    * the bare name first, then the suffixes in letter order.
    */
   public static final int mboss_ic_add = 2131230951;
   public static final int mboss_ic_add_multiple = 2131230952;
   public static final int mboss_ic_add_suspended = 2131230953;
   public static final int mboss_ic_arrow_next_1 = 2131230954;
   public static final int mboss_ic_baseline_videocam_24 = 2131230955;
   public static final int mboss_ic_baseline_videocam_24_suspended = 2131230956;
   public static final int mboss_ic_button_search = 2131230957;
   public static final int mboss_ic_calendar = 2131230958;
   public static final int mboss_ic_info = 2131230959;
   public static final int mboss_leaflet_banner = 2131230960;
   public static final int mboss_leaflet_left_arrow = 2131230961;
   public static final int mboss_leaflet_right_arrow = 2131230962;
   public static final int mboss_leaflet_share = 2131230963;
   public static final int mboss_shadow_line = 2131230964;
   public static final int mboss_shape_badge_greydark = 2131230965;
   public static final int mboss_shape_bottom_sheet_background = 2131230966;
   public static final int mboss_shape_circle_blue = 2131230967;
   public static final int mboss_shape_circle_green = 2131230968;
   public static final int mboss_shape_circle_grey = 2131230969;
   public static final int mboss_shape_circle_red = 2131230970;
   public static final int mboss_shape_circle_red_dark = 2131230971;
   public static final int mboss_shape_line_mid_black = 2131230972;
   public static final int mboss_youtube_thumb = 2131230973;
   /**
    * mbosslogo comes after mboss_youtube_thumb because '_' (95) sorts before 'l' (108) at the
    * sixth character, so every mboss_ name precedes every mbosslogo name.
    */
   public static final int mbosslogo = 2131230974;
   public static final int mbosslogounderscore = 2131230975;
   /**
    * mbosss_ic_close_black_24dp sits between mbosslogounderscore and mbosssloginbackground: 'l' <
    * 's' at the sixth character places it after the logo names, and '_' < 'l' at the seventh
    * places it before the login name.
    */
   public static final int mbosss_ic_close_black_24dp = 2131230976;
   public static final int mbosssloginbackground = 2131230977;
   public static final int mitra_customer_login_mode_black_corner_rectangle = 2131230978;
   public static final int mitra_customer_login_mode_red_corner_rectangle = 2131230979;
   public static final int mtrl_snackbar_background = 2131230980;
   public static final int mtrl_tabs_default_indicator = 2131230981;
   public static final int navigation_empty_icon = 2131230982;
   public static final int new_recharge_mitra_dth = 2131230983;
   /**
    * The eleven notification_ entries run from 2131230984 here to 2131230994 at
    * notification_tile_bg, followed by notify_panel_notification_icon_bg at 2131230995 because
    * "notify" sorts after "notification" ('y' > 'i').
    */
   public static final int notification_action_background = 2131230984;
   public static final int notification_bg = 2131230985;
   public static final int notification_bg_low = 2131230986;
   public static final int notification_bg_low_normal = 2131230987;
   public static final int notification_bg_low_pressed = 2131230988;
   public static final int notification_bg_normal = 2131230989;
   public static final int notification_bg_normal_pressed = 2131230990;
   public static final int notification_icon_background = 2131230991;
   public static final int notification_template_icon_bg = 2131230992;
   public static final int notification_template_icon_low_bg = 2131230993;
   public static final int notification_tile_bg = 2131230994;
   public static final int notify_panel_notification_icon_bg = 2131230995;
   /**
    * order (2131230996), order_mitra_dth (2131230997) and ordersummary (2131230998) show the
    * ordering rule for a shared prefix: the bare name, then the underscore form, then the letter
    * form, since '_' sorts below 's'.
    */
   public static final int order = 2131230996;
   public static final int order_mitra_dth = 2131230997;
   public static final int ordersummary = 2131230998;
   public static final int package_upgrade_suspended = 2131230999;
   /**
    * recharge lands on 2131231000, which is 2131230814 + 186, matching its place as the 187th
    * entry after the gap.
    */
   public static final int recharge = 2131231000;
   public static final int recharge_mitra_dth = 2131231001;
   public static final int refresh = 2131231002;
   public static final int refresh_mitra_dth = 2131231003;
   public static final int round_circle = 2131231004;
   public static final int rounded_bg_bottomsheet = 2131231005;
   public static final int sell_digital_products_banner = 2131231006;
   public static final int settings_selector = 2131231007;
   /**
    * sr and sr_mitra_dth take 2131231008 and 2131231009 under the same bare/suffixed pairing as
    * the earlier entries.
    */
   public static final int sr = 2131231008;
   public static final int sr_mitra_dth = 2131231009;
   public static final int stb_cross_icon = 2131231010;
   public static final int tooltip_frame_dark = 2131231011;
   public static final int tooltip_frame_light = 2131231012;
   public static final int zeeplexairtel = 2131231013;
   /**
    * This is the highest value, 2131231014: 287 names over 288 consecutive numbers from
    * 2131230727, one of them skipped. It leaves 16,252,633 below Integer.MAX_VALUE, so adding a
    * larger offset to it in int arithmetic wraps to a negative number.
    */
   public static final int zeeplexairtel_mitra_dth = 2131231014;
}
