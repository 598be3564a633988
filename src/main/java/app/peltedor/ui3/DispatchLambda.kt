package app.peltedor.ui3

import app.brinonex.ProgressTimer
import org.json.JSONArray
import org.json.JSONObject

// Kind 27 (the feed page's time bar tick) is in the build; the other kinds wait in
// src/pending/java/app/peltedor/ui3/DispatchLambda.2.kt with their targets.
// Runs one of several small callbacks against [target], chosen by [opcode].
class DispatchLambda(
    val target: Any,
    val opcode: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (opcode) {
            27 -> {
                val progressController = target as ProgressTimer
                // (The countdown ticks with the time left: the time played since the offset is the rest.)
                val durationInMillis = progressController.duration - progressController.currentTime - (p1 as Number).toLong()
                val autoReset = progressController.paused
                // A stopped timer leaves the progress bar unchanged and fires no callback.
                if (!autoReset) {
                    val progressBarItself = progressController.seekBar
                    val newValue =
                        ((progressController.currentTime.toFloat() + durationInMillis) / progressController.duration * progressController.seekBar.max)
                    progressBarItself.progress = newValue.toInt()
                    val lambda =
                        progressController.job
                            ?: throw UninitializedPropertyAccessException("lateinit property onTimeUpdated has not been initialized")
                    lambda.invoke(durationInMillis + progressController.currentTime, progressController.duration)
                }
                return Unit
            }
            0 -> {
                val index = (p1 as Number).toInt()
                val result = (target as JSONArray).get(index)
                return result as? JSONObject
            }
            else -> throw IllegalArgumentException("DispatchLambda kind $opcode waits in DispatchLambda.2.kt")
        }
    }
}
