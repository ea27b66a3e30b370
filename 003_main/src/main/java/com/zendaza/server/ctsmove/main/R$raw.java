/*
 * Int ids for raw resources, with type byte 0x0c and entries 0 to 4 in name order.
 */
package com.zendaza.server.ctsmove.main;

public final class R$raw {
  public static final int sim_hair_anim = 0x7e0c0000;

  public static final int sim_hair_entrance = 0x7e0c0001;

  public static final int sim_ic_hand_a = 0x7e0c0002;

  public static final int sim_ic_hand_b = 0x7e0c0003;

  public static final int sim_loading = 0x7e0c0004;
}
