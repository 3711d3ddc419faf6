/*
 * Calls onLoadMore when a RecyclerView with a LinearLayoutManager comes to rest with its last item
 * fully visible, as long as isLoading reports false and hasMore reports true.
 */
package com.dorlera.automobile.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class OnLoadMoreListener(
        private val isLoading: () -> Boolean,
        private val hasMore: () -> Boolean,
        private val onLoadMore: () -> Unit
)
    : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (!isLoading() && hasMore()) {
                val layoutManager = recyclerView.layoutManager

                if (layoutManager is LinearLayoutManager) {
                    val linearLayoutManager = layoutManager as LinearLayoutManager?

                    val totalItemCount = linearLayoutManager!!.itemCount
                    val lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()

                    // With 20 items this fires only at position 19; an empty list also fires,
                    // since -1 equals the -1 returned when no item is visible.
                    if (totalItemCount - 1 == lastVisibleItem) {
                        // 已加载最底下项
                        onLoadMore()
                    }
                }

            }
        }

    }
}
