/*
 * Supplies ViewPager pages for a list of FileItem objects. setVideoList replaces the list and
 * notifies the pager. instantiateItem builds each page in code and loads the file's picture with
 * Glide from its path. The page view itself is the key object, which isViewFromObject compares by
 * identity and destroyItem removes.
 */
package com.zendaza.server.ctsmove.main.filemanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zendaza.server.ctsmove.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.FileItem;

/**
 * Pages of the file preview: one full-size picture per file (for a video, its first frame with a
 * play mark on top).
 */
public class FilePagerAdapter extends PagerAdapter {
    /**
     * Fixed at construction. Only "media_type_video" adds the play mark.
     */
    private final String mediaType;
    private final List<FileItem> items = new ArrayList<>();

    public FilePagerAdapter(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setVideoList(List<FileItem> list) {
        // The caller's list is copied into our own, and null gives an empty pager.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<FileItem> getVideoItems() {
        // Returns the live inner list, not a copy, so changes made through it skip
        // notifyDataSetChanged.
        return items;
    }

    public FileItem getCurrentVideo(int position) {
        // Out-of-range positions, including any position on an empty list, give null instead of
        // throwing.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt after the list changes.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.addView(image, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if ("media_type_video".equals(mediaType)) {
            ImageView play = new ImageView(container.getContext());
            play.setImageResource(R.drawable.sim_fm_ic_video);
            // The play mark is 48 dp converted to pixels. For example, at density 3.0 it is 144 px
            // square.
            int size = (int) (48 * container.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = android.view.Gravity.CENTER;
            page.addView(play, params);
        }
        // Reads the path through getFileInfo(), and the picture fills the page at its centre.
        Glide.with(container.getContext()).load(new File(items.get(position).getFileInfo().getPath())).into(image);
        // The page must be added to the container before it is returned, or the pager shows
        // nothing.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes exactly the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
