// The rest of ActivityBase: case 1 (ConnectSignActivity, not in the tree). Goes back into ensureInitialized's
// switch when it compiles, then delete this file. (The default branch, the holdings' AddTransactionActivity, is in
// ActivityBase since session 29.)

import com.fenmetix.crypto.home.more.wallet_connection_chooser.activity.ConnectSignActivity;
import connectsign.ConnectSignComponent;

            case 1:
                if (this.injected) {
                    return;
                }
                this.injected = true;
                ConnectSignComponent connectSignComponent = (ConnectSignComponent) getComponent();
                ConnectSignActivity connectSignActivity = (ConnectSignActivity) this;
                connectSignComponent.getClass();
                return;
