/*
 * Maps each mipmap image resource name to the int identifier that Android resource APIs accept in
 * place of the image itself. Every value follows Android's 0xPPTTEEEE id layout, with package byte
 * 0x7e and type byte 0x0b shared by all entries, so entries differ only in the low 16-bit index.
 * Indexes run without gaps from 0x0000 to 0x00e0 in the same order as the names sorted by
 * character code. Code holds no state and makes no calls; callers only read the constants.
 */
package com.zendaza.server.ctsmove.main;

/**
 * Holds only public static final int fields, so each one is a compile-time constant. The Java
 * compiler copies these values straight into every class that reads them, so a changed value takes
 * effect in callers only after they are recompiled. Being constants, the fields can also serve as
 * case labels in a switch.
 */
public final class R$mipmap {
  /**
   * Worked decode of 0x7e0b0000: package 0x7e, type 0x0b, entry 0x0000, so this is index 0 and the
   * first entry of the type. Because the package and type bytes are nonzero, no id here can equal
   * 0, which Android treats as meaning no resource.
   */
  public static final int ic_explain = 0x7e0b0000;

  public static final int ic_jurisdiction = 0x7e0b0001;

  public static final int ic_third_party = 0x7e0b0002;

  public static final int ic_write_off = 0x7e0b0003;

  /**
   * The four ic_ names take indexes 0 to 3, and the sim_ names begin here at 4, because 'i' sorts
   * before 's'. Adding a name in the middle of the sorted list would shift the index of every
   * later entry. Code should therefore refer to an image by its field name and never by a stored
   * number.
   */
  public static final int sim_account_arrow_back = 0x7e0b0004;

  public static final int sim_account_arrow_down = 0x7e0b0005;

  public static final int sim_account_checkbox_normal = 0x7e0b0006;

  public static final int sim_account_checkbox_select = 0x7e0b0007;

  public static final int sim_account_clear_text = 0x7e0b0008;

  public static final int sim_account_dingding = 0x7e0b0009;

  /**
   * Indexes are hexadecimal, so 0x000a here is entry 10 in decimal. It comes right after
   * sim_account_dingding at 0x0009.
   */
  public static final int sim_account_facebook = 0x7e0b000a;

  public static final int sim_account_google = 0x7e0b000b;

  public static final int sim_account_hide_pwd = 0x7e0b000c;

  public static final int sim_account_login_loading = 0x7e0b000d;

  public static final int sim_account_search = 0x7e0b000e;

  public static final int sim_account_select_country = 0x7e0b000f;

  public static final int sim_account_show_pwd = 0x7e0b0010;

  public static final int sim_account_twitter = 0x7e0b0011;

  public static final int sim_account_user = 0x7e0b0012;

  public static final int sim_account_wechat = 0x7e0b0013;

  public static final int sim_bg_files = 0x7e0b0014;

  /**
   * Long names are kept exactly as written. The low index simply goes up by one per name, here
   * from 0x0014 to 0x0015.
   */
  public static final int sim_bg_hair_save_without_water_btn = 0x7e0b0015;

  public static final int sim_bg_onekey_hair_dialog_bottom = 0x7e0b0016;

  public static final int sim_bg_onekey_hair_dialog_top = 0x7e0b0017;

  public static final int sim_black_back = 0x7e0b0018;

  public static final int sim_buy2_normal_bg = 0x7e0b0019;

  public static final int sim_buy2_selected_bg = 0x7e0b001a;

  public static final int sim_buy_normal_bg = 0x7e0b001b;

  public static final int sim_buy_normal_shadow = 0x7e0b001c;

  public static final int sim_buy_selected_bg = 0x7e0b001d;

  public static final int sim_buy_selected_shadow = 0x7e0b001e;

  public static final int sim_camera_back = 0x7e0b001f;

  public static final int sim_camera_open_album = 0x7e0b0020;

  public static final int sim_camera_rec_dash = 0x7e0b0021;

