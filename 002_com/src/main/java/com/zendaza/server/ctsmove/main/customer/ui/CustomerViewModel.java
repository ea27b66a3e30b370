/*
 * Fetches a customer-service chat token on a background task and publishes it through the
 * observable token field, which the chat activity watches. loading is a separate flag that screens
 * set for data binding.
 */
package com.zendaza.server.ctsmove.main.customer.ui;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import app.permissions.ToastUtils;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;
import com.zendaza.server.ctsmove.main.customer.model.AliCustomerBean;

import api.AliCustomerApi;

import task.BackgroundTask;

public class CustomerViewModel extends BaseViewModel {

    public final ObservableField<String> token = new ObservableField<>();

    public ObservableField<Boolean> loading = new ObservableField<>(false);
    public CustomerViewModel(@NonNull Application application) {
        super(application);
    }


    @SuppressLint("CheckResult")
    public void fetchToken(final String user_id, final String user_name, final String token) {
        new BackgroundTask<String>() {

            @Override
            public String doInBackground() throws Throwable {
                AliCustomerBean aliCustomerBean = AliCustomerApi.requestCustomer(user_id, user_name, token);
                if (aliCustomerBean == null) {
                    throw new CustomerViewModel$ALiException$RequestException();
                }

                if (aliCustomerBean.getData() == null || aliCustomerBean.getStatus() != 200) {
                    throw new CustomerViewModel$ALiException$DataException();
                }
                return aliCustomerBean.getData().getToken();
            }

            @Override
            public void onSuccess(String s) {
                // Setting the field notifies registered callbacks; the chat activity ignores the
                // value when it is empty.
                CustomerViewModel.this.token.set(s);
            }

            // Errors of any other type raise no toast, and every error path leaves token
            // unchanged.
            @Override
            public void onError(Throwable e) {
                // Network failures show a toast. Request and data failures show the same toast,
                // leaving the token unset.
                if (e instanceof CustomerViewModel$ALiException$NetworkException ) {
                    ToastUtils.show(CustomerViewModel.this.getContext(), 2114781567);
                } else if (e instanceof CustomerViewModel$ALiException$RequestException) {
                    ToastUtils.show(CustomerViewModel.this.getContext(), 2114781567);
                } else if (e instanceof CustomerViewModel$ALiException$DataException) {
                    ToastUtils.show(CustomerViewModel.this.getContext(), 2114781567);
                }
            }
        }.execute();
    }

    /**
     * Used by data binding; setLoading changes this same field instance, so bound views update.
     */
    public ObservableField<Boolean> getLoading() {
        return loading;
    }

    public void setLoading(boolean flag) {
        this.loading.set(flag);
    }

}
