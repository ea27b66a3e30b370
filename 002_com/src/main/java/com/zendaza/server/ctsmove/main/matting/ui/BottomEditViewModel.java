/*
 * Routes taps from a bottom editing bar, bound through ReplyCommand fields, to listener callbacks
 * that the owning screen assigns: done, local cutout, restore, erase, back, and one of twelve
 * preset colors. Each command calls its listener only when that listener is set, so a tap made
 * before assignment is ignored. The erase and restore flags are observable state for the layout,
 * and this class sets them only at construction.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

import command.ReplyAction;
import command.ReplyCommand;

public class BottomEditViewModel extends BaseViewModel {

    /**
     * Erase starts off and restore starts on; the constructor sets the same values again.
     */
    public ObservableField<Boolean> eraseEnabled = new ObservableField<>(false);// 橡皮擦开关
    public ObservableField<Boolean> restoreEnabled = new ObservableField<>(true);// 恢复开关

    /**
     * The listener fields are public and plain, so the screen assigns them directly. None is
     * required, and a null listener turns its button into a no-op.
     */
    public OnDoneListener doneListener; //设置完成点击事件
    public OnCutoutClickListener cutoutListener; //设置局部扣图点击事件
    public OnRestoreClickListener restoreListener; //设置恢复点击事件
    public OnEraseClickListener eraseListener; //设置橡皮擦点击事件
    public OnCancelListener cancelListener; //设置返回上级点击事件

    /**
     * One listener serves all twelve color buttons; the color value passed to it tells them apart.
     */
    public OnColorSelectListener colorListener;//设置颜色选择点击事件

    public BottomEditViewModel(@NonNull Application application) {
        super(application);
        eraseEnabled.set(false);
        restoreEnabled.set(true);
    }

    //点击完成按钮
    public ReplyCommand doneCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (doneListener != null) {
                doneListener.onDone();
            }
        }
    });

    //点击局部扣图按钮
    public ReplyCommand cutoutCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (cutoutListener != null) {
                cutoutListener.onClick();
            }
        }
    });

    //点击恢复原图按钮
    public ReplyCommand restoreCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            // Neither restore nor erase changes eraseEnabled or restoreEnabled here; the commands
            // only notify.
            if (restoreListener != null) {
                restoreListener.onClick();
            }
        }
    });

    //点击橡皮擦按钮
    public ReplyCommand eraseCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (eraseListener != null) {
                eraseListener.onClick();
            }
        }
    });

    //点击返回上级按钮
    public ReplyCommand cancelCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        }
    });

    //选择第1个颜色
    public ReplyCommand colorCommand1 = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (colorListener != null) {
                // The color resource is resolved to an int at tap time through the context, and
                // the listener receives that value, not the resource id.
                colorListener.onColorSelect(getContext().getResources().getColor(R.color.matting_color_1));
            }
        }
    });
    //选择第2个颜色
    public ReplyCommand colorCommand2 = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (colorListener != null) {
                // Works like the first color command with the second palette entry; commands 3
                // through 12 follow the same pattern, each mapped to the resource with its own
                // number.
                colorListener.onColorSelect(getContext().getResources().getColor(R.color.matting_color_2));
            }
        }
    });
    //选择第3个颜色
    public ReplyCommand colorCommand3 = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (colorListener != null) {
                colorListener.onColorSelect(getContext().getResources().getColor(R.color.matting_color_3));
            }
        }
    });
    //选择第4个颜色
    public ReplyCommand colorCommand4 = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (colorListener != null) {
                colorListener.onColorSelect(getContext().getResources().getColor(R.color.matting_color_4));
            }
        }
    });
    //选择第5个颜色
    public ReplyCommand colorCommand5 = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (colorListener != null) {
                colorListener.onColorSelect(getContext().getResources().getColor(R.color.matting_color_5));
            }
        }
    });
    //选择第6个颜色
    public ReplyCommand colorCommand6 = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (colorListener != null) {
                colorListener.onColorSelect(getContext().getResources().getColor(R.color.matting_color_6));
            }
        }
    });
    //选择第7个颜色
    public ReplyCommand colorCommand7 = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (colorListener != null) {
                colorListener.onColorSelect(getContext().getResources().getColor(R.color.matting_color_7));
            }
        }
    });
    //选择第8个颜色
    public ReplyCommand colorCommand8 = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (colorListener != null) {
                colorListener.onColorSelect(getContext().getResources().getColor(R.color.matting_color_8));
            }
        }
    });
    //选择第9个颜色
    public ReplyCommand colorCommand9 = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (colorListener != null) {
                colorListener.onColorSelect(getContext().getResources().getColor(R.color.matting_color_9));
            }
        }
    });
    //选择第10个颜色
    public ReplyCommand colorCommand10 = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (colorListener != null) {
                colorListener.onColorSelect(getContext().getResources().getColor(R.color.matting_color_10));
            }
        }
    });
    //选择第11个颜色
    public ReplyCommand colorCommand11 = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (colorListener != null) {
                colorListener.onColorSelect(getContext().getResources().getColor(R.color.matting_color_11));
            }
        }
    });
    //选择第12个颜色
    public ReplyCommand colorCommand12 = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (colorListener != null) {
                colorListener.onColorSelect(getContext().getResources().getColor(R.color.matting_color_12));
            }
        }
    });


    /**
     * Returns the field itself, so setting a value through it updates bound views.
     */
    public ObservableField<Boolean> getEraseEnabled() {
        return eraseEnabled;
    }

    public ObservableField<Boolean> getRestoreEnabled() {
        return restoreEnabled;
    }


    /**
     * Each callback interface has a single method, so the screen can supply a lambda.
     */
    public interface OnDoneListener {
        void onDone();
    }

    public interface OnCutoutClickListener {
        void onClick();
    }

    public interface OnRestoreClickListener {
        void onClick();
    }

    public interface OnEraseClickListener {
        void onClick();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * Receives a resolved color int, as produced by the color commands above.
     */
    public interface OnColorSelectListener {
        void onColorSelect(int color);
    }


}