  public static final int sim_camera_switch = 0x7e0b0022;

  public static final int sim_camera_take_photo_btn = 0x7e0b0023;

  public static final int sim_checkbox_checked = 0x7e0b0024;

  public static final int sim_checkbox_uncheck = 0x7e0b0025;

  public static final int sim_close_normal = 0x7e0b0026;

  public static final int sim_copy_normal = 0x7e0b0027;

  public static final int sim_copy_selected = 0x7e0b0028;

  /**
   * These three names show how character-code ordering works. sim_df_item_bg_16_9 comes before
   * sim_df_item_bg_1_1 because, after the shared "1", the character '6' (0x36) is lower than '_'
   * (0x5F). Then 1_1 comes before 3_4 because '1' is lower than '3'.
   */
  public static final int sim_df_item_bg_16_9 = 0x7e0b0029;

  public static final int sim_df_item_bg_1_1 = 0x7e0b002a;

  public static final int sim_df_item_bg_3_4 = 0x7e0b002b;

  public static final int sim_error_buy = 0x7e0b002c;

  public static final int sim_guide_double_finger_drag = 0x7e0b002d;

  public static final int sim_guide_double_finger_enlarge = 0x7e0b002e;

  public static final int sim_hair_banner_img = 0x7e0b002f;

  public static final int sim_hair_ic_back = 0x7e0b0030;

  public static final int sim_hair_onekey_unlock_dialog_close = 0x7e0b0031;

  public static final int sim_hair_unlock_item_dialog_top = 0x7e0b0032;

  public static final int sim_home_title_circle_bg = 0x7e0b0033;

  public static final int sim_home_title_logon_default = 0x7e0b0034;

  public static final int sim_huawei_app_store_logo_cn = 0x7e0b0035;

  public static final int sim_huawei_app_store_logo_en = 0x7e0b0036;

  public static final int sim_ic_add_bg = 0x7e0b0037;

  public static final int sim_ic_add_model = 0x7e0b0038;

  public static final int sim_ic_adjust_dimension = 0x7e0b0039;

  public static final int sim_ic_alert = 0x7e0b003a;

  public static final int sim_ic_avatar = 0x7e0b003b;

  public static final int sim_ic_back = 0x7e0b003c;

  public static final int sim_ic_beatify = 0x7e0b003d;

  public static final int sim_ic_bj_normal = 0x7e0b003e;

  /**
   * The spelling "frist" is part of the field name and must be used exactly as written. The choose
   * and unchoose pairs sit next to each other: this one is 0x003f, and its partner is 0x0040 after
   * the hex carry.
   */
  public static final int sim_ic_bottom_frist_choose = 0x7e0b003f;

  public static final int sim_ic_bottom_frist_unchoose = 0x7e0b0040;

  public static final int sim_ic_bottom_main_choose = 0x7e0b0041;

  public static final int sim_ic_bottom_main_unchoose = 0x7e0b0042;

  public static final int sim_ic_bottom_template_choose = 0x7e0b0043;

  public static final int sim_ic_bottom_template_unchoose = 0x7e0b0044;

  public static final int sim_ic_bth_video = 0x7e0b0045;

  public static final int sim_ic_buy_more_choose = 0x7e0b0046;

  public static final int sim_ic_buy_more_unchoose = 0x7e0b0047;

  public static final int sim_ic_camera = 0x7e0b0048;

  public static final int sim_ic_camera_screen = 0x7e0b0049;

  public static final int sim_ic_card_more = 0x7e0b004a;

  public static final int sim_ic_change_bg = 0x7e0b004b;

  public static final int sim_ic_check_mark = 0x7e0b004c;

  public static final int sim_ic_choose_chosen = 0x7e0b004d;

  public static final int sim_ic_choose_default = 0x7e0b004e;

  public static final int sim_ic_choose_light = 0x7e0b004f;

  public static final int sim_ic_choose_saturation = 0x7e0b0050;

