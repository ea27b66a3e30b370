package com.zendaza.server.ctsmove.common.mvvm.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the Sim pages: binds the layout that initContentView names, creates the page's view
 * model and hands it to the binding under initVariableId. The hooks run in this order:
 * initParam, binding, initViewModel, setVariable, initData, initViewObservable.
 */
public abstract class SimBaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {
    protected V binding;
    protected VM viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        binding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState));
        binding.setLifecycleOwner(this);
        viewModel = initViewModel();
        viewModel.setActivity(this);
        int variableId = initVariableId();
        if (variableId != 0) {
            binding.setVariable(variableId, viewModel);
        }
        getLifecycle().addObserver(new ViewModelLifecycle(viewModel));
        viewModel.registerRxBus();
        initData();
        initViewObservable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.removeRxBus();
        }
        if (binding != null) {
            binding.unbind();
        }
    }

    public abstract int initContentView(Bundle savedInstanceState);

    public abstract int initVariableId();

    /**
     * The page's view model, of the class that the second type argument names.
     */
    @SuppressWarnings("unchecked")
    public VM initViewModel() {
        return (VM) new ViewModelProvider(this).get(modelClass(getClass()));
    }

    public void initParam() {
    }

    public void initData() {
    }

    public void initViewObservable() {
    }

    /**
     * The view model class that a page class declares as the second type argument of its base.
     */
    static Class<? extends BaseViewModel> modelClass(Class<?> page) {
        for (Class<?> c = page; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (args.length > 1) {
                    Type arg = args[1];
                    if (arg instanceof ParameterizedType) {
                        arg = ((ParameterizedType) arg).getRawType();
                    }
                    if (arg instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<? extends BaseViewModel>) arg;
                    }
                }
            }
        }
        return BaseViewModel.class;
    }
}
