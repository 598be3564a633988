/*
 * Shows the create-or-edit form for one price alert in a single fragment container and picks the
 * first form when the activity starts. The starting form comes from a parceled form model if the
 * intent carries one, and otherwise from the alert type extra, with three NFT floor-price variants
 * chosen by which extras are present. Two result launchers let the forms open the coin picker and
 * the NFT collection search, and their results come back through CreateAlertResultHandler.
 * applyAlertModel stores a new model in the shared AlertCreator and swaps the visible form. Back
 * handling pops form history, or closes the screen and reports success for collection-based flows.
 */
package com.fenmetix.crypto.home.alerts.create_alert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import alerteditor.AlertFragmentFactory;
import alerts.AlertCreator;
import createalert.CreateAlertResultHandler;
import com.fenmetix.crypto.base.BaseActivity;
import com.fenmetix.crypto.home.alerts.CoinVolumeFragment;
import com.fenmetix.crypto.home.alerts.MarketCapFragment;
import com.fenmetix.crypto.home.alerts.PriceListFragment;
import com.fenmetix.crypto.home.alerts.create_alert.model.model.Alert;
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType;
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType;
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType;
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel;
import com.fenmetix.crypto.home.alerts.nft.NFTCollectionAlertModel;
import com.fenmetix.crypto.portfolio.R;
import nftalerts.NftCollectionAlertFragment;

import java.util.LinkedHashMap;

public final class CreateAlertActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    /** The coin picker (CreateAlertActions kind 0); its result goes through CreateAlertResultHandler kind 0. */
    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<Intent> currencyLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback) new CreateAlertResultHandler(this, 0));

    /** The NFT collection search (CreateAlertActions kind 1); the model it returns is applied. */
    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<Intent> nftCollectionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback) new CreateAlertResultHandler(this, 1));

    /**
     * Built with this activity and returned by alertCreator(); applyAlertModel hands it each new
     * model before the form is replaced.
     */
    private final AlertCreator alertCreator = new AlertCreator(this);

    public CreateAlertActivity() {
        new LinkedHashMap<>();
    }

    public AlertCreator alertCreator() {
        return alertCreator;
    }

    /** Shows the form of the model's alert type on it, in place of the current one. */
    public void applyAlertModel(CreateOrEditAlertModel model) {
        // The creator is updated at once, but commit() only schedules the fragment swap, so the
        // new form appears on a later frame.
        alertCreator.setModel(model);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_activity_create_alert, AlertFragmentFactory.create(model), null)
                .commit();
    }

    /**
     * With nft_collection_id in the extras, back always finishes with RESULT_OK, even if forms are
     * stacked; without extras it always finishes with no result set; only with extras that lack
     * that key does a stacked form get popped.
     */
    @Override
    public void onBackPressed() {
        // The back stack is only popped when extras exist and do not point to an NFT collection
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 && getIntent().getExtras() != null
                && !getIntent().getExtras().containsKey("nft_collection_id")) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (getIntent().getExtras() != null
                    && getIntent().getExtras().containsKey("nft_collection_id")) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_alert);
        // After recreation the FragmentManager restores the fragment already in the container, so
        // a new one is built only on a fresh start; replacing the restored one would throw away
        // its state.
        if (getSupportFragmentManager()
                .findFragmentById(R.id.container_activity_create_alert) == null) {
            Fragment fragment;
            // A parceled model wins over alert_type, and the factory picks the form for the
            // model's type.
            if (getIntent().hasExtra("EXTRA_CREATE_EDIT_ALERT_MODEL")) {
                fragment = AlertFragmentFactory.create(getIntent()
                        .getParcelableExtra("EXTRA_CREATE_EDIT_ALERT_MODEL"));
            } else {
                AlertType type = (AlertType) getIntent()
                        .getSerializableExtra("alert_type");

                // A missing or wrongly typed alert_type extra is treated as a programming error
                // and stops the activity.
                if (type == null) {
                    throw new IllegalArgumentException("AlertType null is not supported");
                }

                switch (type) {
                    case Volume:
                        fragment = new CoinVolumeFragment();
                        break;
                    case PriceLimit:
                        fragment = new PriceListFragment();
                        break;
                    case TotalMarketCap:
                        fragment = new MarketCapFragment();
                        break;
                    // The floor-price form has three starts: a collection id opens the collection
                    // form with all extras, a stored alert opens its edit form, and with neither a
                    // blank collection form gets no arguments.
                    case NftFloorPrice:
                        Bundle extras = getIntent().getExtras();
                        if (extras != null && extras.containsKey("nft_collection_id")) {
                            fragment = new NftCollectionAlertFragment();
                            fragment.setArguments(extras);
                        } else if (extras != null && extras.containsKey("BUNDLE_ALERT")) {
                            Alert alert = extras.getParcelable("BUNDLE_ALERT");

                            if (alert == null) {
                                throw new IllegalArgumentException("Alert object must not be null");
                            }

                            // The alert's collection (null when it has none) goes into the form's
                            // model, which edits the stored alert (creation false).
                            NFTCollectionAlertModel info = alert.getNftCollection();
                            // Missing values get defaults: a null rate becomes 0.0, a null
                            // condition More and a null frequency Time. The flag is true only for
                            // Increased or Decreased, so a Decreased alert passes true, while a
                            // null condition becomes More and passes false.
                            fragment = AlertFragmentFactory.create(new CreateOrEditAlertModel(
                                    alert.getObjectId(), alert.getObjectId(), alert.getCurrency(),
                                    alert.getCurrencyRate() == null ? 0.0 : alert.getCurrencyRate(),
                                    alert.getPriceChange(), alert.getPercentChange(),
                                    alert.getConditionType() == null ? AlertConditionType.More : alert.getConditionType(),
                                    alert.getFrequencyType() == null ? AlertFrequencyType.Time : alert.getFrequencyType(),
                                    alert.getExchange(), null, AlertType.NftFloorPrice,
                                    info != null && info.name != null ? info.name : AlertType.NftFloorPrice.getEventName(),
                                    alert.getNotes(), alert.getCoin(), info, false,
                                    info != null ? info.id : alert.getCollectionId(),
                                    alert.getConditionType() == AlertConditionType.Increased
                                            || alert.getConditionType() == AlertConditionType.Decreased,
                                    alert.getDisabled(), alert.getToCurrencyIcon()));
                        } else {
                            fragment = new NftCollectionAlertFragment();
                        }
                        break;
                    // Alert types other than the four listed have no form here and fail the same
                    // way as a null type.
                    default:
                        throw new IllegalArgumentException("AlertType " +
                                (type != null ? type.name() : null) +
                                " is not supported");
                }

                // The floor-price branches already set or skipped their own arguments; every other
                // form receives the whole extras bundle, which may be null.
                if (type != AlertType.NftFloorPrice) {
                    Bundle extras = getIntent().getExtras();
                    fragment.setArguments(extras);
                }
            }

            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.container_activity_create_alert, fragment, null);
            transaction.commit();
        }
    }

}
