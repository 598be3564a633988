// The rest of app.callback.ClickActionHandler (built in src/main with kind 0, the new home's trending wallet row,
// kind 1, ActionPortfolioCallback2 kind 3's max button, and kind 4, ConnectWalletViewModel's captcha retry, which
// nothing built constructs): kinds 2 (profile.username's CaptchaResultSuspendLambda, in no file), 3 (the LorreVik
// setup tooltip; SetupLorreVikDetailsFragment does not make this handler), the default branch (LoyaltyReferralsBinding,
// in no file), and kinds 5-11 with the two secondary constructors (coil, Intercom and Play-services-tasks internals,
// R8-named). Each kind moves into ClickActionHandler once its caller is built; then this file goes.
package app.callback

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.C_2
import androidx.lifecycle.viewModelScope
import app.analytics.getLocationOnScreen
import app.analytics.setMargins
import app.analytics.setOnClickListener
import app.analytics.showDialogFragment
import app.callbacks2.ActionDispatcher
import app.captcha.CaptchaResult
import app.coroutine.ActionSuspendLambda
import app.coroutine.ConnectWalletViewModel
import app.defi.approve.ActionPortfolioViewModel
import app.placeholder.MultiTypeViewHolder
import app.ui.binding.VelbeRioBinding
import app.ui.binding.LoyaltyReferralsBinding
import app.ui.callbacks2.LambdaDispatcher
import coil.compose.AsyncImagePainter
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.loyalty.referrals.LoyaltyReferralsFragment
import com.fenmetix.crypto.usergoal.fragment.SetupLorreVikDetailsFragment
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import compose.EffectScope
import compose.StateHolder
import io.intercom.android.sdk.m5.conversation.ConversationViewModel
import io.intercom.android.sdk.m5.conversation.states.AttributeData
import io.intercom.android.sdk.m5.helpcenter.ui.c as helpCenterCollectionDetails
import io.intercom.android.sdk.m5.home.data.SpaceItemType
import io.intercom.android.sdk.m5.home.ui.g as homeContent
import io.intercom.android.sdk.m5.navigation.b as conversationDestination
import io.intercom.android.sdk.survey.ui.models.Answer
import io.intercom.android.sdk.survey.ui.questiontype.choice.a as multipleChoiceQuestion
import io.intercom.android.sdk.views.compose.g as textAttributeCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.a as tasksCompletionHandler
import lazylist.ListScope
import loyalty.LoyaltyReferralStatsModel
import profile.username.CaptchaCallback
import profile.username.CaptchaResultSuspendLambda
import profile.username.EditUsernameViewModel
import java.math.BigDecimal

/**
 * Callback whose behaviour is chosen by [kind]; each kind captures up to three values.
 */
