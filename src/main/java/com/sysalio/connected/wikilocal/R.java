package com.sysalio.connected.wikilocal;

public final class R {
    public static final class attr {
        public static final int fadeDelay = 2130771968;

        public static final int fadeLength = 2130771969;

        public static final int fades = 2130771970;

        public static final int snap = 2130771971;

        public static final int strokeColor = 2130771972;

        public static final int strokeWidth = 2130771973;

        public static final int swipeRefreshLayoutProgressSpinnerBackgroundColor = 2130771974;
    }

    public static final class array {
        public static final int languages = 2131558400;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs_pre_jb = 2131296256;

        public static final int abc_action_bar_expanded_action_views_exclusive = 2131296257;
    }

    public static final class color {
        public static final int abc_background_cache_hint_selector_material_dark = 2131361792;

        public static final int abc_background_cache_hint_selector_material_light = 2131361793;

        public static final int abc_input_method_navigation_guard = 2131361794;

        public static final int abc_primary_text_disable_only_material_dark = 2131361795;

        public static final int abc_primary_text_disable_only_material_light = 2131361796;

        public static final int abc_primary_text_material_dark = 2131361797;

        public static final int abc_primary_text_material_light = 2131361798;

        public static final int abc_search_url_text = 2131361799;

        public static final int abc_search_url_text_normal = 2131361800;

        public static final int abc_search_url_text_pressed = 2131361801;

        public static final int abc_search_url_text_selected = 2131361802;

        public static final int abc_secondary_text_material_dark = 2131361803;

        public static final int abc_secondary_text_material_light = 2131361804;

        public static final int abc_tint_btn_checkable = 2131361805;

        public static final int abc_tint_default = 2131361806;

        public static final int abc_tint_edittext = 2131361807;

        public static final int abc_tint_spinner = 2131361808;
    }

    public static final class dimen {
        public static final int abc_action_bar_default_height_material = 2131427328;

        public static final int abc_action_bar_default_padding_end_material = 2131427329;

        public static final int abc_action_bar_default_padding_start_material = 2131427330;

        public static final int abc_action_bar_progress_bar_size = 2131427331;

        public static final int abc_action_bar_stacked_max_height = 2131427332;

        public static final int abc_action_bar_stacked_tab_max_width = 2131427333;

        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131427334;

        public static final int abc_action_bar_subtitle_top_margin_material = 2131427335;

        public static final int abc_action_button_min_height_material = 2131427336;

        public static final int abc_action_button_min_width_material = 2131427337;

        public static final int abc_action_button_min_width_overflow_material = 2131427338;

        public static final int abc_alert_dialog_button_bar_height = 2131427339;

        public static final int abc_button_inset_horizontal_material = 2131427340;

        public static final int abc_button_inset_vertical_material = 2131427341;

        public static final int abc_button_padding_horizontal_material = 2131427342;

        public static final int abc_button_padding_vertical_material = 2131427343;

        public static final int abc_config_prefDialogWidth = 2131427344;

        public static final int abc_control_inset_material = 2131427345;

        public static final int abc_control_padding_material = 2131427346;
    }

    public static final class drawable {
        public static final int abc_ab_bottom_solid_dark_holo = 2130837505;

        public static final int abc_ab_bottom_transparent_dark_holo = 2130837507;

        public static final int background_black_full = 2130837566;

        public static final int bg_black_half = 2130837571;

        public static final int bg_red = 2130837572;

        public static final int bg_transparent = 2130837573;

        public static final int bg_white_half = 2130837574;

        public static final int bgr_white = 2130837575;

        public static final int descr_end = 2130837606;

        public static final int descr_start = 2130837607;

        public static final int descr_start_bg = 2130837609;

        public static final int descr_start_nobg = 2130837610;

        public static final int descrview = 2130837612;

        public static final int distance_unit = 2130837636;

        public static final int edittext_default_background_states = 2130837637;

        public static final int edittext_default_normal = 2130837638;

        public static final int edittext_default_pressed = 2130837639;

        public static final int ic_launcher = 2130837641;

        public static final int ic_menu_search_holo_dark = 2130837643;

        public static final int ic_search_holo_light = 2130837644;

        public static final int icon_back = 2130837653;

        public static final int icon_back_h = 2130837654;

        public static final int icon_bg_default_state = 2130837656;

        public static final int icon_blur_round = 2130837657;

        public static final int icon_current_position = 2130837658;

        public static final int icon_destination = 2130837659;

        public static final int icon_favorites = 2130837660;

