/*
 * Compose content that fetches the activity's AppKitViewModel and shows the modal from
 * AppKitNavigation.showAppKit, passing a WalletConnectAppKitCallback of kind 1 bound to the same
 * activity.
 */
package app.walletconnect.callback;

import androidx.compose.runtime.Composer;

import androidx.lifecycle.ViewModelProvider;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import app.compose.nav.AppKitNavigation;

import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectAppKitActivity;

public final class WalletConnectAppKitContent implements Function2 {
    public final WalletConnectAppKitActivity $activity;

    public WalletConnectAppKitContent(WalletConnectAppKitActivity walletConnectAppKitActivity) {
        this.$activity = walletConnectAppKitActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composerScope = (Composer) obj;
        Composer composer;
        // The composer's skip path runs only when the flag bits masked with 11 equal 2 and
        // getSkipping reports true; otherwise the modal content is emitted.
        if ((((Number) obj2).intValue() & 11) == 2 && (composer = composerScope).getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // A ViewModelProvider on the activity returns the same AppKitViewModel across
            // recompositions and configuration changes, so its createdAt is kept.
            AppKitViewModel appKitViewModel = new ViewModelProvider(this.$activity).get(AppKitViewModel.class);
            AppKitNavigation.INSTANCE.showAppKit(appKitViewModel, new WalletConnectAppKitCallback(this.$activity, 1), composerScope, 8);
        }
        return Unit.INSTANCE;
    }
}
