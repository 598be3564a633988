package app.walletconnect.callback;

import androidx.lifecycle.ViewModel;

import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectAppKitActivity;
import com.valtatix.appkit.client.AppKit;
import com.valtatix.appkit.client.StandInWallet;

import java.util.Date;

import kotlin.Unit;

/**
 * View model of the AppKit screen: the moment it was created, and the connection it starts.
 */
public final class AppKitViewModel extends ViewModel {
    public final Date createdAt = new Date();

    /**
     * AppKit's modal for the activity (in no file of the first commit; written from its caller,
     * WalletConnectAppKitActivity): a session is proposed over a new pairing to the wallet the modal offers. The
     * wallet's answer reaches the app through AppKit's delegate (AppKitDelegate); either way the modal then closes
     * (WalletConnectAppKitCallback kind 1 finishes the activity).
     */
    public void startConnection(WalletConnectAppKitActivity activity) {
        WalletConnectAppKitCallback close = new WalletConnectAppKitCallback(activity, 1);
        AppKit.Pairing pairing = AppKit.INSTANCE.createPairing();
        AppKit.INSTANCE.connect(pairing, StandInWallet.packageName, session -> {
            close.invoke();
            return Unit.INSTANCE;
        }, error -> {
            close.invoke();
            return Unit.INSTANCE;
        });
    }
}
