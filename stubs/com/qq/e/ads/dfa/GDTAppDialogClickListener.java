// Stand-in for Tencent GDT ad SDK: com.qq.e.ads.dfa.GDTAppDialogClickListener, the callback of the
// open/install app dialog.
package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {
    /** Returned by showOpenOrInstallAppDialog when no dialog was shown. */
    int NO_DLG = 0;

    void onButtonClick(int result);
}
