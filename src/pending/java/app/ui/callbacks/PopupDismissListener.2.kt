// The rest of PopupDismissListener (src/main/java/app/ui/callbacks/PopupDismissListener.kt holds kind 0, the NFT
// collection options popup): kind 1, a DismissiblePopupWindow's dismissal, set by app.network2.NetworkSelectionPopup's
// first constructor (built since portfolio_main s35; nothing calls that constructor). app.popup.DismissiblePopupWindow is not in the build and nothing built opens one; it goes back into
// onDismiss's when with them.
package app.ui.callbacks

import app.popup.DismissiblePopupWindow

            else -> {
                val managed = window as DismissiblePopupWindow
                managed.onDismissed.invoke()
            }
