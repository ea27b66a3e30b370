/*
 * Backs a home title bar through data binding: observable visibility, title text and icon
 * resource, plus a click command that forwards to an optional listener.
 */
package com.zendaza.server.ctsmove.main.tools;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

import command.ReplyAction;
import command.ReplyCommand;

public class HomeTitleViewModel extends BaseViewModel {

    /**
     * Set by the owner of this view model; while it is null, clicks do nothing.
     */
    public ActionListener listener;

    public interface ActionListener {
        void onAction();
    }

    //是否显示
    public ObservableField<Boolean> visible;
    //图标或title
    public ObservableField<String> title;
    public ObservableField<Integer> iconRes;

    public ReplyCommand clickCommand;

    public HomeTitleViewModel(@NonNull Application application) {
        super(application);
        // The title starts hidden, and the icon starts as the VIP privilege drawable until the
        // owner changes it.
        visible = new ObservableField<>(false);
        title = new ObservableField<>();
        iconRes = new ObservableField<>(R.drawable.ic_vip_privilege);

        // The null check runs at click time, so a listener set after construction is still called.
        clickCommand = new ReplyCommand(new ReplyAction() {
            @Override
            public void call() {
                if (listener != null) {
                    listener.onAction();
                }
            }
        });
    }

    public ObservableField<Boolean> getVisible() {
        return visible;
    }

    public ObservableField<Integer> getIconRes() {
        return iconRes;
    }

    public ObservableField<String> getTitle() {
        return title;
    }
}
