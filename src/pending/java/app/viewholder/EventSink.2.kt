// The rest of app.viewholder.EventSink (shui s31): kind 0 (the transfer exchange picker's rows) and (prcv s36)
// kinds 2 to 4 (the portfolio receive flow's rows) stand in EventSink.kt. Kind 1 waits for
// app.home.view.CategoriesCoinListHandler, databinding DashboardBinding2 rows and app.list.TalteDexViewHolder; it goes
// back into EventSink as those compile.
package app.viewholder

import app.holders.BaseViewHolder
import app.home.view.CategoriesCoinListHandler
import app.list.TalteDexViewHolder
import app.util.CommonUtils
import app.ui.binding.DashboardBinding2
import app.format.PortfolioHelpers
import app.placeholder.MultiTypeViewHolder2
import app.callbacks2.DispatchClickListener

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.widgets.ColoredTextView
import com.fenmetix.crypto.util.widgets.ProfitLossTextView

// constructors, after constructor():
    constructor(listener: CategoriesCoinListHandler) : this(1, listener)

// onCreateViewHolder, when(kind), after kind 0:
            1 -> {
                val view = PortfolioHelpers.inflateLayout(parent, 2131558987, parent, false)
                // missingId always holds the id looked up last. If that lookup returns null, the
                // exception names that resource.
                var missingId = 2131362934
                // Views are checked in a fixed order, and the first missing one skips to the
                // throw. The guidelines are only checked for presence; they are not passed to the
                // binding.
                if (findChild(view, 2131362934) as Guideline? != null) {
                    missingId = 2131362935
                    if (findChild(view, 2131362935) as Guideline? != null) {
                        missingId = 2131363218
                        val image = findChild(view, 2131363218) as AppCompatImageView?
                        if (image != null) {
                            missingId = 2131365479
                            val coloredLabel = findChild(view, 2131365479) as ColoredTextView?
                            if (coloredLabel != null) {
                                missingId = 2131365508
                                val label = findChild(view, 2131365508) as AppCompatTextView?
                                if (label != null) {
                                    missingId = 2131365699
                                    val profitLoss = findChild(view, 2131365699) as ProfitLossTextView?
                                    if (profitLoss != null) {
                                        missingId = 2131365700
                                        val secondProfitLoss = findChild(view, 2131365700) as ProfitLossTextView?
                                        if (secondProfitLoss != null) {
                                            missingId = 2131365719
                                            val secondLabel = findChild(view, 2131365719) as AppCompatTextView?
                                            if (secondLabel != null) {
                                                val binding = DashboardBinding2(view as ConstraintLayout, image, coloredLabel, label,
                                                        profitLoss, secondProfitLoss, secondLabel, 10)
                                                return TalteDexViewHolder(binding, listener as CategoriesCoinListHandler)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a required view is absent. A layout without any of these ids
                // therefore fails when the holder is created, not when it is bound.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

// onBindViewHolder, when(kind), after kind 0:
            1 -> (holder as TalteDexViewHolder).bind(items.get(position))
