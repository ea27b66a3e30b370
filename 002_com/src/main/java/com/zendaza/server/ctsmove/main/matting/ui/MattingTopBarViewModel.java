/*
 * Backs a top bar with left, middle and right buttons. Each button has a visibility flag and a
 * ReplyCommand for binding, and each command forwards to a click listener that the host sets.
 * Listeners can be set or replaced at any time after construction, because a command reads its
 * field only when it is invoked.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

import command.ReplyAction;
import command.ReplyCommand;

public class MattingTopBarViewModel extends BaseViewModel {

    /**
     * Visibility flags start false, so buttons bound to them stay hidden until the host sets them.
     */
    public final ObservableBoolean leftVisible;
    public final ObservableBoolean rightVisible;
    public final ObservableBoolean middleVisible;
    public View.OnClickListener leftClickListener;
    public View.OnClickListener rightClickListener;
    public View.OnClickListener middleClickListener;

    public MattingTopBarViewModel(@NonNull Application application) {
        super(application);
        leftVisible = new ObservableBoolean();
        rightVisible = new ObservableBoolean();
        middleVisible = new ObservableBoolean();
    }

    public ReplyCommand leftCommand = new ReplyCommand(new ReplyAction() {
        @Override
        public void call() {
            if (leftClickListener != null) {
                // No View is passed, so a listener given here must not rely on its argument. A
                // command fired with no listener set does nothing.
                leftClickListener.onClick(null);
            }
        }
    });

    public ReplyCommand rightCommand = new ReplyCommand(new ReplyAction() {
        @Override
        public void call() {
            if (rightClickListener != null) {
                rightClickListener.onClick(null);
            }
        }
    });

    public ReplyCommand middleCommand = new ReplyCommand(new ReplyAction() {
        @Override
        public void call() {
            if (middleClickListener != null) {
                middleClickListener.onClick(null);
            }
        }
    });

    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setMiddleClickListener(View.OnClickListener middleClickListener) {
        this.middleClickListener = middleClickListener;
    }
}
