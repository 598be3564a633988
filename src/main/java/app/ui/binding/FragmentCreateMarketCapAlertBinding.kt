package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.home.alerts.FrequencySelectionView
import com.fenmetix.crypto.home.alerts.PriceSelectionView
import com.fenmetix.crypto.widgets.ShadowContainer
import com.google.android.material.textfield.TextInputEditText

/**
 * The total market cap alert form's views (fragment_create_market_cap_alert), made by
 * app.alerts.volume.MarketCapAlertBindingInflater in this order; the field names are the ones its callbacks
 * read.
 */
class FragmentCreateMarketCapAlertBinding(
    val rootLayout: ConstraintLayout,
    val toolbar: Toolbar,
    val btnVolumeMarketCapAlertDelete: AppCompatButton,
    val saveButton: AppCompatButton,
    val containerVolumeMarketCapAlertLoader: FrameLayout,
    val shadowContainer: ShadowContainer,
    val notesEditText: TextInputEditText,
    val frequencySelectionView: FrequencySelectionView,
    val priceSelectionView: PriceSelectionView,
) : ViewBinding {
    override fun getRoot(): View = rootLayout
}
