/*
 * Two paths lead to one posted getMapAsync call: run it now if the view exists, or wait for the
 * first view-lifecycle owner. Either way the callback gets the map at most once per call.
 */
package com.landavik.map

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment

/**
 * A map fragment (declared in layouts) that hands out its map only once its view has been laid
 * out, so camera bounds can be applied right away.
 */
class FixedZoomMapFragment : SupportMapFragment() {

    fun getMapAsyncAfterLayout(callback: OnMapReadyCallback) {
        val view = view
        if (view != null) {
            // Even with an existing view, the request is posted rather than made at once, which
            // lets a pending layout of the view run first.
            view.post { getMapAsync(callback) }
            return
        }
        // The view does not exist yet: wait for it.
        viewLifecycleOwnerLiveData.observeForever(object : Observer<LifecycleOwner?> {
            override fun onChanged(owner: LifecycleOwner?) {
                // The live data also emits null when a view is destroyed; that value is skipped,
                // and the observer stays registered.
                if (owner == null) return
                // The observer is removed at the first non-null owner, so the callback fires once.
                // With observeForever, an observer that is never removed would stay registered for
                // the fragment's lifetime.
                viewLifecycleOwnerLiveData.removeObserver(this)
                // A view exists when an owner is emitted, so requireView does not throw here.
                requireView().post { getMapAsync(callback) }
            }
        })
    }
}
