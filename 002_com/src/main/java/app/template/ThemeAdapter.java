/*
 * Feeds a RecyclerView with template thumbnails, optional full-span header and footer views, and
 * ad entries. Header and footer use raw view types 0 and 2; data items are TYPE_NORMAL or TYPE_AD,
 * chosen from each DataBean's isAd flag. onCreateViewHolder records the parent and inflates the
 * matching layout. onBindViewHolder sizes each image from a column width computed once at
 * construction and loads it with Glide. On binds of data index 0 while showHollow is set, the item
 * view is tagged once with a hollow config for a guide. The screen bounds of the parent's first
 * child image are measured once and handed to the view model.
 */
package app.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import guide.GuideStubs;
import app.databinding.AdItemBinding;
import app.databinding.ThemeItemBinding;
import com.zendaza.server.ctsmove.common.utils.DensityUtils;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.widget.HollowLayout;
import com.zendaza.server.ctsmove.main.ads.AdActionListener;
import com.zendaza.server.ctsmove.main.ads.OriginalAdContainer;
import com.zendaza.server.ctsmove.main.template.model.DataBean;
import com.zendaza.server.ctsmove.main.template.ui.ThemeViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenralix.matrix.ContextUtils;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ItemViewHolder> {
    /**
     * These must stay distinct from 0 and 2, which mark the header and the footer.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_AD = 3;
    /**
     * Pixel width of one column, set in initSizes; it sets image heights and the width passed to
     * ad loading.
     */
    private int itemWidth;
    /**
     * All four option sets share one rounded-corner transform and differ only in their placeholder
     * and error drawables.
     */
    private RequestOptions primaryOptions;
    private RequestOptions secondaryOptions;
    private RequestOptions tertiaryOptions;
    private RequestOptions quaternaryOptions;
    /**
     * When true, adapter positions 0 and 1 get space_8 as top padding instead of the border space.
     */
    private boolean paddingFirstRows;
    /**
     * Screen bounds of the first child's image. Once this is non-null, later binds skip the
     * measurement.
     */
    private Rect hollowRect;
    private View footerView;
    private View headerView;
    private List<DataBean> items;
    private Context context;
    private boolean showHollow = false;
    /**
     * Makes the guide tagging on data index 0 happen at most once per adapter.
     */
    private boolean hollowShown = false;
    /**
     * The view group last passed to onCreateViewHolder; its first child is measured in
     * onBindViewHolder.
     */
    private ViewGroup parentView;


    @Nullable
    private ThemeViewModel themeViewModel;
    private ItemClickListener clickListener;

    public ThemeAdapter(Context context, List<DataBean> items, boolean paddingFirstRows) {
        this.context = context;
        this.items = items;
        this.paddingFirstRows = paddingFirstRows;
        // initSizes reads this.context, so the field must be assigned before this call.
        initSizes(context);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ViewDataBinding binding;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Header and footer are plain views rather than data-binding layouts, so binding stays
            // null for them.
            if (itemView == headerView || itemView == footerView) {
                return;
            }
            binding = DataBindingUtil.bind(itemView);
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = items == null ? 0 : items.size();
        int headerCount = headerView == null ? 0 : 1;
        int footerCount = footerView == null ? 0 : 1;
        // Example: 10 items with a footer and no header give 11.
        return itemCount + headerCount + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        int total = getItemCount();
        int footerIndex = total - 1;
        // Example: 5 items plus a footer give a total of 6, so position 5 is the footer. Other
        // positions index items directly.
        if (headerView != null && position == 0) {
            return 0;
        }
        if (footerView != null && position == footerIndex) {
            return 2;
        }
        // An empty list returns before indexing into it.
        if (items.isEmpty()) {
            return TYPE_NORMAL;
        }
        return items.get(position).isAd ? TYPE_AD : TYPE_NORMAL;
    }

    /**
     * 获取数据项位置
     */
    private int getDataPosition(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Uses the holder's layout position, not the bind argument. With a header, layout position
        // 1 maps to items index 0.
        int layoutPosition = viewHolder.getLayoutPosition();
        return headerView != null ? layoutPosition - 1 : layoutPosition;
    }

    @SuppressLint("CheckResult")
    private void initSizes(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Without a window manager, widthPixels stays 0.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        // Example: if the screen is 1080 px wide and this returns 108, itemWidth is (1080 − 108) /
        // 2 = 486.
        int itemMargin = ContextUtils.dp(this.context, 36);
        int width = displayMetrics.widthPixels - itemMargin;
        itemWidth = (int) (width / 2.0f);

        int cornerRadius = ContextUtils.dp(this.context, 8);
        GranularRoundedCorners corners = new GranularRoundedCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        primaryOptions = new RequestOptions()
                .transform(new Transformation[]{corners})
                .placeholder(R.drawable.image_background)
                .error(R.drawable.image_background);

        secondaryOptions = new RequestOptions().transform(new Transformation[]{corners}).placeholder(R.drawable.image_foreground).error(R.drawable.image_foreground);

        tertiaryOptions = new RequestOptions()
                .transform(new Transformation[]{corners})
                .placeholder(R.drawable.image_cutout)
                .error(R.drawable.image_cutout);

        quaternaryOptions = new RequestOptions()
                .transform(new Transformation[]{corners})
                .placeholder(R.drawable.image_title)
                .error(R.drawable.image_title);
    }

    /**
     * 根据数据项计算高度
     */
    private int computeItemHeight(DataBean bean) {
        // Falls back to WRAP_CONTENT when the extension data or its original is missing.
        if (bean == null || bean.extendsX == null || bean.extendsX.original == null) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Example: itemWidth 486 and size_rate 1.5 give 729; the fraction is dropped by the int
        // cast.
        return (int) (itemWidth * bean.extendsX.size_rate);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Header and footer are prebuilt views with nothing to bind.
        if (getItemViewType(position) == 0 || getItemViewType(position) == 2) {
            return;
        }
        final int dataPosition = getDataPosition(holder);
        DataBean bean = items.get(dataPosition);
        if (getItemViewType(position) == TYPE_AD) {
            // Each ad bind creates a new container that observes the context's lifecycle. Ad
            // clicks report the data position through the same listener as thumbnails.
            OriginalAdContainer adContainer = new OriginalAdContainer(new AdActionListener() {
                @Override
                public void onAdAction() {
                    if (clickListener != null) {
                        clickListener.onItemClick(dataPosition);
                    }
                }
            });
            // The ad loads only when the context is a LifecycleOwner and the holder holds an ad
            // binding; otherwise the slot stays empty.
            if (context instanceof LifecycleOwner && holder.binding instanceof AdItemBinding) {
                ((LifecycleOwner) context).getLifecycle().addObserver(adContainer);
                adContainer.loadAd(bean.pkgName, ((AdItemBinding) holder.binding).adContainer, itemWidth, 0);
            }
            return;
        }
        FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, computeItemHeight(bean));
        ThemeItemBinding itemBinding = (ThemeItemBinding) holder.binding;
        // Tests the raw adapter position, so with a header, the header itself counts as one of the
        // two.
        if (paddingFirstRows && (position == 0 || position == 1)) {
            int topPadding = itemBinding.container.getResources().getDimensionPixelSize(R.dimen.space_theme_border);
            int bottomPadding = itemBinding.container.getResources().getDimensionPixelSize(R.dimen.space_8);
            // Argument order is left, top, right, bottom: only the top side uses space_8, and the
            // other three use the border space.
            itemBinding.container.setPadding(topPadding, bottomPadding, topPadding, topPadding);
        } else {
            int margin = itemBinding.container.getResources().getDimensionPixelSize(R.dimen.space_theme_border);
            itemBinding.container.setPadding(margin, margin, margin, margin);
        }

        itemBinding.image.setLayoutParams(imageViewParams);
        Glide.with(context)
                .asBitmap()
                .apply(primaryOptions)
                .load(bean.thumbnail_origin_url)
                .into(itemBinding.image);
        // dataPosition is captured at bind time and stays fixed until this holder is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(dataPosition);
                }
            }
        });

        // hollowParams.rect holds negative offsets of 6dp horizontally and 8dp vertically. The
        // view also gets the plain tag 1. Binding any other item clears only the plain tag, so a
        // recycled view does not keep it.
        if (dataPosition == 0 && showHollow) {
            if (hollowShown) {
                // Returning here also skips the rect measurement below for this bind.
                return;
            }
            hollowShown = true;
            HollowLayout.Config hollowParams = new HollowLayout.Config();
            hollowParams.rect = new Rect(-DensityUtils.dp2px(context, 6f), -DensityUtils.dp2px(context, 8f),
                    -DensityUtils.dp2px(context, 6f), -DensityUtils.dp2px(context, 8f));
            holder.itemView.setTag(R.id.dam_hollow_view_params, hollowParams);
            holder.itemView.setTag(1);
            GuideStubs.onGuideShown();
        } else if (holder.itemView.getTag() != null) {
            holder.itemView.setTag(null);
        }

        if (hollowRect != null) {
            return;
        }

        if (parentView == null || parentView.getChildCount() <= 0) {
            return;
        }
        // Measures whichever child is first in the parent at this moment, not necessarily this
        // holder's view.
        View child = parentView.getChildAt(0);
        if (child == null) {
            return;
        }
        View itemImg = child.findViewById(R.id.itemImg);
        if (itemImg == null) {
            return;
        }
        int[] targetPosition = new int[2];
        itemImg.getLocationOnScreen(targetPosition);

        hollowRect = new Rect();
        hollowRect.left = targetPosition[0];
        hollowRect.top = targetPosition[1];
        // Bounds come from the on-screen location plus the measured size.
        hollowRect.right = hollowRect.left + itemImg.getMeasuredWidth();
        hollowRect.bottom = hollowRect.top + itemImg.getMeasuredHeight();

        // 保存裁剪参数
        if (themeViewModel != null) {
            themeViewModel.setCropRect(hollowRect);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored so onBindViewHolder can reach the parent's first child.
        parentView = parent;
        if (headerView != null && viewType == 0) {
            return new ItemViewHolder(headerView);
        }
        if (footerView != null && viewType == 2) {
            return new ItemViewHolder(footerView);
        }
        View view;
        if (viewType == TYPE_AD) {
            view = LayoutInflater.from(context).inflate(R.layout.ad_item, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.theme_item, parent, false);
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (!(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
        // In a staggered grid, only the header and the footer span all columns. Other layout
        // managers are left untouched.
        params.setFullSpan((headerView != null && holder.getLayoutPosition() == 0) || (footerView != null && holder.getLayoutPosition() == getItemCount() - 1));
    }

    public void setFooterView(View footerView) {
        // The item count grows by one, but no change is notified here.
        this.footerView = footerView;
    }

    public void setClickListener(ItemClickListener clickListener) {

        this.clickListener = clickListener;
    }

    public void setShowHollow(boolean showHollow) {
        this.showHollow = showHollow;
    }

    public void setThemeViewModel(ThemeViewModel themeViewModel) {
        this.themeViewModel = themeViewModel;
    }
}
