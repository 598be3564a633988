package com.fenmetix.crypto.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.empty_view.EmptyStateView

/**
 * The view binding of res/layout/fragment_gauge_list_details_elements.xml, one page of the gauge list sheet (also
 * named databinding.GaugeListElementsBinding).
 */
class FragmentGaugeListDetailsElementsBinding(
    val rootView: ConstraintLayout,
    val esGaugeListElements: EmptyStateView,
    val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
