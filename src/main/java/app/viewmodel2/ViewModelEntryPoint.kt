package app.viewmodel2

import androidx.lifecycle.ViewModelProvider

/**
 * What an activity's component gives BaseActivity's view-model factory (Hilt's activity entry
 * point, written by hand): [ViewModelFactories.b] the class names of the view models the graph
 * builds, [ViewModelFactories.c] the factory that builds them.
 */
interface ViewModelEntryPoint {
    fun createFeatureFlags(): ViewModelFactories
}

class ViewModelFactories(@JvmField val b: Set<String>, @JvmField val c: ViewModelProvider.Factory)