  public static final int sim_ic_clean_default = 0x7e0b0051;

  public static final int sim_ic_clean_document = 0x7e0b0052;

  public static final int sim_ic_clean_document_small = 0x7e0b0053;

  public static final int sim_ic_clean_highlight = 0x7e0b0054;

  public static final int sim_ic_clean_music = 0x7e0b0055;

  public static final int sim_ic_clean_music_small = 0x7e0b0056;

  public static final int sim_ic_clean_rubbish_bigfiles = 0x7e0b0057;

  public static final int sim_ic_clean_rubbish_document = 0x7e0b0058;

  public static final int sim_ic_clean_rubbish_file = 0x7e0b0059;

  public static final int sim_ic_clean_rubbish_music = 0x7e0b005a;

  public static final int sim_ic_clean_rubbish_picture = 0x7e0b005b;

  public static final int sim_ic_clean_rubbish_video = 0x7e0b005c;

  public static final int sim_ic_close = 0x7e0b005d;

  public static final int sim_ic_color_clear = 0x7e0b005e;

  public static final int sim_ic_color_more = 0x7e0b005f;

  public static final int sim_ic_crown_golden = 0x7e0b0060;

  public static final int sim_ic_crown_gray = 0x7e0b0061;

  public static final int sim_ic_customer_feedback = 0x7e0b0062;

  public static final int sim_ic_customer_online = 0x7e0b0063;

  public static final int sim_ic_customer_write_feedback = 0x7e0b0064;

  public static final int sim_ic_cut_human_logo = 0x7e0b0065;

  public static final int sim_ic_cutimage_goto_white = 0x7e0b0066;

  public static final int sim_ic_cutobject_logo = 0x7e0b0067;

  public static final int sim_ic_date_whte = 0x7e0b0068;

  public static final int sim_ic_default_light = 0x7e0b0069;

  public static final int sim_ic_default_saturation = 0x7e0b006a;

  public static final int sim_ic_delete_model = 0x7e0b006b;

  public static final int sim_ic_dialog_bth_bj = 0x7e0b006c;

  public static final int sim_ic_diamond = 0x7e0b006d;

  public static final int sim_ic_edit_clear = 0x7e0b006e;

  public static final int sim_ic_email = 0x7e0b006f;

  public static final int sim_ic_erase_check = 0x7e0b0070;

  public static final int sim_ic_erase_uncheck = 0x7e0b0071;

  public static final int sim_ic_exchange_code_logo = 0x7e0b0072;

  public static final int sim_ic_grid_bg = 0x7e0b0073;

  public static final int sim_ic_grid_shot = 0x7e0b0074;

  public static final int sim_ic_group_photo = 0x7e0b0075;

  public static final int sim_ic_guide_hand = 0x7e0b0076;

  public static final int sim_ic_hair_lock = 0x7e0b0077;

  public static final int sim_ic_head_logo = 0x7e0b0078;

  public static final int sim_ic_hint_guide = 0x7e0b0079;

  public static final int sim_ic_home_card_a = 0x7e0b007a;

  public static final int sim_ic_home_card_b = 0x7e0b007b;

  public static final int sim_ic_home_card_c = 0x7e0b007c;

  /**
   * sim_ic_home_card_cartoon follows sim_ic_home_card_c at 0x007c because a name sorts directly
   * after any shorter name that is its prefix.
   */
  public static final int sim_ic_home_card_cartoon = 0x7e0b007d;

  public static final int sim_ic_home_card_hair = 0x7e0b007e;

  /**
   * Index 0x007f is entry 127, and the next entry, 0x0080, is 128. The entry field is 16 bits
   * wide, so this type can hold up to 65536 indexes before it would spill into the type byte.
   */
  public static final int sim_ic_home_card_photo = 0x7e0b007f;

  public static final int sim_ic_home_line = 0x7e0b0080;

  public static final int sim_ic_home_picture = 0x7e0b0081;