        public static final int icon_favorites_half = 2130837661;

        public static final int icon_favorites_half_h = 2130837662;

        public static final int icon_headline = 2130837668;

        public static final int icon_headline_half = 2130837669;

        public static final int icon_headline_half_h = 2130837670;

        public static final int icon_info = 2130837674;

        public static final int icon_info_half = 2130837675;

        public static final int icon_info_half_h = 2130837676;

        public static final int icon_look_around = 2130837678;

        public static final int icon_note = 2130837679;

        public static final int icon_para = 2130837687;

        public static final int icon_para_half = 2130837688;

        public static final int icon_place = 2130837689;

        public static final int icon_read_article = 2130837692;

        public static final int icon_read_article_h = 2130837693;

        public static final int icon_read_intro = 2130837694;

        public static final int icon_read_intro_h = 2130837695;

        public static final int icon_roundclose = 2130837696;

        public static final int icon_search = 2130837702;

        public static final int icon_search_half = 2130837703;

        public static final int icon_search_half_h = 2130837704;

        public static final int icon_settings = 2130837705;

        public static final int icon_subpara = 2130837707;

        public static final int icon_subpara_half = 2130837708;

        public static final int icon_surrounding = 2130837709;

        public static final int icon_to_destination = 2130837711;

        public static final int icon_wikilocal_450 = 2130837715;

        public static final int list_divider_holo_dark = 2130837716;

        public static final int list_divider_holo_light = 2130837717;

        public static final int list_focused_holo = 2130837718;

        public static final int list_longpressed_holo = 2130837719;

        public static final int list_pressed_holo_dark = 2130837720;

        public static final int list_pressed_holo_light = 2130837721;

        public static final int list_selector_background_transition_holo_dark = 2130837726;

        public static final int list_selector_background_transition_holo_light = 2130837727;

        public static final int list_selector_disabled_holo_dark = 2130837731;

        public static final int list_selector_disabled_holo_light = 2130837737;

        public static final int list_selector_holo_dark = 2130837740;

        public static final int list_selector_holo_light = 2130837741;

        public static final int menu_dropdown_panel_holo_dark = 2130837744;
    }

    public static final class id {
        public static final int action0 = 2131755013;

        public static final int add = 2131755015;

        public static final int article_break = 2131755251;

        public static final int auto = 2131755024;

        public static final int bottom_controls = 2131755226;

        public static final int button1 = 2131755280;

        public static final int description_wrapper = 2131755247;

        public static final int duration_imageview = 2131755224;

        public static final int duration_textview = 2131755225;

        public static final int fill = 2131755021;

        public static final int fill_horizontal = 2131755022;

        public static final int fill_vertical = 2131755023;

        public static final int frameLayout1 = 2131755079;

        public static final int frameLayout2 = 2131755163;

        public static final int horizontal = 2131755020;

        public static final int imageView1 = 2131755268;

        public static final int imageView2 = 2131755269;

        public static final int imageview = 2131755070;

        public static final int imageview_placeholder = 2131755253;

        public static final int imageview_placeholder_container = 2131755252;

        public static final int linearLayout1 = 2131755014;

        public static final int linearLayout2 = 2131755016;

        public static final int linearLayout3 = 2131755017;

        public static final int linearLayout4 = 2131755018;

        public static final int linearLayout5 = 2131755019;

        public static final int listMode = 2131755026;

        public static final int listView = 2131755256;

        public static final int lnl_article = 2131755254;

        public static final int never_display_logo_checkbox = 2131755258;

        public static final int normal = 2131755025;

        public static final int not_now_button = 2131755257;

        public static final int nterminal_scrollview = 2131755248;

        public static final int progressbarDialog = 2131755259;

        public static final int progressbarLoading = 2131755255;

        public static final int relativeLayout1 = 2131755261;

        public static final int relativeLayout2 = 2131755262;

        public static final int root = 2131755213;

        public static final int scrollView = 2131755260;

        public static final int search_badge = 2131755207;

        public static final int search_mag_icon = 2131755206;

        public static final int search_voice_btn = 2131755264;

        public static final int shadowedTextView = 2131755272;

        public static final int swipeContainer = 2131755267;

        public static final int terminal_scrollview = 2131755250;

        public static final int textView2 = 2131755221;

        public static final int textView3 = 2131755222;

        public static final int textView4 = 2131755223;

        public static final int textView5 = 2131755227;

        public static final int textView_title = 2131755249;

        public static final int textinput_counter = 2131755266;

