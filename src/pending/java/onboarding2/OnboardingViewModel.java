package onboarding2;

import Mm.m_2;

import Nm.G_2;

import androidx.lifecycle.N_2;
import androidx.lifecycle.m0_2;

import app.ui.callbacks.CheckedChangeListener;

import com.fenmetix.crypto.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the onboarding section choices and publishes selection changes.
 */
public final class OnboardingViewModel extends m0_2 {

    public final N_2 selectionLiveData
            = new N_2();

    /**
     *
     * map of selection view id and section type<br>
     * <code>{selection view id} to {string rep of section type}</code>
     */
    public final Map sections
            = G_2.Y(
                    new m_2(
                            R.id.management, "portfolio_management"
                    ),
                    new m_2(
                            R.id.earn, "earn"
                    ),
                    new m_2(
                            R.id.trading, "buy_crypto"
                    ),
                    new m_2(
                            R.id.tracking, "coin_tracking"
                    ),
                    new m_2(
                            R.id.nft_tracking, "nft_tracking"
                    ),
                    new m_2(
                            R.id.not_sure, "not_sure"
                    )
            );

    // map of section view id and selection status
    public final LinkedHashMap selectedSections
            = G_2.Z(
                    new m_2(
                            R.id.management, false
                    ),
                    new m_2(
                            R.id.earn, false
                    ),
                    new m_2(
                            R.id.trading, false
                    ),
                    new m_2(
                            R.id.tracking, false
                    ),
                    new m_2(
                            R.id.nft_tracking, false
                    ),
                    new m_2(
                            R.id.not_sure, false
                    )
            );

    /**
     * The listener is given this view model and the constant 5.
     */
    public final CheckedChangeListener onSelect
            = new CheckedChangeListener(this, 5);

}
