package com.fenmetix.crypto.home.alerts.create_alert.activity

import android.os.Bundle
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.BaseActivity
import com.fenmetix.crypto.home.alerts.nft.NftCollectionsAlertSearchFragment

/**
 * The NFT collection search the create-alert screen opens (CreateAlertActions kind 1, with the current collection's
 * "extra_nft_collection_id"): it shows NftCollectionsAlertSearchFragment, which returns the collection picked.
 */
class NFTCollectionAlertSearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nft_collection_alert_search)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.nft_collection_alert_search_container, NftCollectionsAlertSearchFragment())
                .commit()
        }
    }
}
