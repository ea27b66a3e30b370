/*
 * Keeps state for the customer-service screens: a consulting-availability flag and a chat token
 * fetched through a BackgroundTask. getAliToken calls AliTokenApi inside doInBackground. It turns
 * a null response or a bad payload into one of the ALiException types, or else returns the token.
 * onSuccess writes the token into mAliToken, which SimAliCustomerActivity observes to load its
 * chat page. onError maps each exception type to a toast.
 */
package com.zendaza.server.ctsmove.main.customer.ui;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;
import com.zendaza.server.ctsmove.common.utils.ToastUtil;

import api.AliTokenApi;
import model.ALiResponse;
import task.BackgroundTask;

public class CustomerViewModel extends BaseViewModel {
    /**
     * Starts false; SimCustomerCenterActivity sets it from LocaleUtils.isConsultingSupported().
     */
    private ObservableField<Boolean> isCanConsulting = new ObservableField<>(false);
    /**
     * Written only by getAliToken's success path; SimAliCustomerActivity loads the chat page when
     * this becomes non-empty.
     */
    public final ObservableField<String> mAliToken = new ObservableField<>();

    public CustomerViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void getAliToken(String userId, String nickName, String apiToken) {
        new BackgroundTask<String>() {
            @Override
            protected void onError(Throwable _error) {
                // NetworkException gets the no-network message, while RequestException and
                // DataException both get the load-failure message. Any other error type shows no
                // toast at all.
                if (_error instanceof CustomerViewModel$ALiException$NetworkException) {
                    ToastUtil.show(CustomerViewModel.this.getContext(), R.string.sim_server_current_no_net);
                } else if (!(_error instanceof CustomerViewModel$ALiException$RequestException)) {
                    if (_error instanceof CustomerViewModel$ALiException$DataException) {
                        ToastUtil.show(CustomerViewModel.this.getContext(), R.string.sim_load_fail);
                    }
                } else {
                    ToastUtil.show(CustomerViewModel.this.getContext(), R.string.sim_load_fail);
                }
            }

            @Override
            protected String doInBackground() throws Throwable {
                ALiResponse resp = AliTokenApi.requestToken(userId, nickName, apiToken);
                // A null response is treated as a failed request rather than bad data.
                if (resp == null) {
                    throw new CustomerViewModel$ALiException$RequestException();
                } else {
                    // A status other than 200, for example 500, counts as a data failure even when
                    // the payload carries a token.
                    if (resp.getData() == null || resp.getStatus() != 200) {
                        throw new CustomerViewModel$ALiException$DataException();
                    } else {
                        return resp.getData().getToken();
                    }
                }
            }

            @Override
            protected void onSuccess(String liveUrl) {
                // Receives the token returned by doInBackground; setting the field notifies the
                // activity's property callback.
                mAliToken.set(liveUrl);
            }
        }.execute();
    }

    public ObservableField<Boolean> getIsCanConsulting() {
        return isCanConsulting;
    }

    /**
     * Stores the value in the observable field so that anything bound to it sees the change.
     */
    public void setIsCanConsulting(boolean isCanConsulting) {
        this.isCanConsulting.set(isCanConsulting);
    }
}
