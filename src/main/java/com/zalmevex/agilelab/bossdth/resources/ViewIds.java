/*
 * Defines a fixed table of named int constants so that other code can refer to each number by name
 * instead of writing it out. The class holds no methods and no state beyond these values. Its 883
 * fields fall into two runs: 354 before the blank line and 529 after it. The two runs share one
 * numeric range, so a number absent from one run may sit in the other. Every field is a
 * compile-time constant, so Java copies the number into each class that uses it, and a changed
 * value only reaches a caller once that caller is recompiled as well.
 */
package com.zalmevex.agilelab.bossdth.resources;

/**
 * Marked final, so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, although every member is static and none of them needs an instance.
 */
public final class ViewIds {
    /**
     * First entry of the first run, but the runs interleave by value rather than filling separate
     * blocks. _b_heading in the second run is 2131296274, this is 2131296275, and _et_91 in the
     * second run is 2131296276. Before giving a new constant a number, check both runs so the same
     * number is not reused unintentionally.
     */
    public static final int _b_tag = 2131296275;
    public static final int _l_logout = 2131296282;
    public static final int _l_parent = 2131296283;
    /**
     * Names with a leading underscore come before every lower-case name in this run and hold the
     * lowest values in it. This follows ASCII order, where the underscore (95) precedes the
     * lower-case letters, and the numbers climb in that same order.
     */
    public static final int _til_accountNumber = 2131296287;
    public static final int _til_correct_amount = 2131296288;
    public static final int _til_customer_id = 2131296289;
    public static final int _til_temp_mpin = 2131296292;
    public static final int _tv_correct_amount = 2131296295;
    /**
     * Mixed-case names sit among the snake_case ones by plain character order. avpinContainer
     * (2131296378) comes just before b_apply (2131296380), because the comparison runs one
     * character at a time with no regard to word breaks.
     */
    public static final int avpinContainer = 2131296378;
    public static final int b_apply = 2131296380;
    public static final int b_back = 2131296381;
    public static final int b_login_with_pin = 2131296383;
    public static final int b_logout_customer = 2131296384;
    public static final int b_ok = 2131296385;
    public static final int b_otp_request = 2131296386;
    public static final int b_proceed = 2131296387;
    public static final int b_recharge = 2131296388;
    public static final int b_recharge_history = 2131296389;
    public static final int b_resend_otp = 2131296390;
    public static final int b_skip = 2131296391;
    /**
     * One of three submit-named constants, each with its own value. b_submit is 2131296392,
     * bt_submit further down this run is 2131296408, and btn_submit in the second run is
     * 2131296417. Using the wrong one still compiles and simply yields a different number.
     */
    public static final int b_submit = 2131296392;
    public static final int b_validate_avpin = 2131296393;
    public static final int b_verify_otp = 2131296394;
    public static final int bannerImage = 2131296396;
    public static final int bottomDesc = 2131296403;
    public static final int bottom_view_sr_problem = 2131296404;
    public static final int bt_Ok = 2131296406;
    public static final int bt_recharge = 2131296407;
    public static final int bt_submit = 2131296408;
    public static final int btn_close = 2131296411;
    public static final int btn_negative = 2131296413;
    public static final int btn_positive = 2131296414;
    public static final int btn_resend = 2131296415;
    public static final int btn_share = 2131296416;
    public static final int cadview = 2131296421;
    public static final int calendarView = 2131296422;
    public static final int cl_container = 2131296443;
    public static final int cl_date_filter = 2131296444;
    public static final int cl_main = 2131296446;
    public static final int cl_problems = 2131296449;
    public static final int cl_sr_form = 2131296452;
    public static final int container = 2131296456;
    public static final int container_customer_account_placeholder = 2131296457;
    public static final int continue_with_normal_selection = 2131296460;
    public static final int customer_login_mode = 2131296465;
    public static final int cv_container = 2131296468;
    public static final int cv_item = 2131296469;
    public static final int cv_sr = 2131296470;
    public static final int dthw = 2131296496;
    public static final int edt_sr = 2131296503;
    /**
     * Differs from et_search only by the case of one letter. It holds 2131296508, against
     * 2131296531 for et_search. Java names are case-sensitive, so both compile, and a wrong-case
     * reference silently gives the other number. It also sorts before et_accountNumber
     * (2131296509) because 'S' precedes 'a' in ASCII.
     */
    public static final int et_Search = 2131296508;
    public static final int et_accountNumber = 2131296509;
    public static final int et_alt_number = 2131296510;
    public static final int et_avpin = 2131296511;
    public static final int et_city = 2131296512;
    public static final int et_correct_amount = 2131296513;
    public static final int et_correct_customer_number = 2131296514;
    public static final int et_customer_name = 2131296515;
    public static final int et_dob = 2131296516;
    public static final int et_email = 2131296517;
    public static final int et_first_name = 2131296518;
    public static final int et_landmark = 2131296519;
    public static final int et_lapu_number = 2131296520;
    public static final int et_last_name = 2131296521;
    public static final int et_mobile_number = 2131296522;
    public static final int et_mpin_new = 2131296523;
    public static final int et_mpin_temp = 2131296524;
    public static final int et_otp = 2131296525;
    public static final int et_pin_code = 2131296526;
    public static final int et_primary_address = 2131296527;
    public static final int et_primary_mobile = 2131296528;
    public static final int et_recharge_amount = 2131296529;
    public static final int et_search = 2131296531;
    public static final int et_secondary_address = 2131296532;
    public static final int et_secondary_mobile = 2131296533;
    public static final int et_state = 2131296534;
    public static final int exp_channels = 2131296536;
    public static final int exp_packs = 2131296537;
    public static final int expandableListView = 2131296539;
    public static final int flipper = 2131296549;
    public static final int fragment_container = 2131296551;
    public static final int home = 2131296565;
    public static final int ib_back = 2131296568;
    public static final int ib_drawer = 2131296569;
    public static final int ib_offerImage = 2131296570;
    public static final int icon_pre_post_balance = 2131296574;
    public static final int image_view_pager = 2131296579;
    public static final int img_nodata = 2131296580;
    public static final int iv_add = 2131296592;
    public static final int iv_add_packs = 2131296593;
    public static final int iv_available_lapu_balance = 2131296594;
    public static final int iv_back_arrow = 2131296597;
    public static final int iv_close = 2131296601;
    public static final int iv_collapse = 2131296602;
    public static final int iv_cross = 2131296603;
    public static final int iv_digital_store_promotion = 2131296605;
    public static final int iv_edit = 2131296606;
    public static final int iv_fail = 2131296607;
    public static final int iv_icon = 2131296608;
    public static final int iv_img = 2131296609;
    public static final int iv_info = 2131296611;
    public static final int iv_info_leaf = 2131296612;
    public static final int iv_info_parent = 2131296613;
    public static final int iv_item = 2131296614;
    public static final int iv_left_icon = 2131296615;
    public static final int iv_offer_info = 2131296620;
    public static final int iv_refresh_lapu_balance = 2131296622;
    public static final int iv_remove = 2131296623;
    public static final int iv_remove_packs = 2131296624;
    public static final int iv_right_icon = 2131296625;
    public static final int iv_selected = 2131296626;
    public static final int iv_selected_previous = 2131296627;
    public static final int iv_share = 2131296628;
    public static final int iv_status = 2131296629;
    public static final int iv_stb_icon = 2131296631;
    public static final int iv_success = 2131296632;
    public static final int iv_video_thumbnail = 2131296635;
    public static final int l_cart = 2131296641;
    public static final int l_container = 2131296642;
    public static final int l_data = 2131296646;
    public static final int l_drawer = 2131296647;
    public static final int l_loading = 2131296651;
    public static final int l_login = 2131296652;
    public static final int l_mitra_customer_login_view = 2131296653;
    public static final int l_placeholder = 2131296656;
    public static final int l_search = 2131296657;
    public static final int l_tariff_leaf = 2131296659;
    public static final int l_tariff_parent = 2131296660;
    public static final int l_toolbar_container = 2131296661;
    public static final int label_no_slots = 2131296666;
    public static final int label_proceed_anyway = 2131296668;
    public static final int label_reverse_wrong_recharge = 2131296669;
    public static final int label_slot_dates = 2131296670;
    public static final int label_slots = 2131296671;
    public static final int layout_order_Summary = 2131296677;
    public static final int leaflet_image = 2131296678;
    public static final int ll_container = 2131296691;
    public static final int lyt_bal = 2131296693;
    public static final int lyt_date = 2131296697;
    public static final int lyt_footer = 2131296698;
    public static final int lyt_leaflet = 2131296702;
    public static final int lyt_time_slot = 2131296704;
    public static final int lyt_title = 2131296705;
    public static final int lyt_upfron_dbr = 2131296708;
    public static final int monthlyrecharge_container = 2131296715;
    public static final int new_order_Layout = 2131296722;
    public static final int nv_main = 2131296729;
    public static final int order_progress = 2131296733;
    public static final int pb = 2131296744;
    public static final int pb_timeout = 2131296745;
    public static final int pb_web_view = 2131296746;
    /**
     * Paired with progress_bar on the next line: they hold adjacent values, 2131296751 and
     * 2131296752. The second run also has progress_circular (2131296753) and progress_horizontal
     * (2131296754), so four similar names here resolve to four distinct numbers.
     */
    public static final int progressBar = 2131296751;
    public static final int progress_bar = 2131296752;
    public static final int radioGroup = 2131296756;
    public static final int radioRtn = 2131296757;
    public static final int radioStb = 2131296758;
    public static final int radioVc = 2131296759;
    public static final int radio_Lapu = 2131296760;
    public static final int radio_female = 2131296761;
    public static final int radio_gender = 2131296762;
    public static final int radio_grp = 2131296763;
    public static final int radio_male = 2131296764;
    public static final int radioaccount = 2131296765;
    public static final int rb = 2131296767;
    public static final int rb1 = 2131296768;
    public static final int rb2 = 2131296769;
    public static final int rb_custom_btn = 2131296770;
    public static final int rb_item = 2131296771;
    public static final int rb_mdu = 2131296772;
    public static final int rb_prob = 2131296773;
    public static final int rb_sdu = 2131296774;
    public static final int rb_today_btn = 2131296776;
    public static final int rb_whatsapp = 2131296777;
    public static final int rb_yesterday_btn = 2131296778;
    public static final int recycler_dealOffer = 2131296789;
    public static final int recyclerview = 2131296790;
    public static final int refreshView = 2131296791;
    public static final int resend_bootomline = 2131296792;
    public static final int rg_mdu = 2131296795;
    public static final int rl_customer_login_mode = 2131296800;
    public static final int rv = 2131296802;
    public static final int rv_avkits = 2131296803;
    public static final int rv_book_dates = 2131296804;
    public static final int rv_bottom_sheet_problem = 2131296805;
    public static final int rv_box_upgrade_offers = 2131296806;
    public static final int rv_current_si_config = 2131296807;
    public static final int rv_customer_login_modes = 2131296808;
    public static final int rv_dth_training_videos = 2131296809;
    public static final int rv_histories = 2131296810;
    public static final int rv_landing_page_lobs = 2131296812;
    public static final int rv_mdus = 2131296813;
    public static final int rv_menu = 2131296814;
    public static final int rv_menu_nav = 2131296815;
    public static final int rv_miniStatement = 2131296816;
    public static final int rv_offers = 2131296817;
    public static final int rv_packs = 2131296818;
    public static final int rv_scores = 2131296820;
    public static final int rv_segmented_offer = 2131296821;
    public static final int rv_si = 2131296822;
    public static final int rv_si_details = 2131296823;
    public static final int rv_si_index = 2131296825;
    public static final int rv_slots = 2131296826;
    public static final int rv_status = 2131296827;
    public static final int rv_stb = 2131296828;
    public static final int rv_tariffs = 2131296830;
    public static final int segmented_offer_container = 2131296851;
    public static final int separator = 2131296854;
    public static final int spinner = 2131296867;
    public static final int sr_recycle_list = 2131296873;
    public static final int stb_type = 2131296886;
    public static final int sw_newUser = 2131296894;
    /**
     * tabLayout (2131296896) and tablayout (2131296900) differ only in letter case. They are
     * separated by tabSlots (2131296898) and tab_si (2131296899) because 'S' and '_' sort between
     * 'L' and 'l'. Picking the wrong spelling compiles and returns a different number.
     */
    public static final int tabLayout = 2131296896;
    public static final int tabSlots = 2131296898;
    public static final int tab_si = 2131296899;
    public static final int tablayout = 2131296900;
    public static final int tabs = 2131296901;
    public static final int tag_enter_otp = 2131296906;
    public static final int tag_otp_should_come_in_30_sec = 2131296907;
    public static final int tag_registered_number = 2131296908;
    public static final int tiet_desc = 2131296922;
    public static final int tiet_number = 2131296923;
    /**
     * Has a leading-underscore twin, _til_lapu_number, in the second run at 2131296290. The gap of
     * 645 shows that the underscore form and the plain form carry unrelated values, so neither can
     * be worked out from the other.
     */
    public static final int til_lapu_number = 2131296935;
    public static final int til_mobile_number = 2131296937;
    public static final int timeout_tv = 2131296950;
    public static final int toolbar = 2131296955;
    public static final int toolbar_custom = 2131296956;
    public static final int tv = 2131296970;
    public static final int tvTodayDay = 2131296971;
    public static final int tvUseAvailableAVPin = 2131296972;
    public static final int tvYesterdayDay = 2131296973;
    /**
     * tv_1 through tv_4 take consecutive values from 2131296974 to 2131296977, so here the value
     * for suffix N is 2131296973 plus N. The same shortcut does not hold for the numbered
     * accessibility_custom_action names in the second run, which sort as text.
     */
    public static final int tv_1 = 2131296974;
    public static final int tv_2 = 2131296975;
    public static final int tv_3 = 2131296976;
    public static final int tv_4 = 2131296977;
    public static final int tv_ID = 2131296978;
    public static final int tv_ab_placeholder = 2131296979;
    public static final int tv_account_id = 2131296980;
    public static final int tv_address = 2131296981;
    public static final int tv_airtel_box_office_btn = 2131296982;
    public static final int tv_airtel_boxoffice = 2131296983;
    public static final int tv_al_bundle_placeholder = 2131296984;
    public static final int tv_amount = 2131296985;
    public static final int tv_amount_loaded = 2131296986;
    public static final int tv_app_version = 2131296987;
    public static final int tv_availableBalance = 2131296988;
    /**
     * Several names built around the same stem carry different numbers. Examples are _tv_avpin
     * 2131296293, et_avpin 2131296511, iv_avpin 2131296596 and til_avpin 2131296927, so the prefix
     * alone decides which number a caller gets.
     */
    public static final int tv_avpin = 2131296989;
    public static final int tv_balance = 2131296990;
    public static final int tv_box_price = 2131296991;
    public static final int tv_box_type = 2131296992;
    public static final int tv_broadcaster_bundle_placeholder = 2131296993;
    public static final int tv_cancel = 2131296994;
    public static final int tv_caption = 2131296995;
    public static final int tv_cart_count = 2131296996;
    public static final int tv_cashback_amount = 2131296997;
    public static final int tv_cashback_description = 2131296998;
    public static final int tv_cashback_sub_description = 2131296999;
    public static final int tv_channel_name = 2131297001;
    public static final int tv_channel_no = 2131297002;
    public static final int tv_city = 2131297003;
    public static final int tv_cost = 2131297005;
    public static final int tv_count = 2131297006;
    public static final int tv_customer_id = 2131297008;
    public static final int tv_date = 2131297011;
    public static final int tv_day = 2131297012;
    public static final int tv_dbr = 2131297013;
    public static final int tv_desc = 2131297014;
    public static final int tv_description = 2131297015;
    public static final int tv_did_not_get_otp = 2131297016;
    public static final int tv_extendedWarrantyEndDate = 2131297017;
    public static final int tv_generic_info = 2131297019;
    public static final int tv_genre = 2131297020;
    public static final int tv_hd_channel_count = 2131297021;
    public static final int tv_item = 2131297024;
    public static final int tv_itemName = 2131297025;
    public static final int tv_label = 2131297026;
    public static final int tv_lapu_balance = 2131297027;
    public static final int tv_lapu_number = 2131297028;
    public static final int tv_loading_status = 2131297030;
    public static final int tv_lock_desc = 2131297031;
    public static final int tv_lock_in = 2131297032;
    public static final int tv_locked_in_till_date = 2131297033;
    public static final int tv_mdu_result = 2131297035;
    public static final int tv_message = 2131297036;
    public static final int tv_min_comm_info = 2131297037;
    public static final int tv_min_comm_info_message = 2131297038;
    public static final int tv_mini_statetment_amount = 2131297039;
    public static final int tv_month = 2131297040;
    public static final int tv_myop = 2131297042;
    public static final int tv_name = 2131297044;
    public static final int tv_new_cost = 2131297045;
    public static final int tv_number = 2131297046;
    public static final int tv_okay = 2131297048;
    public static final int tv_old_cost = 2131297049;
    public static final int tv_pack_detail = 2131297053;
    public static final int tv_pack_type = 2131297054;
    public static final int tv_pack_validity = 2131297055;
    public static final int tv_package_upgrade = 2131297056;
    public static final int tv_pic_counter = 2131297057;
    public static final int tv_placeholder = 2131297058;
    public static final int tv_price = 2131297059;
    public static final int tv_prob = 2131297060;
    public static final int tv_result = 2131297061;
    public static final int tv_result_booked_summary = 2131297062;
    public static final int tv_retailer_name = 2131297063;
    public static final int tv_rtn = 2131297064;
    public static final int tv_rv_offers_error = 2131297065;
    public static final int tv_sd_channel_count = 2131297066;
    public static final int tv_select_date_value = 2131297069;
    public static final int tv_setTopBoxWarrantyEndDate = 2131297070;
    public static final int tv_share = 2131297071;
    public static final int tv_skip = 2131297074;
    public static final int tv_stb_descv2 = 2131297077;
    public static final int tv_stb_name = 2131297078;
    public static final int tv_time = 2131297082;
    public static final int tv_timestamp = 2131297083;
    public static final int tv_title = 2131297084;
    public static final int tv_toolbar_title = 2131297085;
    public static final int tv_top_name = 2131297086;
    public static final int tv_topup_info = 2131297087;
    public static final int tv_total_price = 2131297088;
    public static final int tv_total_price_amount = 2131297089;
    public static final int tv_transactionId = 2131297090;
    public static final int tv_transactionType = 2131297091;
    public static final int tv_updated_balance = 2131297093;
    public static final int tv_validity = 2131297094;
    public static final int tv_vcxWarrantyEndDate = 2131297096;
    public static final int tv_video_time = 2131297097;
    public static final int tv_video_title = 2131297098;
    public static final int tv_view_all = 2131297099;
    public static final int tv_view_bal = 2131297100;
    public static final int tv_visit_price = 2131297101;
    public static final int tv_warrantyEndDate = 2131297102;
    public static final int tvdate_view = 2131297103;
    public static final int txt_category = 2131297108;
    public static final int txt_date = 2131297120;
    public static final int txt_desc = 2131297121;
    public static final int txt_header = 2131297125;
    public static final int txt_pack_name = 2131297128;
    public static final int txt_price = 2131297130;
    public static final int txt_sr_no = 2131297133;
    public static final int txt_status = 2131297135;
    public static final int txt_sub_category = 2131297136;
    public static final int txt_type = 2131297138;
    public static final int upfron_dbr_value = 2131297143;
    public static final int upfront_dbr = 2131297144;
    public static final int v_line = 2131297149;
    public static final int v_si_config = 2131297150;
    public static final int v_underscore = 2131297152;
    public static final int video_main_layout = 2131297153;
    public static final int viewDismiss = 2131297154;
    /**
     * Differs from viewpager on the next line only by case: 2131297155 against 2131297160. The
     * four names between them, viewDismiss down to view_tree_view_model_store_owner, fill that gap
     * from the second run.
     */
    public static final int viewPager = 2131297155;
    public static final int viewpager = 2131297160;
    public static final int web_view = 2131297163;
    /**
     * Highest value in the table, 2131297168; wrap_content, which closes the second run, is one
     * below it at 2131297167. This value leaves 16186479 of headroom below Integer.MAX_VALUE
     * (2147483647 minus 2131297168), so every entry fits in an int without overflow.
     */
    public static final int youtube_view = 2131297168;

