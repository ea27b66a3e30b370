/*
 * Checks feedback text and an email address held in two observable fields bound to the screen,
 * then runs a simulated upload on a background task. sendMsg is the entry point: it checks the
 * content, then the email, then passes the formatted text to upload. upload checks the network,
 * shows a progress dialog and reacts to the task result. On success the dialog is dismissed and
 * the hosting activity closes with a slide transition; on failure only a toast is shown and the
 * screen stays open.
 */
package com.zendaza.server.ctsmove.main.feedback;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;
import network.NetworkUtils;
import com.zendaza.server.ctsmove.common.utils.ToastUtil;
import com.zendaza.server.ctsmove.common.utils.TextFormatUtils;

import task.BackgroundTask;

public class FeedbackViewModel extends BaseViewModel {

    //意见反馈的内容
    public ObservableField<String> msg = new ObservableField<>();
    //反馈意见的邮箱
    public ObservableField<String> email = new ObservableField<>("");

    public FeedbackViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 反馈结束
     *
     */
    private void finishWithAnimation() {
        getActivity().finish();
        // Android applies a custom exit animation only when overridePendingTransition is called
        // right after finish, so these two calls must stay in this order.
        getActivity().overridePendingTransition(R.anim.sim_translate_left_in, R.anim.sim_translate_right_out);
    }

    /**
     * 上传反馈数据
     *
     */
    @SuppressLint("CheckResult")
    private void upload(String emailStr, String content, boolean canContact) {

        //当前无网络
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            // Returning here, before showDialog, means no progress dialog is ever left open
            // without a task to dismiss it.
            ToastUtil.show(getContext().getString(R.string.sim_current_no_net));
            return;
        }

        showDialog(getContext().getString(R.string.sim_feedback_toast_uploading));
        //运行异步任务
        new BackgroundTask<Void>() {
            @Override
            protected Void doInBackground() {
                //模拟网络请求
                SystemClock.sleep(1000);
                return null;
            }

            @Override
            protected void onSuccess(Void result) {
                ToastUtil.show(getContext().getString(R.string.sim_feedback_toast_success));
                dismissDialog();
                finishWithAnimation();
            }

            @Override
            protected void onError(Throwable t) {
                // The dialog is dismissed here as well, so after a failure the user is back on the
                // open screen and can send again.
                ToastUtil.show(getContext().getString(R.string.sim_feedback_toast_upload_fail));
                dismissDialog();
            }

        }.execute();

    }

    /**
     * 发送消息
     */
    public void sendMsg() {
        // msg starts as null, so isEmpty covers both a field that was never typed in and one that
        // was cleared.
        if (TextUtils.isEmpty(msg.get())) {
            ToastUtil.show(getContext().getString(R.string.sim_feedback_toast_content_null));
            return;
        }
        // email starts as "", so an untouched field fails here and shows the email error; for
        // example "ab" fails and "a@b" passes.
        if (!email.get().contains("@")) {
            //提示邮箱格式错误
            ToastUtil.show(getContext().getString(R.string.sim_feedback_toast_email_error));
        } else {
            if (TextUtils.isEmpty(email.get().trim())) {
                ToastUtil.show(getContext().getString(R.string.sim_feedback_toast_email_error));
            } else {
                // The content goes through TextFormatUtils.format before upload, and canContact is
                // always true on this path.
                upload(email.get(), TextFormatUtils.format(msg.get()), true);
            }
        }
    }
}
