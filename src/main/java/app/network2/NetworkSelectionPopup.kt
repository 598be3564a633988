/*
 * Shows a wrap-content popup over a banner binding's root view, whose text view dispatches the
 * stored action when clicked. Both constructors set a transparent background and make the popup
 * focusable and outside-touchable. Only the one taking NetworkSelectionActions and SelectionData
 * also registers a dismiss listener. That constructor stores the selection in binding, while the
 * other stores the banner binding.
 */
package app.network2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.analytics.setOnClickListener
import app.portfolio.ui.NetworkSelectionActions
import app.portfolio.ui.NetworkSelectionConfirmActions
import app.ui.binding.BannerBinding
import app.ui.callbacks.PopupDismissListener
import app.ui.selection.SelectionData
import kotlinx.coroutines.future.LambdaDispatcher

class NetworkSelectionPopup : PopupWindow {
    val anchorView: View
    /** The row's action (LambdaDispatcher kinds 16/17 run it, then dismiss). */
    val onConfirm: () -> Any?
    val binding: Any

    constructor(
        binding: BannerBinding,
        anchorView: View,
        listener: NetworkSelectionActions,
        selection: SelectionData
    ) : super(
        binding.root,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ) {
        this.anchorView = anchorView
        this.onConfirm = listener
        this.binding = selection

        // Focusable plus outside-touchable lets a tap outside or the back key close the popup.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true
        isOutsideTouchable = true


        val addNewAddressView = binding.textView
        setOnClickListener(addNewAddressView) { LambdaDispatcher(this, 16).invoke(it) }

        setOnDismissListener(PopupDismissListener(this, 1))

    }

    /**
     * The parameter order differs from the first constructor: anchorView comes before binding
     * here.
     */
    constructor(anchorView: View, binding: BannerBinding, listener: NetworkSelectionConfirmActions) : super(
        binding.root,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ) {
        this.anchorView = anchorView
        this.binding = binding
        this.onConfirm = listener
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true
        isOutsideTouchable = true

        // Named for delete, but it is the same textView as in the first constructor.
        val deleteView = binding.textView
        setOnClickListener(deleteView) { LambdaDispatcher(this, 17).invoke(it) }
    }
}
