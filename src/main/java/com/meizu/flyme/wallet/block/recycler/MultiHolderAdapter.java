/*
 * Drives a RecyclerView over a list of block items whose rows use different layouts, with at most
 * one header view at position 0. Callers register one binder per item type and then hand in the
 * data. getItemViewType asks each item for its type, and onCreateViewHolder inflates the layout
 * that type's binder provides and stores the binder in the holder. onBindViewHolder then hands the
 * item at the header-adjusted index back to that binder, together with the shared click listener.
 * Every position calculation reads the header and the data list, and a binder must be registered
 * for each type the data contains before setDataSet is called.
 */
package com.meizu.flyme.wallet.block.recycler;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.block.blockitem.AbsBlockItem;

import flyme.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * description 适用于Item类型有多种类型，对应的Item
 * Layout也不一样的列表，按ItemType分发到对应的
 * BaseMultiHolderBinder处理。暂不兼容EmptyView
 * <p>
 * 1，预先按ItemType注册对应的BaseMultiHolderBinder。
 * 2，获取数据后调用setDataSet()
 *
 */
public class MultiHolderAdapter<T extends AbsBlockItem> extends RecyclerView.Adapter<MultiHolderAdapter.MultiViewHolder> {

    /**
     * View type returned for position 0 while a header is set; being negative it stays apart from
     * item types, as long as no item reports -1.
     */
    public static final int TYPE_HEADER = -1;

    /**
     * Binders keyed by item type; creation, attach and detach all read from this map.
     */
    private SparseArray<BaseMultiHolderBinder> mHolderBinders;
    private View mHeaderView;
    private List<T> mDataSet;
    private Context mContext;
    /**
     * 把控制权通过回调接口初始化回去
     */
    private OnChildViewClickListener mChildViewClickListener;

    public MultiHolderAdapter(Context context) {
        mContext = context;
        mHolderBinders = new SparseArray<>();
    }

    public void addHeaderView(View headerView) {
        // The old header is kept to tell a first insertion from a replacement; setting the same
        // view again sends no notification.
        View shown = mHeaderView;
        mHeaderView = headerView;
        // A first header takes adapter position 0, and every data row moves down by one; a new one takes its place.
        if (shown == null) {
            notifyItemInserted(0);
        } else if (shown != headerView) {
            notifyItemChanged(0);
        }
    }

    public void removeHeaderView() {
        // Notifies only when a header existed, because otherwise position 0 belongs to a data row.
        if (mHeaderView != null) {
            mHeaderView = null;
            notifyItemRemoved(0);
        }
    }


    public View getHeaderView() {
        return mHeaderView;
    }


    /**
     * 返回泛型实例，然后方便装配链式赋值即可
     */
    public <E extends IRecyclerItem> MultiHolderAdapter<T> addMultiHolderBinder(int
                                                                                        itemType, BaseMultiHolderBinder<E> holderBuilder) {
        // A later call with the same type replaces the earlier binder, and returning this lets
        // registrations chain.
        mHolderBinders.put(itemType, holderBuilder);
        return this;
    }

    public MultiHolderAdapter<T> setOnChildViewClickListener(OnChildViewClickListener childViewClickListener) {
        mChildViewClickListener = childViewClickListener;
        return this;
    }

    public void setDataSet(List<T> dataSet) {
        // The list is kept by reference and a full refresh is sent; a null list counts as zero
        // rows in getItemCount.
        mDataSet = dataSet;
        notifyDataSetChanged();
    }

