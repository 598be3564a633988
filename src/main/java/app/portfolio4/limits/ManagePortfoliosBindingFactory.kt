package app.portfolio4.limits

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentManagePortfoliosLimitsBinding

/**
 * Builds the manage portfolios binding, failing fast with the resource name of any missing
 * required view.
 */
object ManagePortfoliosBindingFactory : Function1<LayoutInflater, FragmentManagePortfoliosLimitsBinding> {
    override fun invoke(inflater: LayoutInflater): FragmentManagePortfoliosLimitsBinding = with(inflater){
        // This id is a layout resource, not a view id, despite the name.
        val rootId = 2131558682
        val rootView = inflate(
            rootId,
            null, false,
        )
        val containerSelectPortfoliosLoaderId = 2131362524
        val containerSelectPortfoliosLoader =
            rootView.findViewById<FrameLayout?>(containerSelectPortfoliosLoaderId)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        rootView.resources
                            .getResourceName(containerSelectPortfoliosLoaderId)
                    )
                )
        val rvPortfoliosId = 2131364684
        val rvPortfolios = rootView.findViewById<RecyclerView?>(rvPortfoliosId) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                rootView.resources
                    .getResourceName(rvPortfoliosId)
            )
        )
        // The root cast throws if the layout root is not a ConstraintLayout.
        return FragmentManagePortfoliosLimitsBinding(
            rootView as ConstraintLayout, containerSelectPortfoliosLoader, rvPortfolios
        )
    }
}
