/*
 * Inflates the coin price alert fragment layout from a LayoutInflater and gathers its child views
 * into a CoinPriceAlertBinding. Callers invoke the single shared instance with the inflater.
 * invoke inflates the layout without a parent and then looks up each required view by id. It stops
 * at the first missing id by throwing a NullPointerException that names that resource. The
 * included card's views are first collected into a StatsBinding, which is then passed to the outer
 * binding along with the top-level views. Nothing is cached, so each call builds a fresh view tree
 * and binding.
 */
package app.alerts.volume

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.CoinPriceAlertBinding
import app.ui.binding.StatsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.FrequencySelectionView
import com.fenmetix.crypto.home.alerts.PriceSelectionView
import com.fenmetix.crypto.widgets.ShadowContainer
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.viewbinding.ViewBindings
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Extending the Kotlin runtime's FunctionReferenceImpl gives the object arity, owner, name and
 * signature metadata. The (Any?) -> Any? supertype lets it be passed wherever a one-argument
 * function is expected. The metadata only describes the reference; invoke does all the work.
 */
class CoinPriceAlertInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?) -> Any? {
    companion object {
        @JvmField
        val inflater = CoinPriceAlertInflater(
            1,
            CoinPriceAlertBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentCoinPriceAlertBinding;",
            0
        )
    }

