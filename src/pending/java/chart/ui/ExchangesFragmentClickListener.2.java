// The rest of ExchangesFragmentClickListener: mode 1, the settings dialog (hide abnormal volumes), whose
// layout and app.placeholder.CheckedChangeListener / app.market.items.DialogDismissListener are not built.
// Goes back into onClick's switch once they compile.

import android.app.Dialog;
import androidx.appcompat.widget.SwitchCompat;
import app.analytics.AppPreferences;
import app.market.items.DialogDismissListener;
import app.placeholder.CheckedChangeListener;
import com.fenmetix.crypto.base.BaseKtFragment;

// onClick, switch (mode), after case 0:
            case 1:
                BaseKtFragment baseFragment = ownerFragment;
                int theme = AppPreferences.getDialogTheme();
                Dialog dialog = new Dialog(baseFragment.hostContext, theme);
                // Layout and view ids are raw integers; if they don't match the dialog layout,
                // findViewById returns null and the next call throws.
                dialog.setContentView(2131559226);
                dialog.findViewById(2131361927).setOnClickListener(new DialogDismissListener(dialog, 5));
                ((SwitchCompat) dialog.findViewById(2131364965))
                        .setOnCheckedChangeListener(new CheckedChangeListener(4, baseFragment, dialog));
                dialog.show();
            break;

