package com.fenmetix.crypto.home.alerts.create_alert;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import alerteditor.AlertFragmentFactory;

import alertforms.PriceLimitAlertFragment;
import alertforms.TotalMarketCapAlertFragment;
import alertforms.VolumeAlertFragment;

import alertmodels.CreateEditAlertModel;
import alertmodels.NftCollectionInfo;

import base.BaseActivity;

import com.fenmetix.crypto.AlertType;
import com.fenmetix.crypto.models_kt.Alert;
import com.fenmetix.crypto.portfolio.R;

import java.util.LinkedHashMap;

import nftalerts.NftCollectionAlertFragment;

public final class CreateAlertActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    public CreateAlertActivity() {
        new LinkedHashMap<>();
    }

    /**
     * Back first pops one fragment when the back stack is non-empty and extras exist without an
     * NFT collection id; otherwise the activity finishes.
     */
    @Override
    public void onBackPressed() {
        // The back stack is only popped when extras exist and do not point to an NFT collection
        if (getSupportFragmentManager().I() > 0 && getIntent().getExtras() != null
                && !getIntent().getExtras().containsKey("nft_collection_id")) {
            getSupportFragmentManager().X();
        } else {
            // Finishing from an NFT collection flow reports RESULT_OK to the caller, whether or
            // not an alert was created.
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
        // A restored activity already has its fragment in the container, so a new one is added
        // only on first creation.
        if (getSupportFragmentManager()
                .F(R.id.container_activity_create_alert) == null) {
            Fragment fragment;
            // An explicit create or edit model takes precedence over the alert type extra.
            if (getIntent().hasExtra("EXTRA_CREATE_EDIT_ALERT_MODEL")) {
                fragment = AlertFragmentFactory.create(getIntent()
                        .getParcelableExtra("EXTRA_CREATE_EDIT_ALERT_MODEL"));
            } else {
                AlertType type = (AlertType) getIntent()
                        .getSerializableExtra("alert_type");

                // A missing or non-AlertType "alert_type" extra fails fast rather than showing an
                // empty screen.
                if (type == null) {
                    throw new IllegalArgumentException("AlertType null is not supported");
                }

                switch (type) {
                    case Volume:
                        fragment = new VolumeAlertFragment();
                        break;
                    case PriceLimit:
                        fragment = new PriceLimitAlertFragment();
                        break;
                    case TotalMarketCap:
                        fragment = new TotalMarketCapAlertFragment();
                        break;
                    case NftFloorPrice:
                        Bundle extras = getIntent().getExtras();
                        // An NFT collection id opens the collection alert form with all extras as
                        // its arguments.
                        if (extras != null && extras.containsKey("nft_collection_id")) {
                            fragment = new NftCollectionAlertFragment();
                            fragment.setArguments(extras);
                        } else if (extras != null && extras.containsKey("BUNDLE_ALERT")) {
                            Alert alert = extras.getParcelable("BUNDLE_ALERT");

                            if (alert == null) {
                                throw new IllegalArgumentException("Alert object must not be null");
                            }

                            // Every collection field becomes null when the alert has no NFT
                            // collection, so info is never null but may be empty.
                            NftCollectionInfo info = new NftCollectionInfo(
                                    alert.getNftCollection() == null ? null : alert.getNftCollection().id,
                                    alert.getNftCollection() == null ? null : alert.getNftCollection().name,
                                    alert.getNftCollection() == null ? null : alert.getNftCollection().slug,
                                    alert.getNftCollection() == null ? null : alert.getNftCollection().imageUrl,
                                    alert.getNftCollection() == null ? null : alert.getNftCollection().floorPrice,
                                    alert.getNftCollection() == null ? null : alert.getNftCollection().floorPriceUnit
                            );

                            fragment = AlertFragmentFactory.create(new CreateEditAlertModel(alert, info, false));
                        } else {
                            // With neither a collection id nor an alert, the form starts without
                            // arguments.
                            fragment = new NftCollectionAlertFragment();
                        }
                        break;
                    default:
                        throw new IllegalArgumentException("AlertType " +
                                (type != null ? type.name() : null) +
                                " is not supported");
                }

                // NftFloorPrice fragments get arguments only in the branches above, so they must
                // not be overwritten with the extras here.
                if (type != AlertType.NftFloorPrice) {
                    Bundle extras = getIntent().getExtras();
                    fragment.setArguments(extras);
                }
            }

            FragmentManager supportFragmentManager = getSupportFragmentManager();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
            transaction.k(R.id.container_activity_create_alert, fragment, null);
            transaction.d();
        }
    }

}
