package app.homefilter

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListLinearBinding
import com.fenmetix.crypto.R
import androidx.viewbinding.ViewBindings

/**
 * Inflates the quantity-filter layout without a parent and wraps it in a binding.
 */
// Function reference to the quantity filter binding's inflate (R8's FunctionReferenceImpl base
// dropped: Kotlin gives a (LayoutInflater) -> binding object its Function1 itself)
class FilterQuantityBindingInflater : (LayoutInflater) -> ListLinearBinding {
    companion object {
        val INFLATER = FilterQuantityBindingInflater()
    }

    override fun invoke(p1: LayoutInflater): ListLinearBinding {
        // The layout root is cast to LinearLayout, so a different root type throws a
        // ClassCastException here.
        val root = p1.inflate(R.layout.fragment_home_coins_filter_quantity, null, false) as LinearLayout
        val rvList = ViewBindings.findChildViewById<RecyclerView>(root, R.id.rv_list)
        if (rvList == null) {
            val missingId = root.resources.getResourceName(R.id.rv_list)
            throw NullPointerException("Missing required view with ID: " + missingId)
        }
        return ListLinearBinding(root, rvList)
    }
}
