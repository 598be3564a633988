/*
 * Builds one row for setting an exit target: a field with a percent sign, an exit-price field, a
 * target-value field, a percent label and a more icon, all inflated into this layout and held in
 * binding. Edits and clicks on those children go through ExitPriceClickListener or UiActionHandler
 * to the public callback fields, which the owner sets through the setters. Price and more events
 * are dropped until setItem has stored an item. setItem fills the fields from a model and can move
 * focus and the keyboard to the exit-price input, and onAttachedToWindow offers a one-time hint
 * guarded by a shared preference.
 */
package app.exitprice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.AppPreferences
import app.analytics.dpToPixels
import app.analytics.parseDoubleOrZero
import app.analytics.setPaddingDefaults
import app.callback.UiActionHandler
import app.ui.binding.ItemExitPriceBinding
import com.fenmetix.crypto.R
import extensions.setClickAction
import keyboard.KeyboardUtils
import com.fenmetix.crypto.usergoal.custom_view.ExitPriceInputView
import com.fenmetix.crypto.usergoal.model.ExitInputType
import com.fenmetix.crypto.usergoal.model.ExitPriceModel
import androidx.viewbinding.ViewBindings

class ExitPriceItemView(context: Context) : ConstraintLayout(context, null, 0) {
    /**
     * Set only by setItem, to item.copy(); the click and value listeners pass this stored object
     * to the callbacks, while setItem reads its texts from the argument.
     */
    @JvmField
    var item: ExitPriceModel? = null

    @JvmField
    var moreListener: ((View, ExitPriceModel) -> Unit)? = null

    @JvmField
    var unfocusedListener: (() -> Unit)? = null

    /**
     * Called with the field kind, the parsed number and item for edits to the exit-price and
     * target-value fields, never for the percent field.
     */
    @JvmField
    var inputPriceSet: ((ExitInputType, Double, ExitPriceModel) -> Unit)? = null

    /**
     * Invoked from onAttachedToWindow with one of the input views, only while the hint preference
     * is still true.
     */
    @JvmField
    var showPopupHint: ((ExitPriceInputView) -> Unit)? = null

    @JvmField
    val binding: ItemExitPriceBinding

    init {
        // Passing this as root attaches the inflated children straight to this layout, which the
        // lookups below then search.
        LayoutInflater.from(context).inflate(R.layout.item_exit_price, this)

        // Each lookup goes through this helper, which throws a NullPointerException naming the
        // resource, so a layout missing any of the five children makes construction fail.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        val lastPriceExitView = ViewBindings.findChildViewById<View>(this, R.id.last_price_exit_view) as ExitPriceInputView?
            ?: missingView(R.id.last_price_exit_view)
        val exitPriceExitView = ViewBindings.findChildViewById<View>(this, R.id.exit_price_exit_view) as ExitPriceInputView?
            ?: missingView(R.id.exit_price_exit_view)
        val targetValueExitView = ViewBindings.findChildViewById<View>(this, R.id.target_value_exit_view) as ExitPriceInputView?
            ?: missingView(R.id.target_value_exit_view)
        val moreIcon = ViewBindings.findChildViewById<View>(this, R.id.iv_exit_price_more) as AppCompatImageView?
            ?: missingView(R.id.iv_exit_price_more)
        val tvExitPercent = ViewBindings.findChildViewById<View>(this, R.id.tv_exit_percent) as AppCompatTextView?
            ?: missingView(R.id.tv_exit_percent)

        // binding must be assigned before the listeners are set, because the percent-field
        // callback below captures it.
        binding = ItemExitPriceBinding(
            this,
            lastPriceExitView,
            exitPriceExitView,
            targetValueExitView,
            moreIcon,
            tvExitPercent
        )
        setPaddingDefaults(bottom = context.dpToPixels(12))
        lastPriceExitView.setSymbol("%")
        lastPriceExitView.setHint("0")
        targetValueExitView.setHint("0")
        moreIcon.setClickAction(ExitPriceClickListener(this, 0))
        lastPriceExitView.setOnFocusChangeLister(ExitPriceClickListener(this, 1))
        // Each edit is parsed to a Double and builds a new handler; the percent field goes to
        // UiActionHandler with binding and this, not to inputPriceSet.
        lastPriceExitView.setOnValueChanged { UiActionHandler(8, binding, this).invoke(it.parseDoubleOrZero()) }
        exitPriceExitView.setOnValueChanged { ExitPriceClickListener(this, 2).invoke(it.parseDoubleOrZero()) }
        targetValueExitView.setOnValueChanged { ExitPriceClickListener(this, 3).invoke(it.parseDoubleOrZero()) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The key defaults to true, so the first attach offers the hint. The key is then stored as
        // false through apply(), even if showPopupHint was null, and later attaches skip the hint.
        if (AppPreferences.preferences.getBoolean("key_should_show_exit_price_hints", true)) {
            showPopupHint?.invoke(binding.containerVelbeRioExitPrice as ExitPriceInputView)
            // (R8's fragment.app.b_2.A: prefs.edit().putBoolean(key, value).apply())
            AppPreferences.preferences.edit().putBoolean("key_should_show_exit_price_hints", false).apply()
        }
    }

    fun setInputPriceSet(inputPriceSet: (ExitInputType, Double, ExitPriceModel) -> Unit) {
        this.inputPriceSet = inputPriceSet
    }

    fun setItem(item: ExitPriceModel) {
        this.item = item.copy()
        val binding = binding
        (binding.lastPriceExitView as ExitPriceInputView).setText(item.percentFormatted)
        val priceFormatted = item.priceFormatted
        val exitPriceExitView = binding.containerVelbeRioExitPrice as ExitPriceInputView
        exitPriceExitView.setText(priceFormatted)
        exitPriceExitView.setHint(item.coinPriceFormatted)
        exitPriceExitView.setSymbol(item.currencySign)
        val targetFormatted = item.targetFormatted
        val targetValueExitView = binding.targetValueExitView as ExitPriceInputView
        targetValueExitView.setText(targetFormatted)
        targetValueExitView.setSymbol(item.currencySign)
        (binding.tvExitPercent as AppCompatTextView).text = item.coinPercentAmountFormatted
        // With focusPrice true, every setItem call for that model focuses the exit-price input and
        // opens the keyboard.
        if (item.focusPrice) {
            val inputBinding = exitPriceExitView.binding
            inputBinding.input.requestFocus()
            val editText = inputBinding.input
            // (toggleKeyboard(view, true): open the keyboard for it)
            KeyboardUtils.showKeyboard(editText)
        }
    }

    fun setMoreListener(moreListener: (View, ExitPriceModel) -> Unit) {
        this.moreListener = moreListener
    }

    fun setShowPopupHint(showPopupHint: (ExitPriceInputView) -> Unit) {
        this.showPopupHint = showPopupHint
    }

    fun setUnfocusedListener(unfocusedListener: () -> Unit) {
        this.unfocusedListener = unfocusedListener
    }
}
