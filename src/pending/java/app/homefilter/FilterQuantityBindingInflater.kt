package app.homefilter

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListLinearBinding
import com.fenmetix.crypto.R
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Inflates the quantity-filter layout without a parent and wraps it in a binding.
 */
class FilterQuantityBindingInflater : FunctionReferenceImpl(1, ListLinearBinding::class.java, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentHomeCoinsFilterQuantityBinding;", 0), (LayoutInflater) -> ListLinearBinding {
    companion object {
        val INFLATER = FilterQuantityBindingInflater()
    }

    override fun invoke(p1: LayoutInflater): ListLinearBinding {
        // The layout root is cast to LinearLayout, so a different root type throws a
        // ClassCastException here.
        val root = p1.inflate(R.layout.fragment_home_coins_filter_quantity, null, false) as LinearLayout
        val rvList = com.google.android.play.core.appupdate.b_2.r(root, R.id.rv_list) as RecyclerView?
        if (rvList == null) {
            val missingId = root.resources.getResourceName(R.id.rv_list)
            throw NullPointerException("Missing required view with ID: " + missingId)
        }
        return ListLinearBinding(root, rvList)
    }
}
