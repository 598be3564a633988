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
import com.fenmetix.crypto.home.alerts.FrequencySelectionView
import com.fenmetix.crypto.home.alerts.PriceSelectionView
import com.fenmetix.crypto.widgets.ShadowContainer
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Builds the price alert binding from its layout, and every child looked up here is required. Any
 * child missing from the layout throws at inflate time.
 */
object PriceAlertBindingInflater : Function1<LayoutInflater, FragmentNftPriceAlertBinding> {
    override fun invoke(inflater: LayoutInflater): FragmentNftPriceAlertBinding {
        // With no parent and attachToRoot false, the root is returned unattached and its XML
        // layout_ attributes are not applied to any container.
        val root = inflater.inflate(2131558708, null as ViewGroup?, false)
        // Each lookup throws on the first missing id, naming that id's resource, so a layout
        // lacking a child fails here rather than later on first use.
        val btnConvert = root.findViewByIdOrThrow(2131362221)
        val btnDeleteAlertPriceLimit = root.findViewByIdOrThrow(2131362285)
        val componentsAlertPriceLimit = root.findViewByIdOrThrow(2131362411)
        val shadowContainer = root.findViewByIdOrThrow(2131362491)
        val etNotes = root.findViewByIdOrThrow(2131362754)
        val frequencySelection = root.findViewByIdOrThrow(2131362864)
        val ivConvert = root.findViewByIdOrThrow(2131363383)
        val loadingAlertPriceLimit = root.findViewByIdOrThrow(2131364097)
        val priceSelection = root.findViewByIdOrThrow(2131364392)
        val scrollView = root.findViewByIdOrThrow(2131364713)
        val tabs = root.findViewByIdOrThrow(2131364987)
        // must be present in the layout, although the binding does not keep it
        val tilNotes = root.findViewByIdOrThrow(2131365024) as TextInputLayout
        val toolbar = root.findViewByIdOrThrow(2131365068)
        val tvTitleAlertPriceLimit = root.findViewByIdOrThrow(2131365509)
        // Each cast throws ClassCastException if the layout's view type differs from the binding
        // field. The argument order must match the binding constructor's parameters.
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
