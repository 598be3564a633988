/*
 * Holds the NFT price alert form's views, which arrive as fourteen constructor arguments starting
 * with the root. It also gives five of them a second, shorter name. Each short field is assigned
 * the same object as its long-named twin, so both names reach one view. Nothing is looked up or
 * checked here, and getRoot returns the constraint root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.home.alerts.FrequencySelectionView;
import com.fenmetix.crypto.home.alerts.PriceSelectionView;
import com.fenmetix.crypto.widgets.ShadowContainer;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The NFT floor-price alert form's views (fragment_nft_price_alert), in the order
 * NFTPriceAlertFragment builds it. The fragment reads the
 * layout's names, app.alerts.volume.NftAlertCallback the shorter ones ({@link #btnSave},
 * {@link #btnSaveShadow}, {@link #etNotes}, {@link #priceSelectionView}, {@link #frequencyView}), which name
 * the same views.
 */
public final class FragmentNftPriceAlertBinding implements ViewBinding {
    /**
     * Named root rather than rootView; it is also what getRoot returns.
     */
    public final ConstraintLayout root;
    public final AppCompatButton btnDeleteAlertNft;
    public final AppCompatButton btnSaveAlertNft;
    public final LinearLayoutCompat componentsAlertNft;
    public final ShadowContainer containerNftPriceAlertSave;
    public final TextInputEditText etNotesAlertNft;
    public final FrequencySelectionView frequencyViewAlertNft;
    public final AppCompatImageView ivNftAlert;
    public final FrameLayout loadingAlertNft;
    public final PriceSelectionView priceSelectionAlertNft;
    public final ScrollView scrollViewNftPriceAlert;
    public final TabLayout tabLayoutNftAlert;
    public final Toolbar toolbarNftAlert;
    public final AppCompatTextView tvNameNftAlert;

    /**
     * These short aliases have no constructor parameters of their own. Each one is filled from its
     * twin's argument: btnSave from btnSaveAlertNft, btnSaveShadow from
     * containerNftPriceAlertSave, etNotes from etNotesAlertNft, priceSelectionView from
     * priceSelectionAlertNft, and frequencyView from frequencyViewAlertNft.
     */
    public final AppCompatButton btnSave;
    public final ShadowContainer btnSaveShadow;
    public final TextInputEditText etNotes;
    public final PriceSelectionView priceSelectionView;
    public final FrequencySelectionView frequencyView;

    /**
     * Takes only the layout's views; the five aliases are derived from them in the body.
     */
    public FragmentNftPriceAlertBinding(ConstraintLayout root, AppCompatButton btnDeleteAlertNft,
            AppCompatButton btnSaveAlertNft, LinearLayoutCompat componentsAlertNft,
            ShadowContainer containerNftPriceAlertSave, TextInputEditText etNotesAlertNft,
            FrequencySelectionView frequencyViewAlertNft, AppCompatImageView ivNftAlert, FrameLayout loadingAlertNft,
            PriceSelectionView priceSelectionAlertNft, ScrollView scrollViewNftPriceAlert, TabLayout tabLayoutNftAlert,
            Toolbar toolbarNftAlert, AppCompatTextView tvNameNftAlert) {
        this.root = root;
        this.btnDeleteAlertNft = btnDeleteAlertNft;
        this.btnSaveAlertNft = btnSaveAlertNft;
        this.componentsAlertNft = componentsAlertNft;
        this.containerNftPriceAlertSave = containerNftPriceAlertSave;
        this.etNotesAlertNft = etNotesAlertNft;
        this.frequencyViewAlertNft = frequencyViewAlertNft;
        this.ivNftAlert = ivNftAlert;
        this.loadingAlertNft = loadingAlertNft;
        this.priceSelectionAlertNft = priceSelectionAlertNft;
        this.scrollViewNftPriceAlert = scrollViewNftPriceAlert;
        this.tabLayoutNftAlert = tabLayoutNftAlert;
        this.toolbarNftAlert = toolbarNftAlert;
        this.tvNameNftAlert = tvNameNftAlert;
        // The aliases reuse the same arguments rather than the fields. Both are final, so an alias
        // and its twin always hold the same object, and a listener or text set through either name
        // shows in both.
        this.btnSave = btnSaveAlertNft;
        this.btnSaveShadow = containerNftPriceAlertSave;
        this.etNotes = etNotesAlertNft;
        this.priceSelectionView = priceSelectionAlertNft;
        this.frequencyView = frequencyViewAlertNft;
    }

    /**
     * Returns ConstraintLayout rather than View, so callers need no cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
