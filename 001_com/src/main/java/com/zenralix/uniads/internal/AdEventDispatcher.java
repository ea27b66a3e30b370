/*
 * Delivers show, interaction and dismiss callbacks for one ad on the main thread and logs each of
 * them as an analytics event. Each dispatch method wraps its params in a task. The task runs at
 * once if the caller is already on the UI thread; otherwise it is posted to this main-looper
 * Handler. Each kind of event fires at most once per dispatcher, guarded by its own flag, and
 * repeat calls do nothing. With no listener set, the event is still flagged and logged.
 */
package com.zenralix.uniads.internal;

import android.os.Handler;
import android.os.Looper;

import com.zenralix.uniads.AdCallback;
import com.zenralix.uniads.Ad;

import java.util.Map;

public class AdEventDispatcher extends Handler {
    private final Ad ad;
    /**
     * The main looper's thread is captured once, so each dispatch can compare it against
     * Thread.currentThread().
     */
    private final Thread uiThread;
    private AdCallback listener;
    /**
     * These flags are only read and written inside the tasks, which always run on the UI thread.
     */
    private boolean shown = false;
    private boolean interacted = false;
    private boolean dismissed = false;

    public AdEventDispatcher(Ad ad) {
        super(Looper.getMainLooper());
        this.ad = ad;
        this.uiThread = Looper.getMainLooper().getThread();
    }

    public void dispatchInteraction() {
        dispatchInteraction(null);
    }

    public void dispatchInteraction(Map<String, Object> params) {
        InteractionEvent r = new InteractionEvent(params);
        // On the UI thread the callback runs synchronously before the call returns. Calls from
        // other threads are queued behind messages already posted.
        if (Thread.currentThread() == uiThread) {
            r.run();
        } else {
            post(r);
        }
    }

    public void dispatchDismiss() {
        dispatchDismiss(null);
    }

    public void dispatchDismiss(Map<String, Object> params) {
        DismissEvent r = new DismissEvent(params);
        if (Thread.currentThread() == uiThread) {
            r.run();
        } else {
            post(r);
        }
    }

    public void dispatchShow() {
        dispatchShow(null);
    }

    public void dispatchShow(Map<String, Object> params) {
        ShowEvent r = new ShowEvent(params);
        if (Thread.currentThread() == uiThread) {
            r.run();
        } else {
            post(r);
        }
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    /**
     * Holds the caller's extra params until the task runs, then merges them into the logged event.
     */
    private abstract static class EventTask implements Runnable {
        protected final Map<String, Object> params;

        public EventTask(Map<String, Object> params) {
            this.params = params;
        }

        /**
         * Copies each caller param onto a fresh event of the given name. Null params add nothing.
         */
        protected AdUtils.EventParams buildEvent(String name) {
            AdUtils.EventParams evt = AdUtils.createEventParams(name);
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    evt.put(entry.getKey(), entry.getValue());
                }
            }
            return evt;
        }
    }

    private class InteractionEvent extends EventTask {

        public InteractionEvent(Map<String, Object> params) {
            super(params);
        }

        @Override
        public void run() {
            if (!interacted) {
                // The listener is read when the task runs, not when it is dispatched, so a
                // listener set after posting still receives the event.
                AdCallback cb = listener;
                if (cb != null) {
                    cb.onAdInteraction(ad);
                }
                // The flag is set after the callback returns. A callback that throws therefore
                // leaves the flag unset and skips the log.
                interacted = true;
                AdUtils.EventParams evt = buildEvent("event_ad_interaction");
                AdUtils.fillAdsLog(ad, evt);
                evt.send();
            }
        }
    }

    private class DismissEvent extends EventTask {

        public DismissEvent(Map<String, Object> params) {
            super(params);
        }

        @Override
        public void run() {
            if (!dismissed) {
                AdCallback cb = listener;
                if (cb != null) {
                    cb.onAdDismiss(ad);
                }
                dismissed = true;
                AdUtils.EventParams evt = buildEvent("event_ad_dismiss");
                AdUtils.fillAdsLog(ad, evt);
                evt.send();
            }
        }
    }

    private class ShowEvent extends EventTask {
        public ShowEvent(Map<String, Object> params) {
            super(params);
        }

        @Override
        public void run() {
            if (!shown) {
                AdCallback cb = listener;
                if (cb != null) {
                    cb.onAdShow(ad);
                }
                shown = true;
                AdUtils.EventParams evt = buildEvent("event_ad_show");
                AdUtils.fillAdsLog(ad, evt);
                evt.send();
            }
        }
    }
}
