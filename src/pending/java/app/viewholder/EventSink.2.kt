// The rest of app.viewholder.EventSink (shui s31): kind 0 (the transfer exchange picker's rows) stands in
// EventSink.kt. Kind 1 waits for app.home.view.CategoriesCoinListHandler, databinding DashboardBinding2 rows and
// app.list.TalteDexViewHolder; kinds 2 to 4 (the portfolio receive flow: SelectReceiveCoinCallback,
// SelectReceiveNetworkCallback, PortfolioReceiveCallback, pending in app/portfolio/ui) and kind 3's
// databinding.IconTextBinding (in no file). They go back into EventSink as those compile.
package app.viewholder

import app.holders.BaseViewHolder
import app.home.view.CategoriesCoinListHandler
import app.list.TalteDexViewHolder
import app.util.CommonUtils
import app.ui.binding.DashboardBinding2
import app.ui.binding.DualTextBinding
import databinding.IconTextBinding
import app.ui.binding.PageBinding
import app.format.PortfolioHelpers
import app.placeholder.MultiTypeViewHolder2
import app.callbacks2.DispatchClickListener
import app.portfolio.ui.PortfolioReceiveCallback
import app.portfolio.ui.SelectReceiveCoinCallback
import app.portfolio.ui.SelectReceiveNetworkCallback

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
import com.google.android.play.core.appupdate.b_2

// after the fields:
    private fun findChild(view: View, id: Int): View? = b_2.r(view, id)

// constructors, after constructor():
    constructor(listener: CategoriesCoinListHandler) : this(1, listener)
    constructor(listener: SelectReceiveCoinCallback) : this(2, listener)
    constructor(listener: SelectReceiveNetworkCallback) : this(3, listener)
    constructor(listener: PortfolioReceiveCallback) : this(4, listener)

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
            2 -> {
                val view = CommonUtils.inflaterFor("parent", parent).inflate(2131558876, parent, false)
                var missingId = 2131363046
                val image = findChild(view, 2131363046) as ImageView?
                if (image != null) {
                    missingId = 2131363593
                    val firstLabel = findChild(view, 2131363593) as TextView?
                    if (firstLabel != null) {
                        missingId = 2131363594
                        val secondLabel = findChild(view, 2131363594) as TextView?
                        if (secondLabel != null) {
                            missingId = 2131363773
                            val thirdLabel = findChild(view, 2131363773) as TextView?
                            if (thirdLabel != null) {
                                val binding = PageBinding(view as ConstraintLayout, image, firstLabel, secondLabel, thirdLabel, 14)
                                return MultiTypeViewHolder2(binding, listener as SelectReceiveCoinCallback)
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            3 -> {
                val view = CommonUtils.inflaterFor("parent", parent).inflate(2131559073, parent, false)
                var missingId = 2131363507
                val image = findChild(view, 2131363507) as AppCompatImageView?
                if (image != null) {
                    missingId = 2131365753
                    val label = findChild(view, 2131365753) as AppCompatTextView?
                    if (label != null) {
                        val binding = IconTextBinding(view as ConstraintLayout, image, label, 2)
                        return MultiTypeViewHolder2(binding, listener as SelectReceiveNetworkCallback)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                // This kind inflates with a null root, so the layout params of the XML root are
                // not applied. The other kinds pass parent.
                val view = CommonUtils.inflaterFor("parent", parent).inflate(2131559081, null, false)
                var missingId = 2131365721
                val firstLabel = findChild(view, 2131365721) as AppCompatTextView?
                if (firstLabel != null) {
                    missingId = 2131365722
                    val secondLabel = findChild(view, 2131365722) as AppCompatTextView?
                    if (secondLabel != null) {
                        val binding = DualTextBinding(view as ConstraintLayout, firstLabel, secondLabel, 2)
                        return MultiTypeViewHolder2(binding, listener as PortfolioReceiveCallback)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

// onBindViewHolder, when(kind), after kind 0:
            // Kinds 2 to 4 differ only in the holder created; they all bind the same way.
            1 -> (holder as TalteDexViewHolder).bind(items.get(position))
            2 -> (holder as BaseViewHolder).bind(items.get(position))
            3 -> (holder as BaseViewHolder).bind(items.get(position))
            else -> (holder as BaseViewHolder).bind(items.get(position))
