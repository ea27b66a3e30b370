// Stand-in for UMeng union ad SDK: com.umeng.union.UMNativeAD, a loaded native ad. The stand-in SDK
// never loads one, so these members only keep the callers compiling.
package com.umeng.union;

import android.content.Context;
import android.view.View;

import com.umeng.union.widget.UMNativeLayout;

import java.util.List;

public class UMNativeAD {
    public interface ADEventListener {
        void onClicked(View view);

        void onError(int code, String message);

        void onExposed();
    }

    public String getTitle() {
        return "";
    }

    public String getContent() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public int getPrice() {
        return 0;
    }

    public void setAdEventListener(ADEventListener listener) {
    }

    public void bindView(Context context, UMNativeLayout layout, List<View> clickableViews) {
    }

    public void destroy() {
    }
}
