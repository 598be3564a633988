/*
 * Supplies an injection component for one activity, built lazily and cached in a volatile field
 * with double-checked locking. The constructor sets the mode. In mode 0 it builds a FeatureModule
 * from the retained component, which it gets through a nested mode-1 manager wrapping the same
 * activity. In mode 1 it fetches the component from a ViewModel in the activity's ViewModelStore,
 * so the same instance outlives the activity object. createComponent requires the Application to
 * be a GeneratedComponentManager.
 */
package di.activity

import android.app.Activity
import android.app.Application
import app.common.CurrencyFormatter
import app.di2.AppComponent2
import app.di2.FeatureModule
import app.push.ChainNode
import app.viewmodel2.ViewModelFactory
import componentmanager.GeneratedComponent
import componentmanager.GeneratedComponentManager
import hostactivity.HostActivity

class ActivityComponentManager : GeneratedComponentManager {
    /**
     * Volatile so a thread that skips the lock on the fast path sees a fully assigned reference.
     */
    @Volatile
    private var component: GeneratedComponent? = null

    // 0 builds the activity component, 1 keeps the retained component
    private val switchId: Int
    private val lock = Any()
    private val activity: Activity
    private val delegate: Any

    constructor(activity: Activity) {
        switchId = 0
        this.activity = activity
        // The cast requires a HostActivity. Any other Activity throws ClassCastException when
        // constructed.
        delegate = ActivityComponentManager(activity as HostActivity)
    }

    constructor(activity: HostActivity) {
        switchId = 1
        this.activity = activity
        delegate = activity
    }

    override fun generatedComponent(): Any =
        if (switchId == 0) activityComponent() else {
            // Checked again inside the lock so that concurrent first calls create only one
            // component.
            if (component == null) {
                synchronized(lock) {
                    if (component == null) {
                        val owner = activity as HostActivity
                        val factory = ViewModelFactory(delegate as HostActivity, 1)
                        val provider = ChainNode(owner.viewModelStore, factory, owner.defaultViewModelCreationExtras)
                        val viewModelClass = ActivityComponentViewModel::class
                        val qualifiedName = viewModelClass.qualifiedName
                            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels".toString())
                        // The key follows ViewModelProvider's default key format, so later calls
                        // get back the same stored ViewModel and its component.
                        component = (provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName", viewModelClass)
                            as ActivityComponentViewModel).component
                    }
                }
            }
            component as AppComponent2
        }

    private fun activityComponent(): FeatureModule {
        if (component == null) {
            synchronized(lock) {
                if (component == null) {
                    component = createComponent()
                }
            }
        }
        return component as FeatureModule
    }

    fun createComponent(): FeatureModule {
        val activity = activity
        if (activity.application !is GeneratedComponentManager) {
            val prefix = "Hilt Activity must be attached to an @HiltAndroidApp Application. "
            // Tells a plain Application, meaning the manifest names no custom class, apart from
            // some other class that lacks the interface.
            val suffix = if (Application::class.java == activity.application.javaClass) {
                "Did you forget to specify your Application's class name in your manifest's <application />'s android:name attribute?"
            } else {
                "Found: " + activity.application.javaClass
            }
            throw IllegalStateException(prefix + suffix)
        }
        // Goes through the nested mode-1 manager, whose generatedComponent returns the retained
        // AppComponent2.
        val retained = CurrencyFormatter.resolveComponent(
            ComponentBuilderEntryPoint::class.java,
            delegate as ActivityComponentManager,
        ) as AppComponent2
        val retainedComponent = retained.retainedComponent
        // Combines the retained component's parent with its retainedComponent into the
        // activity-level module.
        return FeatureModule(retained.parentComponent, retainedComponent)
    }
}
