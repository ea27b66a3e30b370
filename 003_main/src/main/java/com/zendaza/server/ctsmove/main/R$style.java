/*
 * Maps each style or theme name to its int resource id, using package byte 0x7e, type byte 0x0e,
 * and indexes 0x0000 to 0x0013 in character-code order of the names. Other code passes these ids
 * wherever Android expects a style resource.
 */
package com.zendaza.server.ctsmove.main;

public final class R$style {
  public static final int Clean_Theme_NoActionBar = 0x7e0e0000;

  public static final int HMOVTransparent = 0x7e0e0001;

  public static final int sim_AccountModelTheme = 0x7e0e0002;

  public static final int sim_ActionBarStyle = 0x7e0e0003;

  public static final int sim_AppBaseTheme = 0x7e0e0004;

  public static final int sim_AppTheme = 0x7e0e0005;

  public static final int sim_Clean_Theme_NoActionBar = 0x7e0e0006;

  public static final int sim_FacebookTheme = 0x7e0e0007;

  public static final int sim_FileTabWidget = 0x7e0e0008;

  public static final int sim_MainUniAdsTheme = 0x7e0e0009;

  public static final int sim_MaterialDialog = 0x7e0e000a;

  public static final int sim_MattingAppTheme = 0x7e0e000b;

  public static final int sim_NotFullActivity = 0x7e0e000c;

  public static final int sim_ProgressBarLoading = 0x7e0e000d;

  public static final int sim_ProgressBarLoadingGray = 0x7e0e000e;

  public static final int sim_Theme = 0x7e0e000f;

  public static final int sim_TipsDialog = 0x7e0e0010;

  public static final int sim_ViewLineStyle = 0x7e0e0011;

  public static final int sim_ViewVerticalLineStyle = 0x7e0e0012;

  /**
   * This is the last entry, at 0x0013. It comes after every sim_ name that has an uppercase letter
   * after the prefix, because 'c' (0x63) is higher than any uppercase letter.
   */
  public static final int sim_customDialogAnim = 0x7e0e0013;
}
