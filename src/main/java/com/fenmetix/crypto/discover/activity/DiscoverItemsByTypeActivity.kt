/*
 * Hosts a screen whose content view is a FragmentContainerView inflated from a layout. The init
 * listener calls inject() before onCreate runs, and the injected flag makes any later call do
 * nothing.
 */
package com.fenmetix.crypto.discover.activity

import android.os.Bundle
import androidx.fragment.app.FragmentContainerView
import app.holders.BaseActivity
import com.fenmetix.crypto.R
import injection.DiscoverItemsByTypeActivityInjector

class DiscoverItemsByTypeActivity : BaseActivity() {
    var injected = false

    init {
        // Injection runs once, as soon as a context is attached
        addOnContextAvailableListener { inject() }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        val rootView = layoutInflater.inflate(R.layout.activity_discover_items_by_type, null, false)
            ?: throw NullPointerException("rootView")
        // The cast throws ClassCastException if the layout's root is another view type.
        setContentView(rootView as FragmentContainerView)
    }

    fun inject() {
        if (!injected) {
            injected = true
            generatedComponent() as DiscoverItemsByTypeActivityInjector
        }
    }
}
