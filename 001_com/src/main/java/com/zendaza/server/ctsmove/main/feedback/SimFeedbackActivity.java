/*
 * Hosts the feedback screen and binds its layout to FeedbackViewModel and a toolbar view model.
 * initViewModel sets the toolbar title and a back button that closes the activity, attaches the
 * toolbar to the binding, and then returns the base class's view model. initViewObservable wires
 * up the send button. The button starts disabled and a watcher on the feedback text field turns it
 * on and off, so sendMsg only runs when that field has text, and the view model then runs its own
 * checks.
 */
package com.zendaza.server.ctsmove.main.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.common.utils.ClickUtils;
import com.zendaza.server.ctsmove.main.customer.ui.ToolBarViewModelV1;
import com.zendaza.server.ctsmove.main.databinding.SimMoreActivityFeedbackBinding;

public class SimFeedbackActivity extends SimBaseActivity<SimMoreActivityFeedbackBinding, FeedbackViewModel> {
    private ToolBarViewModelV1 toolBarViewModel;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.sim_more_activity_feedback;
    }

    @Override
    public int initVariableId() {
        return 15;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        ClickUtils.applyDebounce(binding.tvSend);
        //初始不可点击，输入内容后才启用
        binding.tvSend.setEnabled(false);
        // sendMsg checks the input again, so the button's enabled state is only a first filter and
        // does not replace those checks.
        binding.tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.sendMsg();
            }
        });

        //监听EditText变化，控制发送按钮的可点击状态
        binding.etRecommend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The state changes only when it actually differs: typing the first character
                // enables the button and deleting the last one disables it. Text made only of
                // spaces counts as non-empty.
                if (TextUtils.isEmpty(s) && binding.tvSend.isEnabled()) {
                    binding.tvSend.setEnabled(false);
                } else if (!TextUtils.isEmpty(s) && !binding.tvSend.isEnabled()) {
                    binding.tvSend.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public FeedbackViewModel initViewModel() {
        // This reads binding, so binding must already be set when the base class calls
        // initViewModel.
        toolBarViewModel = ViewModelProviders.of(this).get(ToolBarViewModelV1.class);
        toolBarViewModel.setCanBack(true);
        toolBarViewModel.setTitle(getResources().getString(R.string.sim_feedback_title));
        toolBarViewModel.setOnBackClick(new ToolBarViewModelV1.OnBackClickListener() {
            @Override
            public void onClick() {
                // The back button closes the screen with a plain finish(), without the slide
                // animation used after a successful upload.
                finish();
            }
        });
        binding.setToolbarViewModel(toolBarViewModel);

        return super.initViewModel();
    }
}
