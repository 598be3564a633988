package app.account

import app.user.email.EditEmailDTO
import app.user.email.EditEmailRequestDTO
import com.fenmetix.crypto.home.more.edit_email.EditEmailViewModel
import com.google.gson.Gson
import kotlin.coroutines.Continuation

// mode 0: email change, 1: category coins, 2: favorite added from a deep link
// (modes 1 and 2 wait in ResponseCallback.2.kt)
internal class ResponseCallback(
    private val continuation: Any?,
    private val source: Any?,
    private val payload: Any?,
    private val extra: Any?,
    private val mode: Int
) : net.api.ResponseCallback() {

    override fun onError(message: String?) {
        when (mode) {
            0 -> {
                // A null message never resumes the continuation, so the suspended caller stays
                // suspended.
                if (message != null) {
                    (continuation as Continuation<Any?>).resumeWith(Result.failure(Exception(message)))
                }
            }
        }
    }

    /**
     * Mode 0 resumes the continuation exactly once, with success or failure.
     */
    override fun onResponse(output: String) {
        when (mode) {
            0 -> {
                val holder = source as EditEmailViewModel
                val cont = continuation as Continuation<Any?>
                try {
                    val infoMapper = holder.infoMapper
                    // Payload and extra carry the session id and the request captured when the
                    // call was made; both go to the mapper with the parsed body.
                    val sessionLabel = payload as String
                    val planName = (extra as EditEmailRequestDTO).email
                    val obj = (holder.gson as Gson).fromJson(output, EditEmailDTO::class.java)
                    cont.resumeWith(Result.success(infoMapper.toEmailInfo(sessionLabel, planName, obj)))
                } catch (exception: Exception) {
                    cont.resumeWith(Result.failure(exception))
                }
            }
        }
    }
}
