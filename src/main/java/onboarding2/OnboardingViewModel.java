/*
 * View model for an onboarding screen with six selectable section views. One map ties each view id
 * to a fixed text tag, and another tracks each id's chosen state, all starting false. A
 * checked-change listener built with this instance is exposed for the switches, beside a Boolean
 * live data.
 */
package onboarding2;

import app.ui.callbacks.CheckedChangeListener;
import android.widget.CompoundButton;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import com.fenmetix.crypto.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Both maps use the same six resource ids as keys. The tag map is read-only, while the linked map
 * can be updated and iterates in the listed order, from management to not_sure.
 */
public final class OnboardingViewModel extends ViewModel {

    /**
     * Starts with no value, so observers receive nothing until a Boolean is set or posted.
     */
    public final MutableLiveData<Boolean> selectionLiveData
            = new MutableLiveData<>();

    /**
     *
     * map of selection view id and section type<br>
     * <code>{selection view id} to {string rep of section type}</code>
     */
    public final Map<Integer, String> sections
            = MapsKt.mapOf(
                    new Pair<>(
                            R.id.management, "portfolio_management"
                    ),
                    new Pair<>(
                            R.id.earn, "earn"
                    ),
                    new Pair<>(
                            R.id.trading, "buy_crypto"
                    ),
                    new Pair<>(
                            R.id.tracking, "coin_tracking"
                    ),
                    new Pair<>(
                            R.id.nft_tracking, "nft_tracking"
                    ),
                    new Pair<>(
                            R.id.not_sure, "not_sure"
                    )
            );

    // map of section view id and selection status
    public final LinkedHashMap<Integer, Boolean> selectedSections
            = MapsKt.linkedMapOf(
                    new Pair<>(
                            R.id.management, false
                    ),
                    new Pair<>(
                            R.id.earn, false
                    ),
                    new Pair<>(
                            R.id.trading, false
                    ),
                    new Pair<>(
                            R.id.tracking, false
                    ),
                    new Pair<>(
                            R.id.nft_tracking, false
                    ),
                    new Pair<>(
                            R.id.not_sure, false
                    )
            );

    /** A section's switch (CheckedChangeListener kind 5). */
    public final CompoundButton.OnCheckedChangeListener onSelect = new CheckedChangeListener(this, 5);

}