class ClickActionHandler(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * This is the kind 7 constructor. The first positional argument is stored as third, the second
     * as first and the third as second. Kind 7 passes them back as third, first, second, so
     * homeContent receives them in the order the caller gave them.
     */
    constructor(
        third: Function0<Unit>,
        first: Function0<Unit>,
        second: Function0<Unit>,
    ) : this(first, second, third, 7)

    /**
     * This is the kind 5 constructor. onSuccess is stored as first, onLoading as second and
     * onError as third, matching the fields kind 5 reads for each painter state. Any of them may
     * be null.
     */
    constructor(
        onLoading: Function1<AsyncImagePainter.State, Unit>?,
        onSuccess: Function1<AsyncImagePainter.State, Unit>?,
        onError: Function1<AsyncImagePainter.State, Unit>?,
    ) : this(onSuccess, onLoading, onError, 5)

    /**
     * Each branch casts the captured fields to that kind's types. A handler built with one kind's
     * values but another kind number throws ClassCastException. Kinds 2, 3, 5 and the default
     * return Unit. Kinds 6 to 11 return whatever the imported function they forward to returns.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // The captcha result arrives as invoke's argument. It goes into the suspend block
            // together with the captured view model, callback and dispatcher.
            2 -> {
                val result = value as CaptchaResult
                val viewModel = first as EditUsernameViewModel
                val block = CaptchaResultSuspendLambda(
                    result,
                    viewModel,
                    second as CaptchaCallback,
                    third as ActionDispatcher,
                    null
                ) as suspend CoroutineScope.() -> Unit
                // Launching on viewModelScope with the Main dispatcher cancels the block when the
                // view model is cleared.
                viewModel.viewModelScope.launch(Dispatchers.Main, block = block)
                return Unit
            }
            // Fills the tooltip's title from a string resource and offsets the tooltip by the
            // first element of the anchor's on-screen location. It then makes the invisible view
            // clickable through a LambdaDispatcher over the same binding. invoke's argument is
            // unused here.
            3 -> {
                val binding = first as VelbeRioBinding
                val fragment = second as SetupLorreVikDetailsFragment
                val anchor = third as View
                val tooltip = binding.velbeRioTooltip
                tooltip.titleText.setText(fragment.getString(2132020485))
                tooltip.root.setMargins(anchor.getLocationOnScreen()[0])
                binding.viewVelbeRioInvisible.setOnClickListener(LambdaDispatcher(binding, 6))
                return Unit
            }
            // Kind 5 maps each image painter state to the one callback registered for it.
            5 -> {
                // The when covers all four painter states. Empty calls nothing, and the safe call
                // skips a state whose callback is null.
                when (val state = value as AsyncImagePainter.State) {
                    is AsyncImagePainter.State.Loading ->
                        (second as Function1<AsyncImagePainter.State, Unit>?)?.invoke(state)
                    is AsyncImagePainter.State.Success ->
                        (first as Function1<AsyncImagePainter.State, Unit>?)?.invoke(state)
                    is AsyncImagePainter.State.Error ->
                        (third as Function1<AsyncImagePainter.State, Unit>?)?.invoke(state)
                    is AsyncImagePainter.State.Empty -> {}
                }
                return Unit
            }
            // Kinds 6 to 10 only reorder and cast: the three captured values go first and invoke's
            // argument goes last to the imported function. That function's result becomes invoke's
            // result.
            6 -> {
                return helpCenterCollectionDetails(
                    first as StateHolder,
                    second as Function1<Any?, Unit>,
                    third as Function1<Any?, Unit>,
                    value as ListScope
                )
            }
            7 -> {
                return homeContent(
                    third as Function0<Unit>,
                    first as Function0<Unit>,
                    second as Function0<Unit>,
                    value as SpaceItemType
                )
            }
            8 -> {
                return conversationDestination(
                    first as C_2,
                    second as ConversationViewModel,
                    third as Context,
                    value as EffectScope
                )
            }
            9 -> {
                return multipleChoiceQuestion(
                    first as Answer,
                    second as Function1<Any?, Unit>,
                    third as String,
                    value as String
                )
            }
            10 -> {
                return textAttributeCollector(
                    first as AttributeData,
                    second as StateHolder,
                    third as StateHolder,
                    value as String
                )
            }
            // A non-null argument that is not a Throwable fails this cast.
            11 -> {
                // The argument here is a Throwable or null, so this kind works as a completion handler
                // that receives the failure, or null on success.
                return tasksCompletionHandler(
                    first as CancellationTokenSource,
                    second as Deferred<Any?>,
                    third as TaskCompletionSource<Any?>,
                    value as Throwable?
                )
            }
            else -> {
                // Every kind not matched above lands here, with the stats item, binding and
                // fragment as the three captured values.
                val item = first as LoyaltyReferralStatsModel
                val binding = second as LoyaltyReferralsBinding
                val fragment = third as LoyaltyReferralsFragment
                val info = item.info
                // With no info text, nothing is shown and the tap only returns Unit.
                if (info != null) {
                    // The dialog's title is copied from the text currently shown in the binding's
                    // title view.
                    val title = (binding.titleView as AppCompatTextView).text.toString()
                    val model = InfoModel(
                        title,
                        info,
                        url = "https://help.wallet.example/en/articles/6136074-how-to-refer-a-friend",
                        showUrl = true
                    )
                    // The model is put into the new fragment's arguments under the info_model key
                    // before the fragment is shown. A fragment's arguments cannot be replaced once
                    // it is added and its state is saved.
                    val infoFragment = InfoBottomSheetFragment()
                    val bundle = Bundle()
                    bundle.putParcelable("info_model", model)
                    infoFragment.arguments = bundle
                    // Using the referrals fragment's child manager keeps the sheet tied to that
                    // fragment's lifecycle.
                    val childFragmentManager = fragment.childFragmentManager
                    infoFragment.showDialogFragment(childFragmentManager)
                }
                return Unit
            }
        }
    }
}
