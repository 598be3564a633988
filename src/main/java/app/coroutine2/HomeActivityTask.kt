package app.coroutine2

import app.update.InAppUpdateHelper
import com.fenmetix.crypto.home.HomeActivity
import kotlin.jvm.functions.Function0

/** Parameterless callbacks for [HomeActivity], selected by [kind]. */
class HomeActivityTask(val activity: HomeActivity, val kind: Int) : Function0<Any> {

    /**
     * Kind 3 undoes the plus button selection made when the plus menu opened.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                InAppUpdateHelper.handleIntent(activity, activity.intent, activity.updateListener)
                return Unit
            }
            1 -> {
                activity.startDeferredWork()
                return Unit
            }
            2 -> {
                activity.viewModel.checkForUpdate(false)
                return Unit
            }
            3 -> {
                val binding = activity.binding
                binding.plusButton.isSelected = false
                return Unit
            }
        }
        // Kinds 0 (in-app update intent) and above 3 (premium offer) are in HomeActivityTask.2.kt (pending).
        return Unit
    }
}
