/*
 * Hosts the NFT collection details screen edge to edge: onCreate stops the window fitting the
 * system bars, makes the status bar transparent, inflates the layout and then sets the fragment
 * container's margins from the navigation bar height.
 */
package com.fenmetix.crypto.nft;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.fenmetix.crypto.base.BaseActivity;

import com.fenmetix.crypto.portfolio.R;

import java.util.LinkedHashMap;

import androidx.core.view.WindowCompat;

import util.ViewUtils;

public final class NFTCollectionDetailsActivity extends BaseActivity {

    public NFTCollectionDetailsActivity() {
        new LinkedHashMap<>();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(0);
        Window window = getWindow();
        ViewUtils.setLightStatusBar(window, false);
        setContentView(R.layout.activity_nft_collection_details);
        View findViewById = findViewById(R.id.nft_collection_fragment);
        // Needed because, with decor fitting turned off, the content would otherwise extend under
        // the navigation bar.
        ViewUtils.setMargins(findViewById, 0, 0, 0, ViewUtils.getNavigationBarHeight(this), 7);
    }
}
