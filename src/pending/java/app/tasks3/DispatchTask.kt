/*
 * One Runnable whose kind chooses among five jobs: applying a preference through a settings
 * delegate, requesting an auth token, settling a swipe-dismiss view, sending a lifecycle event
 * once, and handing a camera task to an executor. The secondary constructors fix the kind and
 * place their arguments in target and argument; kinds 0 and 2 come only through the primary one.
 * run() casts target and argument per kind. flag is an input for kinds 0, 1 and 2, and state that
 * kind 3 updates itself.
 */
package app.tasks3

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import app.camera.CameraCallback
import app.camera.CameraTask
import app.support.MathUtils
import app.tasks2.ApiConfig
import app.tasks2.AuthTokenState
import app.tasks2.RequestCallback
import app.tasks2.TokenAuthenticator
import app.util.UserPrefs
import com.google.android.material.behavior.SwipeDismissBehavior
import java.util.concurrent.Executor

class DispatchTask : Runnable {
    val kind: Int
    val target: Any?
    val argument: Any?
    var flag: Boolean

    constructor(kind: Int, target: Any?, argument: Any?, flag: Boolean) {
        this.kind = kind
        this.target = target
        this.argument = argument
        this.flag = flag
    }

    /**
     * Stores the event as target and the registry as argument, the reverse of the parameter order,
     * matching how kind 3 casts them.
     */
    constructor(registry: LifecycleRegistry, event: Lifecycle.Event) : this(3, event, registry, false)

    constructor(authenticator: TokenAuthenticator, callback: RequestCallback, flag: Boolean) : this(1, authenticator, callback, flag)

    /**
     * Kind 4 has no branch of its own and runs through else.
     */
    constructor(owner: CameraCallback, executor: Executor) : this(4, owner, executor, false)

    override fun run() {
        when (kind) {
            0 -> {
                (target as SettingsController).delegate.applyPreference(argument as AppPreferences, flag)
            }
            1 -> {
                try {
                    val auth = target as TokenAuthenticator
                    // The token from ApiConfig is used only when requiresFreshToken holds and flag
                    // is false. Otherwise the stored token is read and retryCount goes up by one.
                    if (auth.requiresFreshToken && !flag) {
                        TokenAuthenticator.handleToken(auth, ApiConfig.instance.authToken, argument as RequestCallback)
                        (target as TokenAuthenticator).requestInProgress = false
                    } else {
                        val token = UserPrefs.preferences.getString("KEY_ITERABLE_TOKEN", "")
                        (target as TokenAuthenticator).requestInProgress = false
                        (target as TokenAuthenticator).retryCount = (target as TokenAuthenticator).retryCount + 1
                        TokenAuthenticator.handleToken(target as TokenAuthenticator, token, argument as RequestCallback)
                    }
                } catch (e: Exception) {
                    // Any exception also counts as a retry. It resets the authenticator, clears
                    // requestInProgress and schedules another refresh after getRetryInterval().
                    val auth = target as TokenAuthenticator
                    auth.retryCount = auth.retryCount + 1
                    MathUtils.logError("IterableAuth", "Error while requesting Auth Token", e)
                    val failureState = AuthTokenState.AUTH_TOKEN_EXPIRED
                    (target as TokenAuthenticator).reset()
                    (target as TokenAuthenticator).requestInProgress = false
                    (target as TokenAuthenticator).scheduleRefresh((target as TokenAuthenticator).getRetryInterval(), false, null)
                }
            }
            2 -> {
                val behavior = target as SwipeDismissBehavior<*>
                val helper = behavior.a
                val view = argument as View
                if (helper != null && helper.continueSettling()) {
                    // Reposts itself on each animation frame while the helper keeps settling. Once
                    // settling ends, b's o is called with the view only when flag is set.
                    view.postOnAnimation(this)
                } else if (flag) {
                    behavior.b?.o(view)
                }
            }
            3 -> {
                // flag turns true after the first dispatch, so running the same instance again
                // sends nothing.
                if (!flag) {
                    (argument as LifecycleRegistry).handleLifecycleEvent(target as Lifecycle.Event)
                    flag = true
                }
            }
            else -> {
                (argument as Executor).execute(CameraTask(this, 2))
            }
        }
    }
}
