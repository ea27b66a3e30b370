/*
 * Holds toolbar state as observable fields for data binding and exposes four ReplyCommands (back,
 * menu, finish and action) that forward to listeners set by the owning screen. A command whose
 * listener is null does nothing, so screens only wire the actions they use.
 */
package com.zendaza.server.ctsmove.main.customer.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

import command.ReplyAction;
import command.ReplyCommand;

public class ToolBarViewModelV1 extends BaseViewModel {

    /**
     * These fields start out null, except titleResId, which the constructor sets.
     */
    public ObservableField<Boolean> visible = new ObservableField<>();
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> subtitle = new ObservableField<>();

    public ObservableField<String> rightText = new ObservableField<>();

    public ObservableField<Integer> navIconRes = new ObservableField<>();
    public ObservableField<Integer> titleResId = new ObservableField<>();

    /**
     * Only finishListener has a setter; the other three listeners are assigned through their
     * public fields.
     */
    public FinishListener finishListener;
    public BackListener backListener;
    public MenuListener menuListener;
    public ActionListener actionListener;


    public interface FinishListener {
        void onFinish();
    }

    public interface  BackListener {
        void onBack();
    }

    public interface MenuListener {
        void onMenu();
    }

    public interface  ActionListener {
        void onAction();
    }

    public ObservableField<Integer> getNavIconRes() {
        return navIconRes;
    }

    public ObservableField<Boolean> getVisible() {
        return visible;
    }

    public ObservableField<String> getTitle() {
        return title;
    }

    /**
     * Each command reads its listener at call time, so a listener assigned after construction is
     * still used.
     */
    public ReplyCommand backCommand = new ReplyCommand(new ReplyAction() {
        @Override
        public void call() {
            if (backListener != null) {
                backListener.onBack();
            }
        }
    });

    public ReplyCommand menuCommand = new ReplyCommand(new ReplyAction() {
        @Override
        public void call() {
            if (menuListener != null) {
                menuListener.onMenu();
            }
        }
    });

    public ReplyCommand finishCommand = new ReplyCommand(new ReplyAction() {
        @Override
        public void call() {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    });

    public ReplyCommand actionCommand = new ReplyCommand(new ReplyAction() {
        @Override
        public void call() {
            if (actionListener != null) {
                actionListener.onAction();
            }
        }
    });

    /**
     * Gives titleResId a fixed resource id and leaves title and visible for the screen to set.
     */
    public ToolBarViewModelV1(@NonNull Application application) {
        super(application);
        titleResId.set(2114650172);
    }

    public void setVisible(boolean show) {
        this.visible.set(show);
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Sets the displayed title text; titleResId is a separate field and keeps its value.
     */
    public void setTitle(String title) {
        this.title.set(title);
    }
}
