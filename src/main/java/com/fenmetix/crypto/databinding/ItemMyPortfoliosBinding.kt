/*
 * Binds one portfolio row, whose ConstraintLayout root is the row itself. The companion inflate
 * builds it against a parent and passes the three looked-up children in constructor order.
 */
package com.fenmetix.crypto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/** A portfolio row of the connect-and-merge sheet (icon, name, total). */
class ItemMyPortfoliosBinding(
    val layoutItemMyPortfolios: ConstraintLayout,
    val ivItemMyPortfolios: AppCompatImageView,
    val tvItemMyPortfoliosName: AppCompatTextView,
    val tvItemMyPortfoliosPrice: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = layoutItemMyPortfolios

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ItemMyPortfoliosBinding {
            // The parent supplies layout params, but attachToRoot false leaves attaching to the
            // caller, as a RecyclerView row requires. The cast throws if the root is not a
            // ConstraintLayout.
            val root = inflater.inflate(R.layout.item_my_portfolios, parent, false) as ConstraintLayout
            return ItemMyPortfoliosBinding(root, root.findViewById(R.id.ivItemMyPortfolios),
                root.findViewById(R.id.tvItemMyPortfoliosName), root.findViewById(R.id.tvItemMyPortfoliosPrice))
        }
    }
}
