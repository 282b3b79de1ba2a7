/*
 * Declares a flat table of int constants that other code reads as numeric view identifiers, either
 * to look them up or to compare them. There are 560 of them. They start at 2131230720 on ALT and
 * rise by exactly one per declaration, ending at 2131231279 on wrap_content, so no two names share
 * a value. Declarations are ordered by plain character code, so the all-capital names come first
 * and the rest follow in case-sensitive text order. Nothing here holds state or runs logic, and
 * each field is a compile-time constant that the Java compiler copies into every class that reads
 * it, so a changed value only reaches callers once they are recompiled.
 */
package app.resources;

/**
 * The class is final, so no subclass can add constants or hide them. It has only static fields, so
 * callers read them through the class name and never need an instance. Because every field is a
 * constant expression, each one may be used as a case label in a switch. A switch may list any set
 * of these names without a duplicate-label error, since no two values are equal.
 */
public final class ViewIds {
    /**
     * This is the lowest value in the table. Any later constant equals it plus the number of
     * declarations between them. For example, SYM is nine declarations below and holds 2131230720
     * + 9 = 2131230729.
     */
    public static final int ALT = 2131230720;
    public static final int BOTTOM_END = 2131230721;
    public static final int BOTTOM_START = 2131230722;
    public static final int CIRCLE = 2131230723;
    public static final int CTRL = 2131230724;
    public static final int FLOWER = 2131230725;
    public static final int FUNCTION = 2131230726;
    public static final int META = 2131230727;
    public static final int SHIFT = 2131230728;
    public static final int SYM = 2131230729;
    /**
     * Capital letters have lower character codes than lower-case ones. That is why the twelve
     * all-capital names from ALT to TOP_START take the first twelve values, 2131230720 through
     * 2131230731, ahead of every lower-case name.
     */
    public static final int TOP_END = 2131230730;
    public static final int TOP_START = 2131230731;
    /**
     * This is the first lower-case name, and its value 2131230732 is exactly ALT plus twelve, one
     * step past TOP_START.
     */
    public static final int accelerate = 2131230732;
    public static final int accelerateDecelerate = 2131230733;
    public static final int accessibility_action_clickable_span = 2131230734;
    /**
     * The numbered accessibility_custom_action names sort as text, not as numbers: _0, _1, _10 to
     * _19, then _2, _20 and so on. So _0 + 2 gives 2131230737, which is _10, while _2 actually
     * holds 2131230747. A suffix's value cannot be worked out by adding the suffix to the value of
     * _0.
     */
    public static final int accessibility_custom_action_0 = 2131230735;
    public static final int accessibility_custom_action_1 = 2131230736;
    public static final int accessibility_custom_action_10 = 2131230737;
    public static final int accessibility_custom_action_11 = 2131230738;
    public static final int accessibility_custom_action_12 = 2131230739;
    public static final int accessibility_custom_action_13 = 2131230740;
    public static final int accessibility_custom_action_14 = 2131230741;
    public static final int accessibility_custom_action_15 = 2131230742;
    public static final int accessibility_custom_action_16 = 2131230743;
    public static final int accessibility_custom_action_17 = 2131230744;
    public static final int accessibility_custom_action_18 = 2131230745;
    public static final int accessibility_custom_action_19 = 2131230746;
    public static final int accessibility_custom_action_2 = 2131230747;
    public static final int accessibility_custom_action_20 = 2131230748;
    public static final int accessibility_custom_action_21 = 2131230749;
    public static final int accessibility_custom_action_22 = 2131230750;
    public static final int accessibility_custom_action_23 = 2131230751;
    public static final int accessibility_custom_action_24 = 2131230752;
    public static final int accessibility_custom_action_25 = 2131230753;
    public static final int accessibility_custom_action_26 = 2131230754;
    public static final int accessibility_custom_action_27 = 2131230755;
    public static final int accessibility_custom_action_28 = 2131230756;
    public static final int accessibility_custom_action_29 = 2131230757;
    public static final int accessibility_custom_action_3 = 2131230758;
    public static final int accessibility_custom_action_30 = 2131230759;
    public static final int accessibility_custom_action_31 = 2131230760;
    public static final int accessibility_custom_action_4 = 2131230761;
    public static final int accessibility_custom_action_5 = 2131230762;
    public static final int accessibility_custom_action_6 = 2131230763;
    public static final int accessibility_custom_action_7 = 2131230764;
    public static final int accessibility_custom_action_8 = 2131230765;
    /**
     * The 32 numbered entries fill the unbroken span 2131230735 to 2131230766. A range test over
     * that span picks out exactly these names for the values shown here. Any name that sorts among
     * them and is inserted later would shift every value after it.
     */
    public static final int accessibility_custom_action_9 = 2131230766;
    /**
     * The digit 0 has a lower character code than the underscore, so action0 (2131230767) sorts
     * ahead of action_bar (2131230768) even though action_bar has the shorter word before its
     * separator.
     */
    public static final int action0 = 2131230767;
    public static final int action_bar = 2131230768;
    public static final int action_bar_activity_content = 2131230769;
    public static final int action_bar_container = 2131230770;
    public static final int action_bar_root = 2131230771;
    public static final int action_bar_spinner = 2131230772;
    public static final int action_bar_subtitle = 2131230773;
    public static final int action_bar_title = 2131230774;
    public static final int action_container = 2131230775;
    public static final int action_context_bar = 2131230776;
    public static final int action_divider = 2131230777;
    public static final int action_image = 2131230778;
    public static final int action_menu_divider = 2131230779;
    public static final int action_menu_presenter = 2131230780;
    public static final int action_mode_bar = 2131230781;
    public static final int action_mode_bar_stub = 2131230782;
    public static final int action_mode_close_button = 2131230783;
    public static final int action_text = 2131230784;
    public static final int actions = 2131230785;
    public static final int activity_chooser_view_content = 2131230786;
    /**
     * The three activity_clicked_font names sit together at 2131230787 to 2131230789 because they
     * share a prefix. Ordering by text keeps every shared-prefix group in one contiguous run of
     * values.
     */
    public static final int activity_clicked_font_main_container = 2131230787;
    public static final int activity_clicked_font_ok_button = 2131230788;
    public static final int activity_clicked_font_text = 2131230789;
    public static final int activity_contact_join_channel = 2131230790;
    public static final int activity_contact_main_container = 2131230791;
    public static final int activity_contact_send_email_button = 2131230792;
    public static final int activity_crop_crop_image_view = 2131230793;
    public static final int activity_crop_main_container = 2131230794;
    public static final int activity_crop_progress_bar = 2131230795;
    public static final int activity_crop_progress_bar_container = 2131230796;
    public static final int activity_crop_scroll_view_horizontal = 2131230797;
    public static final int activity_crop_scroll_view_vertical = 2131230798;
    /**
     * The sixteen activity_edit_image names run from 2131230799 to 2131230814. Inside the group,
     * the four move_align entries come before move_center and the move buttons, because "align"
     * sorts before "center", "container", "down", "left", "right" and "up".
     */
    public static final int activity_edit_image_buttons_overlay_layer = 2131230799;
    public static final int activity_edit_image_images_container = 2131230800;
    public static final int activity_edit_image_main_container = 2131230801;
    public static final int activity_edit_image_main_frame_container = 2131230802;
    public static final int activity_edit_image_main_image = 2131230803;
    public static final int activity_edit_image_move_align_bottom = 2131230804;
    public static final int activity_edit_image_move_align_left = 2131230805;
    public static final int activity_edit_image_move_align_right = 2131230806;
    public static final int activity_edit_image_move_align_top = 2131230807;
    public static final int activity_edit_image_move_center_horizontal = 2131230808;
    public static final int activity_edit_image_move_center_vertical = 2131230809;
    public static final int activity_edit_image_move_container = 2131230810;
    public static final int activity_edit_image_move_down_button = 2131230811;
    public static final int activity_edit_image_move_left_button = 2131230812;
    public static final int activity_edit_image_move_right_button = 2131230813;
    public static final int activity_edit_image_move_up_button = 2131230814;
    /**
     * The seven activity_faq names take 2131230815 to 2131230821. The three go_to_bot entries are
     * consecutive at 2131230816, 2131230817 and 2131230818, matching their trailing digits 1 to 3
     * only because no other name sorts between them.
     */
    public static final int activity_faq_activate_bot = 2131230815;
    public static final int activity_faq_go_to_bot1 = 2131230816;
    public static final int activity_faq_go_to_bot2 = 2131230817;
    public static final int activity_faq_go_to_bot3 = 2131230818;
    public static final int activity_faq_go_to_user_pack = 2131230819;
    public static final int activity_faq_new_pack = 2131230820;
    public static final int activity_faq_publish = 2131230821;
    public static final int activity_help_main_container = 2131230822;
    /**
     * The six activity_main names, from 2131230823 to 2131230828, follow
     * activity_help_main_container directly. "help" sorts before "main", so the two groups stay
     * adjacent with no gap.
     */
    public static final int activity_main_main_container = 2131230823;
    public static final int activity_main_phone_stickers = 2131230824;
    public static final int activity_main_start_scratch_stickers = 2131230825;
    public static final int activity_main_text = 2131230826;
    public static final int activity_main_text_container = 2131230827;
    public static final int activity_main_user_stickers_button = 2131230828;
    /**
     * The eight activity_phone_stickers names span 2131230829 to 2131230836. A capital letter
     * inside a name, as in swipeRefresh, takes part in the ordering by its character code like any
     * other character.
     */
    public static final int activity_phone_stickers_loading_frame = 2131230829;
    public static final int activity_phone_stickers_main_container = 2131230830;
    public static final int activity_phone_stickers_no_cached_text = 2131230831;
    public static final int activity_phone_stickers_organized_fragment_container = 2131230832;
    public static final int activity_phone_stickers_phone_stickers_organized_fragment = 2131230833;
    public static final int activity_phone_stickers_phone_stickers_unorganized_fragment = 2131230834;
    public static final int activity_phone_stickers_unorganized_list = 2131230835;
    public static final int activity_phone_stickers_unorganized_swipeRefresh = 2131230836;
    public static final int activity_save_sticker_create_new_pack = 2131230837;
    public static final int activity_save_sticker_main_container = 2131230838;
    public static final int activity_save_sticker_user_stickers_fragment = 2131230839;
    /**
     * The fourteen activity_setting names run from 2131230840 to 2131230853. The language entries
     * are interleaved with expandable_layout and the mode entries purely by text order: english,
     * expandable, german, language, main, mode, persian, russian.
     */
    public static final int activity_setting_english_language_container = 2131230840;
    public static final int activity_setting_english_radio_button = 2131230841;
    public static final int activity_setting_expandable_layout = 2131230842;
    public static final int activity_setting_german_language_container = 2131230843;
    public static final int activity_setting_german_radio_button = 2131230844;
    public static final int activity_setting_language = 2131230845;
    public static final int activity_setting_language_container = 2131230846;
    public static final int activity_setting_main_container = 2131230847;
    public static final int activity_setting_mode = 2131230848;
    public static final int activity_setting_modes_list = 2131230849;
    public static final int activity_setting_persian_language_container = 2131230850;
    public static final int activity_setting_persian_radio_button = 2131230851;
    public static final int activity_setting_russian_language_container = 2131230852;
    public static final int activity_setting_russian_radio_button = 2131230853;
    public static final int activity_template_sticker_fragment_container = 2131230854;
    public static final int activity_template_stickers_detailed_fragment = 2131230855;
    public static final int activity_template_stickers_list_fragment = 2131230856;
    public static final int activity_template_stickers_main_container = 2131230857;
    public static final int activity_user_stickers_fragment_container = 2131230858;
    public static final int activity_user_stickers_no_sticker = 2131230859;
    /**
     * A name that is a prefix of others sorts before them. So add (2131230860) precedes the four
     * add_new_font_fragment names, which follow at 2131230861 to 2131230864.
     */
    public static final int add = 2131230860;
    public static final int add_new_font_fragment_add_font_button = 2131230861;
    public static final int add_new_font_fragment_how_to = 2131230862;
    public static final int add_new_font_fragment_list = 2131230863;
    public static final int add_new_font_fragment_loading_frame = 2131230864;
    /**
     * The capital T in alertTitle has a lower code than lower-case letters, but the comparison is
     * already settled at the third character, where 'e' comes before the 'l' of all. That places
     * alertTitle at 2131230865, one below all.
     */
    public static final int alertTitle = 2131230865;
    public static final int all = 2131230866;
    public static final int always = 2131230867;
    public static final int anticipate = 2131230868;
    public static final int anticipateOvershoot = 2131230869;
    public static final int async = 2131230870;
    public static final int auto = 2131230871;
    public static final int beginning = 2131230872;
    public static final int blocking = 2131230873;
    public static final int bottom = 2131230874;
    public static final int bounce = 2131230875;
    /**
     * The digit 6 (code 54) sorts before the underscore (code 95). So button16_9 holds 2131230876
     * and comes ahead of button1_1 at 2131230877, even though 1_1 reads as the smaller ratio.
     */
    public static final int button16_9 = 2131230876;
    public static final int button1_1 = 2131230877;
    public static final int button3_4 = 2131230878;
    public static final int button4_3 = 2131230879;
    public static final int button9_16 = 2131230880;
    /**
     * Capital letters (codes 65 to 90) sort after digits (48 to 57). This puts buttonCircle at
     * 2131230881, after every numeric button name and before buttonCustom, buttonFree, buttonPanel
     * and the two rotate entries.
     */
    public static final int buttonCircle = 2131230881;
    public static final int buttonCustom = 2131230882;
    public static final int buttonFree = 2131230883;
    public static final int buttonPanel = 2131230884;
    public static final int buttonRotateLeft = 2131230885;
    public static final int buttonRotateRight = 2131230886;
    public static final int cancel_action = 2131230887;
    public static final int cancel_button = 2131230888;
    public static final int center = 2131230889;
    public static final int centerCrop = 2131230890;
    public static final int centerInside = 2131230891;
    public static final int center_horizontal = 2131230892;
    public static final int center_vertical = 2131230893;
    public static final int checkbox = 2131230894;
    public static final int checked = 2131230895;
    public static final int chip = 2131230896;
    public static final int chip_group = 2131230897;
    public static final int chronometer = 2131230898;
    /**
     * This circle and CIRCLE near the top are separate fields with different values, 2131230899
     * and 2131230723. Java names are case-sensitive, so code must use the exact case of the name
     * it means.
     */
    public static final int circle = 2131230899;
    public static final int circle_square = 2131230900;
    public static final int clear_text = 2131230901;
    public static final int clip_horizontal = 2131230902;
    public static final int clip_vertical = 2131230903;
    public static final int collapseActionView = 2131230904;
    public static final int color_indicator = 2131230905;
    public static final int confirm_button = 2131230906;
    public static final int container = 2131230907;
    public static final int content = 2131230908;
    public static final int contentPanel = 2131230909;
    public static final int coordinator = 2131230910;
    /**
     * The two crop_activity_menu names are consecutive at 2131230911 and 2131230912. They are
     * separated from crop_fragment_container (2131230913) only by text order.
     */
    public static final int crop_activity_menu_save = 2131230911;
    public static final int crop_activity_menu_undo = 2131230912;
    public static final int crop_fragment_container = 2131230913;
    public static final int custom = 2131230914;
    public static final int customPanel = 2131230915;
    public static final int cut = 2131230916;
    public static final int date_picker_actions = 2131230917;
    public static final int decelerate = 2131230918;
    public static final int decor_content_parent = 2131230919;
    public static final int default_activity_button = 2131230920;
    public static final int design_bottom_sheet = 2131230921;
    public static final int design_menu_item_action_area = 2131230922;
    public static final int design_menu_item_action_area_stub = 2131230923;
    public static final int design_menu_item_text = 2131230924;
    public static final int design_navigation_view = 2131230925;
    /**
     * The dialog group begins with dialog_button (2131230926) and runs through
     * dialog_single_item_title (2131230951). Its subgroups, such as finish_editing, font,
     * from_scratch, image_picker and send_sticker, each stay contiguous inside it.
     */
    public static final int dialog_button = 2131230926;
    public static final int dialog_finish_editing_finish_text = 2131230927;
    public static final int dialog_finish_editing_image = 2131230928;
    public static final int dialog_font_list = 2131230929;
    public static final int dialog_font_loading_frame = 2131230930;
    public static final int dialog_from_scratch_choose_a_picture = 2131230931;
    public static final int dialog_from_scratch_empty_image = 2131230932;
    public static final int dialog_from_scratch_main_container = 2131230933;
    public static final int dialog_image_picker_add_image = 2131230934;
    public static final int dialog_image_picker_titles = 2131230935;
    public static final int dialog_image_picker_view_pager = 2131230936;
    public static final int dialog_new_package_already_exist = 2131230937;
    public static final int dialog_new_package_symbol_text = 2131230938;
    public static final int dialog_send_sticker_big_note = 2131230939;
    public static final int dialog_send_sticker_image_view = 2131230940;
    public static final int dialog_send_sticker_info_icon = 2131230941;
    public static final int dialog_send_sticker_info_text = 2131230942;
    public static final int dialog_send_sticker_note_container = 2131230943;
    public static final int dialog_server_sticker_error = 2131230944;
    public static final int dialog_server_sticker_image = 2131230945;
    public static final int dialog_server_sticker_loading = 2131230946;
    public static final int dialog_set_font_tabs = 2131230947;
    public static final int dialog_set_font_view_pager = 2131230948;
    public static final int dialog_set_new_text_text = 2131230949;
    public static final int dialog_single_item_image = 2131230950;
    public static final int dialog_single_item_title = 2131230951;
    /**
     * disableHome (2131230952) follows the dialog names because "dis" sorts after "dia". It
     * precedes drawer_layout because 'i' comes before 'r'.
     */
    public static final int disableHome = 2131230952;
    public static final int drawer_layout = 2131230953;
    public static final int dropdown_menu = 2131230954;
    public static final int edit_query = 2131230955;
    /**
     * The two edit_tools_container names are consecutive at 2131230956 and 2131230957, with "tabs"
     * before "view_pager" by text order.
     */
    public static final int edit_tools_container_tabs = 2131230956;
    public static final int edit_tools_container_view_pager = 2131230957;
    public static final int end = 2131230958;
    public static final int end_padder = 2131230959;
    public static final int enterAlways = 2131230960;
    public static final int enterAlwaysCollapsed = 2131230961;
    public static final int exitUntilCollapsed = 2131230962;
    public static final int expand_activities_button = 2131230963;
    public static final int expanded_menu = 2131230964;
    public static final int fade = 2131230965;
    /**
     * fastOutLinearIn (2131230966) and fastOutSlowIn (2131230967) are ordered by the capitals L
     * and S. Both come after fade because 's' sorts after 'd'.
     */
    public static final int fastOutLinearIn = 2131230966;
    public static final int fastOutSlowIn = 2131230967;
    public static final int fill = 2131230968;
    public static final int fill_horizontal = 2131230969;
    public static final int fill_vertical = 2131230970;
    public static final int filled = 2131230971;
    public static final int filter_chip = 2131230972;
    public static final int first_divider = 2131230973;
    /**
     * first_load_dialog_text_percentage and first_load_text are adjacent at 2131230974 and
     * 2131230975. "dialog" sorts before "text", so the longer name comes first.
     */
    public static final int first_load_dialog_text_percentage = 2131230974;
    public static final int first_load_text = 2131230975;
    /**
     * The fit names with a capital letter after "fit", from fitBottomStart to fitXY, all come
     * before fit_image, because every capital letter sorts below the underscore. fitXY holds
     * 2131230981 and fit_image holds 2131230982.
     */
    public static final int fitBottomStart = 2131230976;
    public static final int fitCenter = 2131230977;
    public static final int fitEnd = 2131230978;
    public static final int fitStart = 2131230979;
    public static final int fitToContents = 2131230980;
    public static final int fitXY = 2131230981;
    public static final int fit_image = 2131230982;
    public static final int fixed = 2131230983;
    public static final int focusCrop = 2131230984;
    public static final int forever = 2131230985;
    /**
     * The fragment_icon_detailed names (2131230986 to 2131230989) precede fragment_icon_list
     * (2131230990 and 2131230991) because "detailed" sorts before "list".
     */
    public static final int fragment_icon_detailed_link_button = 2131230986;
    public static final int fragment_icon_detailed_progressBar = 2131230987;
    public static final int fragment_icon_detailed_swipeRefresh = 2131230988;
    public static final int fragment_icon_detailed_text_folder = 2131230989;
    public static final int fragment_icon_list_no_item_found_text = 2131230990;
    public static final int fragment_icon_list_swipeRefresh = 2131230991;
    public static final int fragment_image_padder_apply = 2131230992;
    public static final int fragment_image_padder_bottom_container = 2131230993;
    public static final int fragment_image_padder_color_button = 2131230994;
    public static final int fragment_image_padder_loading = 2131230995;
    public static final int fragment_image_padder_main_image = 2131230996;
    public static final int fragment_image_padder_width_button = 2131230997;
    public static final int fragment_image_padder_width_seek_bar = 2131230998;
    /**
     * fragment_phone_sticker_organized_close (2131230999) precedes the fragment_phone_stickers
     * names, because at the point where they differ the underscore (95) sorts before 's' (115).
     */
    public static final int fragment_phone_sticker_organized_close = 2131230999;
    public static final int fragment_phone_stickers_organized_list = 2131231000;
    public static final int fragment_phone_stickers_organized_title = 2131231001;
    public static final int fragment_phone_stickers_organized_top_container = 2131231002;
    public static final int fragment_phone_stickers_unorganized_enable_view = 2131231003;
    /**
     * The sixteen fragment_remove_background names fill 2131231004 to 2131231019.
     * fragment_remover_background_buttons comes after all of them at 2131231020, because "remove_"
     * sorts before "remover" (underscore 95 before 'r' 114).
     */
    public static final int fragment_remove_background_background = 2131231004;
    public static final int fragment_remove_background_background_button = 2131231005;
    public static final int fragment_remove_background_flood_filler = 2131231006;
    public static final int fragment_remove_background_loading_dialog = 2131231007;
    public static final int fragment_remove_background_mode_offset = 2131231008;
    public static final int fragment_remove_background_mode_zoom_toggle = 2131231009;
    public static final int fragment_remove_background_offset_container = 2131231010;
    public static final int fragment_remove_background_offset_seek_bar = 2131231011;
    public static final int fragment_remove_background_radius_button = 2131231012;
    public static final int fragment_remove_background_radius_container = 2131231013;
    public static final int fragment_remove_background_radius_seek_bar = 2131231014;
    public static final int fragment_remove_background_remove_tag = 2131231015;
    public static final int fragment_remove_background_repair_toggle_mode = 2131231016;
    public static final int fragment_remove_background_surface_container = 2131231017;
    public static final int fragment_remove_background_tolerance_container = 2131231018;
    public static final int fragment_remove_background_tolerance_seek_bar = 2131231019;
    public static final int fragment_remover_background_buttons = 2131231020;
    public static final int fragment_template_list_list = 2131231021;
    public static final int fragment_template_sticker_fragment_container = 2131231022;
    /**
     * The four fragment_user_detailed_pack names take 2131231023 to 2131231026, and free follows
     * at 2131231027. "fragment" sorts before "free" because 'a' precedes 'e'.
     */
    public static final int fragment_user_detailed_pack_export_to_whatsapp = 2131231023;
    public static final int fragment_user_detailed_pack_list = 2131231024;
    public static final int fragment_user_detailed_pack_pack_creation_mode = 2131231025;
    public static final int fragment_user_detailed_pack_text_folder = 2131231026;
    public static final int free = 2131231027;
    public static final int ghost_view = 2131231028;
    public static final int ghost_view_holder = 2131231029;
    public static final int group_divider = 2131231030;
    public static final int hideable = 2131231031;
    public static final int home = 2131231032;
    public static final int homeAsUp = 2131231033;
    public static final int horizontal = 2131231034;
    public static final int icon = 2131231035;
    public static final int icon_group = 2131231036;
    public static final int icon_sticker_item = 2131231037;
    public static final int ifRoom = 2131231038;
    public static final int image = 2131231039;
    public static final int image_padder_discard = 2131231040;
    public static final int image_padder_save = 2131231041;
    public static final int image_preview = 2131231042;
    /**
     * include_arc_buttons_temp_arc (2131231043) precedes every include_buttons name because "arc"
     * sorts before "buttons". The include_buttons group then runs for seventeen values to
     * 2131231060.
     */
    public static final int include_arc_buttons_temp_arc = 2131231043;
    public static final int include_buttons_duplicate = 2131231044;
    public static final int include_buttons_font_button = 2131231045;
    public static final int include_buttons_remove = 2131231046;
    public static final int include_buttons_scroll_view = 2131231047;
    public static final int include_buttons_shadow = 2131231048;
    public static final int include_buttons_shadow_color = 2131231049;
    /**
     * The four include_buttons_shadow_ sub-names (color, dx, dy, radius) hold 2131231049 to
     * 2131231052. They come right after include_buttons_shadow itself, which as their shared
     * prefix sorts first.
     */
    public static final int include_buttons_shadow_dx = 2131231050;
    public static final int include_buttons_shadow_dy = 2131231051;
    public static final int include_buttons_shadow_radius = 2131231052;
    public static final int include_buttons_size_button = 2131231053;
    public static final int include_buttons_stroke = 2131231054;
    public static final int include_buttons_text_background = 2131231055;
    public static final int include_buttons_text_button = 2131231056;
    public static final int include_buttons_text_color = 2131231057;
    public static final int include_buttons_text_stroke_color = 2131231058;
    public static final int include_buttons_text_stroke_width = 2131231059;
    public static final int include_buttons_tilt_button = 2131231060;
    /**
     * The four include_detailed_note names (2131231061 to 2131231064) and the three
     * include_pro_note names (2131231067 to 2131231069) are separated by the two
     * include_nav_drawer names, following text order d, n, p.
     */
    public static final int include_detailed_note_close = 2131231061;
    public static final int include_detailed_note_container = 2131231062;
    public static final int include_detailed_note_info_icon = 2131231063;
    public static final int include_detailed_note_text = 2131231064;
    public static final int include_nav_drawer_bottom_items = 2131231065;
    public static final int include_nav_drawer_top_items = 2131231066;
    public static final int include_pro_note_close = 2131231067;
    public static final int include_pro_note_container = 2131231068;
    public static final int include_pro_note_text = 2131231069;
    public static final int include_toolbar = 2131231070;
    public static final int info = 2131231071;
    public static final int italic = 2131231072;
    /**
     * The item names run from 2131231073 to 2131231080. Subgroups such as item_icon_sticker and
     * item_pack_sticker each take a contiguous block, ordered by the word after "item_".
     */
    public static final int item_font_text = 2131231073;
    public static final int item_icon_sticker_error_text = 2131231074;
    public static final int item_icon_sticker_loading_container = 2131231075;
    public static final int item_pack_sticker_error = 2131231076;
    public static final int item_pack_sticker_image = 2131231077;
    public static final int item_pack_sticker_progress_container = 2131231078;
    public static final int item_simple_sticker_checkbox = 2131231079;
    public static final int item_touch_helper_previous_elevation = 2131231080;
    public static final int labeled = 2131231081;
    public static final int largeLabel = 2131231082;
    public static final int layout_root = 2131231083;
    public static final int left = 2131231084;
    /**
     * line1 and line3 hold the consecutive values 2131231085 and 2131231086. Their suffixes differ
     * by two but their values differ by one, so the suffix cannot be used to compute the value.
     */
    public static final int line1 = 2131231085;
    public static final int line3 = 2131231086;
    public static final int linear = 2131231087;
    public static final int linearOutSlowIn = 2131231088;
    public static final int listMode = 2131231089;
    public static final int list_item = 2131231090;
    public static final int list_view_item_selectedSticker_foreground = 2131231091;
    public static final int main_activity_buttons = 2131231092;
    public static final int main_container = 2131231093;
    public static final int masked = 2131231094;
    public static final int media_actions = 2131231095;
    /**
     * The three menu_edit_image names are consecutive at 2131231096 to 2131231098, ordered
     * add_new_image, add_new_text, save.
     */
    public static final int menu_edit_image_add_new_image = 2131231096;
    public static final int menu_edit_image_add_new_text = 2131231097;
    public static final int menu_edit_image_save = 2131231098;
    public static final int message = 2131231099;
    /**
     * mian holds 2131231100, one above message and one below middle, placed by plain text order
     * alone.
     */
    public static final int mian = 2131231100;
    public static final int middle = 2131231101;
    public static final int mini = 2131231102;
    public static final int mode_item_radio_button = 2131231103;
    public static final int mode_item_text = 2131231104;
    public static final int month_grid = 2131231105;
    public static final int month_navigation_bar = 2131231106;
    public static final int month_navigation_fragment_toggle = 2131231107;
    public static final int month_navigation_next = 2131231108;
    public static final int month_navigation_previous = 2131231109;
    public static final int month_title = 2131231110;
    /**
     * The twenty mtrl names span 2131231111 to 2131231130. The calendar, card, child, internal and
     * picker entries follow one another in text order with no gaps.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131231111;
    public static final int mtrl_calendar_days_of_week = 2131231112;
    public static final int mtrl_calendar_frame = 2131231113;
    public static final int mtrl_calendar_main_pane = 2131231114;
    public static final int mtrl_calendar_months = 2131231115;
    public static final int mtrl_calendar_selection_frame = 2131231116;
    public static final int mtrl_calendar_text_input_frame = 2131231117;
    public static final int mtrl_calendar_year_selector_frame = 2131231118;
    public static final int mtrl_card_checked_layer_id = 2131231119;
    public static final int mtrl_child_content_container = 2131231120;
    public static final int mtrl_internal_children_alpha_tag = 2131231121;
    public static final int mtrl_picker_fullscreen = 2131231122;
    public static final int mtrl_picker_header = 2131231123;
    public static final int mtrl_picker_header_selection_text = 2131231124;
    public static final int mtrl_picker_header_title_and_selection = 2131231125;
    public static final int mtrl_picker_header_toggle = 2131231126;
    public static final int mtrl_picker_text_input_date = 2131231127;
    public static final int mtrl_picker_text_input_range_end = 2131231128;
    public static final int mtrl_picker_text_input_range_start = 2131231129;
    public static final int mtrl_picker_title_text = 2131231130;
    public static final int multiply = 2131231131;
    public static final int name_can_t_be_this_long = 2131231132;
    /**
     * nav_drawer (2131231133) precedes nav_drawer_item (2131231134), which precedes its _icon and
     * _text forms. In each step the shorter shared prefix sorts first.
     */
    public static final int nav_drawer = 2131231133;
    public static final int nav_drawer_item = 2131231134;
    public static final int nav_drawer_item_icon = 2131231135;
    public static final int nav_drawer_item_text = 2131231136;
    public static final int navigation_header_container = 2131231137;
    public static final int never = 2131231138;
    public static final int new_folder_button_container = 2131231139;
    public static final int new_folder_button_image = 2131231140;
    /**
     * The capital S in noScroll (83) sorts below the 'n' in none (110). So noScroll takes
     * 2131231141, ahead of none at 2131231142.
     */
    public static final int noScroll = 2131231141;
    public static final int none = 2131231142;
    public static final int normal = 2131231143;
    public static final int not_show = 2131231144;
    public static final int notification_background = 2131231145;
    public static final int notification_main_column = 2131231146;
    public static final int notification_main_column_container = 2131231147;
    /**
     * off (2131231148) precedes on (2131231149) because 'f' sorts before 'n' at the second
     * character.
     */
    public static final int off = 2131231148;
    public static final int on = 2131231149;
    public static final int outline = 2131231150;
    public static final int overshoot = 2131231151;
    public static final int parallax = 2131231152;
    public static final int parentPanel = 2131231153;
    public static final int parent_matrix = 2131231154;
    public static final int password_toggle = 2131231155;
    public static final int peekHeight = 2131231156;
    /**
     * The three phone_loading_dialog names (2131231157 to 2131231159) precede the two
     * phone_sticker_activity_menu_item names (2131231160 and 2131231161) because "loading" sorts
     * before "sticker".
     */
    public static final int phone_loading_dialog_explanation2 = 2131231157;
    public static final int phone_loading_dialog_text_percentage = 2131231158;
    public static final int phone_loading_dialog_total_sticker = 2131231159;
    public static final int phone_sticker_activity_menu_item_cut = 2131231160;
    public static final int phone_sticker_activity_menu_item_refresh = 2131231161;
    public static final int pin = 2131231162;
    public static final int progress_circular = 2131231163;
    public static final int progress_horizontal = 2131231164;
    public static final int radio = 2131231165;
    /**
     * The four ratio names are ordered by their first digit, giving ratio_16_9, ratio_3_4,
     * ratio_4_3, ratio_9_16 at 2131231166 to 2131231169, not by the size of the ratio.
     */
    public static final int ratio_16_9 = 2131231166;
    public static final int ratio_3_4 = 2131231167;
    public static final int ratio_4_3 = 2131231168;
    public static final int ratio_9_16 = 2131231169;
    public static final int right = 2131231170;
    public static final int right_icon = 2131231171;
    public static final int right_side = 2131231172;
    public static final int rotate_button_container = 2131231173;
    public static final int rounded = 2131231174;
    public static final int save_non_transition_alpha = 2131231175;
    public static final int save_overlay_view = 2131231176;
    public static final int scale = 2131231177;
    public static final int screen = 2131231178;
    public static final int scroll = 2131231179;
    public static final int scrollIndicatorDown = 2131231180;
    public static final int scrollIndicatorUp = 2131231181;
    public static final int scrollView = 2131231182;
    public static final int scrollable = 2131231183;
    /**
     * The ten search names occupy 2131231184 to 2131231193, ordered by the word after "search_":
     * badge, bar, button, close_btn, edit_frame, go_btn, mag_icon, plate, src_text, voice_btn.
     */
    public static final int search_badge = 2131231184;
    public static final int search_bar = 2131231185;
    public static final int search_button = 2131231186;
    public static final int search_close_btn = 2131231187;
    public static final int search_edit_frame = 2131231188;
    public static final int search_go_btn = 2131231189;
    public static final int search_mag_icon = 2131231190;
    public static final int search_plate = 2131231191;
    public static final int search_src_text = 2131231192;
    public static final int search_voice_btn = 2131231193;
    public static final int second_divider = 2131231194;
    public static final int select_dialog_listview = 2131231195;
    public static final int selected = 2131231196;
    public static final int shortcut = 2131231197;
    /**
     * showCustom, showHome and showTitle (2131231198 to 2131231200) precede show_always and
     * show_on_touch. Their capitals sort below the underscore that follows "show" in the other
     * two.
     */
    public static final int showCustom = 2131231198;
    public static final int showHome = 2131231199;
    public static final int showTitle = 2131231200;
    public static final int show_always = 2131231201;
    public static final int show_on_touch = 2131231202;
    /**
     * The three showcase names (2131231203 to 2131231205) come after show_on_touch, because the
     * 'c' in "showcase" (99) sorts above the underscore (95).
     */
    public static final int showcase_button = 2131231203;
    public static final int showcase_sub_text = 2131231204;
    public static final int showcase_title_text = 2131231205;
    public static final int simple_sticker_item_image = 2131231206;
    public static final int simple_sticker_item_image_overlay = 2131231207;
    public static final int skipCollapsed = 2131231208;
    public static final int slide = 2131231209;
    public static final int smallLabel = 2131231210;
    public static final int snackbar_action = 2131231211;
    public static final int snackbar_text = 2131231212;
    public static final int snap = 2131231213;
    public static final int snapMargins = 2131231214;
    public static final int spacer = 2131231215;
    public static final int split_action_bar = 2131231216;
    public static final int square = 2131231217;
    /**
     * The three src names sit together at 2131231218 to 2131231220, ordered atop, in, over.
     */
    public static final int src_atop = 2131231218;
    public static final int src_in = 2131231219;
    public static final int src_over = 2131231220;
    public static final int start = 2131231221;
    public static final int status_bar_latest_event_content = 2131231222;
    public static final int stretch = 2131231223;
    public static final int submenuarrow = 2131231224;
    public static final int submit_area = 2131231225;
    public static final int tabMode = 2131231226;
    public static final int tab_layout = 2131231227;
    /**
     * The eight tag names fill 2131231228 to 2131231235 as one contiguous run.
     */
    public static final int tag_accessibility_actions = 2131231228;
    public static final int tag_accessibility_clickable_spans = 2131231229;
    public static final int tag_accessibility_heading = 2131231230;
    public static final int tag_accessibility_pane_title = 2131231231;
    public static final int tag_screen_reader_focusable = 2131231232;
    public static final int tag_transition_group = 2131231233;
    public static final int tag_unhandled_key_event_manager = 2131231234;
    public static final int tag_unhandled_key_listeners = 2131231235;
    /**
     * The three template_sticker_icon names take 2131231236 to 2131231238, and the two
     * test_checkbox names follow at 2131231239 and 2131231240.
     */
    public static final int template_sticker_icon_detailed_list = 2131231236;
    public static final int template_sticker_icon_item_stickerItem = 2131231237;
    public static final int template_sticker_icon_item_stickerName = 2131231238;
    public static final int test_checkbox_android_button_tint = 2131231239;
    public static final int test_checkbox_app_button_tint = 2131231240;
    /**
     * The digit 2 (50) sorts below capital E (69), and S (83) sorts below the underscore (95). So
     * the text names run text, text2, textEnd, textSpacerNoButtons, textSpacerNoTitle, textStart,
     * then text_input_end_icon, from 2131231241 to 2131231247.
     */
    public static final int text = 2131231241;
    public static final int text2 = 2131231242;
    public static final int textEnd = 2131231243;
    public static final int textSpacerNoButtons = 2131231244;
    public static final int textSpacerNoTitle = 2131231245;
    public static final int textStart = 2131231246;
    public static final int text_input_end_icon = 2131231247;
    public static final int text_input_start_icon = 2131231248;
    /**
     * The three textinput names (2131231249 to 2131231251) follow the two text_input names,
     * because the 'i' of "textinput" (105) sorts above the underscore of "text_input".
     */
    public static final int textinput_counter = 2131231249;
    public static final int textinput_error = 2131231250;
    public static final int textinput_helper_text = 2131231251;
    public static final int time = 2131231252;
    public static final int title = 2131231253;
    public static final int titleDividerNoCustom = 2131231254;
    public static final int title_template = 2131231255;
    public static final int top = 2131231256;
    public static final int topPanel = 2131231257;
    public static final int top_layout = 2131231258;
    public static final int touch_outside = 2131231259;
    /**
     * The five transition names run from 2131231260 to 2131231264 in text order, from
     * current_scene to transform.
     */
    public static final int transition_current_scene = 2131231260;
    public static final int transition_layout_save = 2131231261;
    public static final int transition_position = 2131231262;
    public static final int transition_scene_layoutid_cache = 2131231263;
    public static final int transition_transform = 2131231264;
    public static final int triangle = 2131231265;
    public static final int unchecked = 2131231266;
    public static final int underline = 2131231267;
    public static final int uniform = 2131231268;
    public static final int unlabeled = 2131231269;
    public static final int up = 2131231270;
    public static final int useLogo = 2131231271;
    public static final int user_fragment_pack_creation_mode_option = 2131231272;
    public static final int vertical = 2131231273;
    /**
     * view_horizontal, view_offset_helper and view_vertical are consecutive at 2131231274 to
     * 2131231276, ordered h, o, v.
     */
    public static final int view_horizontal = 2131231274;
    public static final int view_offset_helper = 2131231275;
    public static final int view_vertical = 2131231276;
    public static final int visible = 2131231277;
    public static final int withText = 2131231278;
    /**
     * This is the highest value, 2131231279, which is 559 above ALT. An array indexed by the value
     * minus 2131230720 would need 560 slots to cover every name here. The distance to
     * Integer.MAX_VALUE is 16252368, so offsets up to that size can be added without overflowing
     * an int.
     */
    public static final int wrap_content = 2131231279;
}
