package app.account

import androidx.lifecycle.M
import app.core.TaggedHandler
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.info.InfoMapper
import app.labels.CoinLabels
import app.labels2.LabelProvider
import app.resources.ResourceResolver
import app.session.UserDataSource
import app.user.email.InputFieldValuesModel
import com.fenmetix.crypto.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class AccountViewModel(
    val repository: TaggedHandler,
    val userDataSource: UserDataSource,
    val dispatcher: DispatcherProvider,
    val labelProvider: LabelProvider,
    val coinLabels: CoinLabels,
    val resourceResolver: ResourceResolver,
    val infoMapper: InfoMapper
) : BaseViewModel() {

    val emailChangeResult = M(1)
    val account = M(1)
    val language = M(1)
    val secondLanguage = M(1)
    val inputFieldValues = M(1)
    val emailEdit = M(1)
    val exceptionHandler = CoroutineExceptionHandler { _, throwable -> onError(throwable) }

    /**
     * Error bodies may be JSON; the "message" field is preferred and any other text is shown raw.
     */
    override fun onError(throwable: Throwable) {
        val message = throwable.message?.let {
            try {
                JSONObject(it).getString("message")
            } catch (exception: JSONException) {
                // not a JSON body: show the raw message
                it
            }
        }
        // The numbers and icon depend only on whether a message exists: with text, -2, 16 and a
        // caution icon; without, 56, 10 and an exit icon.
        inputFieldValues.l(
            InputFieldValuesModel(
                message,
                if (message != null) -2 else 56,
                if (message != null) 16 else 10,
                if (message != null) R.drawable.ic_circle_caution else R.drawable.ic_button_exit
            )
        )
    }

    companion object {
        @JvmStatic
        suspend fun refreshAccount(model: AccountViewModel) {
            // Labels are published only after a successful load, so a failed fetch leaves the
            // previous account value.
            val loaded = withContext(model.dispatcher.io) { FetchAccountCoroutine(model).run() }
            if (loaded) model.account.l(model.labelProvider.getLabels())
        }
    }
}
