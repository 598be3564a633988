// The rest of io.intercom.android.sdk.survey.ui.questiontype.numericscale.ScreenActionSupplier: kinds 0-3 (Intercom
// SDK internals: EmojiQuestionKt, PdfDecoder, MediaPickerButtonKt, TextAttributeCollectorKt, f.h_2 and
// kotlin.jvm.internal.v_2 are in no file of the build) and kinds 7 and 11, the steps of built screens
// (PortfolioFragment's warning toast, PortfolioSelectionFragment's message) and
// kind 9 (vf.PortfolioHistoryFilterBaseController, in no file). No built or pending file starts these
// kinds (ScreenActionSupplier is named only by PortfolioPagerSetup, for kind 8), and their members here (bindings Sa.*, showToastMessage,
// showMessage, C9.UserSession, i1.ToastUtils) are not in the build under these names.
// The TON Connect page's kind (the default) and kinds 4 (LoyaltyReferralsFragment's referral link), 5 (NewHomeFragment's
// page from the KEY_SELECTED_SCREEN extra; nothing built constructs it), 6 (DiscoverDetailsFragment's read-more toggle
// by line count), 8 (PortfolioFragment's pager set-up) and 10 (PortfolioNetworkSelectionFragment's hint on the second
// row) are in src/main/java/.../numericscale/ScreenActionSupplier.kt. Move each kind
// into that file's when as a built screen starts it, then delete this file.
package io.intercom.android.sdk.survey.ui.questiontype.numericscale

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import C9.UserSession

import app.ui.binding.HomeFragmentBinding
import Sa.PortfolioScreenBinding

import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.fenmetix.crypto.loyalty.referrals.LoyaltyReferralsFragment
import com.fenmetix.crypto.portfolio_v2.custom_view.PortfolioTabLayout
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment

import f.h_2

import app.analytics.AppPreferences
import app.analytics.attachViewPager
import app.analytics.dpToPx

import i1.ToastUtils

import io.intercom.android.sdk.m5.conversation.states.AttributeData
import io.intercom.android.sdk.models.CountryAreaCode
import io.intercom.android.sdk.survey.model.SurveyData
import io.intercom.android.sdk.ui.coil.PdfDecoder
import io.intercom.android.sdk.ui.component.MediaPickerButtonKt
import io.intercom.android.sdk.views.compose.TextAttributeCollectorKt

import kotlin.jvm.internal.v_2

import app.ui.misc.ToastType



import app.dispatch7.DispatchRunnable

import app.portfolio.ui.PortfolioTabInflaterReference

import vf.PortfolioHistoryFilterBaseController


/**
 * Runs one of several actions chosen by id. Both args must match the types the chosen branch casts
 * to, or invoke throws. Any id outside 0..11 takes the last branch.
 */
public final class ScreenActionSupplier(val id: Int, val arg1: Any?, val arg2: Any?) : () -> Any? {

    override fun invoke(): Any? {
        when (this.id) {
            0 -> return EmojiQuestionKt.b(
                this.arg1 as (SurveyData.Step.Question.NumericRatingQuestionModel.RatingOption.EmojiRatingOption) -> Unit,
                this.arg2 as SurveyData.Step.Question.NumericRatingQuestionModel.RatingOption.EmojiRatingOption
            )
            1 -> return PdfDecoder.a(this.arg1 as PdfDecoder, this.arg2 as v_2)
            2 -> return MediaPickerButtonKt.c(this.arg1 as () -> Unit, this.arg2 as h_2)
            3 -> return TextAttributeCollectorKt.c(this.arg1 as AttributeData, this.arg2 as CountryAreaCode)
            7 -> {
                val portfolioFragment = this.arg1 as PortfolioFragment
                val intent = this.arg2 as Intent
                val message = intent.getStringExtra("extra_key_already_added_warning_message")
                // A missing extra shows an empty warning instead of null, for 1000 ms.
                portfolioFragment.showToastMessage(message ?: "", 1000L, ToastType.Warning)
                return Unit
            }
            9 -> {
                // Copies arg2's state onto arg1, so arg2 is the source.
                val state = (this.arg2 as PortfolioHistoryFilterBaseController).state
                (this.arg1 as PortfolioHistoryFilterBaseController).applyState(state)
                return Unit
            }
            11 -> {
                val portfolioSelectionFragment = this.arg1 as PortfolioSelectionFragment
                ToastUtils.show(portfolioSelectionFragment.requireContext(), this.arg2 as String)
                val string = portfolioSelectionFragment.getString(2132018553)
                portfolioSelectionFragment.showMessage(string)
                return Unit
            }
            // The default (the TON Connect page's wallet info) is in src/main/java.
            else -> return Unit
        }
    }
}
