/*
 * Builds a FragmentNftPriceAlertBinding from the fragment_nft_price_alert layout. The layout is
 * inflated without a parent, and each required child is looked up by id. The views are then cast
 * to their widget types and passed to the binding constructor in its parameter order. Lookup goes
 * through findViewByIdOrThrow, so the first absent id stops the whole inflation with an exception,
 * and a view of another type fails at its cast with ClassCastException. The object is itself a
 * function from LayoutInflater to binding, so it can be passed wherever such a factory is
 * expected.
 */
package app.alerts.volume

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.FragmentNftPriceAlertBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.FrequencySelectionView
import com.fenmetix.crypto.home.alerts.PriceSelectionView
import com.fenmetix.crypto.widgets.ShadowContainer
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Holds no state, so the one singleton instance serves every inflation.
 */
object PriceAlertBindingInflater : Function1<LayoutInflater, FragmentNftPriceAlertBinding> {
    override fun invoke(inflater: LayoutInflater): FragmentNftPriceAlertBinding {
        // A null parent with attachToRoot false returns the layout's own root unattached, leaving
        // the caller to add it to a container. The root's layout_ attributes are not applied
        // without a parent.
        val root = inflater.inflate(R.layout.fragment_nft_price_alert, null as ViewGroup?, false)
        val btnConvert = root.findViewByIdOrThrow(R.id.btn_delete_alert_nft)
        val btnDeleteAlertPriceLimit = root.findViewByIdOrThrow(R.id.btn_save_alert_nft)
        val componentsAlertPriceLimit = root.findViewByIdOrThrow(R.id.components_alert_nft)
        val shadowContainer = root.findViewByIdOrThrow(R.id.container_nft_price_alert_save)
        val etNotes = root.findViewByIdOrThrow(R.id.et_notes_alert_nft)
        val frequencySelection = root.findViewByIdOrThrow(R.id.frequency_view_alert_nft)
        val ivConvert = root.findViewByIdOrThrow(R.id.iv_nft_alert)
        val loadingAlertPriceLimit = root.findViewByIdOrThrow(R.id.loading_alert_nft)
        val priceSelection = root.findViewByIdOrThrow(R.id.price_selection_alert_nft)
        val scrollView = root.findViewByIdOrThrow(R.id.scroll_view_nft_price_alert)
        val tabs = root.findViewByIdOrThrow(R.id.tab_layout_nft_alert)
        // must be present in the layout, although the binding does not keep it
        val tilNotes = root.findViewByIdOrThrow(R.id.text_input_notes_alert_nft) as TextInputLayout
        val toolbar = root.findViewByIdOrThrow(R.id.toolbar_nft_alert)
        val tvTitleAlertPriceLimit = root.findViewByIdOrThrow(R.id.tv_name_nft_alert)
        // Arguments must follow the binding constructor's order. The root must be a
        // ConstraintLayout, or its cast throws before the binding exists.
        return FragmentNftPriceAlertBinding(
            root as ConstraintLayout,
            btnConvert as AppCompatButton,
            btnDeleteAlertPriceLimit as AppCompatButton,
            componentsAlertPriceLimit as LinearLayoutCompat,
            shadowContainer as ShadowContainer,
            etNotes as TextInputEditText,
            frequencySelection as FrequencySelectionView,
            ivConvert as AppCompatImageView,
            loadingAlertPriceLimit as FrameLayout,
            priceSelection as PriceSelectionView,
            scrollView as ScrollView,
            tabs as TabLayout,
            toolbar as Toolbar,
            tvTitleAlertPriceLimit as AppCompatTextView
        )
    }

    // A missing required child fails with the resource name of its id.
    private fun View.findViewByIdOrThrow(id: Int): View =
        androidx.viewbinding.ViewBindings.findChildViewById<View>(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
}
