package app.account

import androidx.lifecycle.MutableLiveData
import app.core.ActionPortfolioViewModel as TaggedHandler
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.info.InfoMapper
import app.labels.CoinLabels
import app.labels2.LabelProvider
import app.resources.ResourceResolver
import app.session.UserDataSource
import app.user.email.EditEmailModel
import app.user.email.InputFieldValuesModel
import com.fenmetix.crypto.home.more.edit_email.EmailValidator
import com.fenmetix.crypto.R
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

    val emailChangeResult = MutableLiveData<EditEmailModel>()
    val account = MutableLiveData<String?>()
    val language = MutableLiveData<Any?>()
    val secondLanguage = MutableLiveData<Any?>()
    val inputFieldValues = MutableLiveData<InputFieldValuesModel>()
    val emailEdit = MutableLiveData<Boolean>()

    // Under the names the callers use (FieldTextWatcher kind 6, the email screen):
    // the email field's state is inputFieldValues, whether Save is enabled is emailEdit; the
    // field's check reads its strings through emailValidator. (exceptionHandler is BaseViewModel's,
    // which calls onError the same way.)
    val emailInputState get() = inputFieldValues
    val isSaveEnabled get() = emailEdit
    val emailValidator = EmailValidator(infoMapper.stringResource)

    /** Save on the email screen (ClickListener's email kind): sends the change, then reloads the user. */
    suspend fun changeEmail(email: String, token: String?) = ChangeEmailCoroutine(this, email, token).run()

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
        inputFieldValues.postValue(
            InputFieldValuesModel(
                message,
                if (message != null) -2 else 56,
                if (message != null) 16 else 10,
                if (message != null) R.drawable.ic_circle_caution else R.drawable.ic_button_exit
            )
        )
        // As app.account.ErrorHandler does after a failed request.
        loading.postValue(false)
    }

    companion object {
        @JvmStatic
        suspend fun refreshAccount(model: AccountViewModel) {
            // Labels are published only after a successful load, so a failed fetch leaves the
            // previous account value.
            val loaded = withContext(model.dispatcher.io) { FetchAccountCoroutine(model).run() }
            if (loaded) model.account.postValue(model.labelProvider.getEmailStatusMessage())
        }
    }
}
