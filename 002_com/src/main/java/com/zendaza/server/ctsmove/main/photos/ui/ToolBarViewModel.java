/*
 * Holds the observable state and tap commands for a data-bound toolbar: visibility, title,
 * subtitle, right-hand text and colors. When the layout invokes a command, it calls the matching
 * public listener field only if a screen has set one. A command with no listener does nothing.
 * Screens configure the bar through the setters after construction, and setRightAction sets the
 * right label and its handler together.
 */
package com.zendaza.server.ctsmove.main.photos.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

import command.ReplyAction;
import command.ReplyCommand;

/**
 * toolBar 设置
 */

public class ToolBarViewModel extends BaseViewModel {
    //标题栏是否显示
    public ObservableField<Boolean> visible = new ObservableField<>();
    //主标题
    public ObservableField<String> title = new ObservableField<>();
    //副标题
    public ObservableField<String> subtitle = new ObservableField<>();
    //右侧文字按钮
    public ObservableField<String> rightText = new ObservableField<>();
    //背景色
    public ObservableField<Integer> backgroundColor = new ObservableField<>();
    //标题文字色
    public ObservableField<Integer> textColor = new ObservableField<>();

    //左侧返回键
    public ReplyCommand backCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            // The null check lets a screen leave this listener unset, so a back tap then does
            // nothing instead of throwing.
            if (backListener != null) {
                backListener.onBack();
            }
        }
    });

    //右侧按钮
    public ReplyCommand rightCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (rightListener != null) {
                rightListener.onRightClick();
            }
        }
    });

    //菜单3个点
    public ReplyCommand menuCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (menuListener != null) {
                menuListener.onMenuClick();
            }
        }
    });

    //帮助
    public ReplyCommand helpCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (helpListener != null) {
                helpListener.onHelpClick();
            }
        }
    });

    public ToolBarViewModel(@NonNull Application application) {
        super(application);
        // Gives the bar a fixed default background color at construction; a screen can later
        // overwrite it through the public backgroundColor field.
        backgroundColor.set(2114650172);
    }

    public interface BackListener {
        void onBack();
    }

    public interface RightListener {
        void onRightClick();
    }

    public interface MenuListener {
        void onMenuClick();
    }

    public interface HelpListener {
        void onHelpClick();
    }

    /**
     * These fields are read when a tap happens, not when the commands are built, so a screen can
     * assign or replace them at any point after construction.
     */
    public BackListener backListener;
    public RightListener rightListener;
    public MenuListener menuListener;
    public HelpListener helpListener;

    /**
     * Pairs the visible label with its handler in one call; a null listener still shows the text
     * but makes taps on it no-ops.
     */
    public void setRightAction(String rightText, RightListener rightListener) {
        this.rightText.set(rightText);
        this.rightListener = rightListener;
    }

    public ObservableField<Integer> getTextColor() {
        return textColor;
    }

    public ObservableField<Boolean> getVisible() {
        return visible;
    }

    public ObservableField<String> getSubtitle() {
        return subtitle;
    }

    /**
     * Setting the observable field notifies bound views, so the bar shows or hides without the
     * screen touching views.
     */
    public void setVisible(boolean isVisible) {
        visible.set(isVisible);
    }

    public void setTitle(String text) {
        title.set(text);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }
}
