/*
 * Shows the files of one duplicate group and lets the user toggle each file's check mark, with a
 * header giving how many files are checked and their total size. start() passes the group key and
 * selected flag through the Intent, and initParam reads them back. initViewObservable wires up the
 * list and observes FileDataProvider's duplicate groups. Each emission goes through showGroup,
 * which refills the list, and then through updateSelection, which recounts. A tap also toggles and
 * then recounts.
 */
package com.zendaza.server.ctsmove.main.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drakeet.multitype.MultiTypeAdapter;
import com.simplemobiletools.commons.extensions.LongKt;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.main.databinding.SimMainActivityFileManagerBinding;
import com.zendaza.server.ctsmove.main.filemanager.control.FileDataProvider;
import com.zendaza.server.ctsmove.main.filemanager.viewitem.FileItemBinder;

import java.util.ArrayList;
import java.util.List;

import model.DuplicateGroup;
import model.FileItem;

/**
 * The copies of one duplicate group (by its MD5 key), where the user checks which copies to
 * delete. The check marks are set on the group's own FileItems, which the duplicate-file page
 * reads again when it resumes.
 */
public class SimFileManagerDuplicatePreActivity extends SimBaseActivity<SimMainActivityFileManagerBinding, AdapterViewModel> {
    /**
     * Compared with DuplicateGroup.getKey() in showGroup; a null key matches no group, so the page
     * closes on the first data.
     */
    private String key;
    /**
     * False only until the first showGroup has cleared the group's check marks, and true from then
     * on.
     */
    private boolean selected;
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Given to the adapter once and then cleared and refilled in place, so the adapter learns of
     * changes only through the notify calls. It is filled from group.getFiles(), and
     * updateSelection and showGroup cast each entry to FileItem.
     */
    private final List<Object> items = new ArrayList<>();

    /**
     * @param selected whether the group is selected on the calling page; a selected group shows
     *                 its copies' check marks as they are
     */
    public static void start(Activity activity, String key, boolean selected) {
        Intent intent = new Intent(activity, SimFileManagerDuplicatePreActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("selected", selected);
        activity.startActivity(intent);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.sim_main_activity_file_manager;
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public void initParam() {
        key = getIntent().getStringExtra("key");
        // Defaults to true when the extra is missing, so a caller that leaves it out keeps the
        // existing check marks.
        selected = getIntent().getBooleanExtra("selected", true);
    }

    @Override
    public void initViewObservable() {
        binding.tvTitle.setText(R.string.sim_duplicate_title);
        binding.ivBack.setOnClickListener(v -> finish());
        // The shared layout's select-all and delete controls are hidden; on this page the user can
        // only toggle.
        binding.tvSelectAll.setVisibility(View.GONE);
        binding.llDelete.setVisibility(View.GONE);
        adapter.register(FileItem.class, new FileItemBinder(new FileItemListener<FileItem>() {
            @Override
            public void onItemClick(FileItem item, int position) {
                // A tap does the same as a long press: both toggle the item.
                onItemLongClick(item);
            }

            @Override
            public void onItemLongClick(FileItem item) {
                if (item == null) {
                    return;
                }
                item.setChecked(!item.isChecked());
                // Only the toggled row is redrawn; its position is looked up in items.
                adapter.notifyItemChanged(items.indexOf(item));
                updateSelection();
            }
        }));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setItems(items);
        binding.recyclerView.setAdapter(adapter);
        // Observed with this activity as lifecycle owner, so showGroup runs again whenever the
        // provider publishes a new duplicate list while the page is started.
        FileDataProvider.getInstance().getDuplicates().observe(this, this::showGroup);
    }

    private void showGroup(List<DuplicateGroup> groups) {
        items.clear();
        if (groups != null) {
            for (DuplicateGroup group : groups) {
                // Every group with a matching key adds its files to the list. The same FileItem
                // objects are added, so toggling here changes the provider's items.
                if (key != null && key.equals(group.getKey())) {
                    items.addAll(group.getFiles());
                }
            }
        }
        // If the group has gone or is empty, or the list is null, the page closes instead of
        // showing an empty list.
        if (items.isEmpty()) {
            finish();
            return;
        }
        // A group that was not selected has its marks cleared once. Writing true back into the
        // Intent means a recreated activity reads true in initParam and does not clear marks the
        // user has set since.
        if (!selected) {
            for (Object o : items) {
                ((FileItem) o).setChecked(false);
            }
            selected = true;
            getIntent().putExtra("selected", true);
        }
        adapter.notifyDataSetChanged();
        binding.tvEmpty.setVisibility(View.GONE);
        updateSelection();
    }

    /**
     * Checked files of 1,048,576 and 524,288 bytes give a count of 2 and 1,572,864 bytes, which
     * LongKt.formatSize turns into the header text.
     */
    private void updateSelection() {
        int count = 0;
        long size = 0L;
        for (Object o : items) {
            FileItem item = (FileItem) o;
            if (item.isChecked()) {
                count++;
                size += item.getRealFile().getSize();
            }
        }
        binding.selectTitle.setText(getString(R.string.sim_file_count, count));
        binding.tvHadChoose.setText(getString(R.string.sim_file_had_choose, LongKt.formatSize(size)));
    }
}
