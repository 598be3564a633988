package app.sessions

import app.nft.model2.NFTCollectionResponseDTO
import com.fenmetix.crypto.home.more.login_sessions.LoginSessionsViewModel
import com.google.gson.Gson
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import nft.collection.CollectionsPage
import com.fenmetix.crypto.models_kt.LoginSessionModel
import net.api.ResponseCallback

/**
 * Kind 0: the answer to ending one session (v2/sessions/{id}); the session leaves the list, and
 * when only the current one is left its terminate button hides.
 * Kind 1 (nft.collection.reloadCollections): a page of v2/nft/stats/collections; [viewModel]
 * is the waiting continuation, [session] the list's CollectionsPage, which keeps the page; an error resumes it
 * with the backend's message.
 */
class SessionRemovalCallback(val viewModel: Any, val session: Any, val position: Int, val kind: Int) : ResponseCallback() {

    override fun onResponse(response: String) {
        if (kind == 1) {
            val page = Gson().fromJson(response, NFTCollectionResponseDTO::class.java) ?: NFTCollectionResponseDTO()
            (session as CollectionsPage).response = page
            @Suppress("UNCHECKED_CAST")
            (viewModel as Continuation<Any>).resume(page)
            return
        }
        val model = viewModel as LoginSessionsViewModel
        val left = model.sessions.value.orEmpty().filter { it.id != (session as LoginSessionModel).id }
        model.sessions.value = left.map { it.copy(isOnlyCurrent = left.size == 1) }
        model.mutableLoading.value = false
    }

    override fun onError(error: String?) {
        if (kind == 1) {
            @Suppress("UNCHECKED_CAST")
            (viewModel as Continuation<Any>).resumeWithException(Exception(error ?: "Could not load NFT collections"))
            return
        }
        val model = viewModel as LoginSessionsViewModel
        model.mutableLoading.value = false
        model.error.value = SessionsRequestCallback.errorMessage(error)
    }
}
