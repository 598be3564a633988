/*
 * Base for the app's screens: it applies the user's locale and configuration, sets up the system
 * bars or edge-to-edge drawing, ties the activity to its generated dependency component and a
 * retained ViewModel holder, and adds slide animations when screens start and finish. The
 * component manager is created lazily under a lock. Its holder's creation extras are filled in
 * onCreate and cleared in onDestroy. Screen-capture detection lives on ScreenCaptureState: the
 * listener is created in onCreate, registered in onStart, unregistered in onStop and dropped in
 * onDestroy. While resumed, every screen except the server-down one observes the server status.
 */
package app.holders

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AiPromptHelper
import app.analytics.ScreenCaptureListener
import app.analytics.ScreenCaptureState
import app.analytics.getAppCompatActivity
import app.analytics.overrideActivityTransition
import app.analytics.resolveThemeColor
import app.analytics.setActivityNavigationBarColor
import app.analytics.setStatusBarColor2
import app.analytics.LocaleUtils.withUserLocale
import app.callbacks2.LiveDataCallbackAdapter
import com.fenmetix.crypto.models_kt.ServerStatusModel
import app.fenmetix.question.DragMargins
import app.common.CurrencyFormatter
import app.componentholder.ComponentHolder
import app.math.MathUtils
import app.peltedor.ui3.DrawableUtils
import app.viewmodel2.ComponentViewModelFactory
import app.viewmodel2.ViewModelEntryPoint
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.ProgressDialogFragment
import com.fenmetix.crypto.onboarding.OnboardingGetStartedActivity
import com.fenmetix.crypto.server_state.ServerDownStateActivity
import di.activity.ActivityComponentViewModel
import results.FragmentResultHandler
import components.ActivityComponentManager
import components.GeneratedComponentManager
import serverstatus.ServerStatusViewModel

abstract class BaseActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    companion object {
        /**
         * Sends code to the activity's backPressHandler with no extra data. Nothing happens when
         * no handler is set, and any exception the handler throws is swallowed.
         */
        fun notifyResult(activity: BaseActivity, code: Int) {
            try {
                activity.backPressHandler?.sendResult(code, null, null)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * When true, onCreate draws under transparent system bars and skips the entry slide animation.
     */
    open val isEdgeToEdge: Boolean get() = false

    private val lock = Any()
    /**
     * Volatile so the double-checked locking in getComponentManager sees a fully built manager
     * when another thread created it.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private var componentHolder: ComponentHolder? = null
    private var initialized = false
    /**
     * One observer instance is reused on every onResume. LiveData ignores a repeat observe with
     * the same owner, so it is not added twice.
     */
    private val serverStatusObserver =
        LiveDataCallbackAdapter<ServerStatusModel> { DeepLinkHandler(this, 0).invoke(it) }

    init {
        // Fires when the framework's onCreate dispatches context availability, which here happens
        // inside initComponentViewModel.
        addOnContextAvailableListener { ensureInitialized() }
    }

    open fun onLoaded() {}

    /** Opens [intent]'s screen from this one (the buy / sell sheet's rows). */
    fun navigate(intent: Intent) = startActivity(intent)

    /**
     * Delegates to the lazily created ActivityComponentManager. It is final so subclasses cannot
     * bypass the manager.
     */
    final override fun generatedComponent(): Any = getComponentManager().generatedComponent()

    open fun onInjected() {}

    /**
     * The initialized flag makes the cast run only once. The cast forces the generated component
     * to be built, and a component that is not a HeaderBinding throws ClassCastException.
     */
    open fun ensureInitialized() {
        if (!initialized) {
            initialized = true
            generatedComponent() as HeaderBinding
        }
    }

    final override fun attachBaseContext(newBase: Context) {
        // Wraps the incoming context in the user's chosen locale, so every resource this activity
        // loads follows that locale.
        super.attachBaseContext(newBase.withUserLocale())
    }

    /**
     * Rebuilt on each access: the framework's default factory is wrapped in a
     * ComponentViewModelFactory together with values from the ViewModelEntryPoint resolved for
     * this activity.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val factory = super.defaultViewModelProviderFactory
            val factories = (CurrencyFormatter.resolveComponent(
                ViewModelEntryPoint::class.java,
                this
            ) as ViewModelEntryPoint).createFeatureFlags()
            return ComponentViewModelFactory(factories.b, factory, factories.c)
        }

    /*------------------------- Progress dialog -------------------------*/
    private var progressDialog: ProgressDialogFragment? = null

    /**
     * Double-checked locking: the unlocked read skips the lock once the manager exists. The second
     * check inside the lock keeps two threads from each creating one.
     */
    fun getComponentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    /**
     * Forward slide options for callers that build their own launch options, matching the
     * animation startActivity applies.
     */
    fun getTransitionOptions(): ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(
            this,
            R.anim.slide_in_from_right, R.anim.slide_out_to_left_slow
        )

    open val isTransitionEnabled = true
    open val isContentEnabled = true
    open val isFullscreen = false
    private val insetsHolder = DragMargins()
    open fun getInsetsHolder(): DragMargins = insetsHolder
    /**
     * When true, screen-capture detection is set up across onCreate, onStart, onStop and
     * onDestroy, on API 34 and above only.
     */
    open val isScreenCaptureProtected: Boolean = false
    /**
     * The window's root content container. The overlay panel in onStart is both looked up and
     * added here.
     */
    private val contentView: ViewGroup
        get() = window.decorView.findViewById(android.R.id.content)
    /**
     * Read in onCreate. On releases below API 33, it must already be set when onCreate runs for
     * the back callback to be registered.
     */
    var backPressHandler: FragmentResultHandler? = null

    /**
     * Below API 33, isBackPressAllowed can veto the press. From API 33, back goes through the
     * dispatcher callback added in onCreate.
     */
    final override fun onBackPressed() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            if (!isBackPressAllowed()) return
        }
        super.onBackPressed()
    }

