/*
 * Forwards taps on up to four edit-bar buttons, bound as ReplyCommand fields, to
 * View.OnClickListener fields that the screen assigns. It also exposes observable flags for
 * showing the top and bottom bars. An unset listener makes its button a no-op.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

import command.ReplyAction;
import command.ReplyCommand;

public class EditBarViewModel extends BaseViewModel {


    //第一个按钮点击监听
    public View.OnClickListener firstClickListener;
    //第二个按钮点击监听
    public View.OnClickListener secondClickListener;
    //第三个按钮点击监听
    public View.OnClickListener thirdClickListener;
    //第四个按钮点击监听
    public View.OnClickListener fourthClickListener;

    /**
     * The top bar starts hidden and the bottom bar starts shown.
     */
    public ObservableField<Boolean> showTopBar = new ObservableField<>(false);
    public ObservableField<Boolean> showBottomBar = new ObservableField<>(true);

    public EditBarViewModel(@NonNull Application application) {
        super(application);
    }

    //第一个按钮点击事件
    public ReplyCommand firstCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if(firstClickListener != null){
                // The listener receives null instead of a View, so any listener wired here must
                // not read its argument.
                firstClickListener.onClick(null);
            }
        }
    });

    //第二个按钮点击事件
    public ReplyCommand secondCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if(secondClickListener != null){
                // Forwards the same way as the first command, to the second listener; the third
                // and fourth commands follow the same pattern.
                secondClickListener.onClick(null);
            }
        }
    });

    //第三个按钮点击事件
    public ReplyCommand thirdCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if(thirdClickListener != null){
                thirdClickListener.onClick(null);
            }
        }
    });

    //第四个按钮点击事件
    public ReplyCommand fourthCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if(fourthClickListener != null){
                fourthClickListener.onClick(null);
            }
        }
    });


    /**
     * Returns the live field, so calling set through it updates bound views.
     */
    public ObservableField<Boolean> getShowBottomBar() {
        return showBottomBar;
    }

    public ObservableField<Boolean> getShowTopBar() {
        return showTopBar;
    }


}
