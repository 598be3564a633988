/*
 * Inflates the action portfolio layout and gathers its child views into one
 * ActionPortfolioBinding. The single invoke method inflates the layout without a parent, looks up
 * each required child by ID and casts it to its widget type. A lookup that finds nothing ends in
 * missingView, which throws with the ID's resource name. Some lookups keep no result, so their
 * only effect is to make inflation fail when that view is absent or has another type. One included
 * sub-layout is checked for three children of its own and wrapped before everything goes to the
 * binding's constructor. Nothing is held between calls, so each invoke builds a fresh view tree.
 */
package app.defi.approve

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ActionPortfolioBinding
import app.ui.binding.ConstraintSingleBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.AppActionBar
import com.fenmetix.crypto.widgets.SeekBarWithDots
import com.fenmetix.crypto.widgets.ShadowContainer
import com.facebook.shimmer.ShimmerFrameLayout
import androidx.viewbinding.ViewBindings

/**
 * Implementing the function type (LayoutInflater) -> ActionPortfolioBinding lets this object be
 * passed as a plain factory wherever a binding is built from an inflater, and it can be called as
 * ActionPortfolioBindingInflater(inflater).
 */
object ActionPortfolioBindingInflater : (LayoutInflater) -> ActionPortfolioBinding {

    /**
     * Builds the binding in three steps: inflate, resolve every child in a fixed order, then
     * construct. Any failure throws before a binding exists, so a caller either gets a binding
     * whose views are all non-null or gets an exception. A found view of the wrong class fails the
     * cast with a ClassCastException rather than going through missingView, because the safe-type
     * cast only accepts null.
     */
    override fun invoke(inflater: LayoutInflater): ActionPortfolioBinding {
        // With a null parent and attachToRoot false, the root is returned unattached and gets no
        // layout params from a parent, so the caller must add it to a container itself, for
        // example as a fragment's returned view.
        val view = inflater.inflate(R.layout.fragment_action_portfolio, null, false)
        // Each line has the same shape: findChildViewById yields a View or null, the cast to a
        // nullable widget type keeps null as null, and the elvis branch calls missingView. Because
        // missingView returns Nothing, the resulting val has a non-null type.
        val actionBar = ViewBindings.findChildViewById<View>(view, R.id.action_bar_action_portfolio) as AppActionBar? ?: missingView(view, R.id.action_bar_action_portfolio)
        val constraintLayout1 = ViewBindings.findChildViewById<View>(view, R.id.action_portfolio) as ConstraintLayout? ?: missingView(view, R.id.action_portfolio)
        val button1 = ViewBindings.findChildViewById<View>(view, R.id.btn_action_portfolio_connect_portfolio) as AppCompatButton? ?: missingView(view, R.id.btn_action_portfolio_connect_portfolio)
        // The result is discarded, so this lookup adds no field to the binding; it still throws if
        // the container is missing, which keeps the layout and this code in step.
        ViewBindings.findChildViewById<View>(view, R.id.container_action_portfolio_connect_portfolio) as ShadowContainer? ?: missingView(view, R.id.container_action_portfolio_connect_portfolio)
        val shadowContainer1 = ViewBindings.findChildViewById<View>(view, R.id.container_defi_action) as ShadowContainer? ?: missingView(view, R.id.container_defi_action)
        val shadowContainer2 = ViewBindings.findChildViewById<View>(view, R.id.container_defi_action_small) as ShadowContainer? ?: missingView(view, R.id.container_defi_action_small)
        val constraintLayout2 = ViewBindings.findChildViewById<View>(view, R.id.defi_action_small) as ConstraintLayout? ?: missingView(view, R.id.defi_action_small)
        // The text views here and below share one type, so the compiler cannot catch them being
        // swapped; the numbered names only record their lookup order, which later fixes their
        // position in the constructor call.
        val textView1 = ViewBindings.findChildViewById<View>(view, R.id.defi_from_balance) as AppCompatTextView? ?: missingView(view, R.id.defi_from_balance)
        val textView2 = ViewBindings.findChildViewById<View>(view, R.id.defi_from_balance_max) as AppCompatTextView? ?: missingView(view, R.id.defi_from_balance_max)
        ViewBindings.findChildViewById<View>(view, R.id.defi_from_layout) as ConstraintLayout? ?: missingView(view, R.id.defi_from_layout)
        ViewBindings.findChildViewById<View>(view, R.id.defi_from_selected_coin_arrow) as AppCompatImageView? ?: missingView(view, R.id.defi_from_selected_coin_arrow)
        val imageView1 = ViewBindings.findChildViewById<View>(view, R.id.defi_from_selected_coin_image) as AppCompatImageView? ?: missingView(view, R.id.defi_from_selected_coin_image)
        val constraintLayout3 = ViewBindings.findChildViewById<View>(view, R.id.defi_from_selected_coin_layout) as ConstraintLayout? ?: missingView(view, R.id.defi_from_selected_coin_layout)
        val textView3 = ViewBindings.findChildViewById<View>(view, R.id.defi_from_selected_coin_symbol) as AppCompatTextView? ?: missingView(view, R.id.defi_from_selected_coin_symbol)
        // These lookups bind ConstraintLayout Group helpers, which switch the visibility of the
        // views they reference as one unit, so callers can show or hide the no-wallet and
        // selected-wallet sections through a single field.
        val group1 = ViewBindings.findChildViewById<View>(view, R.id.defi_no_wallet_group) as Group? ?: missingView(view, R.id.defi_no_wallet_group)
        val textView4 = ViewBindings.findChildViewById<View>(view, R.id.defi_selected_wallet_address) as AppCompatTextView? ?: missingView(view, R.id.defi_selected_wallet_address)
        val group2 = ViewBindings.findChildViewById<View>(view, R.id.defi_selected_wallet_group) as Group? ?: missingView(view, R.id.defi_selected_wallet_group)
        val imageView2 = ViewBindings.findChildViewById<View>(view, R.id.defi_selected_wallet_image) as AppCompatImageView? ?: missingView(view, R.id.defi_selected_wallet_image)
        val constraintLayout4 = ViewBindings.findChildViewById<View>(view, R.id.defi_selected_wallet_layout) as ConstraintLayout? ?: missingView(view, R.id.defi_selected_wallet_layout)
        val textView5 = ViewBindings.findChildViewById<View>(view, R.id.defi_selected_wallet_name) as AppCompatTextView? ?: missingView(view, R.id.defi_selected_wallet_name)
        val imageView3 = ViewBindings.findChildViewById<View>(view, R.id.defi_sub_portfolio_image) as AppCompatImageView? ?: missingView(view, R.id.defi_sub_portfolio_image)
        val textView6 = ViewBindings.findChildViewById<View>(view, R.id.defi_to_balance) as AppCompatTextView? ?: missingView(view, R.id.defi_to_balance)
        val textView7 = ViewBindings.findChildViewById<View>(view, R.id.defi_to_balance_max) as AppCompatTextView? ?: missingView(view, R.id.defi_to_balance_max)
        ViewBindings.findChildViewById<View>(view, R.id.defi_to_selected_coin_arrow) as AppCompatImageView? ?: missingView(view, R.id.defi_to_selected_coin_arrow)
        val imageView4 = ViewBindings.findChildViewById<View>(view, R.id.defi_to_selected_coin_image) as AppCompatImageView? ?: missingView(view, R.id.defi_to_selected_coin_image)
        val constraintLayout5 = ViewBindings.findChildViewById<View>(view, R.id.defi_to_selected_coin_layout) as ConstraintLayout? ?: missingView(view, R.id.defi_to_selected_coin_layout)
        val textView8 = ViewBindings.findChildViewById<View>(view, R.id.defi_to_selected_coin_symbol) as AppCompatTextView? ?: missingView(view, R.id.defi_to_selected_coin_symbol)
        // Shimmer layouts are only bound here; starting or stopping their animation is left to
        // whoever holds the binding.
        val shimmerLayout1 = ViewBindings.findChildViewById<View>(view, R.id.earn_est_daily_income_shimmer) as ShimmerFrameLayout? ?: missingView(view, R.id.earn_est_daily_income_shimmer)
        val textView9 = ViewBindings.findChildViewById<View>(view, R.id.earn_est_daily_income_value) as AppCompatTextView? ?: missingView(view, R.id.earn_est_daily_income_value)
        ViewBindings.findChildViewById<View>(view, R.id.earn_est_daily_title) as AppCompatTextView? ?: missingView(view, R.id.earn_est_daily_title)
        val constraintLayout6 = ViewBindings.findChildViewById<View>(view, R.id.earn_estimation_allocation_layout) as ConstraintLayout? ?: missingView(view, R.id.earn_estimation_allocation_layout)
        ViewBindings.findChildViewById<View>(view, R.id.earn_estimation_allocation_title) as AppCompatTextView? ?: missingView(view, R.id.earn_estimation_allocation_title)
        // The recycler is bound with no adapter or layout manager set in this method, so the
        // caller has to attach both before it shows any items.
        val recyclerView = ViewBindings.findChildViewById<View>(view, R.id.earn_pool_assets_recycler) as RecyclerView? ?: missingView(view, R.id.earn_pool_assets_recycler)
        val shimmerLayout2 = ViewBindings.findChildViewById<View>(view, R.id.earn_pool_share_shimmer) as ShimmerFrameLayout? ?: missingView(view, R.id.earn_pool_share_shimmer)
        ViewBindings.findChildViewById<View>(view, R.id.earn_pool_share_title) as AppCompatTextView? ?: missingView(view, R.id.earn_pool_share_title)
        val textView10 = ViewBindings.findChildViewById<View>(view, R.id.earn_pool_share_value) as AppCompatTextView? ?: missingView(view, R.id.earn_pool_share_value)
        // Both input fields are bound as plain EditText, and no listeners or input filters are
        // attached in this method.
        val editText1 = ViewBindings.findChildViewById<View>(view, R.id.et_defi_price_input) as EditText? ?: missingView(view, R.id.et_defi_price_input)
        val constraintLayout7 = ViewBindings.findChildViewById<View>(view, R.id.from_group) as ConstraintLayout? ?: missingView(view, R.id.from_group)
        val group3 = ViewBindings.findChildViewById<View>(view, R.id.gas_settings_group) as Group? ?: missingView(view, R.id.gas_settings_group)
        val group4 = ViewBindings.findChildViewById<View>(view, R.id.group_defi_selected_wallet_status) as Group? ?: missingView(view, R.id.group_defi_selected_wallet_status)
        // Guidelines and arrow images are checked for presence and type only; none of them reaches
        // the binding.
        ViewBindings.findChildViewById<View>(view, R.id.guideline_from) as Guideline? ?: missingView(view, R.id.guideline_from)
        ViewBindings.findChildViewById<View>(view, R.id.guideline_to) as Guideline? ?: missingView(view, R.id.guideline_to)
        ViewBindings.findChildViewById<View>(view, R.id.image_arrow) as AppCompatImageView? ?: missingView(view, R.id.image_arrow)
        ViewBindings.findChildViewById<View>(view, R.id.image_arrow_advanced_options) as AppCompatImageView? ?: missingView(view, R.id.image_arrow_advanced_options)
        val imageView5 = ViewBindings.findChildViewById<View>(view, R.id.image_replace) as AppCompatImageView? ?: missingView(view, R.id.image_replace)
        val editText2 = ViewBindings.findChildViewById<View>(view, R.id.input_defi_to) as EditText? ?: missingView(view, R.id.input_defi_to)
        val imageView6 = ViewBindings.findChildViewById<View>(view, R.id.iv_action_portfolio_shrimpy_icon) as AppCompatImageView? ?: missingView(view, R.id.iv_action_portfolio_shrimpy_icon)
        val textView11 = ViewBindings.findChildViewById<View>(view, R.id.label_action_portfolio) as AppCompatTextView? ?: missingView(view, R.id.label_action_portfolio)
        val textView12 = ViewBindings.findChildViewById<View>(view, R.id.label_action_portfolio_name) as AppCompatTextView? ?: missingView(view, R.id.label_action_portfolio_name)
        val button2 = ViewBindings.findChildViewById<View>(view, R.id.label_action_portfolio_small) as AppCompatButton? ?: missingView(view, R.id.label_action_portfolio_small)
        ViewBindings.findChildViewById<View>(view, R.id.label_advanced_options_title) as AppCompatTextView? ?: missingView(view, R.id.label_advanced_options_title)
        val textView13 = ViewBindings.findChildViewById<View>(view, R.id.label_defi_action_close) as AppCompatTextView? ?: missingView(view, R.id.label_defi_action_close)
        val textView14 = ViewBindings.findChildViewById<View>(view, R.id.label_defi_from) as AppCompatTextView? ?: missingView(view, R.id.label_defi_from)
        val textView15 = ViewBindings.findChildViewById<View>(view, R.id.label_defi_from_input_symbol) as AppCompatTextView? ?: missingView(view, R.id.label_defi_from_input_symbol)
        val textView16 = ViewBindings.findChildViewById<View>(view, R.id.label_defi_from_price) as AppCompatTextView? ?: missingView(view, R.id.label_defi_from_price)
        val textView17 = ViewBindings.findChildViewById<View>(view, R.id.label_defi_to) as AppCompatTextView? ?: missingView(view, R.id.label_defi_to)
        ViewBindings.findChildViewById<View>(view, R.id.label_defi_to_input_symbol) as AppCompatTextView? ?: missingView(view, R.id.label_defi_to_input_symbol)
        val textView18 = ViewBindings.findChildViewById<View>(view, R.id.label_defi_to_price) as AppCompatTextView? ?: missingView(view, R.id.label_defi_to_price)
        val textView19 = ViewBindings.findChildViewById<View>(view, R.id.label_fee_description) as AppCompatTextView? ?: missingView(view, R.id.label_fee_description)
        val textView20 = ViewBindings.findChildViewById<View>(view, R.id.label_gas_price_item) as AppCompatTextView? ?: missingView(view, R.id.label_gas_price_item)
        ViewBindings.findChildViewById<View>(view, R.id.label_gas_price_type) as AppCompatTextView? ?: missingView(view, R.id.label_gas_price_type)
        val textView21 = ViewBindings.findChildViewById<View>(view, R.id.label_gas_settings_title) as AppCompatTextView? ?: missingView(view, R.id.label_gas_settings_title)
        val textView22 = ViewBindings.findChildViewById<View>(view, R.id.label_insufficient_funds) as AppCompatTextView? ?: missingView(view, R.id.label_insufficient_funds)
        val textView23 = ViewBindings.findChildViewById<View>(view, R.id.label_minimum_received) as AppCompatTextView? ?: missingView(view, R.id.label_minimum_received)
        val textView24 = ViewBindings.findChildViewById<View>(view, R.id.label_minimum_received_amount) as AppCompatTextView? ?: missingView(view, R.id.label_minimum_received_amount)
        // The include root is fetched as a plain View because its exact type is needed only later,
        // when it is wrapped; the three lookups that follow search inside it, not the outer root.
        val includedView = ViewBindings.findChildViewById<View>(view, R.id.layout_action_portfolio_placeholder) as View? ?: missingView(view, R.id.layout_action_portfolio_placeholder)
        // The included layout's own children are looked up on the included view itself
        ViewBindings.findChildViewById<View>(includedView, R.id.view_action_portfolio_placeholder_image) as View? ?: missingView(includedView, R.id.view_action_portfolio_placeholder_image)
        // These children of the include are also checked and then dropped, so a missing
        // placeholder name or value fails inflation even though the binding never exposes them.
        ViewBindings.findChildViewById<View>(includedView, R.id.view_action_portfolio_placeholder_name) as View? ?: missingView(includedView, R.id.view_action_portfolio_placeholder_name)
        ViewBindings.findChildViewById<View>(includedView, R.id.view_action_portfolio_placeholder_value) as View? ?: missingView(includedView, R.id.view_action_portfolio_placeholder_value)
        // The cast to ConstraintLayout throws a ClassCastException if the include's root has
        // another class. The wrapper receives that root and the literal 0 exactly as written here.
        val includedBinding = ConstraintSingleBinding(includedView as ConstraintLayout, 0)
        // Advanced options, the animation, the seek bar and the connection status views below
        // resolve the same way as earlier ones, each against the outer root.
        val constraintLayout8 = ViewBindings.findChildViewById<View>(view, R.id.layout_advanced_options) as ConstraintLayout? ?: missingView(view, R.id.layout_advanced_options)
        val animationView = ViewBindings.findChildViewById<View>(view, R.id.lottie_action_portfolio) as LottieAnimationView? ?: missingView(view, R.id.lottie_action_portfolio)
        // The amount seek bar is a custom widget type, so this cast fails if the layout declares
        // the standard SeekBar under this ID instead.
        val seekBar = ViewBindings.findChildViewById<View>(view, R.id.seek_bar_amount_percent) as SeekBarWithDots? ?: missingView(view, R.id.seek_bar_amount_percent)
        val textView25 = ViewBindings.findChildViewById<View>(view, R.id.selected_portfolio_connection_status) as AppCompatTextView? ?: missingView(view, R.id.selected_portfolio_connection_status)
        val imageView7 = ViewBindings.findChildViewById<View>(view, R.id.selected_portfolio_connection_status_image) as AppCompatImageView? ?: missingView(view, R.id.selected_portfolio_connection_status_image)
        val shimmerLayout3 = ViewBindings.findChildViewById<View>(view, R.id.shimmer_action_portfolio_page_from_coin) as ShimmerFrameLayout? ?: missingView(view, R.id.shimmer_action_portfolio_page_from_coin)
        val group5 = ViewBindings.findChildViewById<View>(view, R.id.to_group) as Group? ?: missingView(view, R.id.to_group)
        ViewBindings.findChildViewById<View>(view, R.id.tv_action_portfolio_connect_portfolio) as AppCompatTextView? ?: missingView(view, R.id.tv_action_portfolio_connect_portfolio)
        // The divider is bound as a plain View, so any view class with this ID passes the cast.
        val trailingView = ViewBindings.findChildViewById<View>(view, R.id.view_divider_from_to) as View? ?: missingView(view, R.id.view_divider_from_to)
        // The arguments are positional and must follow the constructor's parameter order exactly.
        // Views of the same type, such as two text views, could trade places without a compile
        // error and silently bind the wrong widget. The root cast to ConstraintLayout runs only
        // here, after every child lookup has passed.
        return ActionPortfolioBinding(
            view as ConstraintLayout,
            actionBar,
            constraintLayout1,
            button1,
            shadowContainer1,
            shadowContainer2,
            constraintLayout2,
            textView1,
            textView2,
            imageView1,
            constraintLayout3,
            textView3,
            group1,
            textView4,
            group2,
            imageView2,
            constraintLayout4,
            textView5,
            imageView3,
            textView6,
            textView7,
            imageView4,
            constraintLayout5,
            textView8,
            shimmerLayout1,
            textView9,
            constraintLayout6,
            recyclerView,
            shimmerLayout2,
            textView10,
            editText1,
            constraintLayout7,
            group3,
            group4,
            imageView5,
            editText2,
            imageView6,
            textView11,
            textView12,
            button2,
            textView13,
            textView14,
            textView15,
            textView16,
            textView17,
            textView18,
            textView19,
            textView20,
            textView21,
            textView22,
            textView23,
            textView24,
            includedBinding,
            constraintLayout8,
            animationView,
            seekBar,
            textView25,
            imageView7,
            shimmerLayout3,
            group5,
            trailingView
        )
    }

    /**
     * Returning Nothing lets the call sit on the right of an elvis operator, so the compiler
     * treats every lookup result as non-null and marks the code after the throw as unreachable.
     */
    private fun missingView(root: View, id: Int): Nothing {
        // getResourceName turns the numeric ID into the package:type/entry form, so a failure for
        // defi_from_balance names id/defi_from_balance instead of a bare integer. It throws
        // Resources.NotFoundException if the ID is unknown to these resources.
        val resourceName = root.resources.getResourceName(id)
        // A NullPointerException is thrown for every missing view, so callers cannot tell which
        // view was absent by exception type alone; the message carries the resource name.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
