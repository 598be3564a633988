package app.coins.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder2
import app.ui.binding.StatsBinding
import app.viewmodel.ItemsListItemFieldsCallback
import com.fenmetix.crypto.util.widgets.ProfitLossTextView

// The rest of ManagePortfoliosAdapter: mode 1 (ItemsListItemFieldsCallback rows, MultiTypeViewHolder2;
// mode 0's search row and onViewAttachedToWindow stand in ManagePortfoliosAdapter). Move it back into
// ManagePortfoliosAdapter when those classes compile, then delete this file.
class ManagePortfoliosAdapter : RecyclerView.Adapter<BaseViewHolder> {

    constructor(
        clickListener: ItemsListItemFieldsCallback,
        longClickListener: ItemsListItemFieldsCallback,
    ) : super() {
        viewType = 1
        this.clickListener = clickListener
        this.longClickListener = longClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when (this.viewType) {
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558976, parent, false)
                // Children are looked up in the same order as in mode 0, so the
                // NullPointerException names the first one missing.
                var missingId = 2131363331
                val firstIcon = com.google.android.play.core.appupdate.b_2.r(view, 2131363331) as AppCompatImageView?
                if (firstIcon != null) {
                    missingId = 2131363332
                    val secondIcon = com.google.android.play.core.appupdate.b_2.r(view, 2131363332) as AppCompatImageView?
                    if (secondIcon != null) {
                        missingId = 2131365448
                        val titleView = com.google.android.play.core.appupdate.b_2.r(view, 2131365448) as AppCompatTextView?
                        if (titleView != null) {
                            missingId = 2131365449
                            val profitLossView = com.google.android.play.core.appupdate.b_2.r(view, 2131365449) as ProfitLossTextView?
                            if (profitLossView != null) {
                                val binding = StatsBinding(view as ConstraintLayout, firstIcon, secondIcon, titleView, profitLossView, 19)
                                return MultiTypeViewHolder2(
                                    binding,
                                    clickListener as ItemsListItemFieldsCallback,
                                    longClickListener as ItemsListItemFieldsCallback,
                                )
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }
}
