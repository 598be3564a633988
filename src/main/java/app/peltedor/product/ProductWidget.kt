package app.peltedor.product

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior

// The product sheet's body (VisibilityToggleAction, BottomSheetTask, CartEventCallback,
// DispatchRunnable kind 2), with a message strip shown after cart/wishlist
// actions, the variant selection button, the quantity, and the add-to-cart pill whose tap hands the
// quantity to the app (through [onAddToCart]) and waits for its answer.
class ProductWidget(context: Context) : FrameLayout(context) {
    val messageText: TextView = TextView(context)
    val messageContainer: LinearLayout = LinearLayout(context).apply {
        visibility = View.GONE
        addView(messageText)
    }

    /** The variant selection; off while a cart change waits for the app. */
    val selectionButton = SelectionButton(context)

    /** How many of the product go to the cart. */
    val quantityView = QuantityView(context)

    /** The add-to-cart pill: Loading while the app answers, Default again after. */
    val addToCartButton = AddToCartPill(context)

    /** The sheet's behaviour when the widget sits in a bottom sheet (collapsed after a success). */
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    /** The product panel the cart answers are posted to. */
    var panel: ProductPanelView? = null

    /** The app's cart change: the quantity, then the answers (the new cart, or a failure result). */
    var onAddToCart: ((Int, (Any?) -> Unit, (Any?) -> Unit) -> Unit)? = null

    /** What the widget showed last: a success, or Default. */
    var result: ViewState = ViewState.Default
        private set

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(selectionButton)
            addView(quantityView)
            addView(addToCartButton)
            addView(messageContainer, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        })
        addToCartButton.setOnClickListener { addToCart() }
    }

    /** Hands the quantity to the app once; further taps wait for the answer. */
    fun addToCart() {
        val host = panel ?: return
        val change = onAddToCart ?: return
        if (addToCartButton.state == PillState.Loading) return
        addToCartButton.state = PillState.Loading
        selectionButton.setSelectionState(false)
        result = ViewState.Default
        change(quantityView.quantity, CartEventCallback(host, this, 1), CartEventCallback(host, this, 0))
    }

    /** Shows text in the message strip; blank text hides it. */
    fun showMessage(text: CharSequence?) {
        messageText.text = text
        messageContainer.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    /** Runs [show] (which makes the strip visible) and fades the strip in. */
    fun animateMessage(show: () -> Unit) {
        messageContainer.alpha = 0f
        show()
        messageContainer.animate().alpha(1f).setDuration(200L)
    }

    fun showResult(state: ViewState) {
        result = state
        if (state == ViewState.WithSuccess) {
            messageContainer.visibility = View.GONE
            addToCartButton.state = PillState.Added
        }
    }

    /** The variant selection button. */
    class SelectionButton(context: Context) : Button(context) {
        fun setSelectionState(enabled: Boolean) {
            isEnabled = enabled
            alpha = if (enabled) 1f else 0.5f
        }
    }

    /** The quantity label; [refresh] shows the current quantity again. */
    class QuantityView(context: Context) : TextView(context) {
        var quantity: Int = 1
            set(value) { field = value.coerceAtLeast(1); refresh(0) }

        fun refresh(flags: Int) {
            text = quantity.toString()
            isEnabled = true
        }
    }

    /** The add-to-cart pill and its [state]. */
    class AddToCartPill(context: Context) : Button(context) {
        var state: PillState = PillState.Default
            set(value) {
                field = value
                isEnabled = value != PillState.Loading
                text = when (value) { PillState.Default -> "Add to Cart"; PillState.Loading -> "…"; PillState.Added -> "Added" }
            }

        init { state = PillState.Default }
    }
}

/** What the product sheet shows after a cart change (BottomSheetTask kind 0 shows the success). */
enum class ViewState { Default, WithSuccess }
