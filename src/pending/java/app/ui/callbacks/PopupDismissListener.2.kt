// The rest of PopupDismissListener (src/main/java/app/ui/callbacks/PopupDismissListener.kt holds kind 0, the NFT
// collection options popup): the other kind, a DismissiblePopupWindow's dismissal. app.popup.DismissiblePopupWindow is
// not in the build and nothing built opens one; it goes back into onDismiss's when with it.
package app.ui.callbacks

import app.popup.DismissiblePopupWindow

            else -> {
                val managed = window as DismissiblePopupWindow
                managed.onDismissed.invoke()
            }
