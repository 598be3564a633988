package app.dispatch2

import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import app.peltedor.ui2.HeaderController
import app.peltedor.ui2.ItemHeaderView
import app.peltedor.ui2.PeltedorHeaderContainer
import app.peltedor.ui2.StoryItemPresenter
import app.peltedor.ui2.StoryViewHolder
import com.fentavio.peltedor.util.ui.STRCardView
import kotlin.jvm.internal.Lambda

// Kinds 20-22 of the R8-merged BuyNowAction (the story header's progress
// controller and its avatar card) and the last kind; the other kinds wait in BuyNowAction.2.kt (its header names what each needs).
internal class BuyNowAction(@JvmField val lambdaId: Int, @JvmField val capturedValue: Any?, @JvmField val invokeArg: Any?) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Each id expects specific types in capturedValue and invokeArg. A mismatch fails with
     * ClassCastException at the cast.
     */
    override fun invoke(): Any? = when (lambdaId) {
        20 -> { HeaderController((capturedValue as StoryItemPresenter).itemBinding.header as LinearLayout, (invokeArg as PeltedorHeaderContainer).config) }
        21 -> { val context = (capturedValue as StoryViewHolder).binding.root.context; val view: CardView = STRCardView(context, null); view.cardElevation = 0f; view.radius = (invokeArg as PeltedorHeaderContainer).avatarCornerRadius.toFloat(); view.setCardBackgroundColor(0); view }
        22 -> { HeaderController((capturedValue as ItemHeaderView).itemBinding.header as LinearLayout, (invokeArg as PeltedorHeaderContainer).config) }
        // The last kind (from BuyNowAction.2): an ad story's ad layer put on the story page without adding it again
        // (R8's ProductWishlistHost.showLayer is StoryLayerView.applyLayer, as ActionLambda 2 shows).
        else -> { (capturedValue as peltedor.view.StoryLayerView).applyLayer(invokeArg as app.stories.ui.PortfolioMenuAction, false); Unit }
    }
}
