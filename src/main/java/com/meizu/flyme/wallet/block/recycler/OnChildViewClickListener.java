package com.meizu.flyme.wallet.block.recycler;

import android.content.Intent;
import android.view.View;

import com.meizu.flyme.wallet.block.blockitem.AbsBlockItem;

/**
 * 子视图点击监听回调
 * 包含两种：1，外部跳转启动 2，当前界面不同类型数据点击回调
 * <p>
 * 具体的业务逻辑留在外面，在这里只做对监听Click行为
 *
 */
public interface OnChildViewClickListener {

    /**
     * 子视图点击，回调出去的界面位置，以及具体的资源id
     */
    void onChildViewClick(int position, int elementId, View childView);


    /**
     * 通过下标和对应的数据对象，局部刷新指定的Item
     */
    void notifyItemChanged(int position, AbsBlockItem viewPosModel);

    /**
     * 携带参数回调到外部界面实现跳转，
     * 具体的跳转业务逻辑封装在外部页面中
     */
    void onNavigateToPage(Intent intentParams);
}
