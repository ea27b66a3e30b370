// Stand-in for UMeng union ad SDK: com.umeng.union.widget.UMNativeLayout, a plain FrameLayout.
package com.umeng.union.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class UMNativeLayout extends FrameLayout {
    public UMNativeLayout(Context context) {
        super(context);
    }
}
