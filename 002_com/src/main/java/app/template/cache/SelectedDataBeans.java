/*
 * Process-wide holder, created lazily through a nested class, for three selected template beans
 * (last, current and general) and a listener. clear() resets lastBean and currentBean but keeps
 * bean and the listener. currentBean has a setter but no getter.
 */
package app.template.cache;

import com.zendaza.server.ctsmove.main.template.model.DataBean;

public class SelectedDataBeans {

    private DataBean lastBean;
    private DataBean bean;

    private DataBean currentBean;

    private Listener listener;

    private SelectedDataBeans() {
    }

    /**
     * The JVM initializes SingletonHolder on the first call, so exactly one instance exists
     * without explicit locking.
     */
    public static SelectedDataBeans getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public DataBean getLastBean() {
        return lastBean;
    }

    public DataBean getBean() {
        return bean;
    }

    public void setLastBean(DataBean lastBean) {
        this.lastBean = lastBean;
    }

    public void setCurrentBean(DataBean currentBean) {
        this.currentBean = currentBean;
    }

    public void setBean(DataBean bean) {
        this.bean = bean;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void clear() {
        lastBean = null;
        currentBean = null;
    }

    public interface Listener {
    }

    private static class SingletonHolder {
        private static final SelectedDataBeans INSTANCE = new SelectedDataBeans();
    }

}