  public static final int sim_ic_home_picture_gray = 0x7e0b0082;

  public static final int sim_ic_home_set = 0x7e0b0083;

  public static final int sim_ic_img_add = 0x7e0b0084;

  public static final int sim_ic_keep_check = 0x7e0b0085;

  public static final int sim_ic_keep_uncheck = 0x7e0b0086;

  public static final int sim_ic_left_bottom = 0x7e0b0087;

  public static final int sim_ic_left_top = 0x7e0b0088;

  public static final int sim_ic_loading = 0x7e0b0089;

  public static final int sim_ic_loading_gray = 0x7e0b008a;

  public static final int sim_ic_login_bg = 0x7e0b008b;

  public static final int sim_ic_logo = 0x7e0b008c;

  public static final int sim_ic_logo_crms = 0x7e0b008d;

  public static final int sim_ic_logo_small = 0x7e0b008e;

  public static final int sim_ic_manual_optimization = 0x7e0b008f;

  public static final int sim_ic_mascot = 0x7e0b0090;

  public static final int sim_ic_me_choice = 0x7e0b0091;

  public static final int sim_ic_me_gray = 0x7e0b0092;

  public static final int sim_ic_me_more = 0x7e0b0093;

  public static final int sim_ic_me_tickling = 0x7e0b0094;

  public static final int sim_ic_me_update = 0x7e0b0095;

  /**
   * The menu group begins here and runs from 0x0096 to 0x009c. Each suffix (about, arrow, cart,
   * feedback, good_praise, residue, service) is a separate image with its own index.
   */
  public static final int sim_ic_menu_about = 0x7e0b0096;

  public static final int sim_ic_menu_arrow = 0x7e0b0097;

  public static final int sim_ic_menu_cart = 0x7e0b0098;

  public static final int sim_ic_menu_feedback = 0x7e0b0099;

  public static final int sim_ic_menu_good_praise = 0x7e0b009a;

  public static final int sim_ic_menu_residue = 0x7e0b009b;

  public static final int sim_ic_menu_service = 0x7e0b009c;

  public static final int sim_ic_moments = 0x7e0b009d;

  public static final int sim_ic_more_bth = 0x7e0b009e;

  public static final int sim_ic_more_editor = 0x7e0b009f;

  public static final int sim_ic_news_logo = 0x7e0b00a0;

  public static final int sim_ic_no_network = 0x7e0b00a1;

  public static final int sim_ic_photo_screen = 0x7e0b00a2;

  public static final int sim_ic_play_minivideo = 0x7e0b00a3;

  public static final int sim_ic_play_videoclean = 0x7e0b00a4;

  public static final int sim_ic_pop_cartoon = 0x7e0b00a5;

  public static final int sim_ic_pop_close = 0x7e0b00a6;

  public static final int sim_ic_pop_head = 0x7e0b00a7;

  public static final int sim_ic_pop_lock = 0x7e0b00a8;

  public static final int sim_ic_pop_sign = 0x7e0b00a9;

  public static final int sim_ic_pop_speed = 0x7e0b00aa;

  public static final int sim_ic_pop_wifi = 0x7e0b00ab;

  public static final int sim_ic_portrait_default = 0x7e0b00ac;

  /**
   * The empty and full star images are two separate resources, 0x00ad and 0x00ae. Choosing one or
   * the other is done by passing a different id, not by changing a state on one image.
   */
  public static final int sim_ic_praise_star_empty = 0x7e0b00ad;

  public static final int sim_ic_praise_star_full = 0x7e0b00ae;

  public static final int sim_ic_preview_time = 0x7e0b00af;

  public static final int sim_ic_preview_way = 0x7e0b00b0;

  public static final int sim_ic_restore = 0x7e0b00b1;

  public static final int sim_ic_revoke = 0x7e0b00b2;

  public static final int sim_ic_right_bottom = 0x7e0b00b3;

