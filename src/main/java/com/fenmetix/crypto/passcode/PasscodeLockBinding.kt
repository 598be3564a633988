package com.fenmetix.crypto.passcode

import android.view.View

/**
 * The passcode lock page's views (the PageBinding variant 5 form; PageBinding, the binding
 * grab-bag of many layouts, stays pending). The slots keep PageBinding's order.
 */
class PasscodeLockBinding(
    @JvmField val rootView: View,
    @JvmField val firstView: View,
    @JvmField val secondView: View,
    @JvmField val thirdView: View,
    @JvmField val fourthView: View
)
