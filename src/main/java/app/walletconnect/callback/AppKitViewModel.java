package app.walletconnect.callback;

import androidx.lifecycle.ViewModel;

import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectAppKitActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.Date;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * View model of the AppKit screen: the moment it was created, and the connection it starts.
 */
public final class AppKitViewModel extends ViewModel {
    public final Date createdAt = new Date();

    /**
     * Shows AppKit's modal in the activity (WalletConnectAppKitActivity):
     * WalletConnectAppKitSetup sets the activity's Compose content,
     * AppKit's modal (WalletConnectAppKitContent, AppKitNavigation.showAppKit). The wallet picked there answers the
     * app through AppKit's delegate (AppKitDelegate); either way the modal then closes (WalletConnectAppKitCallback
     * kind 1 finishes the activity).
     */
    public void startConnection(WalletConnectAppKitActivity activity) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getMain(), CoroutineStart.DEFAULT,
                new WalletConnectAppKitSetup(activity, null));
    }
}
