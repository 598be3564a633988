/*
 * Builds a FragmentSyviNixBinding by inflating the fragment_defi_portfolio layout and looking up
 * each required view by id. Lookups run against the root view, except those for the investment
 * panel. Those are searched inside the inflatedInvestment view and packed into a nested
 * DeFiInvestmentBinding, which the outer binding then takes. A lookup that returns null stops the
 * whole inflation with a NullPointerException naming the missing resource, so a layout edit that
 * drops or renames an id fails at inflation time. Some views are only checked for presence and are
 * not kept in either binding.
 */
package app.defi2

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.ui.binding.DeFiInvestmentBinding
import app.ui.binding.FragmentSyviNixBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.custom_view.DefiCoinPriceSelectionView
import com.fenmetix.crypto.portfolio_v2.dragable_image.SwipeView
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioNetworkSelectionView

/**
 * Utility to inflate the view binding for the Defi Portfolio screen.
 */
object DefiBindingInflater : Function1<LayoutInflater, FragmentSyviNixBinding> {

    /**
     * Nothing is cached between calls; each call inflates and returns a fresh view tree.
     */
    override fun invoke(inflater: LayoutInflater): FragmentSyviNixBinding {
        // With a null parent and attachToRoot false, the layout's own root is returned unattached,
        // and layout params that would come from a parent are not applied.
        val rootView = inflater.inflate(R.layout.fragment_defi_portfolio, null, false)
        
        // The result of this and the other unassigned lookups is discarded; the call only makes
        // sure the view exists, so removing it from the layout still throws.
        rootView.bind<ConstraintLayout>(R.id.containerInvestment) ?: missingView(rootView, R.id.containerInvestment)
        // Because bind's type parameter is reified, the cast inside it is checked: a view with
        // this id but of another class throws ClassCastException, while a missing id yields null
        // and goes to missingView.
        val buttonClose = rootView.bind<AppCompatButton>(R.id.buttonClose) ?: missingView(rootView, R.id.buttonClose)
        rootView.bind<ConstraintLayout>(R.id.containerActionDetail) ?: missingView(rootView, R.id.containerActionDetail)
        val defiClose = rootView.bind<AppCompatImageView>(R.id.defiClose) ?: missingView(rootView, R.id.defiClose)
        val ivBack = rootView.bind<AppCompatImageView>(R.id.ivBack) ?: missingView(rootView, R.id.ivBack)
        
        // Typed as a plain View here, but it is cast to LinearLayout when the nested binding is
        // built, so the view with this id must be a LinearLayout or that cast fails.
        val inflatedInvestmentView = rootView.bind<View>(R.id.inflatedInvestment) ?: missingView(rootView, R.id.inflatedInvestment)
        // From here on the lookups search only the investment panel's subtree, so a matching id
        // elsewhere in the layout does not satisfy them.
        val buttonConfirm = inflatedInvestmentView.bind<AppCompatButton>(R.id.buttonConfirm) ?: missingView(inflatedInvestmentView, R.id.buttonConfirm)
        val groupNetworkFee = inflatedInvestmentView.bind<Group>(R.id.groupNetworkFee) ?: missingView(inflatedInvestmentView, R.id.groupNetworkFee)
        val groupEstimatedTime = inflatedInvestmentView.bind<Group>(R.id.groupEstimatedTime) ?: missingView(inflatedInvestmentView, R.id.groupEstimatedTime)
        inflatedInvestmentView.bind<AppCompatImageView>(R.id.imageNetwork) ?: missingView(inflatedInvestmentView, R.id.imageNetwork)
        val imageNetworkFeeToken = inflatedInvestmentView.bind<AppCompatImageView>(R.id.imageNetworkFeeToken) ?: missingView(inflatedInvestmentView, R.id.imageNetworkFeeToken)
        val containerInvestmentDetail = inflatedInvestmentView.bind<ConstraintLayout>(R.id.containerInvestmentDetail) ?: missingView(inflatedInvestmentView, R.id.containerInvestmentDetail)
        inflatedInvestmentView.bind<ConstraintLayout>(R.id.inflatedInvestment) ?: missingView(inflatedInvestmentView, R.id.inflatedInvestment)
        inflatedInvestmentView.bind<LottieAnimationView>(R.id.lottieLoading) ?: missingView(inflatedInvestmentView, R.id.lottieLoading)
        inflatedInvestmentView.bind<AppCompatTextView>(R.id.txtNetworkFee) ?: missingView(inflatedInvestmentView, R.id.txtNetworkFee)
        inflatedInvestmentView.bind<AppCompatTextView>(R.id.txtNetworkFeePrice) ?: missingView(inflatedInvestmentView, R.id.txtNetworkFeePrice)
        val txtEstimatedTime = inflatedInvestmentView.bind<AppCompatTextView>(R.id.txtEstimatedTime) ?: missingView(inflatedInvestmentView, R.id.txtEstimatedTime)
        val txtEstimatedTimeAmount = inflatedInvestmentView.bind<AppCompatTextView>(R.id.txtEstimatedTimeAmount) ?: missingView(inflatedInvestmentView, R.id.txtEstimatedTimeAmount)
        inflatedInvestmentView.bind<AppCompatTextView>(R.id.txtExpectedAmount) ?: missingView(inflatedInvestmentView, R.id.txtExpectedAmount)
        val txtExpectedAmountPrice = inflatedInvestmentView.bind<AppCompatTextView>(R.id.txtExpectedAmountPrice) ?: missingView(inflatedInvestmentView, R.id.txtExpectedAmountPrice)
        val txtInvestmentInfo = inflatedInvestmentView.bind<AppCompatTextView>(R.id.txtInvestmentInfo) ?: missingView(inflatedInvestmentView, R.id.txtInvestmentInfo)
        val containerNetworkFee = inflatedInvestmentView.bind<ConstraintLayout>(R.id.containerNetworkFee) ?: missingView(inflatedInvestmentView, R.id.containerNetworkFee)
        val containerEstimatedTime = inflatedInvestmentView.bind<ConstraintLayout>(R.id.containerEstimatedTime) ?: missingView(inflatedInvestmentView, R.id.containerEstimatedTime)
        
        // Arguments are positional and several share a type (two Groups, several ConstraintLayouts
        // and text views), so swapping two of them would still compile and bind the wrong view.
        val deFiInvestmentBinding = DeFiInvestmentBinding(
            inflatedInvestmentView as LinearLayout,
            buttonConfirm,
            groupNetworkFee,
            groupEstimatedTime,
            imageNetworkFeeToken,
            containerInvestmentDetail,
            txtEstimatedTime,
            txtEstimatedTimeAmount,
            txtExpectedAmountPrice,
            txtInvestmentInfo,
            containerNetworkFee,
            containerEstimatedTime
        )
        
        val yieldSkeletonLottie = rootView.bind<LottieAnimationView>(R.id.yieldSkeletonLottie) ?: missingView(rootView, R.id.yieldSkeletonLottie)
        val defiNetworkSelectionView = rootView.bind<PortfolioNetworkSelectionView>(R.id.defiNetworkSelectionView) ?: missingView(rootView, R.id.defiNetworkSelectionView)
        val topCoinSelectionView = rootView.bind<DefiCoinPriceSelectionView>(R.id.topCoinSelectionView) ?: missingView(rootView, R.id.topCoinSelectionView)
        val bottomCoinSelectionView = rootView.bind<DefiCoinPriceSelectionView>(R.id.bottomCoinSelectionView) ?: missingView(rootView, R.id.bottomCoinSelectionView)
        val swipeView = rootView.bind<SwipeView>(R.id.swipeView) ?: missingView(rootView, R.id.swipeView)
        rootView.bind<AppCompatTextView>(R.id.txtActionDetailTitle) ?: missingView(rootView, R.id.txtActionDetailTitle)
        val txtActionDetailSubtitle = rootView.bind<AppCompatTextView>(R.id.txtActionDetailSubtitle) ?: missingView(rootView, R.id.txtActionDetailSubtitle)
        rootView.bind<AppCompatTextView>(R.id.txtDefiPreviewTitle) ?: missingView(rootView, R.id.txtDefiPreviewTitle)
        val txtDefiPreviewSubtitle = rootView.bind<AppCompatTextView>(R.id.txtDefiPreviewSubtitle) ?: missingView(rootView, R.id.txtDefiPreviewSubtitle)
        val vDefiActionDetailDivider = rootView.bind<View>(R.id.vDefiActionDetailDivider) ?: missingView(rootView, R.id.vDefiActionDetailDivider)
        rootView.bind<View>(R.id.vDefiActionDetailDividerLightCheck) ?: missingView(rootView, R.id.vDefiActionDetailDividerLightCheck)
        
        // As with the nested binding, same-typed positional arguments can be swapped without a
        // compile error; the root view must be a ConstraintLayout for this cast to succeed.
        return FragmentSyviNixBinding(
            rootView as ConstraintLayout,
            buttonClose,
            defiClose,
            ivBack,
            deFiInvestmentBinding,
            yieldSkeletonLottie,
            defiNetworkSelectionView,
            topCoinSelectionView,
            bottomCoinSelectionView,
            swipeView,
            txtActionDetailSubtitle,
            txtDefiPreviewSubtitle,
            vDefiActionDetailDivider
        )
    }

    // Finds a child view by id; null when the layout lacks it
    private inline fun <reified T : View> View.bind(id: Int): T? =
        com.google.android.play.core.appupdate.b_2.r(this, id) as T?

    private fun missingView(view: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
