/* Stand-in for the Dornetia paywall SDK (see delegate/DornetiaDelegate.kt): the SDK's paywall screen, which the app only makes translucent. */
package com.dornetia.sdk.paywall.view

import android.app.Activity

open class DornetiaPaywallActivity : Activity()
