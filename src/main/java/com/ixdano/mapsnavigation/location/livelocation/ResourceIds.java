/*
 * Holds 390 int constants, and no two of them share a value. Their values run from 2131296256 to
 * 2131296645 with no gaps. Sorted by value, the names fall in ascending character-code order:
 * digits come before uppercase letters, uppercase before underscore, and underscore before
 * lowercase. The source lists the lowercase-led names first and the uppercase-led block last, so
 * source order is not value order.
 */
package com.ixdano.mapsnavigation.location.livelocation;

public final class ResourceIds {
    /**
     * Callers reach these as ResourceIds.ViewIds.name. Each field is static final with a constant
     * initializer, so it is a compile-time constant. The Java compiler copies the number into
     * every class that uses it. If a value here changes, classes compiled against the old value
     * keep it until they are recompiled too.
     */
    public static final class ViewIds {
        /**
         * 2131296288 is exactly 32 above ALT's 2131296256. All 32 uppercase-led names sort before
         * any lowercase-led name by character code, so they take the lowest 32 values. This name
         * starts the lowercase run.
         */
        public static final int accelerometer_view=2131296288;
        /**
         * action0 gets 2131296289, one below action_bar, because the digit '0' (code 48) sorts
         * before '_' (code 95).
         */
        public static final int action0=2131296289;
        public static final int action_bar=2131296290;
        public static final int action_bar_activity_content=2131296291;
        public static final int action_bar_container=2131296292;
        public static final int action_bar_root=2131296293;
        public static final int action_bar_spinner=2131296294;
        public static final int action_bar_subtitle=2131296295;
        public static final int action_bar_title=2131296296;
        public static final int action_clear_all=2131296297;
        public static final int action_container=2131296298;
        public static final int action_context_bar=2131296299;
        public static final int action_divider=2131296300;
        public static final int action_image=2131296301;
        public static final int action_like=2131296302;
        public static final int action_menu_divider=2131296303;
        public static final int action_menu_presenter=2131296304;
        public static final int action_mode_bar=2131296305;
        public static final int action_mode_bar_stub=2131296306;
        public static final int action_mode_close_button=2131296307;
        public static final int action_policy=2131296308;
        public static final int action_random_place=2131296309;
        public static final int action_share=2131296310;
        public static final int action_text=2131296311;
        public static final int action_toggle_weather=2131296312;
        /**
         * actions comes after every action_ name (2131296313 versus 2131296312 for
         * action_toggle_weather) because 's' (code 115) sorts after '_' (code 95).
         */
        public static final int actions=2131296313;
        public static final int activity_chooser_view_content=2131296314;
        /**
         * adView (2131296315) precedes the ad_ names because 'V' (code 86) sorts before '_'. For
         * the same reason ad_view, at 2131296328, lands well after it.
         */
        public static final int adView=2131296315;
        public static final int ad_advertiser=2131296316;
        public static final int ad_attribution=2131296317;
        public static final int ad_call_to_action=2131296318;
        public static final int ad_headline=2131296319;
        public static final int ad_icon=2131296320;
        public static final int ad_media=2131296321;
        public static final int ad_price=2131296322;
        public static final int ad_stars=2131296323;
        public static final int ad_store=2131296324;
        public static final int ad_unified=2131296325;
        public static final int ad_unified_ad=2131296326;
        public static final int ad_unified_simple=2131296327;
        public static final int ad_view=2131296328;
        public static final int add=2131296329;
        public static final int adjust_height=2131296330;
        public static final int adjust_width=2131296331;
        public static final int admob_banner=2131296332;
        public static final int alertTitle=2131296333;
        public static final int all=2131296334;
        public static final int always=2131296335;
        public static final int appbar=2131296336;
        public static final int async=2131296337;
        public static final int auto=2131296338;
        public static final int barrier=2131296339;
        public static final int beginning=2131296340;
        public static final int blocking=2131296341;
        /**
         * bottom here and BOTTOM in the uppercase block are separate Java identifiers, since names
         * are case-sensitive. Their values differ: 2131296342 here versus 2131296257. Picking the
         * wrong case compiles without error but yields the other number.
         */
        public static final int bottom=2131296342;
        public static final int browser_actions_header_text=2131296343;
        public static final int browser_actions_menu_item_icon=2131296344;
        public static final int browser_actions_menu_item_text=2131296345;
        public static final int browser_actions_menu_items=2131296346;
        public static final int browser_actions_menu_view=2131296347;
        public static final int btn_destination_location=2131296348;
        public static final int btn_find_route=2131296349;
        public static final int btn_mic=2131296350;
        public static final int btn_positive=2131296351;
        public static final int btn_search=2131296352;
        public static final int btn_source_location=2131296353;
        public static final int btn_start=2131296354;
        public static final int btn_stop=2131296355;
        public static final int btn_street_view=2131296356;
        public static final int btn_tow_dee=2131296357;
        public static final int btn_traffic=2131296358;
        public static final int button=2131296359;
        public static final int buttonPanel=2131296360;
        public static final int cancel_action=2131296361;
        public static final int card_map=2131296362;
        /**
         * center is 2131296363 and CENTER is 2131296261; as with bottom, only letter case tells
         * them apart.
         */
        public static final int center=2131296363;
        public static final int center_horizontal=2131296364;
        public static final int center_vertical=2131296365;
        public static final int chains=2131296366;
        public static final int checkbox=2131296367;
        public static final int chronometer=2131296368;
        public static final int cl_root=2131296369;
        public static final int clip_horizontal=2131296370;
        public static final int clip_vertical=2131296371;
        public static final int collapseActionView=2131296372;
        public static final int compass_view=2131296373;
        public static final int container=2131296374;
        public static final int content=2131296375;
        public static final int contentPanel=2131296376;
        public static final int coordinator=2131296377;
        public static final int custom=2131296378;
        public static final int customPanel=2131296379;
        public static final int cv_destination_location=2131296380;
        public static final int cv_location=2131296381;
        public static final int cv_source_location=2131296382;
        public static final int dark=2131296383;
        public static final int decor_content_parent=2131296384;
        public static final int default_activity_button=2131296385;
        public static final int design_bottom_sheet=2131296386;
        public static final int design_menu_item_action_area=2131296387;
        public static final int design_menu_item_action_area_stub=2131296388;
        public static final int design_menu_item_text=2131296389;
        public static final int design_navigation_view=2131296390;
        public static final int dimensions=2131296391;
        public static final int direct=2131296392;
        public static final int disableHome=2131296393;
        public static final int dote_marker=2131296394;
        public static final int edit_query=2131296395;
        public static final int empty=2131296396;
        public static final int end=2131296397;
        public static final int end_padder=2131296398;
        public static final int enterAlways=2131296399;
        public static final int enterAlwaysCollapsed=2131296400;
        public static final int exit=2131296401;
        public static final int exitUntilCollapsed=2131296402;
        public static final int expand_activities_button=2131296403;
        public static final int expanded_menu=2131296404;
        public static final int fab=2131296405;
        public static final int fill=2131296406;
        public static final int fill_horizontal=2131296407;
        public static final int fill_vertical=2131296408;
        public static final int filled=2131296409;
        public static final int fixed=2131296410;
        public static final int fl_container=2131296411;
        public static final int forever=2131296412;
        public static final int fr_compass_weather=2131296413;
        public static final int fr_map=2131296414;
        public static final int fr_nearby=2131296415;
        public static final int fr_panorama=2131296416;
        public static final int fr_route_nav=2131296417;
        public static final int fr_speed=2131296418;
        public static final int fr_three_dee=2131296419;
        public static final int ghost_view=2131296420;
        public static final int gone=2131296421;
        public static final int group_divider=2131296422;
        public static final int groups=2131296423;
        public static final int home=2131296424;
        public static final int homeAsUp=2131296425;
        public static final int hybrid=2131296426;
        public static final int ib_delete=2131296427;
        public static final int ib_full_screen=2131296428;
        public static final int ib_map_size=2131296429;
        public static final int icon=2131296430;
        public static final int icon_group=2131296431;
        public static final int icon_only=2131296432;
        public static final int ifRoom=2131296433;
        public static final int image=2131296434;
        public static final int info=2131296435;
        public static final int invisible=2131296436;
        public static final int italic=2131296437;
        public static final int item_touch_helper_previous_elevation=2131296438;
        public static final int iv_feature=2131296439;
        public static final int iv_getlocation=2131296440;
        public static final int iv_icon=2131296441;
        public static final int iv_search_icon_home_fragment=2131296442;
        public static final int labeled=2131296443;
        public static final int largeLabel=2131296444;
        public static final int left=2131296445;
        public static final int light=2131296446;
        public static final int line1=2131296447;
        public static final int line3=2131296448;
        public static final int linner_searchview=2131296449;
        public static final int listMode=2131296450;
        public static final int list_item=2131296451;
        public static final int ll_main_view=2131296452;
        public static final int ll_title_desc=2131296453;
        public static final int main_content=2131296454;
        public static final int main_image_dial=2131296455;
        public static final int main_image_hands=2131296456;
        public static final int map=2131296457;
        public static final int masked=2131296458;
        public static final int media_actions=2131296459;
        public static final int message=2131296460;
        public static final int middle=2131296461;
        public static final int mini=2131296462;
        public static final int msg=2131296463;
        public static final int mtrl_child_content_container=2131296464;
        public static final int mtrl_internal_children_alpha_tag=2131296465;
        public static final int multiply=2131296466;
        public static final int navigation_header_container=2131296467;
        public static final int never=2131296468;
        public static final int none=2131296469;
        public static final int normal=2131296470;
        public static final int notification_background=2131296471;
        public static final int notification_main_column=2131296472;
        public static final int notification_main_column_container=2131296473;
        public static final int outline=2131296474;
        public static final int packed=2131296475;
        public static final int parallax=2131296476;
        public static final int parent=2131296477;
        public static final int parentPanel=2131296478;
        public static final int parent_matrix=2131296479;
        public static final int percent=2131296480;
        public static final int pin=2131296481;
        /**
         * The places_autocomplete_ names form a contiguous run from 2131296482 to 2131296499,
         * which is 18 constants. A range test, value >= 2131296482 and value <= 2131296499,
         * matches exactly these names and no other constant in the class. That holds only while
         * the values stay contiguous.
         */
        public static final int places_autocomplete_action_bar=2131296482;
        public static final int places_autocomplete_back_button=2131296483;
        public static final int places_autocomplete_clear_button=2131296484;
        public static final int places_autocomplete_edit_text=2131296485;
        public static final int places_autocomplete_error=2131296486;
        public static final int places_autocomplete_error_message=2131296487;
        public static final int places_autocomplete_error_progress=2131296488;
        public static final int places_autocomplete_list=2131296489;
        public static final int places_autocomplete_overlay_content=2131296490;
        public static final int places_autocomplete_overlay_root=2131296491;
        public static final int places_autocomplete_powered_by_google=2131296492;
        public static final int places_autocomplete_prediction_primary_text=2131296493;
        public static final int places_autocomplete_prediction_secondary_text=2131296494;
        public static final int places_autocomplete_progress=2131296495;
        public static final int places_autocomplete_search_button=2131296496;
        public static final int places_autocomplete_search_input=2131296497;
        public static final int places_autocomplete_separator=2131296498;
        public static final int places_autocomplete_try_again=2131296499;
        public static final int progress_circular=2131296500;
        public static final int progress_horizontal=2131296501;
        public static final int radio=2131296502;
        public static final int rating_bar=2131296503;
        public static final int right=2131296504;
        public static final int right_icon=2131296505;
        public static final int right_side=2131296506;
        public static final int rl_address=2131296507;
        public static final int rl_app_detail=2131296508;
        public static final int rl_banner_container=2131296509;
        public static final int rl_banner_container1=2131296510;
        public static final int rl_compass=2131296511;
        public static final int rl_map_container=2131296512;
        public static final int rl_menu_item=2131296513;
        public static final int rl_traffic=2131296514;
        public static final int rv_btn=2131296515;
        public static final int rv_list=2131296516;
        public static final int rv_match_list=2131296517;
        public static final int rv_places=2131296518;
        public static final int satellite=2131296519;
        public static final int save_image_matrix=2131296520;
        public static final int save_non_transition_alpha=2131296521;
        public static final int save_scale_type=2131296522;
        public static final int screen=2131296523;
        public static final int scroll=2131296524;
        /**
         * Within the scroll names, scrollIndicatorDown (2131296525) and scrollIndicatorUp
         * (2131296526) come before scrollView (2131296527). scrollable follows at 2131296528
         * because 'I' and 'V' sort before 'a'.
         */
        public static final int scrollIndicatorDown=2131296525;
        public static final int scrollIndicatorUp=2131296526;
        public static final int scrollView=2131296527;
        public static final int scrollable=2131296528;
        public static final int search_badge=2131296529;
        public static final int search_bar=2131296530;
        public static final int search_button=2131296531;
        public static final int search_close_btn=2131296532;
        public static final int search_edit_frame=2131296533;
        public static final int search_go_btn=2131296534;
        public static final int search_mag_icon=2131296535;
        public static final int search_plate=2131296536;
        public static final int search_src_text=2131296537;
        public static final int search_voice_btn=2131296538;
        public static final int select_dialog_listview=2131296539;
        public static final int selected=2131296540;
        public static final int shortcut=2131296541;
        public static final int showCustom=2131296542;
        public static final int showHome=2131296543;
        public static final int showTitle=2131296544;
        public static final int smallLabel=2131296545;
        public static final int snackbar_action=2131296546;
        public static final int snackbar_text=2131296547;
        public static final int snap=2131296548;
        public static final int snapMargins=2131296549;
        public static final int spacer=2131296550;
        public static final int split_action_bar=2131296551;
        public static final int spread=2131296552;
        public static final int spread_inside=2131296553;
        public static final int src_atop=2131296554;
        public static final int src_in=2131296555;
        public static final int src_over=2131296556;
        public static final int standard=2131296557;
        public static final int start=2131296558;
        public static final int status_bar_latest_event_content=2131296559;
        public static final int stretch=2131296560;
        public static final int submenuarrow=2131296561;
        public static final int submit_area=2131296562;
        public static final int sv_speedometer=2131296563;
        public static final int tabMode=2131296564;
        public static final int tabs=2131296565;
        public static final int tag_transition_group=2131296566;
        public static final int tag_unhandled_key_event_manager=2131296567;
        public static final int tag_unhandled_key_listeners=2131296568;
        public static final int terrain=2131296569;
        /**
         * The text names show the ordering in full. text is 2131296570, and text2 is 2131296571
         * ('2' is code 50). textSpacerNoButtons and textSpacerNoTitle follow, then textStart ('S'
         * is code 83, and 'p' before 't'). Next comes text_input_password_toggle ('_' is code 95),
         * then textinput_counter ('i' is code 105).
         */
        public static final int text=2131296570;
        public static final int text2=2131296571;
        public static final int textSpacerNoButtons=2131296572;
        public static final int textSpacerNoTitle=2131296573;
        public static final int textStart=2131296574;
        public static final int text_input_password_toggle=2131296575;
        public static final int textinput_counter=2131296576;
        public static final int textinput_error=2131296577;
        public static final int textinput_helper_text=2131296578;
        public static final int time=2131296579;
        public static final int title=2131296580;
        public static final int titleDividerNoCustom=2131296581;
        public static final int title_template=2131296582;
        public static final int toolbar=2131296583;
        /**
         * The top names sort as top 2131296584, topPanel 2131296585 and top_bar 2131296586. A
         * shorter name sorts before any longer name that starts with it, and 'P' sorts before '_'.
         */
        public static final int top=2131296584;
        public static final int topPanel=2131296585;
        public static final int top_bar=2131296586;
        public static final int touch_outside=2131296587;
        public static final int transition_current_scene=2131296588;
        public static final int transition_layout_save=2131296589;
        public static final int transition_position=2131296590;
        public static final int transition_scene_layoutid_cache=2131296591;
        public static final int transition_transform=2131296592;
        public static final int tv_ad=2131296593;
        public static final int tv_address=2131296594;
        public static final int tv_altitude=2131296595;
        public static final int tv_altitude_title=2131296596;
        public static final int tv_degree_angle=2131296597;
        public static final int tv_destination_address=2131296598;
        public static final int tv_destination_latlng=2131296599;
        public static final int tv_destination_name=2131296600;
        public static final int tv_distance=2131296601;
        public static final int tv_distance_value=2131296602;
        public static final int tv_empty=2131296603;
        public static final int tv_empty_destination=2131296604;
        public static final int tv_empty_source=2131296605;
        public static final int tv_heavy=2131296606;
        public static final int tv_humidity=2131296607;
        /**
         * tv_info (2131296608) comes just before tv_info3 (2131296609) because a name sorts before
         * its own extensions.
         */
        public static final int tv_info=2131296608;
        public static final int tv_info3=2131296609;
        public static final int tv_lon_lat=2131296610;
        public static final int tv_long_desc=2131296611;
        public static final int tv_name=2131296612;
        public static final int tv_no_preview=2131296613;
        public static final int tv_normal=2131296614;
        public static final int tv_pick_location_google_map=2131296615;
        public static final int tv_place_adress=2131296616;
        public static final int tv_place_name=2131296617;
        public static final int tv_rise_title=2131296618;
        public static final int tv_seach_home_fragment=2131296619;
        public static final int tv_set_title=2131296620;
        public static final int tv_short_desc=2131296621;
        public static final int tv_slower=2131296622;
        public static final int tv_slower_normal=2131296623;
        public static final int tv_source_address=2131296624;
        public static final int tv_source_latlng=2131296625;
        public static final int tv_source_name=2131296626;
        public static final int tv_sunrise=2131296627;
        public static final int tv_sunset=2131296628;
        public static final int tv_temp_weather=2131296629;
        public static final int tv_time=2131296630;
        public static final int tv_time_date=2131296631;
        public static final int tv_time_value=2131296632;
        public static final int tv_title=2131296633;
        public static final int uniform=2131296634;
        public static final int unlabeled=2131296635;
        public static final int up=2131296636;
        public static final int useLogo=2131296637;
        public static final int v_empty=2131296638;
        public static final int view_offset_helper=2131296639;
        public static final int visible=2131296640;
        public static final int vp_container=2131296641;
        public static final int wide=2131296642;
        public static final int withText=2131296643;
        public static final int wrap=2131296644;
        /**
         * Highest value in the class. Its offset from the lowest value, 2131296645 - 2131296256 =
         * 389, plus one gives the 390 constants. Each value in between is used exactly once, so
         * every constant can appear as its own case label in one switch statement without a
         * duplicate-label error.
         */
        public static final int wrap_content=2131296645;
        /**
         * Lowest value in the class, even though it appears after the lowercase block in the
         * source. Subtracting 2131296256 from any constant gives its zero-based position in value
         * order. For example, ALT gives 0, VERTICAL gives 31 and accelerometer_view gives 32.
         */
        public static final int ALT=2131296256;
        public static final int BOTTOM=2131296257;
        public static final int BOTTOM_CENTER=2131296258;
        public static final int BOTTOM_LEFT=2131296259;
        public static final int BOTTOM_RIGHT=2131296260;
        public static final int CENTER=2131296261;
        public static final int CTRL=2131296262;
        public static final int FLOAT=2131296263;
        public static final int FUNCTION=2131296264;
        public static final int HORIZONTAL=2131296265;
        /**
         * HalfLineIndicator (2131296266) follows HORIZONTAL (2131296265) because 'O' (code 79)
         * sorts before 'a' (code 97). Here the second letter decides the order.
         */
        public static final int HalfLineIndicator=2131296266;
        public static final int INTEGER=2131296267;
        public static final int KiteIndicator=2131296268;
        public static final int LEFT=2131296269;
        public static final int LineIndicator=2131296270;
        public static final int META=2131296271;
        /**
         * NORMAL is 2131296272 and normal is 2131296470; they differ only by letter case. The
         * neighbours NeedleIndicator, NoIndicator, NormalIndicator and NormalSmallIndicator come
         * after NORMAL because 'O' sorts before 'e' and 'o'.
         */
        public static final int NORMAL=2131296272;
        public static final int NeedleIndicator=2131296273;
        public static final int NoIndicator=2131296274;
        public static final int NormalIndicator=2131296275;
        public static final int NormalSmallIndicator=2131296276;
        public static final int QuarterLineIndicator=2131296277;
        public static final int RIGHT=2131296278;
        public static final int SHIFT=2131296279;
        /**
         * SYM (2131296280) follows SHIFT and comes before SpindleIndicator because 'H' (72) < 'Y'
         * (89) < 'p' (112).
         */
        public static final int SYM=2131296280;
        public static final int SpindleIndicator=2131296281;
        public static final int TOP=2131296282;
        public static final int TOP_CENTER=2131296283;
        /**
         * TOP_CENTER, TOP_LEFT and TOP_RIGHT run from 2131296283 to 2131296285 in alphabetical
         * order of their suffixes. The same pattern holds for the BOTTOM_ names from 2131296258 to
         * 2131296260.
         */
        public static final int TOP_LEFT=2131296284;
        public static final int TOP_RIGHT=2131296285;
        public static final int TriangleIndicator=2131296286;
        /**
         * 2131296287 is exactly one below accelerometer_view's 2131296288, so the uppercase and
         * lowercase runs join with no gap and no overlap.
         */
        public static final int VERTICAL=2131296287;
    }
}
