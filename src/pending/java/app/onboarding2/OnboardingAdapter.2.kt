// The rest of OnboardingAdapter (app/onboarding2/OnboardingAdapter.kt, which builds types 0, the onboarding loader's
// testimonials, 1, 3, NFT property cards (TransactionViewHolder), 4 and the last branch, app.ui.holder.ProfitLossViewHolder):
// type 2 (wallet intro rows: walletintro.LottieViewHolder with startParallax/stopParallax). No built screen makes
// an adapter of this type; the branch goes back into OnboardingAdapter.kt when its screen comes in. getItemCount (all types) stands in OnboardingAdapter.kt.

package app.onboarding2

import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.nft.model.NFTAssetPropertyModel
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.play.core.appupdate.b_2
import nft.NftStatsViewHolder
import earn.SafetyItemViewHolder
import walletintro.LottieViewHolder
import app.callbacks2.DispatchClickListener
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder
import app.ui.binding.ToggleTextsBinding
import app.ui.binding.SwipeItemBinding
import app.ui.binding.SwitchLayoutBinding
import app.ui.binding.TwoTextBinding
import app.util.CommonUtils
import inflater.InflaterHelper
import layout.InflateHelper
import loyalty.WalletIntroModel
import portfolio.csvimport.ActionClickListener

/**
 * Holds the type 2 branch: wallet intro rows whose background image runs a parallax effect only
 * while the row is attached to a window.
 */
class OnboardingAdapter(private val type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var items: List<Any>

    constructor(type: Int, items: List<Any>, dummy: Boolean) : this(type) {
        this.items = items
    }

    constructor(items: List<Any>, type: Int) : this(type) {
        when (type) {
            4 -> this.items = items
            else -> this.items = items
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (type) {
            2 -> {
                // Inflates from the parent's context with attachToRoot false, as RecyclerView
                // expects. The row gets layout params from the parent, and RecyclerView adds it
                // itself.
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_wallet_model, parent, false)
                // apply fills imageView and animationView straight after construction. Binding and
                // the attach and detach callbacks all rely on both being set.
                LottieViewHolder(v).apply {
                    imageView = v.findViewById(R.id.walletBg)
                    animationView = v.findViewById(R.id.lottieWallet)
                }
            }
            // the last branch (ProfitLossViewHolder) is in OnboardingAdapter.kt
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            2 -> {
                val viewHolder = holder as LottieViewHolder
                // Each element must be a WalletIntroModel, or the cast throws a
                // ClassCastException.
                val model = items[position] as WalletIntroModel
                // The image and animation are set on every bind, so a recycled row shows its
                // current model's assets rather than the previous ones.
                viewHolder.imageView.setImageResource(model.imageRes)
                val animationView = viewHolder.animationView
                animationView.setAnimation(model.animationAsset)
                animationView.f()
                // A new listener per bind ties clicks to the current holder and model.
                animationView.setOnClickListener(ActionClickListener(2, viewHolder, model))
            }
            // the last branch (ProfitLossViewHolder) is in OnboardingAdapter.kt
        }
    }

    /**
     * Parallax starts when a row reaches the window and stops when it leaves. This keeps the
     * effect limited to rows on screen; super runs first in both callbacks.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when (type) {
            2 -> {
                val viewHolder = holder as LottieViewHolder
                super.onViewAttachedToWindow(viewHolder)
                viewHolder.imageView.startParallax()
            }
            else -> super.onViewAttachedToWindow(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        when (type) {
            2 -> {
                val viewHolder = holder as LottieViewHolder
                // Stopping here means rows that are scrolled off or recycled do not keep the
                // effect running.
                super.onViewDetachedFromWindow(viewHolder)
                viewHolder.imageView.stopParallax()
            }
            else -> super.onViewDetachedFromWindow(holder)
        }
    }
}
