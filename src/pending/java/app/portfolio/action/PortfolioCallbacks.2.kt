// The rest of app.portfolio.action.PortfolioCallbacks (built in src/main with kinds 0-4, 8, 10 and 11): kind 9 (premium.PremiumHandler and feature.PremiumFeature, in no file),
// and kinds 5-7, 12-28 and the default (Intercom survey/conversation internals, R8-named Compose and kotlinx
// members). Nothing in the build makes these kinds; each moves into PortfolioCallbacks once its classes are built.
package app.portfolio.action

import android.view.View
import androidx.fragment.app.FragmentContainerView
import a1.f_2
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.google.gson.o_2
import feature.PremiumFeature
import io.intercom.android.sdk.api.ErrorStringExtractorKt
import io.intercom.android.sdk.api.KotlinXConvertorFactory
import io.intercom.android.sdk.m5.conversation.usecase.RefreshConversationUseCase
import io.intercom.android.sdk.m5.utils.TextFieldSaver
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.survey.SurveyState
import io.intercom.android.sdk.survey.block.BlockViewKt
import io.intercom.android.sdk.survey.block.CodeBlockKt
import io.intercom.android.sdk.survey.block.TextBlockKt
import io.intercom.android.sdk.survey.ui.components.QuestionComponentKt
import io.intercom.android.sdk.survey.ui.components.SurveyComponentKt
import io.intercom.android.sdk.survey.ui.components.SurveyCtaButtonComponentKt
import io.intercom.android.sdk.survey.ui.components.SurveyTopBarComponentKt
import io.intercom.android.sdk.survey.ui.models.Answer
import io.intercom.android.sdk.survey.ui.questiontype.AnswerClickData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonBuilder
import o1.Y_2
import premium.PremiumHandler
import util.Analytics
import app.analytics.AnalyticsParam
import util.UserPreferences
import z1.J_2

// Single-argument callbacks, the one to run is chosen by kind
class PortfolioCallbacks(val kind: Int) : (Any?) -> Any?
{
	/**
	 * The kind fixes the argument type, and any mismatch throws ClassCastException. Every unlisted
	 * kind falls to the default branch, which casts to CoroutineContext.Element. Branches without
	 * a value return Unit.
	 */
	override fun invoke(o: Any?): Any? = when (kind) {
		// The result of Answer.MultipleAnswer.a is returned as the callback's result.
		5 -> Answer.MultipleAnswer.a(o as String)
		6 -> {
			// The cast only checks the type; the value is discarded.
			o as Y_2
			Unit
		}
		// The argument itself is returned. Null passes because the cast target is nullable, but a
		// non-null value of another type throws.
		7 -> o as f5.e_2?
		9 -> {
			// A null model throws, since the cast is to a non-null type.
			val featureModel = o as KeyValueOverviewModel
			// Only models flagged premium reach PremiumHandler; all others return Unit with no
			// effect.
			if (featureModel.premium) PremiumHandler.handle(PremiumFeature.portfolio_analytics)
			Unit
		}
		// Kinds 12 to 28 each cast the argument and return one static call's result unchanged.
		12 -> ErrorStringExtractorKt.a(o as o_2)
		13 -> KotlinXConvertorFactory.a(o as JsonBuilder)
		14 -> RefreshConversationUseCase.b(o as Conversation)
		15 -> RefreshConversationUseCase.a(o as String)
		// The cast checks only that the argument is a List; element types are not checked.
		16 -> TextFieldSaver.a(o as List<Any>)
		// Kinds 17, 18 and 19 all expect J_2.
		17 -> BlockViewKt.c(o as J_2)
		18 -> CodeBlockKt.b(o as J_2)
		19 -> TextBlockKt.e(o as J_2)
		20 -> QuestionComponentKt.c(o as AnswerClickData)
		21 -> SurveyComponentKt.l(o as String)
		22 -> SurveyComponentKt.e(o as SurveyState.Content.SecondaryCta)
		// Kinds 23 and 25 both take a CoroutineScope.
		23 -> SurveyComponentKt.j(o as CoroutineScope)
		24 -> SurveyComponentKt.i(o as String)
		25 -> SurveyComponentKt.f(o as CoroutineScope)
		26 -> SurveyComponentKt.c(o as String)
		27 -> SurveyCtaButtonComponentKt.f(o as SurveyState.Content.SecondaryCta)
		28 -> SurveyTopBarComponentKt.f(o as f_2)
		else -> CoroutineDispatcher.Key.a(o as CoroutineContext.Element)
	}
}
