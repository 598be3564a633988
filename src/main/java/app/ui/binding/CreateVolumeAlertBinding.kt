/*
 * Holds the views of the volume alert form as read-only constructor properties. It does no
 * lookups, so the object that builds it decides which view fills each slot, in parameter order.
 * The toolbar, tab layout and the shared selection views sit next to the coin name and icon the
 * form shows.
 */
package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.home.alerts.FrequencySelectionView
import com.fenmetix.crypto.home.alerts.PriceSelectionView
import com.fenmetix.crypto.widgets.ShadowContainer
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText

/**
 * The volume alert form's views (fragment_create_volume_alert), made by
 * app.alerts.volume.VolumeAlertInflater in this order; the field names are the ones its callbacks read.
 */
class CreateVolumeAlertBinding(
    val rootLayout: ConstraintLayout,
    val toolbar: Toolbar,
    val btnVolumeAlertDelete: AppCompatButton,
    val saveButton: AppCompatButton,
    val containerVolumeAlertLoader: FrameLayout,
    val shadowContainer: ShadowContainer,
    val etVolumeAlertNote: TextInputEditText,
    val frequencySelectionView: FrequencySelectionView,
    val ivVolumeAlertCoinIcon: AppCompatImageView,
    val priceSelectionView: PriceSelectionView,
    val tabLayout: TabLayout,
    val tvVolumeAlertCoinName: AppCompatTextView,
) : ViewBinding {
    /**
     * Returns the rootLayout given to the constructor, upcast to View as ViewBinding requires.
     */
    override fun getRoot(): View = rootLayout
}