    /**
     * Upper-case names open the second run, followed by names with a leading underscore and then
     * lower-case ones, matching ASCII order. The values climb in the same order: ALWAYS is
     * 2131296257, _b_heading 2131296274 and accelerate 2131296309. ALWAYS and always (2131296369)
     * differ only in case and hold different numbers.
     */
    public static final int ALWAYS = 2131296257;
    /**
     * NEVER (2131296261) and never (2131296721) are separate constants that differ only in case. A
     * reference with the wrong capitalisation compiles and yields the other value, 460 away.
     */
    public static final int NEVER = 2131296261;
    public static final int NO_DEBUG = 2131296262;
    public static final int OVER = 2131296263;
    public static final int SHOW_ALL = 2131296265;
    public static final int SHOW_PATH = 2131296266;
    public static final int SHOW_PROGRESS = 2131296267;
    /**
     * Si001 through Si004 take consecutive values from 2131296269 to 2131296272, so the value for
     * suffix N is 2131296268 plus N for these four.
     */
    public static final int Si001 = 2131296269;
    public static final int Si002 = 2131296270;
    public static final int Si003 = 2131296271;
    public static final int Si004 = 2131296272;
    public static final int UNDER = 2131296273;
    public static final int _b_heading = 2131296274;
    public static final int _et_91 = 2131296276;
    public static final int _iv_background = 2131296277;
    public static final int _iv_logo = 2131296278;
    public static final int _iv_person_thumb = 2131296279;
    public static final int _l_did_not_get_otp = 2131296280;
    /**
     * A leading-underscore twin of l_header (2131296650). The second run also holds cl_header
     * 2131296445 and lyt_header 2131296699, so header-like names map to four unrelated numbers,
     * chosen by the exact prefix.
     */
    public static final int _l_header = 2131296281;
    public static final int _l_wait_for_otp = 2131296284;
    public static final int _tb_toolbar = 2131296285;
    public static final int _til_91 = 2131296286;
    public static final int _til_lapu_number = 2131296290;
    public static final int _til_new_mpin = 2131296291;
    public static final int _tv_avpin = 2131296293;
    public static final int _tv_caption1 = 2131296294;
    public static final int _tv_customer_id = 2131296296;
    public static final int _tv_enter_otp = 2131296297;
    public static final int _tv_header_base_information = 2131296298;
    public static final int _tv_otp = 2131296299;
    public static final int _tv_otp_negative = 2131296300;
    public static final int _tv_pin = 2131296301;
    public static final int _tv_rg_mdu_title = 2131296302;
    public static final int _tv_skip_caption = 2131296303;
    public static final int _tv_title = 2131296304;
    public static final int _tv_wait_for_otp = 2131296305;
    public static final int _v_gl1 = 2131296306;
    public static final int _v_gl2 = 2131296307;
    public static final int _v_square = 2131296308;
    public static final int accelerate = 2131296309;
    public static final int accessibility_action_clickable_span = 2131296310;
    /**
     * These 32 names, numbered 0 to 31, are ordered as text rather than as numbers. _0 is
     * 2131296311, _1 is 2131296312, _10 is 2131296313, and _2 only comes at 2131296323. The value
     * for suffix N therefore cannot be computed as a base plus N; each one has to be used by name.
     */
    public static final int accessibility_custom_action_0 = 2131296311;
    public static final int accessibility_custom_action_1 = 2131296312;
    public static final int accessibility_custom_action_10 = 2131296313;
    public static final int accessibility_custom_action_11 = 2131296314;
    public static final int accessibility_custom_action_12 = 2131296315;
    public static final int accessibility_custom_action_13 = 2131296316;
    public static final int accessibility_custom_action_14 = 2131296317;
    public static final int accessibility_custom_action_15 = 2131296318;
    public static final int accessibility_custom_action_16 = 2131296319;
    public static final int accessibility_custom_action_17 = 2131296320;
    public static final int accessibility_custom_action_18 = 2131296321;
    public static final int accessibility_custom_action_19 = 2131296322;
    public static final int accessibility_custom_action_2 = 2131296323;
    public static final int accessibility_custom_action_20 = 2131296324;
    public static final int accessibility_custom_action_21 = 2131296325;
    public static final int accessibility_custom_action_22 = 2131296326;
    public static final int accessibility_custom_action_23 = 2131296327;
    public static final int accessibility_custom_action_24 = 2131296328;
    public static final int accessibility_custom_action_25 = 2131296329;
    public static final int accessibility_custom_action_26 = 2131296330;
    public static final int accessibility_custom_action_27 = 2131296331;
    public static final int accessibility_custom_action_28 = 2131296332;
    public static final int accessibility_custom_action_29 = 2131296333;
    public static final int accessibility_custom_action_3 = 2131296334;
    public static final int accessibility_custom_action_30 = 2131296335;
    public static final int accessibility_custom_action_31 = 2131296336;
    public static final int accessibility_custom_action_4 = 2131296337;
    public static final int accessibility_custom_action_5 = 2131296338;
    public static final int accessibility_custom_action_6 = 2131296339;
    public static final int accessibility_custom_action_7 = 2131296340;
    public static final int accessibility_custom_action_8 = 2131296341;
    public static final int accessibility_custom_action_9 = 2131296342;
    public static final int action0 = 2131296343;
    public static final int action_bar = 2131296344;
    public static final int action_bar_activity_content = 2131296345;
    public static final int action_bar_container = 2131296346;
    public static final int action_bar_root = 2131296347;
    public static final int action_bar_spinner = 2131296348;
    public static final int action_bar_subtitle = 2131296349;
    public static final int action_bar_title = 2131296350;
    public static final int action_container = 2131296351;
    public static final int action_context_bar = 2131296352;
    public static final int action_divider = 2131296353;
    public static final int action_image = 2131296354;
    public static final int action_menu_divider = 2131296355;
    public static final int action_menu_presenter = 2131296356;
    public static final int action_mode_bar = 2131296357;
    public static final int action_mode_bar_stub = 2131296358;
    public static final int action_mode_close_button = 2131296359;
    public static final int action_text = 2131296360;
    public static final int actions = 2131296361;
    public static final int activity_chooser_view_content = 2131296362;
    public static final int add = 2131296363;
    public static final int adjust_height = 2131296364;
    public static final int adjust_width = 2131296365;
    public static final int alertTitle = 2131296366;
    public static final int aligned = 2131296367;
    public static final int all = 2131296368;
    /**
     * Lower-case twin of ALWAYS at the head of this run. The two are 112 apart (2131296369 minus
     * 2131296257), and both compile wherever an int is expected.
     */
    public static final int always = 2131296369;
    public static final int animateToEnd = 2131296370;
    public static final int animateToStart = 2131296371;
    public static final int asConfigured = 2131296372;
    public static final int async = 2131296373;
    public static final int auto = 2131296374;
    public static final int autoComplete = 2131296375;
    public static final int autoCompleteToEnd = 2131296376;
    public static final int autoCompleteToStart = 2131296377;
    public static final int b_add_to_cart = 2131296379;
    public static final int b_lapu_refresh = 2131296382;
    public static final int b_view_channels = 2131296395;
    public static final int baseline = 2131296398;
    public static final int beginning = 2131296400;
    public static final int blocking = 2131296401;
    public static final int bottom = 2131296402;
    public static final int bounce = 2131296405;
    public static final int bt_upgrade = 2131296409;
    public static final int btn_Search = 2131296410;
    public static final int btn_drop = 2131296412;
    /**
     * The third submit-named constant, after b_submit (2131296392) and bt_submit (2131296408) in
     * the first run. Its value, 2131296417, is the highest of the three.
     */
    public static final int btn_submit = 2131296417;
    public static final int button = 2131296418;
    public static final int buttonPanel = 2131296419;
    public static final int cancel_action = 2131296423;
    public static final int cardView = 2131296424;
    public static final int cardView2 = 2131296425;
    public static final int card_address = 2131296426;
    public static final int card_new_cust = 2131296427;
    public static final int cashback_label = 2131296428;
    public static final int cbTransactionDetails = 2131296429;
    public static final int cb_pack = 2131296430;
    public static final int center = 2131296431;
    public static final int centerCrop = 2131296432;
    public static final int centerInside = 2131296433;
    public static final int center_horizontal = 2131296434;
    public static final int center_vertical = 2131296435;
    public static final int chain = 2131296436;
    public static final int checkbox = 2131296438;
    public static final int checked = 2131296439;
    public static final int chronometer = 2131296440;
    public static final int cl_amount_number = 2131296441;
    public static final int cl_bottom_sheet = 2131296442;
    public static final int cl_header = 2131296445;
    public static final int cl_otp_generate = 2131296447;
    public static final int cl_otp_verify = 2131296448;
    public static final int cl_recharge_details = 2131296450;
    public static final int cl_search = 2131296451;
    public static final int clip_horizontal = 2131296453;
    public static final int clip_vertical = 2131296454;
    public static final int collapseActionView = 2131296455;
    public static final int content = 2131296458;
    public static final int contentPanel = 2131296459;
    public static final int coordinator = 2131296461;
    public static final int cos = 2131296462;
    public static final int custom = 2131296463;
    public static final int customPanel = 2131296464;
    public static final int cv1 = 2131296466;
    public static final int cv_available_balance = 2131296467;
    public static final int dark = 2131296471;
    public static final int decelerate = 2131296472;
    public static final int decelerateAndComplete = 2131296473;
    public static final int decor_content_parent = 2131296474;
    public static final int default_activity_button = 2131296475;
    public static final int deltaRelative = 2131296476;
    public static final int design_bottom_sheet = 2131296478;
    public static final int design_menu_item_action_area = 2131296479;
    public static final int design_menu_item_action_area_stub = 2131296480;
    public static final int design_menu_item_text = 2131296481;
    public static final int design_navigation_view = 2131296482;
    public static final int dialog_button = 2131296483;
    public static final int disableHome = 2131296486;
    public static final int dragDown = 2131296489;
    public static final int dragEnd = 2131296490;
    public static final int dragLeft = 2131296491;
    public static final int dragRight = 2131296492;
    public static final int dragStart = 2131296493;
    public static final int dragUp = 2131296494;
    public static final int dthe = 2131296495;
    public static final int easeIn = 2131296497;
    public static final int easeInOut = 2131296498;
    public static final int easeOut = 2131296499;
    public static final int edit_query = 2131296500;
    public static final int edt_Rtn = 2131296501;
    public static final int edt_firstname = 2131296502;
    public static final int end = 2131296504;
    public static final int end_padder = 2131296505;
    public static final int et_sdu = 2131296530;
    public static final int expand_activities_button = 2131296538;
    public static final int expanded_menu = 2131296540;
    public static final int fb_search = 2131296541;
    public static final int fill = 2131296542;
    public static final int fill_horizontal = 2131296543;
    public static final int fill_vertical = 2131296544;
    public static final int filled = 2131296545;
    public static final int fitCenter = 2131296546;
    public static final int fixed = 2131296547;
    public static final int flip = 2131296548;
    public static final int forever = 2131296550;
    public static final int fragment_container_view_tag = 2131296552;
    public static final int ghost_view = 2131296553;
    public static final int gl = 2131296554;
    public static final int gl1 = 2131296555;
    public static final int glide_custom_view_target_tag = 2131296556;
    public static final int gone = 2131296557;
    public static final int group_divider = 2131296560;
    public static final int guideline2 = 2131296563;
    public static final int header_resend = 2131296564;
    public static final int homeAsUp = 2131296566;
    public static final int honorRequest = 2131296567;
    public static final int icon = 2131296571;
    public static final int icon_group = 2131296572;
    public static final int icon_only = 2131296573;
    public static final int ifRoom = 2131296575;
    public static final int ignore = 2131296576;
    public static final int ignoreRequest = 2131296577;
    public static final int image = 2131296578;
    public static final int info = 2131296581;
    public static final int info_text = 2131296582;
    public static final int input_layout_password = 2131296583;
    public static final int input_password = 2131296584;
    public static final int invisible = 2131296585;
    public static final int italic = 2131296586;
    public static final int item1 = 2131296587;
    public static final int item2 = 2131296588;
    public static final int itemPrice1 = 2131296589;
    public static final int itemPrice2 = 2131296590;
    public static final int item_touch_helper_previous_elevation = 2131296591;
    /**
     * Differs from iv_avpin on the next line only by the order of two letters. The two hold
     * neighbouring values, 2131296595 and 2131296596, so a slip between the spellings compiles and
     * yields a number off by one.
     */
    public static final int iv_avipn = 2131296595;
    public static final int iv_avpin = 2131296596;
    public static final int iv_cart = 2131296598;
    public static final int iv_cashback_icon = 2131296599;
    public static final int iv_channels_with_pink_bkg = 2131296600;
    public static final int iv_delete = 2131296604;
    public static final int iv_img_lock = 2131296610;
    public static final int iv_logo = 2131296616;
    public static final int iv_logout = 2131296617;
    public static final int iv_month = 2131296618;
    public static final int iv_next = 2131296619;
    public static final int iv_profilePicture = 2131296621;
    public static final int iv_stb = 2131296630;
    public static final int iv_underscore = 2131296633;
    public static final int iv_vas = 2131296634;
    public static final int iv_view_all = 2131296636;
    public static final int iv_view_packs = 2131296637;
    public static final int jumpToEnd = 2131296638;
    public static final int jumpToStart = 2131296639;
    public static final int l_avpin = 2131296640;
    public static final int l_customer_address = 2131296643;
    public static final int l_customer_base_info = 2131296644;
    public static final int l_customer_login = 2131296645;
    public static final int l_form_container = 2131296648;
    public static final int l_fragment_container = 2131296649;
    public static final int l_header = 2131296650;
    public static final int l_pack_actions = 2131296654;
    public static final int l_pack_info = 2131296655;
    public static final int l_selection = 2131296658;
    public static final int l_updated_lapu_data = 2131296662;
    public static final int label_availableBalance = 2131296663;
    public static final int label_closure_comment = 2131296664;
    public static final int label_customerId = 2131296665;
    public static final int label_postAmount = 2131296667;
    public static final int label_status = 2131296672;
    public static final int label_transid = 2131296673;
    public static final int labeled = 2131296674;
    public static final int largeLabel = 2131296675;
    public static final int layout = 2131296676;
    public static final int left = 2131296679;
    public static final int light = 2131296680;
    public static final int line1 = 2131296681;
    public static final int line3 = 2131296682;
    /**
     * line_001 through line_004 take consecutive values from 2131296683 to 2131296686, just after
     * line1 (2131296681) and line3 (2131296682). The digits in these names follow the same text
     * ordering as the rest of the run.
     */
    public static final int line_001 = 2131296683;
    public static final int line_002 = 2131296684;
    public static final int line_003 = 2131296685;
    public static final int line_004 = 2131296686;
    public static final int linear = 2131296687;
    public static final int linear_address = 2131296688;
    public static final int listMode = 2131296689;
    public static final int list_item = 2131296690;
    public static final int ll_search_and_date = 2131296692;
    public static final int lyt_buttons = 2131296694;
    public static final int lyt_cashback = 2131296695;
    public static final int lyt_customer_identification = 2131296696;
    public static final int lyt_header = 2131296699;
    public static final int lyt_image_container = 2131296700;
    public static final int lyt_install_price = 2131296701;
    public static final int lyt_stb_type = 2131296703;
    public static final int lyt_total_price = 2131296706;
    public static final int lyt_tv_container = 2131296707;
    public static final int lyt_visit_fee = 2131296709;
    public static final int masked = 2131296710;
    public static final int media_actions = 2131296711;
    public static final int message = 2131296712;
    public static final int middle = 2131296713;
    public static final int mini = 2131296714;
    public static final int motion_base = 2131296716;
    public static final int mtrl_child_content_container = 2131296717;
    public static final int mtrl_internal_children_alpha_tag = 2131296718;
    public static final int multiply = 2131296719;
    public static final int navigation_header_container = 2131296720;
    /**
     * Lower-case twin of NEVER (2131296261). It sits 460 higher, between
     * navigation_header_container and none in character order.
     */
    public static final int never = 2131296721;
    public static final int none = 2131296723;
    public static final int normal = 2131296724;
    public static final int notification_background = 2131296725;
    public static final int notification_main_column = 2131296726;
    public static final int notification_main_column_container = 2131296727;
    public static final int nsvTop = 2131296728;
    public static final int off = 2131296730;
    public static final int on = 2131296731;
    public static final int onTouch = 2131296732;
    public static final int outline = 2131296734;
    public static final int oval = 2131296735;
    public static final int packed = 2131296736;
    public static final int parallax = 2131296737;
    public static final int parent = 2131296738;
    public static final int parentPanel = 2131296739;
    public static final int parentRelative = 2131296740;
    public static final int parent_matrix = 2131296741;
    public static final int path = 2131296742;
    public static final int pathRelative = 2131296743;
    public static final int percent = 2131296747;
    public static final int pin = 2131296748;
    public static final int position = 2131296749;
    public static final int postLayout = 2131296750;
    public static final int progress_circular = 2131296753;
    public static final int progress_horizontal = 2131296754;
    public static final int radio = 2131296755;
    public static final int rb_sms = 2131296775;
    public static final int rd_account = 2131296779;
    public static final int rd_group_existing_cus = 2131296780;
    public static final int rd_rtn = 2131296781;
    public static final int rd_sr = 2131296782;
    public static final int rd_stb = 2131296783;
    public static final int rd_vc = 2131296784;
    public static final int rectangle = 2131296785;
    public static final int rectangles = 2131296786;
    public static final int recycle_appoiment_detail = 2131296787;
    public static final int recyclerLapuRechargeList = 2131296788;
    public static final int reverseSawtooth = 2131296793;
    public static final int rg = 2131296794;
    public static final int rgbView = 2131296796;
    public static final int right = 2131296797;
    public static final int right_icon = 2131296798;
    public static final int right_side = 2131296799;
    public static final int rl_toolbar = 2131296801;
    public static final int rv_issue_type = 2131296811;
    public static final int rv_packs_by_genre = 2131296819;
    public static final int rv_si_in_flight = 2131296824;
    public static final int rv_tariff_footer = 2131296829;
    public static final int save_image_matrix = 2131296831;
    public static final int save_non_transition_alpha = 2131296832;
    public static final int save_scale_type = 2131296833;
    public static final int sawtooth = 2131296834;
    public static final int screen = 2131296835;
    public static final int scrollIndicatorDown = 2131296837;
    public static final int scrollIndicatorUp = 2131296838;
    public static final int scrollView = 2131296839;
    public static final int scrollable = 2131296840;
    public static final int search_badge = 2131296841;
    public static final int search_bar = 2131296842;
    public static final int search_button = 2131296843;
    public static final int search_close_btn = 2131296844;
    public static final int search_edit_frame = 2131296845;
    public static final int search_go_btn = 2131296846;
    public static final int search_mag_icon = 2131296847;
    public static final int search_plate = 2131296848;
    public static final int search_src_text = 2131296849;
    public static final int search_voice_btn = 2131296850;
    public static final int select_dialog_listview = 2131296852;
    public static final int selected = 2131296853;
    public static final int shortcut = 2131296855;
    public static final int showCustom = 2131296856;
    public static final int showHome = 2131296857;
    public static final int showTitle = 2131296858;
    public static final int sin = 2131296859;
    public static final int smallLabel = 2131296860;
    public static final int snackbar_action = 2131296861;
    public static final int snackbar_text = 2131296862;
    public static final int spacer = 2131296865;
    public static final int special_effects_controller_view_tag = 2131296866;
    public static final int spline = 2131296868;
    public static final int split_action_bar = 2131296869;
    public static final int spread = 2131296870;
    public static final int spread_inside = 2131296871;
    public static final int square = 2131296872;
    public static final int src_atop = 2131296874;
    public static final int src_in = 2131296875;
    public static final int src_over = 2131296876;
    public static final int standard = 2131296877;
    public static final int start = 2131296878;
    public static final int startHorizontal = 2131296879;
    public static final int startVertical = 2131296880;
    public static final int staticLayout = 2131296881;
    public static final int staticPostLayout = 2131296882;
    public static final int status_bar_latest_event_content = 2131296883;
    public static final int stb_install_price_label = 2131296884;
    public static final int stb_total_price_label = 2131296885;
    public static final int stb_type_label = 2131296887;
    public static final int stb_visit_price_label = 2131296888;
    public static final int stb_visit_price_label_2 = 2131296889;
    public static final int stop = 2131296890;
    public static final int stretch = 2131296891;
    public static final int submenuarrow = 2131296892;
    public static final int submit_area = 2131296893;
    public static final int switch1 = 2131296895;
    public static final int tabMode = 2131296897;
    public static final int tag_accessibility_actions = 2131296902;
    public static final int tag_accessibility_clickable_spans = 2131296903;
    public static final int tag_accessibility_heading = 2131296904;
    public static final int tag_accessibility_pane_title = 2131296905;
    public static final int tag_screen_reader_focusable = 2131296909;
    public static final int tag_transition_group = 2131296910;
    public static final int tag_unhandled_key_event_manager = 2131296911;
    public static final int tag_unhandled_key_listeners = 2131296912;
    public static final int text = 2131296913;
    public static final int text2 = 2131296914;
    public static final int textSpacerNoButtons = 2131296915;
    public static final int textSpacerNoTitle = 2131296916;
    public static final int text_input_password_toggle = 2131296918;
    public static final int textinput_counter = 2131296919;
    public static final int textinput_error = 2131296920;
    public static final int textinput_helper_text = 2131296921;
    /**
     * The til_ names here pair by suffix with et_ names in the first run, but the values are not
     * offset by a fixed amount. til_city is 2131296928 and et_city 2131296512, a gap of 416, while
     * til_email 2131296932 and et_email 2131296517 differ by 415. One cannot be derived from the
     * other.
     */
    public static final int til_account_id = 2131296924;
    public static final int til_alt_number = 2131296925;
    public static final int til_amount_loaded = 2131296926;
    public static final int til_avpin = 2131296927;
    public static final int til_city = 2131296928;
    public static final int til_customer_name = 2131296929;
    public static final int til_desc = 2131296930;
    public static final int til_dob = 2131296931;
    public static final int til_email = 2131296932;
    public static final int til_first_name = 2131296933;
    public static final int til_landmark = 2131296934;
    public static final int til_last_name = 2131296936;
    public static final int til_number = 2131296938;
    public static final int til_otp = 2131296939;
    public static final int til_pin_code = 2131296940;
    public static final int til_primary_address = 2131296941;
    public static final int til_primary_mobile = 2131296942;
    public static final int til_recharge_amount = 2131296943;
    public static final int til_sdu = 2131296944;
    public static final int til_secondary_address = 2131296945;
    public static final int til_secondary_number = 2131296946;
    public static final int til_state = 2131296947;
    public static final int til_updated_balance = 2131296948;
    public static final int time = 2131296949;
    public static final int title = 2131296951;
    public static final int titleDividerNoCustom = 2131296952;
    public static final int title_template = 2131296953;
    public static final int top = 2131296957;
    public static final int topPanel = 2131296958;
    public static final int touch_outside = 2131296959;
    public static final int transactionId_label = 2131296960;
    public static final int transactionType_label = 2131296961;
    public static final int transition_current_scene = 2131296964;
    public static final int transition_layout_save = 2131296965;
    public static final int transition_position = 2131296966;
    public static final int transition_scene_layoutid_cache = 2131296967;
    public static final int transition_transform = 2131296968;
    public static final int triangle = 2131296969;
    public static final int tv_channel_leaflet_heading = 2131297000;
    public static final int tv_copyright = 2131297004;
    public static final int tv_currency = 2131297007;
    public static final int tv_customer_si = 2131297009;
    public static final int tv_data = 2131297010;
    public static final int tv_footer_caption = 2131297018;
    public static final int tv_heading = 2131297022;
    public static final int tv_installation_price = 2131297023;
    public static final int tv_lapu_value = 2131297029;
    public static final int tv_logout_retailer = 2131297034;
    public static final int tv_monthly_recharge = 2131297041;
    public static final int tv_myop_actions = 2131297043;
    public static final int tv_offers = 2131297047;
    public static final int tv_otp_resend = 2131297050;
    public static final int tv_packName = 2131297051;
    public static final int tv_pack_actions = 2131297052;
    public static final int tv_select_box_plan = 2131297067;
    public static final int tv_select_date_title = 2131297068;
    public static final int tv_siName = 2131297072;
    public static final int tv_si_number = 2131297073;
    public static final int tv_status = 2131297075;
    public static final int tv_stb = 2131297076;
    public static final int tv_subtitle = 2131297079;
    public static final int tv_subtitle_2 = 2131297080;
    public static final int tv_summary = 2131297081;
    public static final int tv_type = 2131297092;
    public static final int tv_vas = 2131297095;
    public static final int txt_address = 2131297104;
    public static final int txt_address2 = 2131297105;
    public static final int txt_alternate = 2131297106;
    public static final int txt_amount = 2131297107;
    public static final int txt_city = 2131297109;
    public static final int txt_cust_address = 2131297110;
    public static final int txt_cust_alternate_mobile = 2131297111;
    public static final int txt_cust_choose_date = 2131297112;
    public static final int txt_cust_choose_eng = 2131297113;
    public static final int txt_cust_dwelling_unit = 2131297114;
    public static final int txt_cust_dwelling_value = 2131297115;
    public static final int txt_cust_emailid = 2131297116;
    public static final int txt_cust_id = 2131297117;
    public static final int txt_cust_mobile = 2131297118;
    public static final int txt_cust_name = 2131297119;
    public static final int txt_dob = 2131297122;
    public static final int txt_dwelling = 2131297123;
    public static final int txt_firstname = 2131297124;
    public static final int txt_landmark = 2131297126;
    public static final int txt_lastName = 2131297127;
    public static final int txt_pincode = 2131297129;
    public static final int txt_primaryNumber = 2131297131;
    public static final int txt_request_msg = 2131297132;
    public static final int txt_state = 2131297134;
    public static final int txt_trans_id = 2131297137;
    public static final int unchecked = 2131297139;
    public static final int uniform = 2131297140;
    public static final int unlabeled = 2131297141;
    public static final int up = 2131297142;
    public static final int useLogo = 2131297145;
    public static final int v_divider = 2131297146;
    public static final int v_divider1 = 2131297147;
    public static final int v_divider2 = 2131297148;
    public static final int v_top_shadow = 2131297151;
    public static final int view_offset_helper = 2131297156;
    public static final int view_tree_lifecycle_owner = 2131297157;
    public static final int view_tree_saved_state_registry_owner = 2131297158;
    public static final int view_tree_view_model_store_owner = 2131297159;
    public static final int visible = 2131297161;
    public static final int visible_removing_fragment_view_tag = 2131297162;
    public static final int wide = 2131297164;
    public static final int withText = 2131297165;
    public static final int wrap = 2131297166;
    /**
     * Last entry of the second run, and one below youtube_view, which closes the first run. Both
     * runs end at the top of the shared range, so the largest values here are 2131297167 and
     * 2131297168.
     */
    public static final int wrap_content = 2131297167;
}
