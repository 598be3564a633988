/*
 * Lookup table from AuthWalletFlow ordinals to switch case numbers, where Assign maps to 1 and
 * every other ordinal stays 0.
 */
package app.elribex;

import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow;

public abstract class AuthWalletFlowSwitchMap {
    public static final int[] $SwitchMap$com$fenmetix$crypto$home$more$wallet_connection_chooser$model$AuthWalletFlow;

    static {
        int[] flowMap = new int[AuthWalletFlow.values().length];
        try {
            flowMap[AuthWalletFlow.Assign.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$fenmetix$crypto$home$more$wallet_connection_chooser$model$AuthWalletFlow = flowMap;
    }
}
