// The rest of ExchangeInfoClickListener: the default mode, the exchange's connect button, which opens
// com.fenmetix.crypto.portfolio.connection.NewConnectionActivity (not in the build) through the page's
// connectionLauncher (its result: chart.ui.CallbackAdapter kind 0, not in the build). Goes back into onClick's
// switch (mode) once they compile.

import android.content.Intent;
import android.os.Bundle;
import app.analytics.AnalyticsParam;
import app.analytics.AnalyticsTracker;
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity;

// onClick, switch (mode), after case 1:
            default: {
                AnalyticsTracker.logEvent("connect_exchange_v2_clicked", false, true, false,
                        new AnalyticsParam("source", "exchange_details"));
                String connectionId = activity.exchange.getConnectionId();
                Intent intent = new Intent(activity, NewConnectionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("extra_key_connection_id", connectionId);
                bundle.putBoolean("EXTRA_KEY_ONLY_MULTI_WALLET", false);
                // The parent portfolio id is sent explicitly as null; the bundle extras are merged
                // in afterwards under different keys.
                intent.putExtra("EXTRA_KEY_PARENT_PORTFOLIO_ID", (String) null);
                intent.putExtras(bundle);
                activity.connectionLauncher.launch(intent, null);
                break;
            }
