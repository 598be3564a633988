/*
 * Builds and immediately shows an options popup for one NFT collection next to an anchor icon. All
 * setup, showing included, runs in init, so constructing the object is enough to display it. Its
 * views are wired to PopupClickListener kinds 0 to 4, CheckedChangeListener kind 0 and
 * PopupDismissListener kind 0. Those listeners read binding, collection, context and listAdapter
 * from this object and call back into the three function properties the caller passes.
 */
package app.ui.callbacks

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import app.analytics.getLocationOnScreen
import app.analytics.measureHeight
import app.labels2.LabelProvider
import app.holders.StringProvider
import app.nft.model.NFTCollectionTabModel
import app.ui.binding.DashboardBinding2
import display.DisplayUtils

// The popup's binding is DashboardBinding2 type 7 (ActionHandler kind 0's
// CollectionOptionsPopupBinding: the ShadowContainer root, the alert and share icons, the hide switch, the alert, hide
// and share labels, through DashboardBinding2's image-and-three-labels constructor); app.labels.CoinLabels(provider,
// 10) -> app.labels2.LabelProvider; the activity's getScreenHeight -> DisplayUtils.getScreenHeight; the callbacks
// typed as ActionHandler passes them.
class CollectionOptionsPopup(
    icon: ImageView,
    val binding: DashboardBinding2,
    val collection: NFTCollectionTabModel,
    val onConfirm: Function0<Any?>,
    val onCheckedChange: Function1<Any?, Any?>,
    val onDismissed: Function0<Any?>,
    isEnabled: Boolean,
) : PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
    val context: Context = icon.context
    /**
     * Property initializers run in order, so context is set before the label provider that needs
     * it is built.
     */
    val listAdapter: LabelProvider = LabelProvider(StringProvider(context), 10)

    init {
        // With a transparent background only the layout's own shape shows. Being focusable and
        // outside-touchable lets a touch outside the popup dismiss it, which runs
        // PopupDismissListener.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true
        isOutsideTouchable = true

        // When disabled, the hide switch and its label stay visible at 30% alpha but ignore input.
        if (isEnabled) {
            binding.tertiaryView.isEnabled = true
            binding.quaternaryView.isEnabled = true
            binding.tertiaryView.alpha = 1.0f
            binding.quaternaryView.alpha = 1.0f
        } else {
            binding.tertiaryView.isEnabled = false
            binding.quaternaryView.isEnabled = false
            binding.tertiaryView.alpha = 0.3f
            binding.quaternaryView.alpha = 0.3f
        }
        (binding.tertiaryView as SwitchCompat).isChecked = collection.isHidden
        binding.quaternaryView.isSelected = collection.isHidden
        (binding.quaternaryView as AppCompatTextView).text = collection.hideCollectionText
        binding.primaryView.setOnClickListener(PopupClickListener(this, 0))
        binding.senaryView.setOnClickListener(PopupClickListener(this, 1))
        binding.secondaryView.setOnClickListener(PopupClickListener(this, 2))
        binding.quinaryView.setOnClickListener(PopupClickListener(this, 3))
        binding.tertiaryView.setOnCheckedChangeListener(CheckedChangeListener(this, 0))
        binding.quaternaryView.setOnClickListener(PopupClickListener(this, 4))
        setOnDismissListener(PopupDismissListener(this, 0))

        val screenHeight = DisplayUtils.getScreenHeight(context)
        val location = icon.getLocationOnScreen()
        val popupHeight = binding.getRoot().measureHeight()
        // The popup opens above the icon when the space below is under twice its height. E.g.
        // screen 2000, icon at y 1700, popup 200: 300 < 400, so it is shown at y 1500. Otherwise
        // it drops down below the icon.
        if (screenHeight - location[1] < popupHeight * 2) {
            showAtLocation(icon, Gravity.NO_GRAVITY, location[0], location[1] - popupHeight)
        } else {
            showAsDropDown(icon)
        }
    }
}
