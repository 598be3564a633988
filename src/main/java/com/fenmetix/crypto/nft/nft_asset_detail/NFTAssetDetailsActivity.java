package com.fenmetix.crypto.nft.nft_asset_detail;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.WindowCompat;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.base.BaseActivity;

import util.ViewUtils;

/**
 * Hosts the NFT asset page's fragment edge to edge under a transparent status bar, as
 * NFTCollectionDetailsActivity hosts the collection's; the fragment reads the asset's id from this
 * activity's extras.
 */
public final class NFTAssetDetailsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(0);
        ViewUtils.setLightStatusBar(getWindow(), false);
        setContentView(R.layout.activity_nft_asset_details);
        View container = findViewById(R.id.nft_asset_fragment);
        ViewUtils.setMargins(container, 0, 0, 0, ViewUtils.getNavigationBarHeight(this), 7);
    }
}
