/*
 * Holds the views of the price-limit alert form as constructor properties, with no lookups of its
 * own. Whatever builds it must pass views of the right types in parameter order. The pair card
 * arrives as an already built StatsBinding rather than a raw view. Callers reach every control
 * through these read-only properties.
 */
package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.home.alerts.FrequencySelectionView
import com.fenmetix.crypto.home.alerts.PriceSelectionView
import com.fenmetix.crypto.widgets.ShadowContainer
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText

/**
 * The price-limit alert form's views (fragment_coin_price_alert), made by
 * app.alerts.volume.CoinPriceAlertInflater in this order; the field names are the ones its handlers read (the
 * pair card is the included card's [StatsBinding]).
 */
class CoinPriceAlertBinding(
    val rootLayout: ConstraintLayout,
    val btnDeleteAlertPriceLimit: AppCompatButton,
    val saveButton: AppCompatButton,
    val componentsAlertPriceLimit: LinearLayoutCompat,
    val shadowContainer: ShadowContainer,
    val notesInput: TextInputEditText,
    val statsBinding: StatsBinding,
    val frequencySelection: FrequencySelectionView,
    val ivInfo: AppCompatImageView,
    val loadingAlertPriceLimit: FrameLayout,
    val priceSelection: PriceSelectionView,
    val scrollView: ScrollView,
    val tabLayout: TabLayout,
    val toolbar: Toolbar,
    val tvToolbarTitle: AppCompatTextView,
) : ViewBinding {
    /**
     * The root is the rootLayout passed first to the constructor, typed here as a plain View.
     */
    override fun getRoot(): View = rootLayout
}
