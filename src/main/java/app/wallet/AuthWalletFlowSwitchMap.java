/*
 * Maps each AuthWalletFlow constant, by ordinal, to case numbers 1 to 3 for switch code; slots
 * that are not set stay 0.
 */
package app.wallet;

import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow;

public abstract class AuthWalletFlowSwitchMap {
    public static final int[] $SwitchMap$com$fenmetix$crypto$home$more$wallet_connection_chooser$model$AuthWalletFlow;

    static {
        // Built in a local array and assigned to the field once all entries are set.
        int[] map = new int[AuthWalletFlow.values().length];
        try {
            map[AuthWalletFlow.SignIn.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[AuthWalletFlow.SignUp.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[AuthWalletFlow.Assign.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$fenmetix$crypto$home$more$wallet_connection_chooser$model$AuthWalletFlow = map;
    }
}
