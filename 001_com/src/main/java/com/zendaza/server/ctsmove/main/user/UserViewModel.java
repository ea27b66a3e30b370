/*
 * Holds the user page's observable fields for data binding: login state, the portrait shadow and
 * placeholder resources, the portrait URL and the user name. The getters return the live
 * ObservableField objects for layouts to observe. Each setter calls set on its field, which
 * notifies bound views.
 */
package com.zendaza.server.ctsmove.main.user;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

public class UserViewModel extends BaseViewModel {

    /**
     * Starts as false. The placeholder starts as the default portrait, and the shadow is set in
     * the constructor to the not-logged-in background, while the URL and name start as null.
     */
    private ObservableField<Boolean> login = new ObservableField<>(false);
    private ObservableField<Integer> portraitShadowRes = new ObservableField<>();
    private ObservableField<String> portraitUrl = new ObservableField<>();
    private ObservableField<Integer> placeholderRes = new ObservableField<>(R.mipmap.sim_ic_portrait_default);
    private ObservableField<String> userName = new ObservableField<>();

    public UserViewModel(@NonNull Application application) {
        super(application);
        portraitShadowRes.set(R.mipmap.sim_user_unlogin_circle_bg);
    }

    public ObservableField<Boolean> getLogin() {
        return login;
    }

    public ObservableField<Integer> getPlaceholderRes() {
        return placeholderRes;
    }

    public ObservableField<Integer> getPortraitShadowRes() {
        return portraitShadowRes;
    }

    public ObservableField<String> getPortraitUrl() {
        return portraitUrl;
    }

    public ObservableField<String> getUserName() {
        return userName;
    }

    public void setLogin(boolean isLogin) {
        login.set(isLogin);
    }

    public void setPortraitShadowRes(int portraitShadowRes) {
        this.portraitShadowRes.set(portraitShadowRes);
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl.set(portraitUrl);
    }

    public void setUserName(String userName) {
        this.userName.set(userName);
    }

}
