// The rest of ActivityBase: case 1 (ConnectSignActivity, not in the tree) and the default branch (the
// holdings' AddTransactionActivity, com.fenmetix.crypto.holdings.transactions, not in the tree; the
// build's AddTransactionActivity is com.fenmetix.crypto.activities'). Goes back into ensureInitialized's
// switch when they compile, then delete this file.

import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity;
import com.fenmetix.crypto.home.more.wallet_connection_chooser.activity.ConnectSignActivity;
import connectsign.ConnectSignComponent;
import addtransaction.AddTransactionComponent;

            case 1:
                if (this.injected) {
                    return;
                }
                this.injected = true;
                ConnectSignComponent connectSignComponent = (ConnectSignComponent) getComponent();
                ConnectSignActivity connectSignActivity = (ConnectSignActivity) this;
                connectSignComponent.getClass();
                return;
            default:
                if (this.injected) {
                    return;
                }
                this.injected = true;
                AddTransactionComponent addTransactionComponent = (AddTransactionComponent) getComponent();
                AddTransactionActivity addTransactionActivity = (AddTransactionActivity) this;
                addTransactionComponent.getClass();
                return;
