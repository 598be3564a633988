/*
 * Tracks internet connectivity from broadcasts and updates the home screen's connection snackbar
 * only when the connected state changes.
 */
package app.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.lifecycle.lifecycleScope
import app.coroutine2.connectionSnackbarUpdate
import com.fenmetix.crypto.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 29 it checks that the active network has the internet capability. Earlier
        // versions ask whether the active network info is connected, and no active network counts
        // as disconnected.
        val networkInfo = if (Build.VERSION.SDK_INT >= 29) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(
                    connectivityManager.activeNetwork
            )
            networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        } else {
            connectivityManager.activeNetworkInfo?.isConnected == true
        }

        // Comparing with the stored flag means repeated broadcasts with the same state cause no UI
        // work.
        if (SharedState.enabled != networkInfo) {
            SharedState.enabled = networkInfo

            SharedState.instance?.apply {
                val activity = this as HomeActivity
                // SharedState.instance is cast to HomeActivity, so the update runs on the main
                // thread inside that activity's lifecycle scope.
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    activity.connectionSnackbarUpdate(networkInfo)
                }
            }
        }
    }
}
