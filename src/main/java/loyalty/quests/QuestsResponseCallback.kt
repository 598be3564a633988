/*
 * Turns the result of a quests request into LiveData updates on LoyaltyQuestsViewModel. For any
 * kind but 0, a response clears the loading flag and parses the body with Gson into quest DTOs. It
 * then maps each DTO to a LoyaltyQuest model and posts the list. If parsing or mapping fails, it
 * posts the exception message as an error instead. Kind 0 ignores successful bodies and only
 * forwards errors, without touching the loading flag. Every update goes through postValue, so it
 * may be called off the main thread.
 */
package loyalty.quests

import app.analytics.AnalyticsEvent
import app.valdania.viewmodel.ErrorNotifier
import app.json.JsonParser
import net.api.ResponseCallback
import com.fenmetix.crypto.models_kt.LoyaltyQuest as LoyaltyQuestModel
import com.google.gson.reflect.TypeToken
import loyalty.LoyaltyQuestDTO as LoyaltyQuestDto

/** kind 0 only reports errors, any other kind also loads the quest list. */
class QuestsResponseCallback(
    val viewModel: LoyaltyQuestsViewModel,
    val kind: Int,
) : ResponseCallback() {
    override fun onError(errorMessage: String?) {
        when (kind) {
            // Kind 0 leaves loadingLiveData unchanged.
            0 -> ErrorNotifier.postErrorMessage(errorMessage, viewModel.errorLiveData)
            else -> {
                viewModel.loadingLiveData.postValue(false)
                ErrorNotifier.postErrorMessage(errorMessage, viewModel.errorLiveData)
            }
        }
    }

    override fun onResponse(response: String) {
        when (kind) {
            0 -> {}
            else -> {
                try {
                    // Loading is cleared before parsing, so the indicator stops even when parsing
                    // throws.
                    viewModel.loadingLiveData.postValue(false)
                    // The anonymous TypeToken subclass keeps the generic element type. Gson needs
                    // it to build LoyaltyQuestDto items.
                    val structuredDeserialize: List<LoyaltyQuestDto> =
                        JsonParser.gson().fromJson(
                            response,
                            object : TypeToken<List<LoyaltyQuestDto>>() {}.type
                        )
                    val valueUtils = viewModel.questsLiveData
                    // The list is sized to the DTO count. For example, 5 quests allocate room for
                    // exactly 5 models.
                    val collectionUtils = ArrayList<LoyaltyQuestModel>(structuredDeserialize.size)
                    for (tO in structuredDeserialize) {
                        // Fields are copied one to one in constructor order, so a change to the
                        // model's parameter order must be mirrored here.
                        val questModel =
                            LoyaltyQuestModel(
                                tO.id,
                                tO.type,
                                tO.title,
                                tO.desc,
                                tO.image,
                                tO.isCompleted,
                                tO.sparkAmount,
                                tO.link,
                                tO.learnMore,
                            )
                        collectionUtils.add(questModel)
                    }
                    // toList posts a read-only copy rather than the mutable buffer.
                    valueUtils.postValue(collectionUtils.toList())
                } catch (exception: Exception) {
                    // On failure, the exception message is wrapped in an AnalyticsEvent and posted
                    // as an error, and questsLiveData keeps its previous value.
                    viewModel.errorLiveData.postValue(AnalyticsEvent(exception.message))
                }
            }
        }
    }
}
