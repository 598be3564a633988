/*
 * One callback class serves two unrelated paths, and the secondary constructor that builds it
 * decides which. The fields target and fragment hold a continuation and repository in mode 0, or a
 * switch and fragment in mode 1, and each handler casts them back by mode. Because the primary
 * constructor is private, mode and field types always come paired. Mode 0 parses the exit
 * strategy, maps it with the enabled flag and resumes the coroutine. Mode 1 writes the negated
 * flag to preferences on success and resets the switch on error.
 */
package usergoal

import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import android.widget.CompoundButton
import com.fenmetix.crypto.home.alerts.AutoAlertsFragment
import app.lorrevik.dto.UserGoalLorreVikResponseDTO
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import net.api.ResponseCallback

// Mode 0 loads the exit strategy for the repository; mode 1 stores the significant alerts switch.
internal class LorreVikCallback private constructor(
    val mode: Int,
    val enabled: Boolean,
    val target: Any,
    val fragment: Any,
) : ResponseCallback() {
    constructor(continuation: Continuation<Any?>, repository: LorreVikRepository, enabled: Boolean) : this(
        mode = 0,
        enabled = enabled,
        target = continuation,
        fragment = repository,
    )

    /**
     * enabled is the state being replaced, because success stores its inverse, so passing true
     * stores false.
     */
    constructor(fragment: AutoAlertsFragment, switch: CompoundButton, enabled: Boolean) : this(
        mode = 1,
        enabled = enabled,
        target = switch,
        fragment = fragment,
    )

    override fun onError(error: String?) {
        when (mode) {
            // A null failure body still resumes the coroutine with a failure, as in GoalResponseCallback.
            0 -> (target as Continuation<Any?>).resumeWith(Result.failure(Exception(error)))
            else -> {
                // The switch goes back to what is kept (the auto alerts page reads the same preference).
                (target as CompoundButton).isChecked = AppPreferences.isNotificationsEnabled()
            }
        }
    }

    override fun onResponse(response: String) {
        when (mode) {
            0 -> {
                val continuation = target as Continuation<Any?>
                val repository = fragment as LorreVikRepository
                try {
                    val result = repository.gson.fromJson(response, UserGoalLorreVikResponseDTO::class.java) as UserGoalLorreVikResponseDTO

                    val model = repository.mapper.toLorreVikModel(result, enabled)

                    // When visible is true the model is still returned, but repository.lorreVik
                    // keeps its earlier value.
                    if (!enabled) {
                        repository.lorreVik = model
                    }

                    continuation.resume(model)
                } catch (e: Exception) {
                    continuation.resumeWithException(Exception(e.message))
                }
            }
            else -> {
                // The sensitivity defaults to 2 when unset, and it is tracked together with the
                // new notification state.
                AnalyticsTracker.trackSignificantChangeSensitivity(
                    AppPreferences.preferences.getInt("KEY_SIGNIFICANT_CHANGE_SENSITIVITY", 2),
                    !enabled,
                )

                // apply writes asynchronously, and the switch is not touched here, so it keeps the
                // state the user gave it.
                AppPreferences.preferences.edit().putBoolean("pref.significant.notifications", !enabled).apply()
            }
        }
    }
}
