/*
 * Lists the files of one media type, lets the user check some and delete them, and opens a preview
 * from a tapped file. initParam reads the type, source and start position from the Intent.
 * initViewObservable registers the row binders, gives the adapter the rows list and observes the
 * provider's list for the type and its duplicate groups. onResume asks the provider to load both
 * again, and each delivery rebuilds rows through showList or showGroups. Check marks live on the
 * FileItem objects, and updateSelection rebuilds the bottom bar from them after every change.
 */
package com.zendaza.server.ctsmove.main.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drakeet.multitype.MultiTypeAdapter;
import com.simplemobiletools.commons.extensions.LongKt;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.main.databinding.SimMainActivityFileManagerBinding;
import com.zendaza.server.ctsmove.main.filemanager.control.FileDataProvider;
import com.zendaza.server.ctsmove.main.filemanager.control.FileManagerController;
import com.zendaza.server.ctsmove.main.filemanager.extensions.FileManagerExtensionsKt;
import com.zendaza.server.ctsmove.main.filemanager.viewitem.DuplicateTopViewBinder;
import com.zendaza.server.ctsmove.main.filemanager.viewitem.FileItemBinder;
import com.zendaza.server.ctsmove.main.filemanager.viewitem.ImageVideoItemBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.DuplicateGroup;
import model.FileItem;
import models.MediaItem;

/**
 * The file manager list of one media type ("media_type_image", "media_type_video",
 * "media_type_audio", "media_type_doc" or "media_type_bigfile") from FileDataProvider. Pictures
 * and videos show as a grid, other files as rows. The check box selects a file; a tap opens the
 * preview from that file; selected files can be deleted. Groups of equal files of this type head
 * the list (DuplicateTopViewBinder); their button opens the duplicate-file page.
 */
public class SimFileManagerActivity extends SimBaseActivity<SimMainActivityFileManagerBinding, AdapterViewModel> {
    private static final int REQUEST_PREVIEW = 0;

    /**
     * "media_type_image" when the extra is absent. It picks the title, data source, binders,
     * layout manager and duplicate filter.
     */
    private String type;
    private String source;
    /**
     * Index of a file to open in the preview once the list arrives. It is -1 when there is none or
     * after it has been used.
     */
    private int startPosition;
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * The files shown, in provider order, each with its own check mark.
     */
    private final List<FileItem> items = new ArrayList<>();
    /** What the adapter shows: the duplicate groups of this type, then the files. */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Duplicate groups whose type matches this list's media type.
     */
    private final List<DuplicateGroup> groups = new ArrayList<>();
    private LoadingDialog loadingDialog;

    /**
     * Opens the list. requestCode is passed on as the "position" extra (a file to open at once,
     * -1 for none), like SimFileManagerPreviewActivity.launch does.
     */
    public static void launch(Activity activity, String type, int requestCode, String source) {
        Intent intent = new Intent(activity, SimFileManagerActivity.class);
        intent.putExtra("media_type", type);
        // The activity is started without a result, so requestCode travels only as this extra.
        intent.putExtra("position", requestCode);
        intent.putExtra("source", source);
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
        Intent intent = getIntent();
        type = intent.getStringExtra("media_type");
        if (type == null) {
            type = "media_type_image";
        }
        source = intent.getStringExtra("source");
        if (source == null) {
            source = "";
        }
        // -1 when the extra is absent, which means nothing is opened on arrival.
        startPosition = intent.getIntExtra("position", -1);
    }

