/*
 * Singleton that registers itself as AppKit's modal delegate on first access. It republishes
 * approved sessions, rejected sessions, request responses and errors as untyped values on one
 * LiveData, which observers read through eventsView. The other delegate callbacks do nothing. Each
 * new value replaces the last one, so a late observer sees only the latest event.
 */
package app.walletconnect

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valtatix.appkit.client.AppKit
import com.valtatix.appkit.client.Modal

object AppKitDelegate : AppKit.ModalDelegate {

    private val events = MutableLiveData<Any>()
    val eventsView: LiveData<Any> = events


    init {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                // Registration happens only on API 23 and above. An IllegalStateException from
                // setDelegate is printed and not rethrown, so creating the object still succeeds.
                AppKit.setDelegate(this)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    override fun onSessionApproved(approvedSession: Modal.Model.ApprovedSession) {
        events.value = approvedSession
    }

    override fun onSessionRejected(rejectedSession: Modal.Model.RejectedSession) {
        events.value = rejectedSession
    }

    override fun onSessionUpdate(updatedSession: Modal.Model.UpdatedSession) {
    }

    override fun onSessionExtend(session: Modal.Model.Session) {
    }

    override fun onSessionEvent(sessionEvent: Modal.Model.SessionEvent) {
    }

    override fun onSessionDelete(deletedSession: Modal.Model.DeletedSession) {
    }

    override fun onSessionRequestResponse(response: Modal.Model.SessionRequestResponse) {
        events.value = response
    }

    override fun onProposalExpired(proposal: Modal.Model.ExpiredProposal) {
    }

    override fun onRequestExpired(request: Modal.Model.ExpiredRequest) {
    }

    override fun onConnectionStateChange(state: Modal.Model.ConnectionState) {}

    override fun onError(error: Modal.Model.Error) {
        events.value = error
    }
}
