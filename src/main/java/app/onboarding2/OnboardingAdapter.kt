/*
 * Serves several unrelated lists from one RecyclerView adapter. The type passed at construction
 * decides, for every row, which layout is inflated, which holder and binding wrap it, and how an
 * item is bound; the viewType argument is never read. onCreateViewHolder inflates the type's
 * layout, checks its required children in order, and throws a NullPointerException naming the
 * first one missing. onBindViewHolder then casts both the holder and the item at the position to
 * the classes that same type implies. items must be assigned, by a secondary constructor or
 * directly, before RecyclerView asks for the item count.
 */
package app.onboarding2

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import androidx.viewbinding.ViewBindings
import app.format.PortfolioHelpers
import app.ui.binding.SwitchLayoutBinding
import app.ui.binding.TwoTextBinding
import app.ui.binding.ToggleTextsBinding
import app.ui.binding.SwipeItemBinding
import app.ui.holder.NftStatsViewHolder
import app.ui.holder.ProfitLossViewHolder
import android.widget.LinearLayout
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import app.util.CommonUtils as InflaterHelper
import com.fenmetix.crypto.R
import com.fenmetix.crypto.nft.model.NFTAssetPropertyModel
import earn.SafetyItemViewHolder
import androidx.cardview.widget.CardView
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder
import com.google.android.material.imageview.ShapeableImageView
import android.text.method.ScrollingMovementMethod
import android.widget.ImageView
import android.widget.TextView
import app.callbacks2.DispatchClickListener
import com.fenmetix.crypto.models_kt.TestimonialOrTip as TestimonialDataModel
import util.ResourceDimensionUtils

/**
 * One adapter for several lists; type is fixed at construction and picks the layout, holder and
 * binding for every row, so viewType is not used.
 * Built here: type 1 (an earn pool's safety checks, SafetyScoreView), 4 (an NFT asset's properties,
 * NftAssetDetailsHandler), 3 (an NFT transaction's asset cards, TransactionViewHolder) and the rest (an NFT
 * collection's stats rows, ProfitLossViewHolder), 0 (the onboarding loader's testimonial pages).
 * Type 2 waits in OnboardingAdapter.2.kt.
 */
