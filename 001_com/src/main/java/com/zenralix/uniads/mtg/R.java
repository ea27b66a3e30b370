package com.zenralix.uniads.mtg;

public final class R {
  private R() {}

  public static final class layout {
    private layout() {}

    public static final int loading_alert = 0x7f0c0347;

    public static final int mbridge_bt_container = 0x7f0c0348;

    public static final int mbridge_cm_alertview = 0x7f0c0349;

    public static final int mbridge_cm_feedbackview = 0x7f0c034a;

    public static final int mbridge_download_notify_layout = 0x7f0c034b;

    public static final int mbridge_jscommon_authoritylayout = 0x7f0c034c;

    public static final int mbridge_more_offer_activity = 0x7f0c034d;

    public static final int mbridge_nativex_fullbasescreen = 0x7f0c034e;

    public static final int mbridge_nativex_fullscreen_top = 0x7f0c034f;

    public static final int mbridge_nativex_mbmediaview = 0x7f0c0350;

    public static final int mbridge_nativex_playerview = 0x7f0c0351;

    public static final int mbridge_playercommon_player_view = 0x7f0c0352;

    public static final int mbridge_reward_activity_video_templete = 0x7f0c0353;

    public static final int mbridge_reward_activity_video_templete_transparent = 0x7f0c0354;

    public static final int mbridge_reward_clickable_cta = 0x7f0c0355;

    public static final int mbridge_reward_endcard_h5 = 0x7f0c0356;

    public static final int mbridge_reward_endcard_native_hor = 0x7f0c0357;

    public static final int mbridge_reward_endcard_native_land = 0x7f0c0358;

    public static final int mbridge_reward_endcard_vast = 0x7f0c0359;

    public static final int mbridge_reward_videoview_item = 0x7f0c035a;

    public static final int mbridge_same_download_progress_bar_layout = 0x7f0c035b;

    public static final int notification_action = 0x7f0c015c;

    public static final int notification_action_tombstone = 0x7f0c015d;

    public static final int notification_media_action = 0x7f0c015e;

    public static final int notification_media_cancel_action = 0x7f0c015f;

    public static final int notification_template_big_media = 0x7f0c0160;

    public static final int notification_template_big_media_custom = 0x7f0c0161;

    public static final int notification_template_big_media_narrow = 0x7f0c0162;

    public static final int notification_template_big_media_narrow_custom = 0x7f0c0163;

    public static final int notification_template_custom_big = 0x7f0c0164;

    public static final int notification_template_icon_group = 0x7f0c0165;

    public static final int notification_template_lines_media = 0x7f0c0166;

    public static final int notification_template_media = 0x7f0c0167;

    public static final int notification_template_media_custom = 0x7f0c0168;

    public static final int notification_template_part_chronometer = 0x7f0c0169;

    public static final int notification_template_part_time = 0x7f0c016a;
  }

  public static final class raw {
    private raw() {}

    public static final int keep = 0x7f10000b;
  }

  public static final class string {
    private string() {}

    public static final int mbridge_cm_feedback_btn_text = 0x7f1106dc;

    public static final int mbridge_cm_feedback_dialog_close_close = 0x7f1106dd;

    public static final int mbridge_cm_feedback_dialog_close_submit = 0x7f1106de;

    public static final int mbridge_cm_feedback_dialog_content_balck_screen = 0x7f1106df;

    public static final int mbridge_cm_feedback_dialog_content_cnr = 0x7f1106e0;

    public static final int mbridge_cm_feedback_dialog_content_other = 0x7f1106e1;

    public static final int mbridge_cm_feedback_dialog_content_stuck = 0x7f1106e2;

    public static final int mbridge_cm_feedback_dialog_title = 0x7f1106e3;

    public static final int mbridge_cm_progress_status_descri_default = 0x7f1106e4;

    public static final int mbridge_cm_progress_status_descri_ins = 0x7f1106e5;

    public static final int mbridge_cm_progress_status_descri_open = 0x7f1106e6;

    public static final int mbridge_cm_progress_status_descri_pause = 0x7f1106e7;

    public static final int mbridge_download_notify_cancel = 0x7f1106e8;

    public static final int mbridge_download_notify_continue = 0x7f1106e9;

    public static final int mbridge_download_notify_download_failed = 0x7f1106ea;

    public static final int mbridge_download_notify_download_finish_to_install = 0x7f1106eb;

    public static final int mbridge_download_notify_download_interrupt = 0x7f1106ec;

    public static final int mbridge_download_notify_downloading = 0x7f1106ed;

    public static final int mbridge_download_notify_ins = 0x7f1106ee;

    public static final int mbridge_download_notify_ins_progress_des = 0x7f1106ef;

    public static final int mbridge_download_notify_network_error = 0x7f1106f0;

    public static final int mbridge_download_notify_open = 0x7f1106f1;

    public static final int mbridge_download_notify_open_progress_des = 0x7f1106f2;

    public static final int mbridge_download_notify_pause = 0x7f1106f3;

    public static final int mbridge_download_notify_prefix_download = 0x7f1106f4;

    public static final int mbridge_download_notify_prefix_pause = 0x7f1106f5;

    public static final int mbridge_download_notify_start_download = 0x7f1106f6;

    public static final int mbridge_download_notify_update_finish_to_install = 0x7f1106f7;

    public static final int mbridge_download_notify_update_package = 0x7f1106f8;

    public static final int mbridge_reward_appdesc = 0x7f1106f9;

    public static final int mbridge_reward_apptitle = 0x7f1106fa;

    public static final int mbridge_reward_clickable_cta_btntext = 0x7f1106fb;

    public static final int mbridge_reward_endcard_ad = 0x7f1106fc;

    public static final int mbridge_reward_endcard_vast_notice = 0x7f1106fd;

    public static final int mbridge_reward_install = 0x7f1106fe;

    public static final int mbridge_reward_video_view_reward_time_complete = 0x7f1106ff;

    public static final int mbridge_reward_video_view_reward_time_left = 0x7f110700;

    public static final int mbridge_splash_count_time_can_skip = 0x7f110701;

    public static final int mbridge_splash_count_time_can_skip_not = 0x7f110702;

    public static final int mbridge_splash_count_time_can_skip_s = 0x7f110703;

    public static final int status_bar_notification_info_overflow = 0x7f1105bf;
  }

  public static final class style {
    private style() {}

    public static final int AppBaseTheme = 0x7f12053c;

    public static final int MBridgeAppTheme = 0x7f120542;

    public static final int TextAppearance_Compat_Notification = 0x7f1202be;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f1202bf;

    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f1202c0;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f1202c1;

    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f1202c2;

    public static final int TextAppearance_Compat_Notification_Media = 0x7f1202c3;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f1202c4;

    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f1202c5;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f1202c6;

    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f1202c7;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f12040d;

    public static final int Widget_Compat_NotificationActionText = 0x7f12040e;

    public static final int Widget_Support_CoordinatorLayout = 0x7f120526;

    public static final int mbridge_common_activity_style = 0x7f120553;

    public static final int mbridge_dialog_fullscreen_bottom = 0x7f120554;

    public static final int mbridge_download_bottom_dialog_style = 0x7f120555;

    public static final int mbridge_reward_theme = 0x7f120556;

    public static final int mbridge_transparent_common_activity_style = 0x7f120557;

    public static final int mbridge_transparent_theme = 0x7f120558;

    public static final int myDialog = 0x7f120559;
  }

  public static final class xml {
    private xml() {}

    public static final int mb_provider_paths = 0x7f140015;

    public static final int network_security_config = 0x7f140016;
  }
}
