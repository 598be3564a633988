// The rest of app.dispatch3.DispatchLambda2 (built in src/main/java with kind 4,
// the vertical feed's group recycler). These wait: kinds 0-2 (bottom-sheet and dialog parameters: SheetStateHolder,
// SheetDialog, window.DialogHost, in no file), kind 5 (R8 androidx.fragment
// n_2/m_2 internals), kind 6 (animation.AnimationEntry), kind 7 (camera io.CameraConfigs) and kind 8 (keyboard);
// no built caller asks for them.
package app.dispatch3

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import animation.AnimatedValue
import animation.AnimationEntry
import animation.EntrySpec
import animation.TargetAnimation
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig
import config.Option
import dialogs.BaseDialog
import peltedor.verticalfeed.ui.FeedCallbackAction
import peltedor.verticalfeed.ui.PeltedorVerticalFeedDialog
import focus.FocusState
import input.SoftwareKeyboard
import io.CameraConfigs
import keyboard.ImeActions
import keyboard.KeyboardSettings
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import layout.Direction
import app.locale.LocaleStrings
import resolver.OptionResolver
import app.brinonex.CustomAlertsRecycler
import text.TextInputSession
import window.DialogHost
import window.DialogOptions

/**
 * Runs one of several small actions; [kind] selects which body runs.
 */
class DispatchLambda2 : Lambda<Any?>, Function0<Any?> {
    /**
     * Selects the branch in invoke: 0, 1, 2, 5, 6 and 7 have their own bodies, and any other
     * value, 3, 4 and 8 included, runs the final keyboard branch.
     */
    @JvmField val kind: Int
    /**
     * The four slots are untyped, and each branch casts them to what it expects, so a wrongly
     * filled slot only fails with ClassCastException when invoke runs.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?

    constructor(arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, unusedKind: Int) : super(0) {
        kind = unusedKind
        first = arg0
        second = arg1
        // arg3 goes to third and arg2 to fourth. For kind 6 that means arg2 is the target value
        // and arg3 the EntrySpec.
        third = arg3
        fourth = arg2
    }

    /**
     * Fills the slots the way kinds 1 and 2 read them: properties in second, the dismiss callback
     * in third, and the direction in fourth.
     */
    constructor(dialog: BaseDialog, onDismissRequest: Function0<Unit>, properties: Any?, direction: Direction, kind: Int) : super(0) {
        this.kind = kind
        first = dialog
        third = onDismissRequest
        second = properties
        fourth = direction
    }

    override fun invoke(): Any? = when (kind) {
        0 -> {
            val sheet = first as SheetStateHolder
            // The sheet settles at the partial anchor only when it is expanded now and that anchor
            // exists. The two launched jobs then run side by side with no set order.
            if (sheet.draggableState.currentValueState.value == SheetPosition.Expanded &&
                sheet.draggableState.anchors().positions.containsKey(SheetPosition.PartiallyExpanded)) {
                (second as CoroutineScope).launch(block = ResetProgressJob(fourth as AnimatedValue, null))
                (second as CoroutineScope).launch(block = PartialExpandJob(sheet, null))
                Unit
            } else {
                // Any other state hides the sheet. invokeOnCompletion runs the callback in third
                // once the hide job ends, whether it completes, fails or is cancelled.
                val job = (second as CoroutineScope).launch(block = HideJob(sheet, null))
                job.invokeOnCompletion(CompletionCallback(
                    third as Function0<Unit>, 0))
                Unit
            }
        }
        1 -> {
            (first as SheetDialog).updateParameters(third as Function0<Unit>, second as SheetProperties,
                fourth as Direction)
            Unit
        }
        2 -> {
            (first as DialogHost).updateDialogParameters(third as Function0<Unit>, second as DialogOptions,
                fourth as Direction)
            Unit
        }
        5 -> {
            val fm = first as androidx.fragment.app.n_2
            val impl = fm.f
            val container = second as ViewGroup
            val tag = fourth
            // The result is stored before check runs, so a null leaves q null and throws
            // IllegalStateException with the tag and container in the message.
            fm.q = impl.i(container, tag)
            check(fm.q != null) {
                "Unable to start transition $tag for container $container."
            }
            val target = androidx.fragment.app.m_2(fm, tag, container)
            (third as Ref.ObjectRef<Any?>).element = target
            // Level 2 is Log.VERBOSE, so the message is built only when verbose logging is on for
            // that tag.
            if (Log.isLoggable("FragmentManager", 2)) {
                Log.v("FragmentManager", "Started executing operations from ${fm.d} to ${fm.e}")
            }
            Unit
        }
        6 -> run {
            val entry = second as AnimationEntry
            // The values are compared with equals. If both are unchanged, nothing is rebuilt.
            // Otherwise the entry gets a fresh animation from first to fourth and is marked
            // running, unfinished and due for update.
            if (first != entry.initialValue || fourth != entry.targetValue) {
                entry.initialValue = first
                entry.targetValue = fourth
                entry.animation = TargetAnimation(
                    third as EntrySpec,
                    entry.converter,
                    first,
                    fourth,
                    null,
                )
                entry.owner.runningState.value = true
                entry.isFinished = false
                entry.needsUpdate = true
            }
        }
        // Returns the merged result. The option in fourth is resolved first, then merged with the
        // config and the option in third.
        7 -> CameraConfigs.merge(
            first as androidx.camera.core.impl.F_2,
            (second as OptionResolver).resolve(fourth as Option),
            third as Option,
        )
        else -> {
            // The keyboard is shown only when the field lacks focus.
            if (!(first as FocusState).isFocused()) {
                (second as SoftwareKeyboard).show()
            }
            val y = fourth as KeyboardSettings
            // An action event is emitted unless the action matches 7 or 8. The branch always
            // returns true.
            if (!ImeActions.matches(y.action, 7) && !ImeActions.matches(y.action, 8)) {
                (third as TextInputSession).actionEvents()?.tryEmit(Unit)
            }
            true
        }
    }
}