    /**
     * The argument and result are typed Any? to fit the function type. Callers must pass a
     * LayoutInflater and cast the result back to CoinPriceAlertBinding. Any other argument,
     * including null, throws at the cast on the next line.
     */
    override fun invoke(p1: Any?): Any? {
        val inflater = p1 as LayoutInflater
        // With a null parent and attachToRoot false, the layout's root comes back unattached. The
        // caller decides where it goes, and the root's layout attributes are not resolved against
        // any parent here.
        val view = inflater.inflate(R.layout.fragment_coin_price_alert, null, false)
        // Every lookup follows the same steps: findChildViewById searches under the given root,
        // the result is cast to the expected widget class, and a null result throws with the
        // resource name. For example, a layout without this button stops here, and no later view
        // is checked. A view of the wrong class throws ClassCastException instead.
        val button_coin_price_alert_delete = ViewBindings.findChildViewById<View>(view, R.id.button_coin_price_alert_delete)
            as AppCompatButton?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.button_coin_price_alert_delete)}")
        val button_coin_price_alert_save = ViewBindings.findChildViewById<View>(view, R.id.button_coin_price_alert_save)
            as AppCompatButton?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.button_coin_price_alert_save)}")
        val cl_price_change_summary_parent = ViewBindings.findChildViewById<View>(view, R.id.cl_price_change_summary_parent)
            as LinearLayoutCompat?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.cl_price_change_summary_parent)}")
        val container_note = ViewBindings.findChildViewById<View>(view, R.id.container_note)
            as ShadowContainer?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.container_note)}")
        val et_note = ViewBindings.findChildViewById<View>(view, R.id.et_note)
            as TextInputEditText?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.et_note)}")
        // The include is typed as a plain View because it serves as the search root for the card
        // lookups and is cast to ConstraintLayout below.
        val include_price_alert_main_card_view = ViewBindings.findChildViewById<View>(view, R.id.include_price_alert_main_card_view)
            as View?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.include_price_alert_main_card_view)}")
        // Views of the included card are looked up inside the included layout
        ViewBindings.findChildViewById<View>(include_price_alert_main_card_view, R.id.price_alert_card_barrier)
            as Barrier?
            ?: throw NullPointerException("Missing required view with ID: ${include_price_alert_main_card_view.resources.getResourceName(R.id.price_alert_card_barrier)}")
        // This cast requires the included layout's root to be a ConstraintLayout. Any other root
        // class throws ClassCastException before the remaining card views are checked.
        val included_root = include_price_alert_main_card_view as ConstraintLayout
        ViewBindings.findChildViewById<View>(include_price_alert_main_card_view, R.id.price_alert_card_icon)
            as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: ${include_price_alert_main_card_view.resources.getResourceName(R.id.price_alert_card_icon)}")
        val included_image_first = ViewBindings.findChildViewById<View>(include_price_alert_main_card_view, R.id.price_alert_card_coin_icon)
            as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: ${include_price_alert_main_card_view.resources.getResourceName(R.id.price_alert_card_coin_icon)}")
        val included_image_second = ViewBindings.findChildViewById<View>(include_price_alert_main_card_view, R.id.price_alert_card_currency_icon)
            as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: ${include_price_alert_main_card_view.resources.getResourceName(R.id.price_alert_card_currency_icon)}")
        val included_text_first = ViewBindings.findChildViewById<View>(include_price_alert_main_card_view, R.id.price_alert_card_pair)
            as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: ${include_price_alert_main_card_view.resources.getResourceName(R.id.price_alert_card_pair)}")
        val included_text_second = ViewBindings.findChildViewById<View>(include_price_alert_main_card_view, R.id.price_alert_card_exchange)
            as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: ${include_price_alert_main_card_view.resources.getResourceName(R.id.price_alert_card_exchange)}")
        ViewBindings.findChildViewById<View>(include_price_alert_main_card_view, R.id.price_alert_card_price)
            as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: ${include_price_alert_main_card_view.resources.getResourceName(R.id.price_alert_card_price)}")
        // The card root, the two image views and the two text views are passed by position. Their
        // order must match the StatsBinding constructor, because swapping two views of the same
        // class would still compile.
        val separatorGuide = StatsBinding(
            included_root,
            included_image_first,
            included_image_second,
            included_text_first,
            included_text_second,
            0
        )
        // From here on, lookups search the fragment root again instead of the card, and the card
        // binding is already built.
        val frequency_selection_view = ViewBindings.findChildViewById<View>(view, R.id.frequency_selection_view)
            as FrequencySelectionView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.frequency_selection_view)}")
        val iv_info = ViewBindings.findChildViewById<View>(view, R.id.iv_info)
            as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.iv_info)}")
        val lyt_chart_frame = ViewBindings.findChildViewById<View>(view, R.id.lyt_chart_frame)
            as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.lyt_chart_frame)}")
        val price_selection_view = ViewBindings.findChildViewById<View>(view, R.id.price_selection_view)
            as PriceSelectionView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.price_selection_view)}")
        val sv_price_alert = ViewBindings.findChildViewById<View>(view, R.id.sv_price_alert)
            as ScrollView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.sv_price_alert)}")
        val tab_layout = ViewBindings.findChildViewById<View>(view, R.id.tab_layout)
            as TabLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tab_layout)}")
        val text_field_note = ViewBindings.findChildViewById<View>(view, R.id.text_field_note)
            as TextInputLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.text_field_note)}")
        val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
            as Toolbar?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.toolbar)}")
        val tv_toolbar_title = ViewBindings.findChildViewById<View>(view, R.id.tv_toolbar_title)
            as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_toolbar_title)}")
        val tv_unable_to_get_coin_price = ViewBindings.findChildViewById<View>(view, R.id.tv_unable_to_get_coin_price)
            as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_unable_to_get_coin_price)}")
        // The fragment root is cast to ConstraintLayout, so the layout's top element must be of
        // that class. The fifteen arguments are positional and must follow the order of the
        // CoinPriceAlertBinding constructor.
        return CoinPriceAlertBinding(
            view as ConstraintLayout,
            button_coin_price_alert_delete,
            button_coin_price_alert_save,
            cl_price_change_summary_parent,
            container_note,
            et_note,
            separatorGuide,
            frequency_selection_view,
            iv_info,
            lyt_chart_frame,
            price_selection_view,
            sv_price_alert,
            tab_layout,
            toolbar,
            tv_toolbar_title
        )
    }
}
