/*
 * Groups named static int constants that serve as XML resource identifiers, following the Android
 * R-class pattern.
 */
package com.zenralix.uniads;

public final class R$xml {
  /**
   * A private constructor keeps the class from being instantiated, so only its static fields are
   * used.
   */
  private R$xml() {}

  /**
   * These are compile-time constants, so the compiler copies each value into the code that uses
   * it, and that code must be recompiled if a value changes.
   */
  public static final int bd_file_paths = 0x7f140010;

  public static final int gdt_file_path = 0x7f140011;

  public static final int ksad_file_paths = 0x7f140013;

  public static final int ksad_wallpaper = 0x7f140014;

  public static final int mb_provider_paths = 0x7f140015;

  public static final int network_security_config = 0x7f140016;

  public static final int standalone_badge = 0x7f14000a;

  public static final int standalone_badge_gravity_bottom_end = 0x7f14000b;

  public static final int standalone_badge_gravity_bottom_start = 0x7f14000c;

  public static final int standalone_badge_gravity_top_start = 0x7f14000d;

  public static final int standalone_badge_offset = 0x7f14000e;

  public static final int tt_file_paths = 0x7f140017;
}
