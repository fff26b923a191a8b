/*
 * Maps a fixed set of names to int identifiers, one public static final int per name, with no
 * methods and no mutable state. There are 232 constants. Each value has the upper half 0x7f0e, and
 * the lower half rises strictly from 0x0000 to 0x00f0 down the list. The names run in
 * case-sensitive character order: capitals first, then the underscore, then small letters. Callers
 * read a field by name and pass the int on, and nothing here maps an identifier back to its name.
 * Each field is a compile-time constant, so javac copies its value into every class that reads it,
 * and a changed number only reaches callers once they are recompiled too.
 */
package com.zalmevex.agilelab.bossdth.resources;

/**
 * Declared final, so it cannot be subclassed; every member is static, so code reaches the values
 * through the class name without an instance.
 */
public final class StringResources
{
    /**
     * Names are case-sensitive, so Amount (0x7f0e0000) and amount (0x7f0e0028) are separate
     * constants with different values; using the wrong capitalisation still compiles but yields
     * the other identifier.
     */
    public static final int Amount = 0x7f0e0000;
    /**
     * DTHE and DTHW sit in the capital-letter block at 0x7f0e0001 and 0x7f0e0002, while dthe and
     * dthw further down hold 0x7f0e0064 and 0x7f0e0065, so code comparing identifiers must not
     * treat either pair as equal.
     */
    public static final int DTHE = 0x7f0e0001;
    public static final int DTHW = 0x7f0e0002;
    public static final int Female = 0x7f0e0003;
    public static final int Male = 0x7f0e0004;
    public static final int SR_id = 0x7f0e0005;
    public static final int ServiceRequest = 0x7f0e0006;
    /**
     * This name starts with an underscore followed by digits, which Java accepts, whereas a
     * leading digit would not compile; the underscore sorts after every capital and before every
     * small letter, which places it between ServiceRequest (0x7f0e0006) and the abc_ group
     * (0x7f0e0008).
     */
    public static final int _1234567890123456 = 0x7f0e0007;
    /**
     * The abc_ names run contiguously from 0x7f0e0008 through 0x7f0e0022, twenty-seven constants
     * with no gaps, so a range test on those two bounds matches exactly this group only as long as
     * no field is inserted among them.
     */
    public static final int abc_action_bar_home_description = 0x7f0e0008;
    public static final int abc_action_bar_up_description = 0x7f0e0009;
    public static final int abc_action_menu_overflow_description = 0x7f0e000a;
    public static final int abc_action_mode_done = 0x7f0e000b;
    public static final int abc_activity_chooser_view_see_all = 0x7f0e000c;
    public static final int abc_activitychooserview_choose_application = 0x7f0e000d;
    public static final int abc_capital_off = 0x7f0e000e;
    public static final int abc_capital_on = 0x7f0e000f;
    public static final int abc_menu_alt_shortcut_label = 0x7f0e0010;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0e0011;
    public static final int abc_menu_delete_shortcut_label = 0x7f0e0012;
    public static final int abc_menu_enter_shortcut_label = 0x7f0e0013;
    public static final int abc_menu_function_shortcut_label = 0x7f0e0014;
    public static final int abc_menu_meta_shortcut_label = 0x7f0e0015;
    public static final int abc_menu_shift_shortcut_label = 0x7f0e0016;
    public static final int abc_menu_space_shortcut_label = 0x7f0e0017;
    public static final int abc_menu_sym_shortcut_label = 0x7f0e0018;
    public static final int abc_prepend_shortcut_label = 0x7f0e0019;
    public static final int abc_search_hint = 0x7f0e001a;
    public static final int abc_searchview_description_clear = 0x7f0e001b;
    public static final int abc_searchview_description_query = 0x7f0e001c;
    public static final int abc_searchview_description_search = 0x7f0e001d;
    public static final int abc_searchview_description_submit = 0x7f0e001e;
    public static final int abc_searchview_description_voice = 0x7f0e001f;
    public static final int abc_shareactionprovider_share_with = 0x7f0e0020;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0e0021;
    public static final int abc_toolbar_collapse_description = 0x7f0e0022;
    /**
     * acccountId (0x7f0e0023) and accountId_holder (0x7f0e0024) are spelled differently and must
     * be referenced exactly as written; the triple-c name sorts first because c comes before o.
     */
    public static final int acccountId = 0x7f0e0023;
    public static final int accountId_holder = 0x7f0e0024;
    public static final int activationFee = 0x7f0e0025;
    public static final int airtel_box_office = 0x7f0e0026;
    public static final int allow_anyway_message = 0x7f0e0027;
    public static final int amount = 0x7f0e0028;
    public static final int amount_with_rupee_symbol = 0x7f0e0029;
    public static final int app_name = 0x7f0e002a;
    public static final int appbar_scrolling_view_behavior = 0x7f0e002b;
    public static final int book_a_slot_for_installation = 0x7f0e002c;
    public static final int book_a_slot_for_sr = 0x7f0e002d;
    public static final int bottom_sheet_behavior = 0x7f0e002e;
    public static final int box_type = 0x7f0e002f;
    public static final int box_upgrade_engineer_visit_fee = 0x7f0e0030;
    public static final int box_upgrade_engineer_visit_fee_2 = 0x7f0e0031;
    public static final int box_upgrade_install_price = 0x7f0e0032;
    public static final int box_upgrade_total_install_price = 0x7f0e0033;
    public static final int box_upgrade_total_price = 0x7f0e0034;
    public static final int btnsubmit = 0x7f0e0035;
    public static final int cashback_upto = 0x7f0e0036;
    public static final int character_counter_content_description = 0x7f0e0037;
    public static final int character_counter_pattern = 0x7f0e0038;
    public static final int chg_order_enter_otp_sent_to = 0x7f0e0039;
    public static final int chg_order_verify_otp_place_order = 0x7f0e003a;
    public static final int chg_otp_text = 0x7f0e003b;
    /**
     * Up to here the offset from Amount equals the position minus one: cloud_calling is the 61st
     * field with offset 0x3c, which is 60. No field holds 0x7f0e003d, so the next field, the 62nd,
     * has offset 0x3e, which is 62. Values therefore cannot be turned into list positions by
     * subtracting 0x7f0e0000.
     */
    public static final int cloud_calling = 0x7f0e003c;
    /**
     * The common_google_play_services_ names and the other common_ names fill 0x7f0e003e through
     * 0x7f0e004f without a break.
     */
    public static final int common_google_play_services_enable_button = 0x7f0e003e;
    public static final int common_google_play_services_enable_text = 0x7f0e003f;
    public static final int common_google_play_services_enable_title = 0x7f0e0040;
    public static final int common_google_play_services_install_button = 0x7f0e0041;
    public static final int common_google_play_services_install_text = 0x7f0e0042;
    public static final int common_google_play_services_install_title = 0x7f0e0043;
    public static final int common_google_play_services_notification_channel_name = 0x7f0e0044;
    public static final int common_google_play_services_notification_ticker = 0x7f0e0045;
    public static final int common_google_play_services_unknown_issue = 0x7f0e0046;
    public static final int common_google_play_services_unsupported_text = 0x7f0e0047;
    public static final int common_google_play_services_update_button = 0x7f0e0048;
    public static final int common_google_play_services_update_text = 0x7f0e0049;
    public static final int common_google_play_services_update_title = 0x7f0e004a;
    public static final int common_google_play_services_updating_text = 0x7f0e004b;
    public static final int common_google_play_services_wear_update_text = 0x7f0e004c;
    public static final int common_open_on_phone = 0x7f0e004d;
    public static final int common_signin_button_text = 0x7f0e004e;
    public static final int common_signin_button_text_long = 0x7f0e004f;
    public static final int continue_with_normal_selection = 0x7f0e0050;
    public static final int correctAmount = 0x7f0e0051;
    public static final int correctcustomerid = 0x7f0e0052;
    public static final int correctcustomernumber = 0x7f0e0053;
    public static final int cust_balance = 0x7f0e0054;
    public static final int cust_id = 0x7f0e0055;
    public static final int cust_name = 0x7f0e0056;
    public static final int cust_rtn = 0x7f0e0057;
    public static final int cust_validity = 0x7f0e0058;
    public static final int customer_alt_num = 0x7f0e0059;
    public static final int dashboard_order_booking = 0x7f0e005a;
    public static final int date = 0x7f0e005b;
    public static final int default_notification_channel_id = 0x7f0e005c;
    /**
     * default_notification_channel_id holds 0x7f0e005c and description holds 0x7f0e005e, so
     * 0x7f0e005d is another value no field here carries.
     */
    public static final int description = 0x7f0e005e;
    public static final int did_not_find_slot_proceed_anyway = 0x7f0e005f;
    public static final int did_not_receive_otp_yet = 0x7f0e0060;
    /**
     * dth_lapu_balance_value (0x7f0e0061) and dth_lapu_balance_xxxx (0x7f0e0062) are distinct
     * constants despite the shared prefix.
     */
    public static final int dth_lapu_balance_value = 0x7f0e0061;
    public static final int dth_lapu_balance_xxxx = 0x7f0e0062;
    public static final int dth_view = 0x7f0e0063;
    public static final int dthe = 0x7f0e0064;
    public static final int dthw = 0x7f0e0065;
    public static final int duplicateAmount = 0x7f0e0066;
    public static final int duplicateCustomerid = 0x7f0e0067;
    public static final int email_id = 0x7f0e0068;
    public static final int enter_customer_identification_no = 0x7f0e0069;
    public static final int enter_otp = 0x7f0e006a;
    public static final int error_player = 0x7f0e006b;
    public static final int existingNcf = 0x7f0e006c;
    public static final int fab_transformation_scrim_behavior = 0x7f0e006d;
    public static final int fab_transformation_sheet_behavior = 0x7f0e006e;
    public static final int fcm_fallback_notification_channel_label = 0x7f0e006f;
    /**
     * This is the widest skip in the sequence: fcm_fallback_notification_channel_label ends at
     * 0x7f0e006f and this field starts at 0x7f0e0076, so the six values 0x7f0e0070 through
     * 0x7f0e0075 belong to no field here.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f0e0076;
    public static final int home = 0x7f0e0077;
    public static final int installationFee = 0x7f0e0078;
    public static final int introducing_learning_videos_for_dth = 0x7f0e0079;
    public static final int lapuAmount = 0x7f0e007a;
    public static final int lapuCustomerid = 0x7f0e007b;
    public static final int lapuCustomernull = 0x7f0e007c;
    public static final int leaflet_new_channel_leaflet = 0x7f0e007d;
    public static final int leaflet_now_you_can_view_channel_leaflets_in_mitra_leaflets_contain_information_on_latest_dth_plans_amp_offers = 0x7f0e007e;
    public static final int leaflet_skip_i_will_view_it_later = 0x7f0e007f;
    public static final int lock_in_period_desc = 0x7f0e0080;
    public static final int lock_in_period_in_days = 0x7f0e0081;
    public static final int locked_in_till_date = 0x7f0e0082;
    public static final int made_with_love = 0x7f0e0083;
    public static final int mandatoryfeild = 0x7f0e0084;
    /**
     * The mboss_ names occupy 0x7f0e0085 through 0x7f0e0098 in one unbroken run;
     * mbss_leaflet_enter_mobile_number_here follows at 0x7f0e0099 because its spelling sorts after
     * every mboss_ name.
     */
    public static final int mboss_amount_loaded = 0x7f0e0085;
    public static final int mboss_customer_account_id = 0x7f0e0086;
    public static final int mboss_leaflet_1_3 = 0x7f0e0087;
    public static final int mboss_leaflet_channel_leaflet = 0x7f0e0088;
    public static final int mboss_leaflet_enter_mobile_number_to_share_channel_leaflet_with = 0x7f0e0089;
    public static final int mboss_leaflet_generic_error_message = 0x7f0e008a;
    public static final int mboss_leaflet_image_content_not_found = 0x7f0e008b;
    public static final int mboss_leaflet_select_mode_of_sharing = 0x7f0e008c;
    public static final int mboss_leaflet_share = 0x7f0e008d;
    public static final int mboss_leaflet_share_success_message = 0x7f0e008e;
    public static final int mboss_leaflet_sms = 0x7f0e008f;
    public static final int mboss_leaflet_whatsapp = 0x7f0e0090;
    public static final int mboss_leaflet_whatsapp_content_not_found = 0x7f0e0091;
    public static final int mboss_leaflet_whatsapp_not_found = 0x7f0e0092;
    public static final int mboss_ok = 0x7f0e0093;
    public static final int mboss_recharge_message = 0x7f0e0094;
    public static final int mboss_recharge_title = 0x7f0e0095;
    public static final int mboss_share_channel_leaflet = 0x7f0e0096;
    public static final int mboss_transaction_id = 0x7f0e0097;
    public static final int mboss_updated_lapu_balance = 0x7f0e0098;
    public static final int mbss_leaflet_enter_mobile_number_here = 0x7f0e0099;
    public static final int mdu_select = 0x7f0e009a;
    public static final int menu_drawer_item_4 = 0x7f0e009b;
    public static final int min_comm_info_message = 0x7f0e009c;
    public static final int min_comm_info_remove_main_message_for_1 = 0x7f0e009d;
    public static final int min_comm_info_remove_main_message_for_n = 0x7f0e009e;
    public static final int min_comm_info_remove_sub_message = 0x7f0e009f;
    public static final int mpin_update_skip_caption = 0x7f0e00a0;
    public static final int mtrl_chip_close_icon_content_description = 0x7f0e00a1;
    /**
     * newOrder (0x7f0e00a2) precedes new_stb_type (0x7f0e00a3) because the capital O sorts before
     * the underscore.
     */
    public static final int newOrder = 0x7f0e00a2;
    public static final int new_stb_type = 0x7f0e00a3;
    public static final int no_slot_available_choose_another_date = 0x7f0e00a4;
    public static final int no_training_data_received = 0x7f0e00a5;
    public static final int otp_should_arrive_within_30_seconds = 0x7f0e00a6;
    public static final int pack_type = 0x7f0e00a7;
    public static final int pack_validity = 0x7f0e00a8;
    public static final int password_toggle_content_description = 0x7f0e00a9;
    public static final int path_password_eye = 0x7f0e00aa;
    public static final int path_password_eye_mask_strike_through = 0x7f0e00ab;
    public static final int path_password_eye_mask_visible = 0x7f0e00ac;
    public static final int path_password_strike_through = 0x7f0e00ad;
    public static final int phoneNumber = 0x7f0e00ae;
    public static final int please_select_slot = 0x7f0e00af;
    public static final int price_650 = 0x7f0e00b0;
    public static final int proceed = 0x7f0e00b1;
    public static final int proceed_anyway = 0x7f0e00b2;
    /**
     * proceed_anyway is 0x7f0e00b2 and prompt_stbtype is 0x7f0e00b4; 0x7f0e00b3 has no field, and
     * this is the last skip in the list.
     */
    public static final int prompt_stbtype = 0x7f0e00b4;
    public static final int recharge = 0x7f0e00b5;
    public static final int registered_mobile_number = 0x7f0e00b6;
    public static final int resend_otp = 0x7f0e00b7;
    public static final int revisedRental = 0x7f0e00b8;
    public static final int rtn1_not_allowed_message = 0x7f0e00b9;
    public static final int rtn2_not_allowed_message = 0x7f0e00ba;
    public static final int rtn2_not_allowed_message_general = 0x7f0e00bb;
    public static final int rtnId = 0x7f0e00bc;
    public static final int rtnId_holder = 0x7f0e00bd;
    public static final int sdu_select = 0x7f0e00be;
    public static final int search_menu_title = 0x7f0e00bf;
    public static final int select_box_plan = 0x7f0e00c0;
    public static final int select_case = 0x7f0e00c1;
    public static final int siNumber = 0x7f0e00c2;
    public static final int skip = 0x7f0e00c3;
    public static final int slot_booking_error = 0x7f0e00c4;
    public static final int slot_booking_error_acq = 0x7f0e00c5;
    public static final int slots = 0x7f0e00c6;
    public static final int small_submit = 0x7f0e00c7;
    public static final int spcl_char_not_allowed = 0x7f0e00c8;
    public static final int srCatgory = 0x7f0e00c9;
    public static final int srNumber = 0x7f0e00ca;
    public static final int srType = 0x7f0e00cb;
    public static final int sr_submit_error = 0x7f0e00cc;
    public static final int status_bar_notification_info_overflow = 0x7f0e00cd;
    /**
     * stbId, stbId_holder and stbId_v2 are three unrelated constants at 0x7f0e00ce, 0x7f0e00cf and
     * 0x7f0e00d0; the suffixes are only part of each name, so the caller must pick the intended
     * one explicitly.
     */
    public static final int stbId = 0x7f0e00ce;
    public static final int stbId_holder = 0x7f0e00cf;
    public static final int stbId_v2 = 0x7f0e00d0;
    public static final int stb_select = 0x7f0e00d1;
    public static final int stb_select_stb_set_top_box = 0x7f0e00d2;
    public static final int stbfee = 0x7f0e00d3;
    public static final int subCatogry = 0x7f0e00d4;
    public static final int submit = 0x7f0e00d5;
    public static final int symbol_rupee = 0x7f0e00d6;
    public static final int title_fragment_home = 0x7f0e00d7;
    public static final int today = 0x7f0e00d8;
    public static final int totalHd = 0x7f0e00d9;
    /**
     * totalPrice (0x7f0e00da) and total_price (0x7f0e00dc) are different fields, with totalSd
     * between them because S sorts before the underscore; choosing one for the other compiles but
     * refers to another identifier.
     */
    public static final int totalPrice = 0x7f0e00da;
    public static final int totalSd = 0x7f0e00db;
    public static final int total_price = 0x7f0e00dc;
    public static final int trans_id = 0x7f0e00dd;
    public static final int transaction_success = 0x7f0e00de;
    public static final int upfrontdeduction = 0x7f0e00df;
    public static final int upgrade = 0x7f0e00e0;
    public static final int use_available_avpins = 0x7f0e00e1;
    public static final int validemailId = 0x7f0e00e2;
    public static final int validmobilenumber = 0x7f0e00e3;
    public static final int validpincode = 0x7f0e00e4;
    public static final int value = 0x7f0e00e5;
    public static final int vas_removal = 0x7f0e00e6;
    /**
     * vcId, vcId_holder and vcId_v2 follow the same pattern as the stbId trio, holding 0x7f0e00e7,
     * 0x7f0e00e8 and 0x7f0e00e9 as independent values.
     */
    public static final int vcId = 0x7f0e00e7;
    public static final int vcId_holder = 0x7f0e00e8;
    public static final int vcId_v2 = 0x7f0e00e9;
    public static final int view_end_to_end_journeys_for_dth_customer_activation_recharge_service_request_and_more = 0x7f0e00ea;
    public static final int view_leaflet = 0x7f0e00eb;
    public static final int view_learning_videos_ = 0x7f0e00ec;
    public static final int voucharAmount = 0x7f0e00ed;
    public static final int wrongAmount = 0x7f0e00ee;
    public static final int wrong_otp_entered = 0x7f0e00ef;
    /**
     * This is the highest value, 0x7f0e00f0. It is below Integer.MAX_VALUE (0x7fffffff), so every
     * constant in the class is a positive int and can be compared or sorted without sign issues.
     */
    public static final int wrongcustomerid = 0x7f0e00f0;
}
