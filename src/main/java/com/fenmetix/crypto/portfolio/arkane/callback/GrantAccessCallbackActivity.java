/*
 * Receives a URI callback, reopens HomeActivity with FLAG_ACTIVITY_CLEAR_TOP and closes itself
 * without showing any UI.
 */
package com.fenmetix.crypto.portfolio.arkane.callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenmetix.crypto.home.HomeActivity;

public class GrantAccessCallbackActivity extends Activity {

    public static final String ADD_ARKANE_WALLET_PARAM = "ADD_ARKANE_WALLET_PARAM";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent(this, HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri uri = getIntent().getData();
        if (uri != null) {
            String status = uri.getQueryParameter("status");
            if (status != null) {
                // The extra is true only for exactly "SUCCESS". With no URI or no status it is
                // left out, so its absence differs from false.
                i.putExtra(ADD_ARKANE_WALLET_PARAM, status.equals("SUCCESS"));
            }
        }
        startActivity(i);
        finish();
    }
}
