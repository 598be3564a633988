package components

import android.app.Activity
import app.holders.HeaderBinding
import app.viewmodel2.ViewModelEntryPoint
import app.viewmodel2.ViewModelFactories
import di.activity.ActivityComponent

/**
 * The activity component manager (the role of Hilt's ActivityComponentManager, written by hand:
 * there is no generated component graph). [generatedComponent] is the activity's component;
 * [retainedManager] is the manager of the component retained across configuration changes, whose
 * [activity] and [retainedManager] are the activity itself.
 */
class ActivityComponentManager private constructor(
    @JvmField val activity: Activity,
    retained: Boolean,
) : GeneratedComponentManager<Any> {

    constructor(activity: Activity) : this(activity, false)

    @JvmField
    val retainedManager: Any = if (retained) activity else ActivityComponentManager(activity, true)

    private val component by lazy { ActivityComponent() }

    override fun generatedComponent(): Any = component
}
