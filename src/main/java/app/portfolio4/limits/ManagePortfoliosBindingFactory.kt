/*
 * Inflates the manage-portfolios limits layout and wraps its root, the loader container and the
 * portfolio list in one binding, acting as a function from LayoutInflater to that binding. Each
 * required view is looked up by id, and a missing one throws NullPointerException naming its
 * resource. The root is cast to ConstraintLayout, so a layout with a different root fails with
 * ClassCastException.
 */
package app.portfolio4.limits

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentManagePortfoliosLimitsBinding
import com.fenmetix.crypto.R

object ManagePortfoliosBindingFactory : Function1<LayoutInflater, FragmentManagePortfoliosLimitsBinding> {
    override fun invoke(inflater: LayoutInflater): FragmentManagePortfoliosLimitsBinding = with(inflater){
        val rootId = R.layout.layout_manage_portfolios_limits
        // A null parent with attachToRoot false returns the layout's own root unattached, so the
        // caller must add it to a hierarchy.
        val rootView = inflate(
            rootId,
            null, false,
        )
        val containerSelectPortfoliosLoaderId = R.id.container_manage_portfolios_limits_loader
        val containerSelectPortfoliosLoader =
            rootView.findViewById<FrameLayout?>(containerSelectPortfoliosLoaderId)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        rootView.resources
                            .getResourceName(containerSelectPortfoliosLoaderId)
                    )
                )
        val rvPortfoliosId = R.id.rv_manage_portfolios_limits
        val rvPortfolios = rootView.findViewById<RecyclerView?>(rvPortfoliosId) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                rootView.resources
                    .getResourceName(rvPortfoliosId)
            )
        )
        // Arguments follow the binding constructor's order: root, loader container, then list.
        return FragmentManagePortfoliosLimitsBinding(
            rootView as ConstraintLayout, containerSelectPortfoliosLoader, rvPortfolios
        )
    }
}
