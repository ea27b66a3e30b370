/*
 * Base of the Sim tabs. onCreate runs initParam. onCreateView inflates the layout whose id
 * initContentView returns. onViewCreated ties the binding to the view's lifecycle and creates the
 * view model, hands it the host activity and sets it on the binding. It then calls registerRxBus,
 * initData and initViewObservable. onDestroyView undoes the bus registration and the binding,
 * while the view model itself stays.
 */
package com.zendaza.server.ctsmove.common.mvvm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base of the Sim tabs, with the hooks of SimBaseActivity; initContentView gets the inflater,
 * the parent and the saved state.
 */
public abstract class SimBaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {
    protected V binding;
    protected VM viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, initContentView(inflater, container, savedInstanceState), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view's lifecycle, not the fragment's, is the owner, so bound observers stop when the
        // view goes even though the fragment stays.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        viewModel = initViewModel();
        // Gives the model the host activity, so its progress dialog and getContext use the page.
        viewModel.setActivity(requireActivity());
        int variableId = initVariableId();
        // An id of 0 means the layout has no variable to bind.
        if (variableId != 0) {
            binding.setVariable(variableId, viewModel);
        }
        viewModel.registerRxBus();
        initData();
        initViewObservable();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewModel != null) {
            viewModel.removeRxBus();
        }
        if (binding != null) {
            binding.unbind();
        }
    }

    public abstract int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract int initVariableId();

    @SuppressWarnings("unchecked")
    public VM initViewModel() {
        // Scoped to the fragment, so one model outlives each view rebuild. Its class comes from
        // the second type argument, or BaseViewModel when none is found.
        return (VM) new ViewModelProvider(this).get(SimBaseActivity.modelClass(getClass()));
    }

    public void initParam() {
    }

    public void initData() {
    }

    public void initViewObservable() {
    }
}
