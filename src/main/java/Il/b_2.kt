package Il

import android.app.Activity
import app.holders.HeaderBinding
import app.viewmodel2.ViewModelEntryPoint
import app.viewmodel2.ViewModelFactories
import components.GeneratedComponentManager
import di.activity.ActivityComponent

/**
 * R8 name of the activity component manager (the role of Hilt's ActivityComponentManager, written
 * by hand: there is no generated component graph). [generatedComponent] is the activity's
 * component; [d] is the manager of the component retained across configuration changes, whose
 * [c] and [d] are the activity itself.
 */
class b_2 private constructor(@JvmField val c: Activity, retained: Boolean) : GeneratedComponentManager<Any> {

    constructor(activity: Activity) : this(activity, false)

    @JvmField
    val d: Any = if (retained) c else b_2(c, true)

    private val component by lazy { ActivityComponent() }

    override fun generatedComponent(): Any = component
}
