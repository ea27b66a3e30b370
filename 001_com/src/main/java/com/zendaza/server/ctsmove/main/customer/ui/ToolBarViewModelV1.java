/*
 * Holds observable toolbar state and routes toolbar clicks for data binding. Screens set the
 * title, back visibility, texts, icons and click listeners through setters. The state is exposed
 * as public ObservableFields and getters. Each public ReplyCommand forwards to its listener only
 * when one has been set.
 */
package com.zendaza.server.ctsmove.main.customer.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

import command.ReplyAction;
import command.ReplyCommand;

public class ToolBarViewModelV1 extends BaseViewModel {

    /**
     * Stays null until one of the setCanBack overloads is called.
     */
    private ObservableField<Boolean> canBack = new ObservableField<>();

    public ObservableField<String> leftText = new ObservableField<>();
    private ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> rightText = new ObservableField<>();
    public ObservableField<Integer> leftImg = new ObservableField<>();
    private ObservableField<Integer> actionOneRes = new ObservableField<>();

    private OnActionOneClickListener onActionOneClick;
    private OnActionTwoClickListener onActionTwoClick;
    private OnBackClickListener onBackClick;
    private OnTitleClickListener onTitleClick;


    public ToolBarViewModelV1(@NonNull Application application) {
        super(application);
        // Sets the default back icon, so setCanBack(boolean) alone uses it; setCanBack(boolean,
        // int) replaces it.
        leftImg.set(R.mipmap.sim_ic_back);
    }


    public ObservableField<Integer> getActionOneRes() {
        return actionOneRes;
    }

    public ObservableField<Boolean> getCanBack() {
        return canBack;
    }

    public ObservableField<String> getTitle() {
        return title;
    }

    /**
     * Stores a resource id and its listener together; calling this again replaces both.
     */
    public void setActionOne(int action, OnActionOneClickListener onActionOneClick) {
        actionOneRes.set(action);
        this.onActionOneClick = onActionOneClick;
    }

    /**
     * A null listener makes actionTwoCommand ignore taps, but the text still shows in rightText.
     */
    public void setActionTwo(String actionTwoText, OnActionTwoClickListener onActionTwoClick) {
        rightText.set(actionTwoText);
        this.onActionTwoClick = onActionTwoClick;
    }

    public void setCanBack(boolean canBack) {
        this.canBack.set(canBack);
    }

    public void setLeftText(String text) {
        leftText.set(text);
    }

    public void setOnBackClick(OnBackClickListener onBackClick) {
        this.onBackClick = onBackClick;
    }

    public void setOnTitleClick(OnTitleClickListener onTitleClick) {
        this.onTitleClick = onTitleClick;
    }

    public void setTitle(String titles) {
        this.title.set(titles);
    }

    public void setCanBack(boolean canBack, int img) {
        this.canBack.set(canBack);
        leftImg.set(img);
    }

    /**
     * Each command looks up its listener when it is invoked, not when it is created. Listeners can
     * therefore be set after binding, and a tap with no listener does nothing.
     */
    public ReplyCommand actionOneCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (onActionOneClick != null) {
                onActionOneClick.onClick();
            }
        }
    });

    public ReplyCommand actionTwoCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (onActionTwoClick != null) {
                onActionTwoClick.onClick();
            }
        }
    });

    /**
     * Both activities in this package point this at finish().
     */
    public ReplyCommand backCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (onBackClick != null) {
                onBackClick.onClick();
            }
        }
    });

    public ReplyCommand titleCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (onTitleClick != null) {
                onTitleClick.onClick();
            }
        }
    });

    public interface OnActionOneClickListener {
        void onClick();
    }

    public interface OnActionTwoClickListener {
        void onClick();
    }

    public interface OnBackClickListener {
        void onClick();
    }

    public interface OnTitleClickListener {
        void onClick();
    }

}