class OnboardingAdapter(private val type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount and every bind branch read this list, and as a lateinit property any read
     * before assignment throws UninitializedPropertyAccessException. Its elements must be of the
     * class that the type's bind branch casts to.
     */
    lateinit var items: List<Any>

    /**
     * The Boolean only gives this constructor its own signature; its value does not change what is
     * stored.
     */
    constructor(type: Int, items: List<Any>, dummy: Boolean) : this(type) {
        this.items = items
    }

    /**
     * Both arms of the when assign the list in the same way, so type 4 and every other type end up
     * with identical state.
     */
    constructor(items: List<Any>, type: Int) : this(type) {
        when (type) {
            4 -> this.items = items
            else -> this.items = items
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The branch is chosen from the constructor's type alone, so one adapter instance always
        // creates a single kind of holder.
        return when (type) {
            // Testimonial page: four children are required. The divider is only checked for
            // presence, and the other three go into the TwoTextBinding.
            0 -> {
                val view = with(PortfolioHelpers) { parent.inflateViewChecked("parent", R.layout.item_onboarding_testimonial, parent, false) }
                // Every branch follows the same pattern: id tracks the view being looked up, so
                // the matching else below names the first missing one.
                var id = R.id.ivItemOnboardingTestimonial
                val icon = ViewBindings.findChildViewById<View>(view, R.id.ivItemOnboardingTestimonial) as ImageView?
                if (icon != null) {
                    id = R.id.labelDescription
                    val label = ViewBindings.findChildViewById<View>(view, R.id.labelDescription) as TextView?
                    if (label != null) {
                        id = R.id.tvItemOnboardingTestimonialName
                        val description = ViewBindings.findChildViewById<View>(view, R.id.tvItemOnboardingTestimonialName) as TextView?
                        if (description != null) {
                            id = R.id.vItemOnboardingTestimonialDivider
                            if (ViewBindings.findChildViewById<View>(view, R.id.vItemOnboardingTestimonialDivider) != null) {
                                // The holder keeps this adapter so that onBindViewHolder can pass
                                // it to the row's click listener.
                                TestimonialViewHolder(
                                    this,
                                    TwoTextBinding(view as ConstraintLayout, icon, label, description)
                                )
                            } else {
                                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
                            }
                        } else throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
                    } else throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
                } else throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
            }
            1 -> {
                // The root is cast to LinearLayoutCompat inside the first lookup. A layout with
                // another root type therefore fails with a ClassCastException before any ID is
                // checked.
                val view = InflaterHelper.inflaterFor("parent", parent).inflate(R.layout.item_safety_layout, parent, false)
                var id = R.id.safetyIcon
                val icon = ViewBindings.findChildViewById<View>(view as LinearLayoutCompat, R.id.safetyIcon) as AppCompatImageView?
                if (icon != null) {
                    id = R.id.safetyName
                    val name = ViewBindings.findChildViewById<View>(view, R.id.safetyName) as AppCompatTextView?
                    if (name != null) {
                        SafetyItemViewHolder(
                            SwitchLayoutBinding(view, icon, name, 19)
                        )
                    } else throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
                } else throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
            }
            3 -> {
                // Unlike type 1, the CardView cast of the root happens only after both children
                // have been found.
                val view = InflaterHelper.inflaterFor("parent", parent).inflate(R.layout.nft_property_item, parent, false)
                var id = R.id.itemImage
                val imageView = ViewBindings.findChildViewById<View>(view, R.id.itemImage) as ShapeableImageView?
                if (imageView != null) {
                    id = R.id.title
                    val titleView = ViewBindings.findChildViewById<View>(view, R.id.title) as AppCompatTextView?
                    if (titleView != null) {
                        // onBindViewHolder treats this holder as a BaseViewHolder and hands it the
                        // item unconverted.
                        MultiTypeViewHolder(
                            SwitchLayoutBinding(view as CardView, imageView, titleView, 16),
                            4
                        )
                    } else throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
                } else throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
            }
            4 -> {
                // (type 2 waits in OnboardingAdapter.2.kt)
                // NFT stats row with subtitle, title and value texts under a ConstraintLayout
                // root.
                val view = with(PortfolioHelpers) { parent.inflateViewChecked("parent", R.layout.layout_nft_property_item, parent, false) }
                // The lookups go in the order subtitle, title, value. A missing one throws at
                // once, so the IDs after it are never checked.
                var id = R.id.nftInfoSubtitle
                val subtitle = ViewBindings.findChildViewById<View>(view, R.id.nftInfoSubtitle) as AppCompatTextView?
                if (subtitle != null) {
                    id = R.id.nftInfoTitle
                    val title = ViewBindings.findChildViewById<View>(view, R.id.nftInfoTitle) as AppCompatTextView?
                    if (title != null) {
                        id = R.id.nftInfoValue
                        val value = ViewBindings.findChildViewById<View>(view, R.id.nftInfoValue) as AppCompatTextView?
                        if (value != null) {
                            // The holder only carries the binding; the three texts are written by
                            // onBindViewHolder through holder.binding.
                            NftStatsViewHolder(
                                ToggleTextsBinding(view as ConstraintLayout, subtitle, title, value, 1)
                            )
                        } else throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
                    } else throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
                } else throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
            }
            else -> {
                // Every type without its own branch above gets this wallet row, with a profit/loss
                // holder that binds the item itself.
                val view = with(PortfolioHelpers) { parent.inflateViewChecked("parent", R.layout.rv_item_wallet_onboarding, parent, false) }
                var id = R.id.appExchangeIcon
                val icon = ViewBindings.findChildViewById<View>(view, R.id.appExchangeIcon) as AppCompatImageView?
                if (icon != null) {
                    id = R.id.profitLossPrice
                    val profitLoss = ViewBindings.findChildViewById<View>(view, R.id.profitLossPrice) as ProfitLossTextView?
                    if (profitLoss != null) {
                        id = R.id.profitLossPriceMax
                        val priceMax = ViewBindings.findChildViewById<View>(view, R.id.profitLossPriceMax) as AppCompatTextView?
                        if (priceMax != null) {
                            id = R.id.profitLossPriceMin
                            val priceMin = ViewBindings.findChildViewById<View>(view, R.id.profitLossPriceMin) as AppCompatTextView?
                            if (priceMin != null) {
                                // The root is cast to LinearLayout only after all four children
                                // have been found.
                                ProfitLossViewHolder(
                                    SwipeItemBinding(view as LinearLayout, icon, profitLoss, priceMax, priceMin, 0)
                                )
                            } else throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
                        } else throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
                    } else throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
                } else throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
            }
        }
    }

    /**
     * Every type except 3 reports the full list size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return when (type) {
            0 -> items.size
            1 -> items.size
            2 -> items.size
            // For example, with five items only positions 0 and 1 ever reach onBindViewHolder, and
            // the remaining three are never shown.
            3 -> {
                when {
                    // Type 3 shows at most two rows: two when there are at least two items, else
                    // one. An empty list reports no rows.
                    items.size > 1 -> 2
                    items.isEmpty() -> 0
                    else -> 1
                }
            }
            4 -> items.size
            else -> items.size
        }
    }

    /**
     * Each branch casts the holder to the class that the same type's onCreateViewHolder branch
     * built. The cast matches only because type never changes after construction.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            0 -> {
                val viewHolder = holder as TestimonialViewHolder
                val item = items[position] as TestimonialDataModel
                // A fresh ScrollingMovementMethod is set on every bind so that long descriptions
                // can scroll inside their text view.
                val movementMethod = ScrollingMovementMethod()
                viewHolder.labelDescription.movementMethod = movementMethod
                // name and description are string resource IDs, resolved through the row's own
                // context.
                viewHolder.labelName.text = viewHolder.itemView.context.getString(item.name)
                // A nonzero icon is a drawable resource, shown with 1 dp padding. An icon of 0
                // falls back to a default graphic with 14 dp padding. Padding is set in both
                // branches, so a recycled row never keeps the other case's padding.
                if (item.icon != 0) {
                    val padding = ResourceDimensionUtils.dpToPx(viewHolder.itemView.context, 1)
                    viewHolder.imageIcon.setPadding(padding, padding, padding, padding)
                    viewHolder.imageIcon.setImageResource(item.icon)
                } else {
                    val padding = ResourceDimensionUtils.dpToPx(viewHolder.itemView.context, 14)
                    viewHolder.imageIcon.setPadding(padding, padding, padding, padding)
                    viewHolder.imageIcon.setImageResource(R.drawable.graphics_getwallet)
                }
                viewHolder.labelDescription.text = viewHolder.itemView.context.getString(item.description)
                // Each bind replaces the previous listener, so a recycled row's click carries its
                // current item and not an older one.
                viewHolder.itemView.setOnClickListener(DispatchClickListener(16, viewHolder.adapter, item))
            }
            1 -> {
                val viewHolder = holder as SafetyItemViewHolder
                // Unlike the other branches, this one indexes by bindingAdapterPosition instead of
                // the position argument.
                viewHolder.bind(items[viewHolder.bindingAdapterPosition])
            }
            3 -> {
                // The cast leaves the holder's item type unchecked, so bind receives the element
                // as Any and must accept whatever the list holds.
                val viewHolder = holder as BaseViewHolder<*, Any>
                viewHolder.bind(items[position])
            }
            4 -> {
                val viewHolder = holder as NftStatsViewHolder
                // key goes to the title, value to the toggle text and percent to the subtitle. All
                // three are set on every bind, so a recycled row shows no text from its previous
                // item.
                val item = items[position] as NFTAssetPropertyModel
                viewHolder.binding.titleText.text = item.key
                viewHolder.binding.toggleText.text = item.value
                viewHolder.binding.subtitleText.text = item.percent
            }
            else -> {
                // The holder maps the item to its views; only the cast to ProfitLossViewHolder
                // happens here.
                val viewHolder = holder as ProfitLossViewHolder
                viewHolder.bind(items[position])
            }
        }
    }
}
