/*
 * Shows a list of PluginInfo entries in a RecyclerView, optionally led by a header view that spans
 * a full grid row when a GridLayoutManager is attached. Setting a header shifts every plugin down
 * by one layout position, and getItem and getRealPosition undo that shift. Download and install
 * progress is kept per plugin-list index in mViewStates. A caller first marks an index with
 * markDownload, then updates it through setProgress and setViewState, and clears it with
 * endInstalling. Each bind redraws the shadow, progress bar and description from that state.
 */
package com.meizu.flyme.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meizu.common.util.ResourceUtils;
import com.meizu.flyme.wallet.model.block.PluginInfo;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.ScreenUtils;
import com.meizu.flyme.wallet.utils.SysUtils;

import flyme.support.v7.widget.GridLayoutManager;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PluginsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PluginInfo> mPlugins;
    private Context mContext;
    /**
     * Keyed by plugin-list index without the header offset, not by layout position. Only indices
     * passed to markDownload and not yet passed to endInstalling have an entry.
     */
    private HashMap<Integer, PluginViewState> mViewStates = new HashMap<>();
    /**
     * Highest plugin index that has already run the fade-in. It starts at -1 so that index 0
     * animates on its first bind.
     */
    private int mLastPosition = -1;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int DEFAULT_SPAN_COUNT = 3;
    /**
     * When there are at most this many plugin rows, onBindViewHolder gives each item the fixed
     * height from getItemHeight.
     */
    public static final int DEFAULT_PLUGIN_COUNT = 9;

    private View mHeaderView;

    public PluginsAdapter(Context context) {
        mContext = context;
        // First init with empty array to avoid NullPointerExceptions
        mPlugins = new ArrayList<>();
    }


    /**
     * Replaces the list reference without calling any notify method, so the caller must trigger
     * the refresh. Existing mViewStates entries stay keyed to the old indices.
     */
    public void setPlugins(List<PluginInfo> pluginInfoList) {
        this.mPlugins = pluginInfoList;
    }

    public List<PluginInfo> getPlugins() {
        return mPlugins;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports an insertion at layout position 0, which moves every plugin item down one
        // position.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Divides the screen height left after the status bar, action bar, banner, bottom padding and
     * divider margin by DEFAULT_SPAN_COUNT. For example, 1920 - 72 - 144 - 600 - 30 - 24 = 1050,
     * and 1050 / 3 = 350 px per item. Integer division drops any remainder.
     */
    private int getItemHeight(Context context) {
        final int screenHeight = ScreenUtils.getInstance().pxHeight;
        int height = (
                screenHeight - ResourceUtils.getStatusBarHeight(context)
                        - ResourceUtils.getActionBarHeight(context)
                        - context.getResources()
                        .getDimensionPixelOffset(R.dimen.banner_height)
                        - context.getResources()
                        .getDimensionPixelOffset(R.dimen.rolling_play_widget_padding_bottom)
                        - context.getResources()
                        .getDimensionPixelOffset(R.dimen.common_item_divider_margin))
                / DEFAULT_SPAN_COUNT;
        return height;
    }

    /**
     * Download state of one plugin index. The source URL is stored so that other indices pointing
     * at the same plugin can copy its state and progress.
     */
    public class PluginViewState {
        PluginState state;
        String url;
        int progress;
    }

    public enum PluginState {
        /**
         * 默认状态，即没有最后一次操作的状态，也作为刷新状态
         */
        DEFAULT,
        /**
         * 下载前准备
         */
        PREPARE,
        /**
         * 正在下载
         */
        DOWNLOADING,
        /**
         * 下载完成
         */
        DOWNLOADED,
        /**
         * 正在安装
         */
        INSTALLING,
        /**
         * 安装完成
         */
        INSTALLED,
        /**
         * 下载出错
         */
        ERROR
    }

    @Override
    public int getItemCount() {
        // A header adds one row even when the plugin list is empty or null.
        int size = mPlugins == null ? 0 : mPlugins.size();
        if (mHeaderView != null) {
            size++;
        }
        return size;
    }

    /**
     * 计算在非HeaderView中位置 默认Header为左上角
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Uses the holder's current layout position, where a header occupies position 0, so plugin
        // 0 sits at layout position 1.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    public int getPluginsItemCount() {
        // Counts plugin rows only, leaving out the header.
        return mHeaderView == null ? getItemCount() : getItemCount() - 1;
    }

    /**
     * Collects plugin indices whose source URL equals url and that currently have view state. url
     * is dereferenced, so it must be non-null. indexOf returns the first index whose element is
     * equal to p.
     */
    public Integer[] getPositionsForUrl(String url) {
        ArrayList<Integer> positions = new ArrayList<>();
        for (PluginInfo p : mPlugins) {
            if (url.equals(p.getPluginSource().url)) {
                int position = mPlugins.indexOf(p);
                if (mViewStates.containsKey(position)) {
                    positions.add(position);
                }
            }
        }
        return positions.toArray(new Integer[positions.size()]);
    }

    /**
     * Takes a plugin-list index, matching the keys of mViewStates.
     */
    public boolean isViewShowingDownloading(int position) {
        return mViewStates.containsKey(position);
    }

    public PluginInfo getItem(int position) {
        // Turns a layout position into a list index. With a header, position 0 becomes -1 and the
        // method returns null.
        if (mHeaderView != null) {
            position = position - 1;
        }
        if (mPlugins != null && mPlugins.size() > position && position >= 0) {
            return mPlugins.get(position);
        }

        return null;
    }

    //判断当前item是否是headview
    @Override
    public int getItemViewType(int position) {
        // Only layout position 0, and only while a header is set, counts as TYPE_HEADER.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    //判断是否采用GridLayoutManager如果是，设置GridLayoutManager
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // The header takes every column and each plugin takes one. With a span count of 3, the
            // header fills the first row and plugins follow three per row.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return
                            getItemViewType(position) == TYPE_HEADER
                                    ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Takes a plugin-list index and replaces any entry already stored there. If another index
     * already tracks the same URL, its state and progress are copied so both items show the same
     * download. Otherwise the state starts as PREPARE with progress 0.
     */
    public void markDownload(final int position) {
        if (mPlugins == null) {
            return;
        }
        PluginViewState state = new PluginViewState();
        state.url = mPlugins.get(position).getPluginSource().url;
        for (PluginViewState s : mViewStates.values()) {
            if (state.url.equals(s.url)) {
                state.state = s.state;
                state.progress = s.progress;
                break;
            }
        }
        if (state.state == null) {
            state.state = PluginState.PREPARE;
        }
        mViewStates.put(position, state);
    }

    /**
     * Once the entry is removed, the next bind hides the shadow and the progress bar.
     */
    public void endInstalling(final int position) {
        mViewStates.remove(position);
    }

    /**
     * Needs a prior markDownload for this index. Otherwise get returns null and the field write
     * throws NullPointerException.
     */
    public void setViewState(PluginState state, final int position) {
        mViewStates.get(position).state = state;
    }

    /**
     * Has the same precondition as setViewState. It also forces the state to DOWNLOADING whatever
     * it was before.
     */
    public void setProgress(final int progress, final int position) {
        PluginViewState state = mViewStates.get(position);
        state.state = PluginState.DOWNLOADING;
        state.progress = progress;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If we have a header view and the view type is TYPE_HEADER then we're creating a header
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // findViewById returns null for ids the header lacks, so the holder fields may be
            // null. onBindViewHolder returns before using them for the header.
            return new PluginHolder(mHeaderView);
        }
        // If we didn't get TYPE_HEADER then this is a normal item view
        View itemView
                = LayoutInflater.from(mContext).inflate(R.layout.item_plugin, parent, false);
        return new PluginHolder(itemView);
    }


    /**
     * 这里得到的position是layout中的位置，包含header的偏移量，
     * 所以需要将position - headerSize 后得到plugin在自身list中的位置，之后使用list.get(position）即可获得相应的plugin信息
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (getItemViewType(pos) == TYPE_HEADER) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_white));
            return;
        }

        // Stretches items to fill the screen only when there are few plugins; with more, the
        // height from item_plugin is left unchanged here.
        if (getPluginsItemCount() <= DEFAULT_PLUGIN_COUNT
                && getItemViewType(pos) == TYPE_NORMAL) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.height = getItemHeight(holder.itemView.getContext());
            holder.itemView.setLayoutParams(params);
        }
        // Derives the index from the holder's layout position rather than pos, removing the header
        // offset.
        int position = getRealPosition(holder);
        PluginViewState state = mViewStates.get(position);
        PluginHolder h = (PluginHolder) holder;
        PluginInfo info = mPlugins.get(position);
        h.name.setText(SysUtils.getStringResByName(info.getName()));
        if (info.isDefaultData()) {
            h.icon.setImageResource(SysUtils.getIconResIdByName(info.getResName()));
        } else {
            Glide.with(mContext)
                    .load(info.getIcon())
                    .apply(RequestOptions.placeholderOf(R.drawable.default_plugin_icon))
                    .into(h.icon);
        }
        if (info.checkPluginInstalled()) {
            h.desc.setText(info.getDesc());
        } else {
            h.desc.setText(
                    mContext.getResources().getString(R.string.plugin_install_notice) + info
                            .getPluginSource().name);
        }
        // A paused status overrides either description set above, and an active download state
        // below overrides it again.
        if (info.getStatus() == PluginInfo.PluginStatus.PAUSE) {
            h.desc.setText(mContext.getResources().getString(R.string.plugin_pause_server));
        }
        // Each branch sets the shadow and progress bar visibility explicitly, so a recycled holder
        // does not keep the previous item's look.
        if (state != null) {
            switch (state.state) {
                case PREPARE:
                    h.shadow.setVisibility(View.VISIBLE);
                    h.progressBar.setVisibility(View.VISIBLE);
                    h.progressBar.setProgress(state.progress);
                    h.desc.setText(mContext.getResources().getString(R.string.download_prepare));
                    break;
                case DOWNLOADING:
                    h.shadow.setVisibility(View.VISIBLE);
                    h.progressBar.setVisibility(View.VISIBLE);
                    h.progressBar.setProgress(state.progress);
                    h.desc.setText(mContext.getResources().getString(R.string.download_ing));
                    break;
                case INSTALLING:
                    h.shadow.setVisibility(View.VISIBLE);
                    h.progressBar.setVisibility(View.GONE);
                    // Resets the bar to 0 while it is hidden during installation.
                    h.progressBar.setProgress(0);
                    h.desc.setText(mContext.getResources().getString(R.string.download_install));
                    break;
                case INSTALLED:
                case DOWNLOADED:
                case ERROR:
                case DEFAULT:
                    h.shadow.setVisibility(View.INVISIBLE);
                    h.progressBar.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            h.shadow.setVisibility(View.INVISIBLE);
            h.progressBar.setVisibility(View.INVISIBLE);
        }
        setAnimation(h.container, position);
    }

    /**
     * Fades in only items whose index is beyond every index animated so far. After binding 0..8,
     * mLastPosition is 8: rebinding 5 skips the animation, while binding 9 runs it and raises
     * mLastPosition to 9.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > mLastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
            viewToAnimate.startAnimation(animation);
            mLastPosition = position;
        }
    }

    public static class PluginHolder extends RecyclerView.ViewHolder {
        public View container;
        public View shadow;
        public ImageView icon;
        public TextView name;
        public TextView desc;
        public ProgressBar progressBar;

        public PluginHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.itemContainer);
            shadow = itemView.findViewById(R.id.shadow_view);
            icon = (ImageView) itemView.findViewById(R.id.plugin_icon);
            name = (TextView) itemView.findViewById(R.id.plugin_name);
            desc = (TextView) itemView.findViewById(R.id.plugin_desc);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }
}
