// The rest of PopupDismissListener (src/main/java/app/ui/callbacks/PopupDismissListener.kt holds kind 0, the NFT
// collection options popup): kind 1, a DismissiblePopupWindow's dismissal, set by app.network2.NetworkSelectionPopup's
// first constructor (built; PortfolioNetworkSelectionFragment.showItemMenu calls it, and the built
// else -> Unit takes kind 1). app.popup.DismissiblePopupWindow is not in the build and NetworkSelectionPopup is none; it goes back into
// onDismiss's when with them.
package app.ui.callbacks

import app.popup.DismissiblePopupWindow

            else -> {
                val managed = window as DismissiblePopupWindow
                managed.onDismissed.invoke()
            }
