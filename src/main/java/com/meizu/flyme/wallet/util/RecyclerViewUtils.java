/*
 * Helpers for a RecyclerView whose adapter may be a HeaderAndFooterRecyclerViewAdapter. The header
 * and footer methods act only when the adapter is of that type: they add a view only when none
 * exists and remove the view reported by getHeaderView or getFooterView. The position methods
 * subtract the header count so that positions index the underlying data. setSpanSizeLookup makes
 * headers and footers span a full grid row. The remaining static methods read or change scroll
 * state: two decide whether the list is at its top or bottom edge, and one scrolls a target item
 * toward the top.
 */
package com.meizu.flyme.wallet.util;

import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.meizu.flyme.wallet.adapter.base.HeaderAndFooterRecyclerViewAdapter;

import java.lang.reflect.Field;

/**
 * RecyclerView 工具类
 */

public class RecyclerViewUtils {

    /**
     * 添加头部视图（仅当尚无头部视图时）
     * @param recyclerView
     * @param view
     * @return 是否添加成功
     */
    public static boolean setHeaderView(RecyclerView recyclerView, View view) {
        // Returns false when the adapter is null, when it is another type, or when a header
        // already exists, so this method never adds a second header.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter theadapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
            if (theadapter.getHeaderViewsCount() == 0) {
                theadapter.addHeaderView(view);
                return true;
            }
        }