    @Override
    public MultiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the stored view directly and gets no binder, so binding returns
        // early for it and recycling finds nothing to forward.
        if (TYPE_HEADER == viewType) {
            return new MultiViewHolder(mHeaderView);
        }
        BaseMultiHolderBinder<T> holderBuilder = getHolderBinder(viewType);
        MultiViewHolder multiViewHolder = MultiViewHolder.generateViewHolder(mContext,
                parent, holderBuilder.provideContentViewRes());
        // The binder travels with the holder, so binding and recycling reach it without another
        // lookup by type.
        multiViewHolder.setViewHolderBinder(holderBuilder);
        return multiViewHolder;
    }

    @Override
    public void onBindViewHolder(MultiViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            return;
        }
        BaseMultiHolderBinder viewHolderBinder = holder.getViewHolderBinder();
        if (viewHolderBinder != null) {
            // Example: with a header, layout position 3 becomes data index 2 before the item is
            // fetched.
            int realPos = getRealPosition(holder);
            viewHolderBinder.bindViewHolder(mContext, realPos, getItem(realPos), holder, mChildViewClickListener);
        }
    }

    @Override
    public void onViewRecycled(MultiViewHolder holder) {
        BaseMultiHolderBinder viewHolderBinder = holder.getViewHolderBinder();
        if (viewHolderBinder != null) {
            viewHolderBinder.onViewRecycled(holder);
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        int dataCnt = mDataSet == null ? 0 : mDataSet.size();
        int headerViewCnt = mHeaderView == null ? 0 : 1;
        // Example: 5 items plus a header give 6 rows; no data and no header give 0.
        return dataCnt + headerViewCnt;
    }

    public T getItem(int position) {
        // Takes a data index, not an adapter position, so callers subtract the header first.
        return mDataSet.get(position);
    }

    /**
     * 为T具体模板类型的ItemType，进而SparseArray
     * 查找指定ITem类型集合
     */
    @Override
    public int getItemViewType(int position) {
        // Without a header, positions map to items one to one; with one, position 0 is the header
        // and position p reads item p - 1.
        if (mHeaderView == null) {
            return getItem(position).getItemType();
        } else {
            if (position == 0) {
                return TYPE_HEADER;
            } else {
                return getItem(position - 1).getItemType();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(MultiViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Every registered binder is told, whatever type the attached holder has, so each binder
        // hears about every attach.
        for (int i = 0; i < mHolderBinders.size(); i++) {
            mHolderBinders.get(mHolderBinders.keyAt(i)).onViewAttachToWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(MultiViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        for (int i = 0; i < mHolderBinders.size(); i++) {
            mHolderBinders.get(mHolderBinders.keyAt(i)).onViewDetachedFromWindow();
        }
    }

    /**
     * 有头部时，
     * 所以下标需要-1
     */
    public int getRealPosition(final RecyclerView.ViewHolder holder) {
        // Layout position reflects the last completed layout pass rather than pending adapter
        // changes.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }


    public BaseMultiHolderBinder<T> getHolderBinder(int itemType) {
        return mHolderBinders.get(itemType);
    }

    /**
     * 封装我们处理自己具体的业务holder的逻辑的外部
     * 暴露的类,通过业务各自的实现和模板查找找到自己需要的item，
     * 并获取对应的数据
     */
    public static abstract class BaseMultiHolderBinder<I extends IRecyclerItem> {
        /**
         * 获取对应的Item布局文件,然后每个Item自己的控件一设置
         */
        public abstract int provideContentViewRes();

        /**
         * 将对应的数据绑定到holder上
         */
        public abstract void bindViewHolder(Context context, int position, I item,
                                            MultiViewHolder holder,
                                            OnChildViewClickListener childViewClickListener);

        protected void onViewAttachToWindow() {
            // just for notify
        }

        protected void onViewDetachedFromWindow() {
            // just for notify
        }

        /**
         * Called from the adapter's onViewRecycled for holders that carry this binder, before the
         * superclass handling.
         */
        public abstract void onViewRecycled(MultiViewHolder holder);

    }


    /**
     * 将对应的ViewHolder也回调出去
     */
    public static class MultiViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views found by id are cached per holder, so repeated lookups while binding walk the view
         * tree once per id.
         */
        private SparseArray<View> mViewCaches;
        private BaseMultiHolderBinder mViewHolderBinder;

        public MultiViewHolder(View itemView) {
            super(itemView);
            mViewCaches = new SparseArray<>();
        }

        public void setViewHolderBinder(BaseMultiHolderBinder viewHolderBinder) {
            mViewHolderBinder = viewHolderBinder;
        }

        public BaseMultiHolderBinder getViewHolderBinder() {
            return mViewHolderBinder;
        }

        public <E extends View> E findViewById(int resId) {
            View findView = mViewCaches.get(resId);
            // A lookup that found nothing stores null, which reads as not cached, so that id is
            // searched again next time.
            if (findView == null) {
                findView = itemView.findViewById(resId);
                mViewCaches.put(resId, findView);
            }
            // Unchecked cast: the type the caller expects must match the actual view, or a
            // ClassCastException follows at the call site.
            return (E) findView;
        }

        public static MultiViewHolder generateViewHolder(Context context, ViewGroup viewGroup, int layoutId) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without adding it; the RecyclerView adds it later.
            View contentView = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
            return new MultiViewHolder(contentView);
        }
    }
}
