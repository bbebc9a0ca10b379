/*
 * Calls fragment.presenter.loadMore() from scroll events and uses two fields as a latch between a
 * request and the list growing in response.
 */
package com.landavik.menu.trips

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page of past trips once fewer than visibleThreshold rows remain below the
 * last visible one. After asking it waits until the list has grown before asking again, so a
 * list that stopped growing (no more pages) is not asked again until resetState().
 */
internal class MenuTripsEndlessScrollListener(
    private val fragment: MenuTripsFragment,
    private val linearLayoutManager: LinearLayoutManager,
    private val layoutManager: RecyclerView.LayoutManager,
    private val visibleThreshold: Int = 5
) : RecyclerView.OnScrollListener() {

    /**
     * The item count recorded when the latch last opened.
     */
    private var previousTotalItemCount = 0
    /**
     * Starts as true, so no request fires until the list has grown for the first time.
     */
    private var loading = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()

        // A list that shrank, for example when a refresh cleared it, lowers the baseline. An empty
        // list also closes the latch until it grows again.
        if (totalItemCount < previousTotalItemCount) {
            previousTotalItemCount = totalItemCount
            if (totalItemCount == 0) loading = true
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        // With a threshold of 5 and 20 rows: when the last visible row is 15, 15 + 5 = 20 is not
        // above 20, so nothing is asked; at 16 the next page is asked for.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            loading = true
            fragment.presenter.loadMore()
        }
    }

    /**
     * Call this when the list is replaced, so that the next growth opens the latch again.
     */
    fun resetState() {
        previousTotalItemCount = 0
        loading = true
    }
}
