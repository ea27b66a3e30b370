package adpage;

import com.zenralix.uniads.Ad;
import com.zenralix.uniads.AdLifecycleListener;
import com.zenralix.uniads.AdResult;
import com.zenralix.uniads.internal.BaseAd;

/**
 * The winner of a page load. get() attaches the ad to the load session once and hands it over;
 * an ad never taken is recycled by recycle().
 */
public class PageAdResult<T extends Ad> implements AdResult<T> {
    private final AdCallback<T> session;
    private final PageLoader.PageHandler handler;
    private T ad;
    private boolean taken;

    public PageAdResult(AdCallback<T> session, PageLoader.PageHandler handler, T ad) {
        this.session = session;
        this.handler = handler;
        this.ad = ad;
    }

    @Override
    public synchronized T get() {
        if (!taken && ad != null) {
            taken = true;
            if (ad instanceof BaseAd) {
                ((BaseAd) ad).onAttach(session);
            } else if (ad instanceof AdLifecycleListener) {
                ((AdLifecycleListener) ad).onAttach(session);
            }
        }
        return ad;
    }

    @Override
    public synchronized void recycle() {
        if (!taken && ad != null) {
            ad.recycle();
        }
        ad = null;
    }
}