    /**
     * False only for the onboarding start screen, so back is ignored there on older releases.
     */
    open fun isBackPressAllowed(): Boolean {
        return !(this is OnboardingGetStartedActivity)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the configuration through MathUtils on each runtime change, passing true
        // where onCreate passes false.
        MathUtils.applyConfiguration(this, newConfig, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before any window setup and before super.onCreate, which is called later from
        // initComponentViewModel.
        MathUtils.applyConfiguration(this, resources.configuration, false)
        // Three cases: edge-to-edge makes both bars and the window background transparent;
        // otherwise API 35 and above installs ImeInsetsListener; older releases colour both bars
        // from the systemBarsColor theme attribute.
        if (isEdgeToEdge) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            setStatusBarColor2(Color.TRANSPARENT)
            setActivityNavigationBarColor(Color.TRANSPARENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window?.decorView?.setOnApplyWindowInsetsListener(ImeInsetsListener(this))
        } else {
            setActivityNavigationBarColor(R.attr.systemBarsColor.resolveThemeColor(this, true))
            setStatusBarColor2(R.attr.systemBarsColor.resolveThemeColor(this, true))
        }
        // This call also runs super.onCreate, so the window setup above happens before the
        // framework's onCreate.
        initComponentViewModel(savedInstanceState)
        if (isScreenCaptureProtected) {
            // Cleared first so a listener left by an earlier screen is not reused. A new one is
            // created only on API 34 and above.
            ScreenCaptureState.callback = null
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ScreenCaptureState.callback =
                        ScreenCaptureListener()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val screenShotObserver = VideoPlayViewHolder(this, imageObserved = 0)
        // On API 33 and above, every screen routes back through the dispatcher. Below that, only
        // screens that already have a backPressHandler do.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU || backPressHandler != null) {
            onBackPressedDispatcher.addCallback(
                this,
                BackPressCallback(screenShotObserver, this)
            )
        }
        // Edge-to-edge screens open without the slide animation.
        if (!isEdgeToEdge)
            overrideActivityTransition(this, true, R.anim.slide_in_from_right, R.anim.slide_out_to_left_slow)

    }

    /**
     * Unregisters and forgets the capture listener before releaseComponentHolder, which is where
     * super.onDestroy is called.
     */
    override fun onDestroy() {
        if (isScreenCaptureProtected) {
            val activity = getAppCompatActivity(this)
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ScreenCaptureState.callback?.let {
                        activity.unregisterScreenCaptureCallback(it)
                    }
                }
            } catch (e: Exception) {
            }
            // Nulled even when unregistering failed or the API is below 34, so the next screen
            // starts without a leftover listener.
            ScreenCaptureState.callback = null
        }
        releaseComponentHolder()
    }

    override fun onResume() {
        super.onResume()
        // The server-down screen does not observe, so status changes never run DeepLinkHandler
        // from it.
        if (this !is ServerDownStateActivity) {
            ViewModelProvider(this).get<ServerStatusViewModel>().status.observe(
                this,
                serverStatusObserver
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // On the first start with the overlay enabled, no view has this id yet. The else branch
        // attaches the panel and skips showAiOverlay. On the next start the id is found, so this
        // branch runs. With the overlay disabled, this branch runs on every start.
        if (!DrawableUtils.isOverlayEnabled || contentView.findViewById<View>(componentName.hashCode()) != null) {
            AiPromptHelper.showAiOverlay(this)
            if (isScreenCaptureProtected) {
                // Registered on every start and unregistered in onStop, so the callback is active
                // only between the two.
                ScreenCaptureState.onCapture = VideoPlayViewHolder(this, imageObserved = 1)
                try {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        ScreenCaptureState.callback?.let {
                            getAppCompatActivity(this).registerScreenCaptureCallback(
                                mainExecutor,
                                it
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            val paddingTop = 5
            val paddingRight = 5
            val paddingBottom = 5
            val paddingLeft = 5
            @Suppress("DEPRECATION")
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.END or Gravity.RIGHT
            val layout = LinearLayout(this)
            layout.layoutParams = params
            layout.orientation = LinearLayout.VERTICAL
            val listView = RecyclerView(this)
            // A fixed 500 by 500 pixel list inside a vertical wrap-content column aligned to the
            // end edge.
            listView.layoutParams = RecyclerView.LayoutParams(500, 500)
            listView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            listView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            listView.background = ContextCompat.getDrawable(this, 2131232241)
            // Attached under the componentName.hashCode() id checked above
            layout.id = componentName.hashCode()
            layout.addView(listView)
            contentView.addView(layout)
        }
    }

    override fun onStop() {
        super.onStop()
        if (isScreenCaptureProtected) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ScreenCaptureState.callback?.let {
                        this.unregisterScreenCaptureCallback(it)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    open fun onStateChanged(oldState: Int, isGlobalState: Boolean) {}

    /**
     * Calls super.onCreate first. Then, only when the application exposes a generated component,
     * it fetches the ActivityComponentViewModel from the retained manager's owner's store, so the
     * holder outlives configuration changes as view models do.
     */
    private fun initComponentViewModel(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only when the application provides the generated component
        if (application is GeneratedComponentManager<*>) {
            val manager = getComponentManager().retainedManager as ActivityComponentManager
            val owner = manager.activity as ComponentActivity
            // The retained manager's own retainedManager is the activity itself
            val factory = ComponentViewModelFactory(manager.retainedManager as ComponentActivity, 1)
            val holder =
                ViewModelProvider(owner.viewModelStore, factory, owner.defaultViewModelCreationExtras)
                    .get<ActivityComponentViewModel>().holder
            this.componentHolder = holder
            // Extras already present are kept, so a recreated activity does not replace them.
            if (holder.extras == null) {
                //Set default creation extras for activity in holder
                holder.extras = defaultViewModelCreationExtras
            }
        }
    }

    /**
     * Calls super.onDestroy, then clears the holder's extras. The holder itself stays in its view
     * model.
     */
    private fun releaseComponentHolder() {
        super.onDestroy()
        componentHolder?.extras = null
    }

    open fun onAfterInject() {}

    /**
     * The user hid or showed the balances (SettingsToggleAction kind 11): the screens that show them reload
     * ("portfolios_broadcast" with extra_hide_balance_changed).
     */
    open fun onHideChanged(hidden: Boolean) {
        sendBroadcast(Intent("portfolios_broadcast").putExtra("extra_hide_balance_changed", true))
    }

    /**
     * Plays the reverse slide after finishing, mirroring the forward slide used when a screen
     * opens.
     */
    override fun finish() {
        super.finish()
        overrideActivityTransition(
            this,
            false,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right_slow
        )
    }

    /**
     * Shows at most one dialog: show(true) does nothing while one exists. Both showing and
     * dismissing are skipped once state is saved. Hiding still clears the reference in that case.
     */
    fun showProgress(show: Boolean) {
        val fragmentManager = supportFragmentManager
        if (show) {
            if (progressDialog == null && !fragmentManager.isStateSaved) {
                val fragment = ProgressDialogFragment()
                fragment.show(fragmentManager, null)
                progressDialog = fragment
            }
        } else {
            if (!fragmentManager.isStateSaved) {
                progressDialog?.dismissAllowingStateLoss()
            }
            progressDialog = null
        }
    }

    /**
     * Final so every start, including navigate, is checked and animated. An intent with no
     * matching activity is dropped silently instead of throwing ActivityNotFoundException.
     */
    final override fun startActivity(intent: Intent) {
        val resolvedActivity = intent.resolveActivity(packageManager)
        if (resolvedActivity != null) {
            super.startActivity(intent)
            overrideActivityTransition(
                this, true, R.anim.slide_in_from_right, R.anim.slide_out_to_left_slow
            )
        }
    }

    /**
     * Uses the same resolve check as startActivity but calls the framework start directly, so no
     * slide animation is applied.
     */
    fun startActivitySafely(intent: Intent) {
        val resolvedActivity = intent.resolveActivity(packageManager)
        if (resolvedActivity != null) {
            super.startActivity(intent)
        }
    }

}
