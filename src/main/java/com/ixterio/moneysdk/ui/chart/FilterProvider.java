/*
 * Lets a host activity hand chart fragments its current transaction query criteria.
 */
package com.ixterio.moneysdk.ui.chart;

import com.ixterio.moneysdk.vo.QueryCriteria;

/**
 * 提供当前的查询条件
 */
public interface FilterProvider {

    QueryCriteria getFilter();
}
