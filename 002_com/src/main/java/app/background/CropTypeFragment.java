/*
 * Shows the crop options for one crop type key in a horizontal list and publishes the option the
 * user taps. newInstance puts the key in the arguments, initParam reads it into cropType, and
 * initViewObservable registers a list callback before asking the view model to load items for that
 * key. The callback marks the default choice and passes the list to the adapter. A tap stores the
 * item in selectedCrop, posts it on the default EventBus and marks only that position chosen. When
 * the fragment stops being visible to the user, every choice is cleared.
 */
package app.background;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import com.zendaza.server.ctsmove.common.utils.CommonUiObservableList;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendaza.server.ctsmove.main.matting.ui.CropImageViewModel;
import com.zendaza.server.ctsmove.main.template.model.CropInfoBean;

import databinding.CropTypeListBinding;

import java.util.ArrayList;
import java.util.List;

public class CropTypeFragment extends SimBaseFragment<CropTypeListBinding, CropImageViewModel> {

    /**
     * Static, so it is shared by all instances and outlives each fragment; it holds the last
     * tapped item and is not cleared when choices are reset.
     */
    public static CropInfoBean.CropInfo selectedCrop;

    /**
     * The key travels in the arguments bundle so it is restored with the fragment, and initParam
     * reads it back under the same name.
     */
    public static CropTypeFragment newInstance(String imageCropTypeKey) {
        CropTypeFragment listFragment = new CropTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("IMAGE_CROP_TYPE", imageCropTypeKey);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    public Activity hostActivity;
    public CropTypeAdapter adapter;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData builds the layout manager and adapter from this activity, so it has to be set
        // before initData runs.
        hostActivity = getActivity();
        return R.layout.crop_type_list;
    }

    @Override
    public int initVariableId() {
        return 8388618;
    }

    @Override
    public void initData() {

        super.binding.recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts empty; rows arrive only through the cropItems change callback.
        adapter = new CropTypeAdapter(new ArrayList(), hostActivity);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the outer adapter field's list, the same list that selectCrop then
                // updates.
                List list = CropTypeFragment.this.adapter.getData();
                selectedCrop = (CropInfoBean.CropInfo)list.get(position);
                // Posted before selectCrop changes the flags, so a subscriber called synchronously
                // still sees the old hadChoose values.
                EventBus.getDefault().post(selectedCrop);
                selectCrop(list, position);
            }
        });
        super.binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void initParam() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments cropType stays null and is passed to loadCropItems as null.
            cropType = bundle.getString("IMAGE_CROP_TYPE");
        }
    }

    public String cropType;

    @Override
    public void initViewObservable() {

        super.viewModel.cropItems.addOnListChangedCallback(new CommonUiObservableList(){
            @Override
            public void dataChanged() {
                List<CropInfoBean.CropInfo> list = viewModel.cropItems;
                for (int i=0;i<list.size();i++)
                {
                    // Only CropType 1 items are changed: the one at index 0 is chosen and the rest
                    // cleared, while other types keep their flag. For types [1, 1, 2], index 0
                    // becomes true, index 1 false and index 2 is untouched.
                    if (list.get(i).getCropType() == 1)
                    {
                        if (i == 0)
                            list.get(i).hadChoose = true;
                        else
                            list.get(i).hadChoose = false;
                    }
                }
                // The view model's list object itself becomes the adapter's data, so later taps
                // change flags on those same items.
                adapter.setNewData(viewModel.cropItems);
            }
        });
        // The callback is registered before loading starts, so the first change is already
        // observed.
        super.viewModel.loadCropItems(cropType);
    }

    /**
     * With choose in range exactly one item ends up chosen; an out-of-range index clears them all.
     * setNewData then rebinds every row.
     */
    public final void selectCrop(List<CropInfoBean.CropInfo> cropItems, int choose) {
        for (int i = 0; i < cropItems.size(); i++) {
            if (i == choose) {
                cropItems.get(i).hadChoose = true;
            } else {
                cropItems.get(i).hadChoose = false;
            }
        }
        adapter.setNewData(cropItems);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the fragment becomes invisible. The adapter exists only after initData,
        // so it is checked first, and selectedCrop keeps its value.
        if (!isVisibleToUser)
        {
            if (adapter != null && adapter.getData() != null)
            {
                List<CropInfoBean.CropInfo> cropItems = adapter.getData();
                for (int i = 0; i < cropItems.size(); i++) {
                    cropItems.get(i).hadChoose = false;
                }
                adapter.setNewData(cropItems);
            }
        }
    }
}
