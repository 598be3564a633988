/*
 * Gives three screens one shared, one-time injection step, chosen by the classId passed to the
 * constructor. ensureInitialized checks the injected flag and sets it. It then casts
 * generatedComponent() and the activity itself to the types that match classId.
 */
package app.continuation;

import app.holders.BaseActivity;
import addtransaction.AddTransactionComponent;
import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity;
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity;
import com.fenmetix.crypto.home.more.wallet_connection_chooser.activity.ConnectSignActivity;
import connectsign.ConnectSignComponent;

/**
 * classId picks which component and activity pair to inject: 0 and 1 each name a screen, any other
 * value takes the default branch (the holdings' AddTransactionActivity).
 */
public abstract class ActivityBase extends BaseActivity {
    /**
     * The flag is set before the casts run. A later call therefore returns at once, even if an
     * earlier cast threw.
     */
    public boolean injected;
    public final int classId;

    public ActivityBase(int classId) {
        this.classId = classId;
    }

    /**
     * Each branch runs at most once per instance. A second call finds injected already true and
     * returns without touching the component.
     */
    @Override // app.holders.BaseActivity
    public final void ensureInitialized() {
        switch (this.classId) {
            case 0:
                if (this.injected) {
                    return;
                }
                this.injected = true;
                // Each cast throws ClassCastException if the component or this activity is not the
                // type that matches classId. Calling getClass() on the component throws
                // NullPointerException if generatedComponent() returned null.
                NewConnectionComponent newConnectionComponent = (NewConnectionComponent) generatedComponent();
                NewConnectionActivity newConnectionActivity = (NewConnectionActivity) this;
                newConnectionComponent.getClass();
                return;
            case 1:
                if (this.injected) {
                    return;
                }
                this.injected = true;
                ConnectSignComponent connectSignComponent = (ConnectSignComponent) generatedComponent();
                ConnectSignActivity connectSignActivity = (ConnectSignActivity) this;
                connectSignComponent.getClass();
                return;
            default:
                if (this.injected) {
                    return;
                }
                this.injected = true;
                AddTransactionComponent addTransactionComponent = (AddTransactionComponent) generatedComponent();
                AddTransactionActivity addTransactionActivity = (AddTransactionActivity) this;
                addTransactionComponent.getClass();
                return;
        }
    }
}