        public static final int textinput_error = 2131755265;

        public static final int titleDividerNoCustom = 2131755270;

        public static final int wrap_content = 2131755056;

        public static final int zoomImageView = 2131755271;
    }

    public static final class layout {
        public static final int abc_action_bar_title_item = 2130903040;

        public static final int abc_action_bar_up_container = 2130903041;

        public static final int abc_action_bar_view_list_nav_layout = 2130903042;

        public static final int abc_action_menu_item_layout = 2130903043;

        public static final int abc_action_menu_layout = 2130903044;

        public static final int abc_action_mode_bar = 2130903045;

        public static final int abc_action_mode_close_item_material = 2130903046;

        public static final int abc_activity_chooser_view = 2130903088;

        public static final int abc_activity_chooser_view_list_item = 2130903090;

        public static final int abc_expanded_menu_layout = 2130903091;

        public static final int abc_list_menu_item_checkbox = 2130903092;

        public static final int abc_list_menu_item_icon = 2130903093;

        public static final int abc_list_menu_item_layout = 2130903094;

        public static final int abc_list_menu_item_radio = 2130903095;

        public static final int abc_popup_menu_item_layout = 2130903096;

        public static final int abc_screen_content_include = 2130903097;

        public static final int abc_screen_simple = 2130903100;

        public static final int abc_screen_simple_overlay_action_mode = 2130903101;

        public static final int abc_search_dropdown_item_icons_2line = 2130903102;

        public static final int abc_search_view = 2130903103;

        public static final int abc_select_dialog_material = 2130903104;

        public static final int abc_simple_dropdown_hint = 2130903105;

        public static final int action_bar_item = 2130903116;

        public static final int action_bar_item_connected = 2130903117;

        public static final int activity_about = 2130903118;

        public static final int activity_bmw_online_policy = 2130903119;

        public static final int activity_chapter_select = 2130903120;

        public static final int activity_favorites_full = 2130903121;

        public static final int activity_home = 2130903123;

        public static final int activity_search = 2130903124;

        public static final int activity_settings = 2130903132;

        public static final int activity_tourguide_full = 2130903133;

        public static final int activity_tourguide_short = 2130903135;

        public static final int activity_webview = 2130903136;

        public static final int app_title_bar = 2130903137;

        public static final int connection_error_fragment = 2130903139;

        public static final int favorites_empty_fragment = 2130903140;

        public static final int list_item = 2130903141;

        public static final int settings_edit_text_preference = 2130903142;
    }

    public static final class menu {
        public static final int menu_home = 2131689477;
    }

    public static final class plurals {
        public static final int search_subtitle = 2131230720;

        public static final int subtitle = 2131230721;
    }

    public static final class raw {
        public static final int rec_error = 2131099649;

        public static final int rec_start = 2131099650;

        public static final int rec_stop = 2131099651;
    }

    public static final class string {
        public static final int abc_action_bar_home_description = 2131165184;

        public static final int abc_action_bar_home_description_format = 2131165185;

        public static final int abc_action_bar_home_subtitle_description_format = 2131165186;

        public static final int abc_action_bar_up_description = 2131165187;

        public static final int abc_action_menu_overflow_description = 2131165188;

        public static final int abc_action_mode_done = 2131165189;

        public static final int abc_activity_chooser_view_see_all = 2131165190;

        public static final int abc_activitychooserview_choose_application = 2131165191;

        public static final int abc_capital_off = 2131165192;

        public static final int abc_capital_on = 2131165193;

        public static final int abc_search_hint = 2131165194;

        public static final int abc_searchview_description_clear = 2131165195;

        public static final int abc_searchview_description_query = 2131165196;

        public static final int abc_searchview_description_search = 2131165197;

        public static final int abc_searchview_description_submit = 2131165198;

        public static final int abc_searchview_description_voice = 2131165199;

        public static final int abc_shareactionprovider_share_with = 2131165200;

        public static final int abc_shareactionprovider_share_with_application = 2131165201;

        public static final int abc_toolbar_collapse_description = 2131165202;

        public static final int about_text_button1 = 2131165203;

        public static final int about_text_button1_url = 2131165204;

        public static final int about_text_button2 = 2131165205;

        public static final int about_text_license = 2131165206;

        public static final int about_text_version = 2131165207;

        public static final int about_uppertext_cartomap = 2131165209;

        public static final int about_uppertext_copyright_wikimedia = 2131165210;

        public static final int about_uppertext_icons_p1 = 2131165211;

