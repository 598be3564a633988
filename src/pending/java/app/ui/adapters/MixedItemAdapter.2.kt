/*
 * Creates overview (type 0) and extended (type 1) key-value row holders for the same adapter
 * class. The secondary constructor takes isPadded, listener, data and type and forwards them in
 * the primary order of type, data, isPadded and listener. Type 0 inflates one layout, checks ten
 * child views and builds a KeyValueOverviewViewHolder from a DashboardBinding. Type 1 inflates
 * another layout, checks five views and builds a KeyValueExtendedViewHolder from a
 * PortfolioItemBinding. Both holders receive isPadded, the listener and data cast to ItemListener.
 */
package app.ui.adapters

// The rest of app.ui.adapters.MixedItemAdapter (built with its portfolio rows, type 2, for the DeFi portfolio chooser
// sheet). Waits: the overview (type 0) and extended (type 1) rows and the constructor that makes them. Their holders,
// app.callbacks3.KeyValueOverviewViewHolder and KeyValueExtendedViewHolder, are built in another form (they take a
// PortfolioItemBinding / ScreenBinding and two click functions, not these bindings and an app.callbacks.ItemListener,
// which is in no file), and nothing builds an adapter of type 0 or 1.

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ItemListener
import app.callbacks3.KeyValueExtendedViewHolder
import app.callbacks3.KeyValueOverviewViewHolder
import com.fenmetix.crypto.R
import portfolio.chooser.ActionPortfolioViewHolder
import portfolio.chooser.PortfolioChooserCallbacks
import app.ui.binding.DashboardBinding
import app.ui.binding.PortfolioItemBinding
import app.ui.binding.ScreenBinding
import app.util.CommonUtils
import app.util.view.InflaterUtils
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import com.google.android.play.core.appupdate.b_2
import java.util.ArrayList


class MixedItemAdapter {

    /**
     * The argument order differs from the primary constructor: data comes third here but second
     * there, and type moves from last to first.
     */
    constructor(isPadded: Boolean, listener: ItemListener?, data: ItemListener?, type: Int) : this(type, data, isPadded, listener)

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (type) {
            0 -> {
                // Layout and view IDs in this branch are given as raw resource numbers, except
                // recycler_label_text_view, which is named through R.id.
                val view = InflaterUtils.inflaterFor("parent", parent).inflate(2131559023, parent, false)
                // As in the other adapters, missingId is set to each ID before its lookup, so the
                // exception names the first view that comes back null.
                var missingId = 2131362979
                // Each b_2.r result is cast to the widget type the binding needs; a view of
                // another type throws ClassCastException rather than reaching the null check.
                val content = b_2.r(view, 2131362979) as ConstraintLayout?
                if (content != null) {
                    missingId = 2131363335
                    val image1 = b_2.r(view, 2131363335) as AppCompatImageView?
                    if (image1 != null) {
                        missingId = 2131363336
                        val image2 = b_2.r(view, 2131363336) as AppCompatImageView?
                        if (image2 != null) {
                            missingId = 2131363337
                            val image3 = b_2.r(view, 2131363337) as AppCompatImageView?
                            if (image3 != null) {
                                missingId = 2131363338
                                val image4 = b_2.r(view, 2131363338) as AppCompatImageView?
                                if (image4 != null) {
                                    missingId = 2131363975
                                    val valuesLayout = b_2.r(view, 2131363975) as LinearLayoutCompat?
                                    if (valuesLayout != null) {
                                        missingId = 2131363976
                                        // This view is only checked for presence; it is not kept
                                        // or passed to the binding, yet its absence still throws.
                                        if ((b_2.r(view, 2131363976) as ConstraintLayout?) != null) {
                                            missingId = 2131365459
                                            val profitLoss = b_2.r(view, 2131365459) as ProfitLossTextView?
                                            if (profitLoss != null) {
                                                missingId = R.id.recycler_label_text_view
                                                val text1 = b_2.r(view, R.id.recycler_label_text_view) as AppCompatTextView?
                                                if (text1 != null) {
                                                    missingId = 2131365464
                                                    val text2 = b_2.r(view, 2131365464) as AppCompatTextView?
                                                    if (text2 != null) {
                                                        val root = view as ConstraintLayout
                                                        // The root and nine of the ten checked views go into
                                                        // the DashboardBinding in lookup order.
                                                        val binding = DashboardBinding(root, content, image1, image2, image3,
                                                                image4, valuesLayout, profitLoss, text1, text2, 8)
                                                        // data is declared as ItemListener? in the secondary
                                                        // constructor and is cast back to that type for the
                                                        // holder, beside listener.
                                                        return KeyValueOverviewViewHolder(binding, isPadded, listener, data as ItemListener?)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            1 -> {
                // The extended row checks an image, a progress bar and three text views, in that
                // order.
                val view = InflaterUtils.inflaterFor("parent", parent).inflate(2131559024, parent, false)
                var missingId = 2131363334
                val image = b_2.r(view, 2131363334) as AppCompatImageView?
                if (image != null) {
                    missingId = 2131364442
                    val progressBar = b_2.r(view, 2131364442) as ProgressBar?
                    if (progressBar != null) {
                        missingId = 2131365456
                        val text1 = b_2.r(view, 2131365456) as AppCompatTextView?
                        if (text1 != null) {
                            missingId = 2131365457
                            val text2 = b_2.r(view, 2131365457) as AppCompatTextView?
                            if (text2 != null) {
                                missingId = 2131365458
                                val text3 = b_2.r(view, 2131365458) as AppCompatTextView?
                                if (text3 != null) {
                                    val root = view as ConstraintLayout
                                    // The root, then each checked view in lookup order, goes into
                                    // the PortfolioItemBinding.
                                    val binding = PortfolioItemBinding(root, image, progressBar, text1, text2, text3, 12)
                                    // Receives the same isPadded, listener and data as the
                                    // overview holder.
                                    return KeyValueExtendedViewHolder(binding, isPadded, listener, data as ItemListener?)
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }
}
