package com.ixterio.moneysdk.ui.chart;

import android.arch.lifecycle.MutableLiveData;
import com.ixterio.moneysdk.vo.ItemSummary;

import java.util.List;

/**
 * 柱状图数据源
 */
public interface BarDataSource {

    /**
     * 返回数据源。数据源是，一个 LiveData 持有的列表对象
     * 支持异步的方式返回
     *
     * @param reload 是否重新加载
     */
    MutableLiveData<List<ItemSummary>> getData2(boolean reload);
}