        public static final int about_uppertext_icons_p2 = 2131165212;

        public static final int about_uppertext_libraries = 2131165213;

        public static final int about_uppertext_wikimedia = 2131165214;

        public static final int about_uppertext_wikipedia = 2131165215;

        public static final int acceptMessageBtnCancel = 2131165216;

        public static final int ads_text1 = 2131165466;

        public static final int ads_text1_url = 2131165467;

        public static final int ads_text2 = 2131165468;

        public static final int ads_uppertext = 2131165469;

        public static final int app_name = 2131165208;

        public static final int back = 2131165457;

        public static final int button_text_connecting = 2131165458;

        public static final int button_text_disabled = 2131165459;

        public static final int button_text_puk = 2131165460;

        public static final int button_text_retry = 2131165461;

        public static final int button_text_start = 2131165462;

        public static final int button_text_stop = 2131165463;

        public static final int button_text_voice_input = 2131165464;

        public static final int label_text1 = 2131165452;

        public static final int label_text2 = 2131165453;

        public static final int label_text3 = 2131165454;

        public static final int label_text4 = 2131165455;

        public static final int label_text5 = 2131165456;

        public static final int label_text6 = 2131165465;
    }

    public static final class style {
        public static final int RadioButton = 2131492864;

        public static final int RadioButton_Red = 2131492865;

        public static final int TextAppearance_AppCompat_Base_CompactMenu_Dialog = 2131492866;

        public static final int TextAppearance_AppCompat_Base_SearchResult = 2131492867;

        public static final int TextAppearance_AppCompat_Base_SearchResult_Subtitle = 2131492868;

        public static final int TextAppearance_AppCompat_Base_SearchResult_Title = 2131492869;

        public static final int TextAppearance_AppCompat_Small_Inverse = 2131492870;

        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131492871;

        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131492872;

        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse_White = 2131492873;

        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse_White_Font = 2131492874;

        public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131492875;

        public static final int Theme_AppCompat = 2131492876;

        public static final int Theme_AppCompat_CompactMenu = 2131492877;

        public static final int Theme_AppCompat_Light = 2131492878;

        public static final int Theme_AppCompat_Light_DarkActionBar = 2131492879;

        public static final int Theme_AppCompat_Light_Dialog = 2131492880;

        public static final int Theme_AppCompat_Light_Dialog_Alert = 2131492881;

        public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131492882;

        public static final int Theme_BaseApp = 2131492885;

        public static final int Theme_BasePhone = 2131492883;

        public static final int Theme_BaseRHMI = 2131492884;

        public static final int Theme_Connected_Light = 2131492886;

        public static final int Theme_Connected_Light_DarkActionBar = 2131492887;

        public static final int Theme_Connected_Light_Dialog_DarkActionBar_Alert = 2131492888;

        public static final int Theme_Connected_Light_Dialog_MinWidth = 2131492889;

        public static final int Theme_Connected_Light_SplashTheme = 2131492890;

        public static final int Theme_IAPTheme = 2131492891;

        public static final int Theme_IAPTheme_Dialog = 2131492892;

        public static final int Theme_IAPTheme_Dialog_Alert = 2131492893;

        public static final int Theme_IAPTheme_Dialog_MinWidth = 2131492894;

        public static final int Theme_WikiLocal = 2131492897;

        public static final int Theme_WikiLocal_Splash = 2131492896;

        public static final int Widget = 2131492895;

        public static final int Widget_AppCompat_ActionButton = 2131492899;

        public static final int Widget_IconButton = 2131492898;
    }

    public static final class styleable {
        public static final int[] ViewPagerIndicator;

        public static final int ViewPagerIndicator_fadeDelay = 0;

        public static final int ViewPagerIndicator_fadeLength = 1;

        public static final int ViewPagerIndicator_fades = 2;

        public static final int ViewPagerIndicator_snap = 3;

        public static final int ViewPagerIndicator_strokeColor = 4;

        public static final int ViewPagerIndicator_strokeWidth = 5;

        public static final int ViewPagerIndicator_swipeRefreshLayoutProgressSpinnerBackgroundColor = 6;

        static {
            ViewPagerIndicator = new int[]{
                    R.attr.fadeDelay,
                    R.attr.fadeLength,
                    R.attr.fades,
                    R.attr.snap,
                    R.attr.strokeColor,
                    R.attr.strokeWidth,
                    R.attr.swipeRefreshLayoutProgressSpinnerBackgroundColor
            };
        }
    }
}
