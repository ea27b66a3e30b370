package com.zenralix.uniads.baidu2;

import com.zenralix.uniads.internal.ExpressFragment;

/**
 * A Baidu content ad as a fragment: the content view inside an {@link ExpressFragment}.
 */
public class BaiduContentFragment extends ExpressFragment {

    public static BaiduContentFragment create(BaiduContentExpressView contentView) {
        BaiduContentFragment fragment = new BaiduContentFragment();
        fragment.setAdView(contentView.getView());
        return fragment;
    }
}