  public static final int sim_ic_right_top = 0x7e0b00b4;

  public static final int sim_ic_save_no_water_btn = 0x7e0b00b5;

  public static final int sim_ic_share = 0x7e0b00b6;

  public static final int sim_ic_share_wallpaper = 0x7e0b00b7;

  public static final int sim_ic_share_wechat = 0x7e0b00b8;

  public static final int sim_ic_stamp_logo = 0x7e0b00b9;

  public static final int sim_ic_tab_bj = 0x7e0b00ba;

  public static final int sim_ic_tab_bj_left_circle = 0x7e0b00bb;

  public static final int sim_ic_template_bg1 = 0x7e0b00bc;

  /**
   * The left and right small triangles are separate entries, 0x00bd and 0x00be, ordered by 'l'
   * before 'r'.
   */
  public static final int sim_ic_triangle_small_left = 0x7e0b00bd;

  public static final int sim_ic_triangle_small_right = 0x7e0b00be;

  public static final int sim_ic_upgrade_close = 0x7e0b00bf;

  public static final int sim_ic_upgrade_icon = 0x7e0b00c0;

  public static final int sim_ic_user = 0x7e0b00c1;

  public static final int sim_ic_version_code = 0x7e0b00c2;

  public static final int sim_ic_video_choice = 0x7e0b00c3;

  public static final int sim_ic_video_gray = 0x7e0b00c4;

  public static final int sim_ic_watermark = 0x7e0b00c5;

  public static final int sim_ic_weather_logo = 0x7e0b00c6;

  /**
   * The plain and _on versions of the rubbish image sit next to each other, 0x00c7 and 0x00c8,
   * because the shorter name is a prefix of the longer one and so sorts first.
   */
  public static final int sim_ic_wechatclean_rubbish = 0x7e0b00c7;

  public static final int sim_ic_wechatclean_rubbish_on = 0x7e0b00c8;

  public static final int sim_img_complete_placeholder = 0x7e0b00c9;

  public static final int sim_img_pop_dot = 0x7e0b00ca;

  public static final int sim_iv_pic_manager = 0x7e0b00cb;

  public static final int sim_iv_rec_object = 0x7e0b00cc;

  public static final int sim_iv_rec_portrait = 0x7e0b00cd;

  public static final int sim_iv_rec_stamp = 0x7e0b00ce;

  public static final int sim_iv_video_manager = 0x7e0b00cf;

  public static final int sim_loadingphotos = 0x7e0b00d0;

  public static final int sim_main_bg = 0x7e0b00d1;

  public static final int sim_matting_fail = 0x7e0b00d2;

  public static final int sim_mirror_normal = 0x7e0b00d3;

  public static final int sim_mirror_selected = 0x7e0b00d4;

  public static final int sim_onekey_hair_dialog_top_bg = 0x7e0b00d5;

  /**
   * sim_pic_dir (0x00d6) follows sim_onekey_hair_dialog_top_bg because 'p' sorts after 'o'.
   */
  public static final int sim_pic_dir = 0x7e0b00d6;

  public static final int sim_purchase_success_image = 0x7e0b00d7;

  public static final int sim_scale_normal = 0x7e0b00d8;

  public static final int sim_scale_selected = 0x7e0b00d9;

  public static final int sim_splash_three_dot = 0x7e0b00da;

  public static final int sim_splash_top_bg = 0x7e0b00db;

  public static final int sim_user_bottom_bg = 0x7e0b00dc;

  public static final int sim_user_login_circle_bg = 0x7e0b00dd;

  public static final int sim_user_top_bg = 0x7e0b00de;

  public static final int sim_user_unlogin_circle_bg = 0x7e0b00df;

  /**
   * The last entry is 0x00e0, entry 224, so the class holds 225 constants in total (0 through
   * 224). A new name that sorts after splash_bg would take 0x00e1.
   */
  public static final int splash_bg = 0x7e0b00e0;
}
