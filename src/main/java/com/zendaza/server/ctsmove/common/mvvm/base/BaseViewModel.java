package com.zendaza.server.ctsmove.common.mvvm.base;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.lang.ref.WeakReference;

/**
 * View model of the Sim pages. The page that creates it hands in itself, so the model can reach
 * the screen it serves (getActivity) and show a progress dialog there.
 */
public class BaseViewModel<M> extends AndroidViewModel {
    private WeakReference<Activity> activity;
    private ProgressDialog dialog;
    private Context context;

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * The page when it is still alive, otherwise null.
     */
    public Activity getActivity() {
        return activity == null ? null : activity.get();
    }

    /**
     * A context to use when no page is attached (e.g. the application context).
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The page when there is one, so that themes and dialogs work; else the context handed to
     * setContext, else the application.
     */
    public Context getContext() {
        Activity page = getActivity();
        if (page != null) {
            return page;
        }
        return context != null ? context : getApplication();
    }

    /**
     * Called once the page has created the model; subclasses start their work here.
     */
    public void onCreate() {
    }

    /**
     * Called when the page that created the model goes away.
     */
    public void onDestroy() {
    }

    public void registerRxBus() {
    }

    public void removeRxBus() {
    }

    public void showDialog(String title) {
        Activity page = getActivity();
        if (page == null || page.isFinishing()) {
            return;
        }
        if (dialog == null || dialog.getOwnerActivity() != page) {
            dialog = new ProgressDialog(page);
            dialog.setOwnerActivity(page);
            dialog.setCancelable(false);
        }
        dialog.setMessage(title);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        dismissDialog();
        dialog = null;
    }
}
