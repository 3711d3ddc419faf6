// Stand-in for com.devin:refreshview (MarsRefreshView): the pull-to-refresh and load-more callbacks.
package com.devin.refreshview;

public interface MarsOnLoadListener {

    void onRefresh();

    void onLoadMore();
}
