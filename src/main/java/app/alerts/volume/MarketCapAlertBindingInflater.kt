/*
 * Inflates the create-market-cap-alert layout and wraps its views in a binding object, checking
 * every required view before anything uses it. The object is itself a function from LayoutInflater
 * to the binding, so it can be passed wherever such a factory is expected. Each lookup fails fast
 * with a NullPointerException that names the missing id's resource name. Two views, the notes
 * input layout and the notes hint, are only checked for presence and are not handed to the
 * binding.
 */
package app.alerts.volume

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.FragmentCreateMarketCapAlertBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.FrequencySelectionView
import com.fenmetix.crypto.home.alerts.PriceSelectionView
import com.fenmetix.crypto.widgets.ShadowContainer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

object MarketCapAlertBindingInflater : (LayoutInflater) -> FragmentCreateMarketCapAlertBinding {
    override fun invoke(inflater: LayoutInflater): FragmentCreateMarketCapAlertBinding {
        // The null parent and attachToRoot false leave the root detached and without parent layout
        // params, so whoever uses the binding must attach the root.
        val root = inflater.inflate(R.layout.fragment_create_market_cap_alert, null, false)
        val toolbar = root.findViewById<Toolbar>(R.id.toolbar)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.toolbar)))
        val deleteButton = root.findViewById<AppCompatButton>(R.id.deleteButton)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.deleteButton)))
        val saveButton = root.findViewById<AppCompatButton>(R.id.saveButton)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.saveButton)))
        val loaderLayout = root.findViewById<FrameLayout>(R.id.loaderLayout)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.loaderLayout)))
        val fragmentContainer = root.findViewById<ShadowContainer>(R.id.fragmentContainer)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.fragmentContainer)))
        val notesEditText = root.findViewById<TextInputEditText>(R.id.notesEditText)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.notesEditText)))
        val frequencySelectionView = root.findViewById<FrequencySelectionView>(R.id.frequencySelectionView)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.frequencySelectionView)))
        // This lookup's result is discarded. It only makes inflation fail when the layout has no
        // notesTextInputLayout.
        root.findViewById<TextInputLayout>(R.id.notesTextInputLayout)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.notesTextInputLayout)))
        val priceSelectionView = root.findViewById<PriceSelectionView>(R.id.priceSelectionView)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.priceSelectionView)))
        // This is a presence check like the notes input layout above. The hint view is not kept.
        root.findViewById<AppCompatTextView>(R.id.tvNotesHint)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.tvNotesHint)))
        // Arguments are positional and must follow the binding constructor's order. The cast
        // throws ClassCastException if the layout's root element is not a ConstraintLayout.
        return FragmentCreateMarketCapAlertBinding(
            root as ConstraintLayout,
            toolbar,
            deleteButton,
            saveButton,
            loaderLayout,
            fragmentContainer,
            notesEditText,
            frequencySelectionView,
            priceSelectionView,
        )
    }
}
