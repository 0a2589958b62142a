/*
 * Stand-in for SmartRefreshLayout v1's api.RefreshLayout (com.scwang.smartrefresh.layout, not served):
 * the calls a load-more listener makes on its layout.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();
}
