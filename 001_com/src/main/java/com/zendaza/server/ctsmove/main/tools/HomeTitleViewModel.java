/*
 * Holds observable title bar state for data binding: a login flag, a portrait URL and a
 * placeholder image resource. It also exposes a command that forwards right-side clicks to a
 * listener the host registers.
 */
package com.zendaza.server.ctsmove.main.tools;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

import j0.Action;
import j0.ReplyCommand;

public class HomeTitleViewModel extends BaseViewModel {

    /**
     * Starts empty. setPortraitUrl updates it and notifies bound views.
     */
    private ObservableField<String> portraitUrl = new ObservableField<>();
    /**
     * 是否登录
     */
    private ObservableField<Boolean> login = new ObservableField<>(false);
    /**
     * 占位图片ID
     */
    private ObservableField<Integer> placeholderRes = new ObservableField<>(R.mipmap.sim_home_title_logon_default);

    public HomeTitleViewModel(@NonNull Application application) {
        super(application);
    }

    public ObservableField<Boolean> getLogin() {
        return login;
    }

    public ObservableField<Integer> getPlaceholderRes() {
        return placeholderRes;
    }

    public ObservableField<String> getPortraitUrl() {
        return portraitUrl;
    }

    public void setLogin(boolean login) {
        this.login.set(login);
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl.set(portraitUrl);
    }

    /**
     * Only one listener is kept; setting a new one replaces the old, and null disables it.
     */
    private RightClickListener onRightClick;

    public void setOnRightClick(RightClickListener onRightClick) {
        this.onRightClick = onRightClick;
    }

    /**
     * Bound views run this action. When no listener is registered, the click is ignored.
     */
    public ReplyCommand rightCommand = new ReplyCommand<>(new Action() {

        @Override
        public void call() {
            if(onRightClick!=null){
                onRightClick.onClick();
            }

        }
    });

    public interface RightClickListener {
        void onClick();
    }

}