    @Override
    public void initViewObservable() {
        binding.tvTitle.setText(titleOf(type));
        binding.ivBack.setOnClickListener(v -> finish());
        FileItemListener<FileItem> listener = new FileItemListener<FileItem>() {
            @Override
            public void onItemClick(FileItem item, int position) {
                // Looks the file up in items, not rows, because groups sit ahead of the files in
                // rows and the preview gets only files. An item not found gives -1, which
                // openPreview ignores.
                openPreview(items.indexOf(item));
            }

            @Override
            public void onItemLongClick(FileItem item) {
                if (item == null) {
                    return;
                }
                // Toggles the mark on the object itself, then redraws its row by its place in
                // rows, which is what the adapter shows.
                item.setChecked(!item.isChecked());
                adapter.notifyItemChanged(rows.indexOf(item));
                updateSelection();
            }
        };
        adapter.register(DuplicateGroup.class, new DuplicateTopViewBinder(new FileItemListener<DuplicateGroup>() {
            @Override
            public void onItemClick(DuplicateGroup item, int position) {
                // Opens the duplicate-file page. The tapped group is not passed on.
                startActivity(new Intent(SimFileManagerActivity.this, SimFileManagerDuplicateFileActivity.class));
            }

            @Override
            public void onItemLongClick(DuplicateGroup item) {
            }
        }));
        if (isImageOrVideo()) {
            adapter.register(FileItem.class, new ImageVideoItemBinder(listener, type));
            binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        } else {
            adapter.register(FileItem.class, new FileItemBinder(listener));
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        // The adapter gets this rows object once. updateRows refills that same object in place and
        // then notifies.
        adapter.setItems(rows);
        binding.recyclerView.setAdapter(adapter);
        binding.tvSelectAll.setOnClickListener(v -> selectAll());
        binding.llDelete.setOnClickListener(v -> confirmDelete());
        // Draws the bottom bar for an empty selection before any data arrives.
        updateSelection();

        LiveData<List<MediaItem>> data = dataOf(type);
        // LiveData ties these observers to this activity's lifecycle, so deliveries stop once it
        // is destroyed.
        data.observe(this, this::showList);
        FileDataProvider.getInstance().getDuplicates().observe(this, this::showGroups);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, for example back from the preview, so removed or new
        // files show up.
        reload();
    }

    private boolean isImageOrVideo() {
        return "media_type_image".equals(type) || "media_type_video".equals(type);
    }

    private static int titleOf(String type) {
        switch (type) {
            case "media_type_video":
                return R.string.sim_file_title_video;
            case "media_type_audio":
                return R.string.sim_file_title_audio;
            case "media_type_doc":
                return R.string.sim_file_title_doc;
            case "media_type_bigfile":
                return R.string.sim_file_title_bigfile;
            default:
                return R.string.sim_file_title_image;
        }
    }

    private static LiveData<List<MediaItem>> dataOf(String type) {
        FileDataProvider provider = FileDataProvider.getInstance();
        switch (type) {
            case "media_type_video":
                return provider.getVideos();
            case "media_type_audio":
                return provider.getAudio();
            case "media_type_doc":
                return provider.getDocuments();
            case "media_type_bigfile":
                return provider.getBigFiles();
            default:
                return provider.getImages();
        }
    }

    /** Asks the provider to publish this type's list again (the observer then shows it). */
    private void reload() {
        FileDataProvider provider = FileDataProvider.getInstance();
        switch (type) {
            case "media_type_video":
                provider.loadVideos();
                break;
            case "media_type_audio":
                provider.loadAudio();
                break;
            case "media_type_doc":
                provider.loadDocuments();
                break;
            case "media_type_bigfile":
                provider.loadBigFiles();
                break;
            default:
                provider.loadImages();
                break;
        }
        // Duplicate groups are reloaded with every list load, so the header matches the list.
        provider.loadDuplicates();
    }

    /** Keeps the duplicate groups of this list's type (1 image, 2 video, 8 audio, 16 document). */
    private void showGroups(List<DuplicateGroup> all) {
        // Example: "media_type_audio" gives 8, so only groups whose getType() is 8 are kept.
        // "media_type_bigfile" falls through to 0.
        int mediaType = "media_type_video".equals(type) ? 2 : "media_type_audio".equals(type) ? 8
                : "media_type_doc".equals(type) ? 16 : "media_type_image".equals(type) ? 1 : 0;
        groups.clear();
        if (all != null) {
            for (DuplicateGroup group : all) {
                if (group.getType() == mediaType) {
                    groups.add(group);
                }
            }
        }
        updateRows();
    }

    private void updateRows() {
        rows.clear();
        // Groups come first, then files. This order is why a row index and a file index differ.
        rows.addAll(groups);
        rows.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /** Shows the files that still exist, keeping the check marks of files shown before. */
    private void showList(List<MediaItem> media) {
        // Checked paths are saved because every delivery replaces the FileItem objects with new
        // ones.
        List<String> checked = new ArrayList<>();
        for (FileItem item : items) {
            if (item.isChecked()) {
                checked.add(item.getRealFile().getPath());
            }
        }
        items.clear();
        if (media != null) {
            for (MediaItem medium : media) {
                // Skips null entries and files no longer on disk.
                if (medium == null || !new File(medium.getPath()).exists()) {
                    continue;
                }
                FileItem item = new FileItem(medium);
                // Matches by path, so a file checked before the reload keeps its mark.
                item.setChecked(checked.contains(medium.getPath()));
                items.add(item);
            }
        }
        updateRows();
        binding.tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        updateSelection();
        // Example: launched with position 2 and five files arrive, so the preview opens at file 2.
        // startPosition is reset first so later deliveries, such as after onResume, do not open it
        // again. If fewer than three files arrive, the position waits for a later delivery.
        if (startPosition >= 0 && startPosition < items.size()) {
            int position = startPosition;
            startPosition = -1;
            openPreview(position);
        }
    }

    private void openPreview(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        // Publishes a copy of the files to the shared controller before launching, so the preview
        // pages over this list as it is now.
        FileManagerController.Companion.getInstance().getFileList().setValue(new ArrayList<>(items));
        SimFileManagerPreviewActivity.launch(this, type, position, source, -1);
    }

    /** Selects every file, or clears the selection when all are already selected. */
    private void selectAll() {
        // Starts false for an empty list. Example: three files with two checked gives false, so
        // all three get checked; with all three checked it gives true, so all are cleared.
        boolean allChecked = !items.isEmpty();
        for (FileItem item : items) {
            allChecked &= item.isChecked();
        }
        for (FileItem item : items) {
            item.setChecked(!allChecked);
        }
        adapter.notifyDataSetChanged();
        updateSelection();
    }

    private List<FileItem> checkedItems() {
        List<FileItem> checked = new ArrayList<>();
        for (FileItem item : items) {
            if (item.isChecked()) {
                checked.add(item);
            }
        }
        return checked;
    }

    private void updateSelection() {
        List<FileItem> checked = checkedItems();
        long size = 0L;
        for (FileItem item : checked) {
            // Sums the sizes of checked files only, for the "chosen" label.
            size += item.getRealFile().getSize();
        }
        binding.selectTitle.setText(getString(R.string.sim_file_count, checked.size()));
        binding.tvHadChoose.setText(getString(R.string.sim_file_had_choose, LongKt.formatSize(size)));
        binding.ivWechatclean.setImageResource(checked.isEmpty()
                ? R.mipmap.sim_ic_wechatclean_rubbish : R.mipmap.sim_ic_wechatclean_rubbish_on);
        // Shows the cancel label only when the list is non-empty and every file is checked, which
        // is exactly when selectAll would clear.
        binding.tvSelectAll.setText(!items.isEmpty() && checked.size() == items.size()
                ? R.string.sim_cancel_select_all : R.string.sim_select_all);
    }

    private void confirmDelete() {
        List<FileItem> checked = checkedItems();
        if (checked.isEmpty()) {
            return;
        }
        // The count becomes text once, and that same string fills the title and is searched for to
        // colour it.
        String count = String.valueOf(checked.size());
        String title = getString(R.string.sim_delete_confirm_title, count);
        SpannableString spannable = new SpannableString(title);
        int start = title.indexOf(count);
        // If the count text is not found, the title is shown uncoloured.
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF006F")), start,
                    start + count.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // The delete callback receives the list captured here, not the selection at the moment of
        // confirming.
        DeleteConfirmDialog.INSTANCE.show(this, spannable, getString(R.string.sim_delete_content),
                v -> deleteFiles(checked), null);
    }

    /** Deletes the files on a background thread, drops them from the MediaStore and reloads. */
    private void deleteFiles(List<FileItem> checked) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show(false);
        new Thread(() -> {
            long freed = 0L;
            for (FileItem item : checked) {
                String path = item.getRealFile().getPath();
                File file = new File(path);
                // A file already gone counts as freed, just like one deleted now. A failed delete
                // adds nothing.
                if (!file.exists() || file.delete()) {
                    freed += item.getRealFile().getSize();
                }
                // Runs for each path after the file step, whatever that step's result.
                FileManagerExtensionsKt.deleteFromMediaStore(getApplicationContext(), path);
            }
            // Copied into a final local so the UI-thread lambda can capture it.
            final long freedSize = freed;
            runOnUiThread(() -> {
                // The dialog is dismissed before the finishing check, so it closes even when the
                // activity is going away.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Stops before touching views once the activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Drops the processed files from the list at once. reload then asks the provider
                // for a fresh list.
                items.removeAll(checked);
                updateRows();
                binding.tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                updateSelection();
                com.simplemobiletools.commons.extensions.ContextKt.toast(this,
                        getString(R.string.sim_space_released, LongKt.formatSize(freedSize)), android.widget.Toast.LENGTH_SHORT);
                reload();
            });
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            // Releases the dialog only if deleteFiles ever created it.
            loadingDialog.destroy();
        }
    }
}
