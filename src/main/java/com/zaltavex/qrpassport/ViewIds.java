/*
 * Holds a fixed table of int constants that give names to numeric identifiers, so other code can
 * refer to an identifier by name instead of by number. The values rise by exactly one per
 * declaration, from 2131296256 for ALT to 2131296552 for wrap_content, so no two fields share a
 * value. The fields are sorted by comparing names one character at a time by character code:
 * uppercase letters (65 to 90) sort first, then the underscore (95), then lowercase letters (97 to
 * 122). Nothing here holds state or runs code. Each field is a compile-time constant, so the
 * compiler copies its value into every class that reads it, and a changed number only reaches
 * those classes when they are recompiled.
 */
package com.zaltavex.qrpassport;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, and an instance would carry no data because every field is static.
 */
public final class ViewIds {
/**
 * ALT through SYM come first because their names are uppercase and 'S' (83) sorts below 'a' (97).
 * ALT holds the lowest value, 2131296256, and SYM is five above it at 2131296261.
 */
public static final int ALT = 2131296256;
public static final int CTRL = 2131296257;
public static final int FUNCTION = 2131296258;
public static final int META = 2131296259;
public static final int SHIFT = 2131296260;
public static final int SYM = 2131296261;
/**
 * action0 follows SYM directly at 2131296262, so the count carries straight on when the names
 * switch from uppercase to lowercase.
 */
public static final int action0 = 2131296262;
public static final int action_bar = 2131296263;
public static final int action_bar_activity_content = 2131296264;
public static final int action_bar_container = 2131296265;
public static final int action_bar_root = 2131296266;
public static final int action_bar_spinner = 2131296267;
public static final int action_bar_subtitle = 2131296268;
public static final int action_bar_title = 2131296269;
public static final int action_container = 2131296270;
public static final int action_context_bar = 2131296271;
public static final int action_divider = 2131296272;
public static final int action_image = 2131296273;
public static final int action_menu_divider = 2131296274;
public static final int action_menu_presenter = 2131296275;
public static final int action_mode_bar = 2131296276;
public static final int action_mode_bar_stub = 2131296277;
public static final int action_mode_close_button = 2131296278;
public static final int action_text = 2131296279;
/**
 * actions sorts after action_text because at the seventh character '_' (95) is below 's' (115).
 * That gives action_text 2131296279 and actions 2131296280.
 */
public static final int actions = 2131296280;

public static final int activity_chooser_view_content = 2131296281;

public static final int add = 2131296282;
public static final int adjust_height = 2131296283;
public static final int adjust_width = 2131296284;
public static final int alertTitle = 2131296285;
public static final int all = 2131296286;
public static final int always = 2131296287;
public static final int appbar = 2131296288;
public static final int async = 2131296289;

/**
 * The auth_dialog_ fields share a prefix, so they sit together with consecutive values 2131296290
 * to 2131296294. auth_email follows at 2131296295 because 'd' sorts below 'e'.
 */
public static final int auth_dialog_cancel = 2131296290;

public static final int auth_dialog_email = 2131296291;

public static final int auth_dialog_go_to_settings = 2131296292;

public static final int auth_dialog_message = 2131296293;

public static final int auth_dialog_password = 2131296294;

public static final int auth_email = 2131296295;

public static final int auth_logo = 2131296296;

public static final int auth_parent = 2131296297;

public static final int auth_password = 2131296298;

public static final int auth_sign_in_button = 2131296299;

/**
 * auto comes after every auth_ name because at the fourth character 'h' sorts below 'o'. That puts
 * it at 2131296300, one above auth_sign_in_button.
 */
public static final int auto = 2131296300;

public static final int automatic_device_reset = 2131296301;

public static final int back_button = 2131296302;

public static final int barrier = 2131296303;
public static final int beginning = 2131296304;
public static final int blocking = 2131296305;
public static final int bottom = 2131296306;
public static final int bottom_bar = 2131296307;
public static final int browser_actions_header_text = 2131296308;
public static final int browser_actions_menu_item_icon = 2131296309;
public static final int browser_actions_menu_item_text = 2131296310;
public static final int browser_actions_menu_items = 2131296311;
public static final int browser_actions_menu_view = 2131296312;
public static final int buttonPanel = 2131296313;

public static final int camera_direction = 2131296314;

public static final int camera_source = 2131296315;

public static final int cancel_action = 2131296316;

public static final int cellular_data = 2131296317;

public static final int center = 2131296318;
public static final int center_horizontal = 2131296319;
public static final int center_vertical = 2131296320;
public static final int chains = 2131296321;
public static final int checkbox = 2131296322;
public static final int chronometer = 2131296323;
public static final int clip_horizontal = 2131296324;
public static final int clip_vertical = 2131296325;

public static final int close_after_scan_switch = 2131296326;

/**
 * The distinct values let these fields serve as case labels in a single switch without a
 * duplicate-label compile error. That holds because each one is a static final int initialised
 * with a literal.
 */
public static final int collapseActionView = 2131296327;
public static final int container = 2131296328;
public static final int content = 2131296329;
public static final int contentPanel = 2131296330;
public static final int coordinator = 2131296331;

public static final int current_site = 2131296332;

public static final int custom = 2131296333;
public static final int customPanel = 2131296334;
public static final int dark = 2131296335;
public static final int decor_content_parent = 2131296336;
public static final int default_activity_button = 2131296337;

public static final int delete_button = 2131296338;

public static final int design_bottom_sheet = 2131296339;
public static final int design_menu_item_action_area = 2131296340;
public static final int design_menu_item_action_area_stub = 2131296341;
public static final int design_menu_item_text = 2131296342;
public static final int design_navigation_view = 2131296343;

public static final int device_id = 2131296344;

public static final int dimensions = 2131296345;
public static final int direct = 2131296346;
public static final int disableHome = 2131296347;
public static final int divider = 2131296348;
/**
 * divider through divider5 occupy 2131296348 to 2131296352. The plain name comes first because a
 * name that is a prefix of a longer one sorts before it.
 */
public static final int divider2 = 2131296349;
public static final int divider3 = 2131296350;
public static final int divider4 = 2131296351;
public static final int divider5 = 2131296352;
public static final int edit_query = 2131296353;
public static final int edit_text = 2131296354;
public static final int end = 2131296355;
public static final int end_padder = 2131296356;
public static final int enterAlways = 2131296357;
public static final int enterAlwaysCollapsed = 2131296358;
public static final int exitUntilCollapsed = 2131296359;
public static final int expand_activities_button = 2131296360;

/**
 * expanded_email follows expand_activities_button because at the seventh character '_' (95) sorts
 * below 'e' (101).
 */
public static final int expanded_email = 2131296361;

public static final int expanded_menu = 2131296362;

public static final int expanded_name = 2131296363;

public static final int expanded_time = 2131296364;

public static final int expanded_type = 2131296365;

public static final int facial_detection = 2131296366;
public static final int fill = 2131296367;
public static final int fill_horizontal = 2131296368;
public static final int fill_vertical = 2131296369;
public static final int filled = 2131296370;
public static final int fixed = 2131296371;
public static final int forever = 2131296372;

public static final int fragment_recycle = 2131296373;

public static final int ghost_view = 2131296374;
public static final int gone = 2131296375;

public static final int graphic_overlay = 2131296376;

public static final int group_divider = 2131296377;
public static final int groups = 2131296378;

public static final int holder_desc = 2131296379;

public static final int holder_title = 2131296380;

public static final int home = 2131296381;
/**
 * homeAsUp sits between home and home_done because 'A' (65) sorts below '_' (95). The three values
 * are 2131296381, 2131296382 and 2131296383.
 */
public static final int homeAsUp = 2131296382;

public static final int home_done = 2131296383;

public static final int home_pager = 2131296384;

public static final int home_setup_device_name = 2131296385;

public static final int home_spinner_app_type = 2131296386;

public static final int home_tabs = 2131296387;

public static final int icon = 2131296388;
public static final int icon_group = 2131296389;
public static final int icon_only = 2131296390;
public static final int ifRoom = 2131296391;
public static final int image = 2131296392;

public static final int include_image_switch = 2131296393;

public static final int include_location = 2131296394;

public static final int info = 2131296395;
public static final int invisible = 2131296396;
public static final int italic = 2131296397;
public static final int item_touch_helper_previous_elevation = 2131296398;
public static final int labeled = 2131296399;

public static final int labeled_spinner_description = 2131296400;

public static final int labeled_spinner_header = 2131296401;

public static final int labeled_spinner_parent = 2131296402;

public static final int largeLabel = 2131296403;
public static final int left = 2131296404;
public static final int light = 2131296405;
/**
 * line1 and line3 have adjacent values, 2131296406 and 2131296407. The values count declarations,
 * not the digits in the names.
 */
public static final int line1 = 2131296406;
public static final int line3 = 2131296407;
public static final int listMode = 2131296408;
/**
 * list_item comes after listMode because 'M' (77) sorts below '_' (95).
 */
public static final int list_item = 2131296409;
public static final int masked = 2131296410;
public static final int media_actions = 2131296411;
public static final int message = 2131296412;
public static final int middle = 2131296413;
public static final int mini = 2131296414;
public static final int mtrl_child_content_container = 2131296415;
public static final int mtrl_internal_children_alpha_tag = 2131296416;
public static final int multiply = 2131296417;
/**
 * nav_controller_view_tag precedes navigation_header_container because at the fourth character '_'
 * (95) sorts below 'i' (105).
 */
public static final int nav_controller_view_tag = 2131296418;
public static final int navigation_header_container = 2131296419;
public static final int never = 2131296420;
public static final int none = 2131296421;
public static final int normal = 2131296422;
public static final int notification_background = 2131296423;
public static final int notification_main_column = 2131296424;
public static final int notification_main_column_container = 2131296425;

public static final int optional_button = 2131296426;

public static final int org_option_item_name = 2131296427;

public static final int org_option_item_parent = 2131296428;

public static final int org_options_list = 2131296429;

public static final int org_options_title = 2131296430;

public static final int org_options_title2 = 2131296431;
/**
 * outline follows the org_ group because 'r' sorts below 'u' at the second character. overlay then
 * follows outline because 'u' sorts below 'v'.
 */
public static final int outline = 2131296432;

public static final int overlay = 2131296433;

public static final int packed = 2131296434;
public static final int parallax = 2131296435;

public static final int parent = 2131296436;

public static final int parentPanel = 2131296437;
public static final int parent_matrix = 2131296438;
public static final int percent = 2131296439;
public static final int pin = 2131296440;

public static final int play_sounds_switch = 2131296441;

public static final int progress_circular = 2131296442;
public static final int progress_horizontal = 2131296443;
public static final int radio = 2131296444;

public static final int reset_device = 2131296445;

public static final int reset_site = 2131296446;

public static final int right = 2131296447;
public static final int right_icon = 2131296448;
public static final int right_side = 2131296449;
public static final int sample_text = 2131296450;
public static final int save_image_matrix = 2131296451;
public static final int save_non_transition_alpha = 2131296452;
public static final int save_scale_type = 2131296453;

/**
 * saver_parent and saver_text come after save_scale_type because at the fifth character '_' (95)
 * sorts below 'r' (114).
 */
public static final int saver_parent = 2131296454;

public static final int saver_text = 2131296455;

public static final int scan_image_button = 2131296456;

public static final int scan_parent = 2131296457;

public static final int screen = 2131296458;
public static final int scroll = 2131296459;
public static final int scrollIndicatorDown = 2131296460;
public static final int scrollIndicatorUp = 2131296461;
public static final int scrollView = 2131296462;
/**
 * scrollable is placed after scrollView because the uppercase 'V' (86) sorts below the lowercase
 * 'a' (97). The same rule puts scrollIndicatorDown and scrollIndicatorUp ahead of both.
 */
public static final int scrollable = 2131296463;
public static final int search_badge = 2131296464;
public static final int search_bar = 2131296465;
public static final int search_button = 2131296466;
public static final int search_close_btn = 2131296467;
public static final int search_edit_frame = 2131296468;
public static final int search_go_btn = 2131296469;
public static final int search_mag_icon = 2131296470;
public static final int search_plate = 2131296471;
public static final int search_src_text = 2131296472;
public static final int search_voice_btn = 2131296473;
public static final int select_dialog_listview = 2131296474;
/**
 * selected follows select_dialog_listview because at the seventh character '_' (95) sorts below
 * 'e' (101).
 */
public static final int selected = 2131296475;
public static final int shortcut = 2131296476;
public static final int showCustom = 2131296477;
public static final int showHome = 2131296478;
public static final int showTitle = 2131296479;
public static final int smallLabel = 2131296480;
public static final int snackbar_action = 2131296481;
public static final int snackbar_text = 2131296482;
public static final int snap = 2131296483;
public static final int snapMargins = 2131296484;
public static final int spacer = 2131296485;
public static final int split_action_bar = 2131296486;
public static final int spread = 2131296487;
public static final int spread_inside = 2131296488;
/**
 * src_atop, src_in and src_over take 2131296489 to 2131296491, ordered by their fifth character
 * 'a', 'i', 'o'.
 */
public static final int src_atop = 2131296489;
public static final int src_in = 2131296490;
public static final int src_over = 2131296491;
public static final int standard = 2131296492;
public static final int start = 2131296493;
public static final int status_bar_latest_event_content = 2131296494;
public static final int stretch = 2131296495;
public static final int submenuarrow = 2131296496;
public static final int submit_area = 2131296497;
public static final int tabMode = 2131296498;
public static final int tag_transition_group = 2131296499;
public static final int tag_unhandled_key_event_manager = 2131296500;
public static final int tag_unhandled_key_listeners = 2131296501;
public static final int text = 2131296502;
public static final int text2 = 2131296503;
public static final int textClock = 2131296504;
public static final int textSpacerNoButtons = 2131296505;
public static final int textSpacerNoTitle = 2131296506;
public static final int textStart = 2131296507;
public static final int textView = 2131296508;
/**
 * textView10 to textView13 sit between textView and textView2 because names are compared one
 * character at a time and '1' sorts below '2'. So textView10 is 2131296509, while textView2 is
 * 2131296513.
 */
public static final int textView10 = 2131296509;
public static final int textView11 = 2131296510;
public static final int textView12 = 2131296511;
public static final int textView13 = 2131296512;
public static final int textView2 = 2131296513;
public static final int textView3 = 2131296514;
public static final int textView4 = 2131296515;
public static final int textView5 = 2131296516;
public static final int textView6 = 2131296517;
public static final int textView7 = 2131296518;
public static final int textView8 = 2131296519;
public static final int textView9 = 2131296520;
/**
 * text_input_password_toggle falls between textView9 and textinput_counter because at the fifth
 * character 'V' (86) sorts below '_' (95), and '_' sorts below 'i' (105).
 */
public static final int text_input_password_toggle = 2131296521;
public static final int textinput_counter = 2131296522;
public static final int textinput_error = 2131296523;
public static final int textinput_helper_text = 2131296524;

public static final int time = 2131296525;

public static final int time_out_switch = 2131296526;

/**
 * title, titleDividerNoCustom and title_template follow the same uppercase-before-underscore rule,
 * taking 2131296527 to 2131296529.
 */
public static final int title = 2131296527;
public static final int titleDividerNoCustom = 2131296528;
public static final int title_template = 2131296529;
public static final int top = 2131296530;
public static final int topPanel = 2131296531;
public static final int touch_outside = 2131296532;
public static final int transition_current_scene = 2131296533;
public static final int transition_layout_save = 2131296534;
public static final int transition_position = 2131296535;
public static final int transition_scene_layoutid_cache = 2131296536;
public static final int transition_transform = 2131296537;

public static final int ttl_spinner = 2131296538;

public static final int uniform = 2131296539;
public static final int unlabeled = 2131296540;
public static final int up = 2131296541;
public static final int useLogo = 2131296542;

/**
 * user_info_close comes after useLogo because at the fourth character 'L' (76) sorts below 'r'
 * (114). The four user_info_ fields then run from 2131296543 to 2131296546.
 */
public static final int user_info_close = 2131296543;

public static final int user_info_name = 2131296544;

public static final int user_info_profile = 2131296545;

public static final int user_info_title = 2131296546;

public static final int view_offset_helper = 2131296547;
public static final int visible = 2131296548;
public static final int wide = 2131296549;
public static final int withText = 2131296550;
public static final int wrap = 2131296551;
/**
 * wrap_content is the last and highest value, 2131296552, which is 296 above ALT. Inserting a
 * field in sorted order while keeping the values consecutive would raise every later value by one.
 * Any class compiled against the old numbers would keep its inlined copies until it is rebuilt.
 */
public static final int wrap_content = 2131296552;
}
