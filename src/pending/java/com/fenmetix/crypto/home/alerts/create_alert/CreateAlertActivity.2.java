// The rest of CreateAlertActivity: the NFT floor-price form (nftalerts.NftCollectionAlertFragment, models_kt.Alert,
// not in the build: the NFT part is not in the build). It goes back into onCreate once it compiles (the
// create/edit-model branch is back in CreateAlertActivity).

import alerteditor.AlertFragmentFactory;
import alertmodels.CreateEditAlertModel;
import alertmodels.NftCollectionInfo;
import com.fenmetix.crypto.models_kt.Alert;
import nftalerts.NftCollectionAlertFragment;

// onCreate, switch (type), after case TotalMarketCap:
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
