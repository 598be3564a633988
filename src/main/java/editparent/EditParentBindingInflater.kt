/*
 * Inflates the edit-parent-portfolio layout and wraps its root and ten child views in a
 * FragmentEditParentPortfolioBinding. The object is itself the function from LayoutInflater to
 * binding, so it can be passed wherever such a factory is expected. Each child is looked up by id
 * under the root, cast to its widget type and handed to the binding constructor in a fixed order.
 * A missing id stops inflation with a NullPointerException that names the resource.
 */
package editparent

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.edit.base.EditPortfolioInputView
import androidx.viewbinding.ViewBindings
import databinding.FragmentEditParentPortfolioBinding

internal object EditParentBindingInflater : (LayoutInflater) -> FragmentEditParentPortfolioBinding {
    override fun invoke(inflater: LayoutInflater): FragmentEditParentPortfolioBinding {
        // The layout is inflated with no parent and attachToRoot false, so the caller must attach
        // the returned root itself.
        val inflate = inflater.inflate(R.layout.fragment_edit_parent_portfolio, null, false)
        // The layout's root must be a NestedScrollView. Any other root type fails here with a
        // ClassCastException before any child lookup runs.
        val rootView = inflate as NestedScrollView
        // Every lookup follows this pattern. A null result throws through missingView, while a
        // view of the wrong widget type fails the cast with a ClassCastException instead.
        val grp_parent_subs_header = ViewBindings.findChildViewById<View>(inflate, R.id.grp_parent_subs_header) as View?
            ?: throw missingView(inflate, R.id.grp_parent_subs_header)
        val epiv_edit_parent_assets_value = ViewBindings.findChildViewById<View>(inflate, R.id.epiv_edit_parent_assets_value) as EditPortfolioInputView?
            ?: throw missingView(inflate, R.id.epiv_edit_parent_assets_value)
        val epiv_edit_parent_address = ViewBindings.findChildViewById<View>(inflate, R.id.epiv_edit_parent_address) as EditPortfolioInputView?
            ?: throw missingView(inflate, R.id.epiv_edit_parent_address)
        val epiv_edit_parent_hidden = ViewBindings.findChildViewById<View>(inflate, R.id.epiv_edit_parent_hidden) as EditPortfolioInputView?
            ?: throw missingView(inflate, R.id.epiv_edit_parent_hidden)
        val tv_edit_parent_apy = ViewBindings.findChildViewById<View>(inflate, R.id.tv_edit_parent_apy) as TextView?
            ?: throw missingView(inflate, R.id.tv_edit_parent_apy)
        val lottie_edit_parent_subs = ViewBindings.findChildViewById<View>(inflate, R.id.lottie_edit_parent_subs) as LottieAnimationView?
            ?: throw missingView(inflate, R.id.lottie_edit_parent_subs)
        val rv_edit_parent_subs = ViewBindings.findChildViewById<View>(inflate, R.id.rv_edit_parent_subs) as RecyclerView?
            ?: throw missingView(inflate, R.id.rv_edit_parent_subs)
        val sc_edit_parent_apy = ViewBindings.findChildViewById<View>(inflate, R.id.sc_edit_parent_apy) as SwitchCompat?
            ?: throw missingView(inflate, R.id.sc_edit_parent_apy)
        val tv_edit_parent_no_subs = ViewBindings.findChildViewById<View>(inflate, R.id.tv_edit_parent_no_subs) as TextView?
            ?: throw missingView(inflate, R.id.tv_edit_parent_no_subs)
        val tv_edit_parent_subs_count = ViewBindings.findChildViewById<View>(inflate, R.id.tv_edit_parent_subs_count) as AppCompatTextView?
            ?: throw missingView(inflate, R.id.tv_edit_parent_subs_count)
        // The argument order must match the constructor's parameter order. Types alone do not
        // catch a swap between views of the same type, such as the three EditPortfolioInputView
        // fields.
        return FragmentEditParentPortfolioBinding(
            rootView,
            grp_parent_subs_header,
            epiv_edit_parent_assets_value,
            epiv_edit_parent_address,
            epiv_edit_parent_hidden,
            tv_edit_parent_apy,
            lottie_edit_parent_subs,
            rv_edit_parent_subs,
            sc_edit_parent_apy,
            tv_edit_parent_no_subs,
            tv_edit_parent_subs_count
        )
    }

    /**
     * getResourceName gives the full package:type/entry form, so a missing tv_edit_parent_apy
     * reports "Missing required view with ID: <package>:id/tv_edit_parent_apy".
     */
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