        return false;


    }


    /**
     * Installs a lookup in which header and footer positions take getSpanCount() spans while every
     * other item takes 1. For example, in a 3-column grid a header fills the whole row. isHeader
     * and isFooter receive raw layout positions, so the adapter passed in must be the one the grid
     * lays out.
     */
    public static void setSpanSizeLookup(final GridLayoutManager gridLayoutManager, final HeaderAndFooterRecyclerViewAdapter adapter) {

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {


            @Override
            public int getSpanSize(int position) {


                if (adapter.isHeader(position) || adapter.isFooter(position)) {
                    return gridLayoutManager.getSpanCount();
                }

                return 1;
            }


        });
    }


    /**
     * Unlike setHeaderView it returns nothing, and a call made while a footer already exists is
     * silently ignored.
     */
    public static void setFooterView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter theadapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
            if (theadapter.getFooterViewsCount() == 0) {
                theadapter.addFooterView(view);
            }
        }
    }


    /**
     * Removes the view returned by getFooterView only when the footer count is positive; any other
     * adapter type is left untouched.
     */
    public static void removeFooterView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter theadapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
            if (theadapter.getFooterViewsCount() > 0) {
                theadapter.removeFooterView(theadapter.getFooterView());
            }
        }
    }


    /**
     * Mirrors removeFooterView for the header.
     */
    public static void removeHeaderView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter theadapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
            if (theadapter.getHeaderViewsCount() > 0) {
                theadapter.removeHeaderView(theadapter.getHeaderView());
            }
        }
    }


    /**
     * Converts the holder's layout position to a data index by subtracting the header count. For
     * example, with 1 header, layout position 3 maps to 2, and the header itself maps to -1.
     */
    public static int getLayoutPosition(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter theadapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
            int headersCount = theadapter.getHeaderViewsCount();
            if (headersCount > 0) {
                return holder.getLayoutPosition() - headersCount;
            }
        }

        return holder.getLayoutPosition();
    }


    /**
     * Applies the same shift to getAdapterPosition. A holder with no position (-1) comes back as
     * -1 minus the header count.
     */
    public static int getAdapterPosition(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
            int headersCount = headerAndFooterRecyclerViewAdapter.getHeaderViewsCount();
            if (headersCount > 0) {
                return holder.getAdapterPosition() - headersCount;
            }
        }

        return holder.getAdapterPosition();
    }




    /**
     * A null layout manager or zero items counts as at the top. A null view, or a layout manager
     * that is not a LinearLayoutManager, gives false; GridLayoutManager extends
     * LinearLayoutManager and is therefore handled.
     */
    public static boolean isRecyclerViewToTop(RecyclerView rv) {
        if (rv != null) {
            RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
            if (layoutManager == null) {
                return true;
            }
            
            if(layoutManager.getItemCount() == 0) {
                return true;
            }
            
            if(layoutManager instanceof LinearLayoutManager){
                LinearLayoutManager  linearLayoutManager = (LinearLayoutManager)layoutManager;
                int mOffset = 0;
                if (rv.getChildCount() > 0) {
                    View firstVisibleItem = rv.getChildAt(0);
                    // When the first child is at least as tall as the RecyclerView, item positions
                    // can't show whether its top edge is visible. The answer then comes from
                    // whether the view can still scroll up (direction -1).
                    if (firstVisibleItem != null && firstVisibleItem.getMeasuredHeight() >= rv.getMeasuredHeight()) {
                        // Below API 14 the view must also not be scrolled down, so getScrollY()
                        // must be <= 0.
                        if (Build.VERSION.SDK_INT < 14) {
                            return !ViewCompat.canScrollVertically(rv, -1) && rv.getScrollY() <= 0;
                        } else {
                            return !ViewCompat.canScrollVertically(rv, -1);
                        }
                    }
    
                    mOffset = rv.getChildAt(0).getTop();
                    RecyclerView.LayoutParams rclp = (RecyclerView.LayoutParams) rv.getChildAt(0).getLayoutParams();
                    // Subtracts the child's top margin, its item-decoration top inset and the
                    // RecyclerView's top padding. For example, top 20, margin 8, inset 4 and
                    // padding 8 give 0, which means the child sits flush.
                    mOffset = mOffset - rclp.topMargin - getRecyclerViewItemTopInset(rclp) - rv.getPaddingTop();// 该item离RecyclerView顶部的距离
                }
    
                // The first completely visible position must be 0, or -1 when no item is fully
                // visible. With no children, mOffset stays 0.
                return linearLayoutManager.findFirstCompletelyVisibleItemPosition() < 1 && mOffset == 0;
            }
        }
        return false;
    }
    
    
    /**
     * Reads the private mDecorInsets field of RecyclerView.LayoutParams by reflection to get the
     * top space added by ItemDecorations. If the lookup fails, the stack trace is printed and 0 is
     * returned, so the offset then ignores decorations.
     */
    private static int getRecyclerViewItemTopInset(RecyclerView.LayoutParams rec) {
        try {
            Field fDecorInsets = RecyclerView.LayoutParams.class.getDeclaredField("mDecorInsets");
            fDecorInsets.setAccessible(true);
            Rect decorInsets = (Rect) fDecorInsets.get(rec);
            return decorInsets.top;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
    
    /**
     * 判断RecyclerView是否滑到底部
     *
     * @param rv
     * @return
     */
    public static boolean isRecyclerViewToBottom(RecyclerView rv) {
        if (rv != null) {
            RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();

            // These defaults are the opposite of isRecyclerViewToTop: a null layout manager or no
            // items count as not at the bottom.
            if (layoutManager == null) return false;

            if (layoutManager.getItemCount() == 0) {
                return false;
            }

            if(layoutManager instanceof LinearLayoutManager){
                LinearLayoutManager  linearLayoutManager = (LinearLayoutManager)layoutManager;

                // A last child at least as tall as the view is judged by whether it can still
                // scroll down; otherwise the last item must be completely visible.
                if (rv.getChildAt(rv.getChildCount() - 1) != null && rv.getChildAt(rv.getChildCount() - 1).getMeasuredHeight() >= rv.getMeasuredHeight()) {
                    if (android.os.Build.VERSION.SDK_INT < 14) {
                        return !ViewCompat.canScrollVertically(rv, 1) && rv.getScrollY() >= 0;
                    } else {

                        return !ViewCompat.canScrollVertically(rv, 1);
                    }
                }

                // For example, with 20 items this is true only when position 19 is fully visible.
                // A partly shown last item falls through to false.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
                    return true;
                }
            }else if(layoutManager instanceof StaggeredGridLayoutManager){
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // Passing null makes the layout manager allocate the array, with one entry per
                // span. The list is at the bottom if any span's last fully visible position equals
                // the last adapter index.
                int[] lastPositions = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
                int lastPosition = staggeredGridLayoutManager.getItemCount() - 1;
                for(int i : lastPositions){
                    if(i == lastPosition){
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    private boolean mShouldScroll;
    private int mToPosition;
    
    /**
     * 平滑移动到指定position
     * @param recyclerView
     * @param toPos
     */
    public static void smoothMoveToPosition(RecyclerView recyclerView, final int toPos) {
       // At least one laid-out child is needed to know the visible range; otherwise the method
       // returns without scrolling. Any exception is only printed.
       try {
           if (recyclerView == null || recyclerView.getChildAt(0) == null
                   || recyclerView.getChildAt(recyclerView.getChildCount() - 1) == null) {
               return;
           }
    
           // 第一个可见位置
           int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
           // 最后一个可见位置
           int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
           if (toPos < firstItem) { // 在第一个可见位置之前，使用smoothScrollToPosition，目标项会出现在屏幕的顶部
               recyclerView.smoothScrollToPosition(toPos);
           } else if (toPos <= lastItem) { // 在目标项已经在屏幕上可以看到，计算出还需要滚动的间距
               // Children are in layout order starting at firstItem. For example, firstItem 5 and
               // toPos 8 pick child 3, and scrolling by that child's top brings the target to the
               // top edge.
               int movePosition = toPos - firstItem;
               if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                   if (recyclerView.getChildAt(movePosition) == null) {
                       return;
                   }
                   int top = recyclerView.getChildAt(movePosition).getTop();
                   recyclerView.smoothScrollBy(0, top);
               }
           } else {  // 在目标项还未显示，使用smoothScrollToPosition移动
               // The default smooth scroller stops once the target becomes visible, so a target
               // below the visible range may end near the bottom rather than the top.
               recyclerView.smoothScrollToPosition(toPos);
           }
       } catch (Exception e) {
            e.printStackTrace();
       }
    }
    
}
