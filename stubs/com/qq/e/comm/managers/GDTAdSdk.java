// Stand-in for Tencent GDT (Guangdiantong) ad SDK: com.qq.e.comm.managers.GDTAdSdk, only the members
// the app calls. No GDT SDK runs here, so there is never a pending download to open or install.
package com.qq.e.comm.managers;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

public final class GDTAdSdk {
    private static final GDTAdManager MANAGER = new GDTAdManager();

    private GDTAdSdk() {
    }

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }

    /** The SDK's manager; here it only answers the install/open dialog request. */
    public static final class GDTAdManager {
        /**
         * Shows the dialog that offers to open or install an app downloaded through an ad. With no
         * such app it shows nothing and returns {@link GDTAppDialogClickListener#NO_DLG} (0); the
         * listener is not called.
         */
        public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
            return GDTAppDialogClickListener.NO_DLG;
        }
    }
}
