/*
 * Scans a QR code, asks the server for the display name behind the scanned text, and asks the user
 * to confirm before sharing the portfolio given by KEY_PORTFOLIO_ID with that user. Control runs
 * onResume, checkPermissions, startQrReader, handleResult, getUsername, confirmShare,
 * sharePortfolio. The camera stops on pause and after each scan. Answering "No" restarts scanning.
 * A successful share finishes with RESULT_OK, and a server error finishes with RESULT_CANCELED.
 */
package com.fenmetix.crypto.portfolio.qr;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.fenmetix.crypto.base.BaseKtActivity;
import com.fenmetix.crypto.database.DBHelper;
import com.fenmetix.crypto.models_kt.PortfolioKt;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.util.UiUtils;
import com.fenmetix.crypto.util.Utils;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ShareQrReaderActivity extends BaseKtActivity implements ZXingScannerView.ResultHandler {

    public static String KEY_PORTFOLIO_ID = "key.portfolio.id";

    private String mPortfolioName;

    /**
     * This request code is matched in onRequestPermissionsResult.
     */
    private final int PERMISSIONS_REQUEST = 11;
    private ZXingScannerView mScannerView;

    private String mPortfoioId;

    /**
     * Uses the Activity requestPermissions method added in API 23.
     */
    @TargetApi(23)
    private void checkPermissions() {
        int camPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        List<String> permissionsNeeded = new ArrayList<>();
        if (camPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!permissionsNeeded.isEmpty()) {
            String[] neededPermissions =
                    permissionsNeeded.toArray(new String[permissionsNeeded.size()]);
            // The camera is not started here. It starts only once onRequestPermissionsResult
            // reports the grant.
            requestPermissions(neededPermissions, PERMISSIONS_REQUEST);
        } else {
            startQrReader();
        }
    }

    /**
     * username is the raw scanned text. displayName comes from the server and fills the message
     * together with the portfolio name.
     */
    private void confirmShare(final String username, String displayName) {

        UiUtils.showYesNoAlertDialog(this,
                String.format(getString(R.string.label_portfolio_share_alert_message),
                        mPortfolioName, displayName),
                getString(R.string.label_share),
                true,
                R.string.label_yes, (dialog, which) -> sharePortfolio(mPortfoioId, username),
                R.string.label_no, (dialog, which) -> startQrReader());
    }

    public static Intent getShareIntent(Context context, String portfolioId) {
        Intent intent = new Intent(context, ShareQrReaderActivity.class);
        intent.putExtra(KEY_PORTFOLIO_ID, portfolioId);
        return intent;
    }

    /**
     * Any lookup error closes the screen with RESULT_CANCELED, and no retry scan is offered.
     */
    private void getUsername(final String username) {
        RequestManager.getInstance().getUsernameForQR(username, new RequestManager.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                confirmShare(username, response);
            }

            @Override
            public void onError(String error) {
                Utils.showShortMessage(ShareQrReaderActivity.this, R.string.something_went_wrong);
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        });
    }

    /**
     * userId receives the scanned QR text that was passed through from confirmShare.
     */
    private void sharePortfolio(String portfolioId, String userId) {
        RequestManager.getInstance().sharePortfolioWithUser(portfolioId, userId, new RequestManager.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                setResult(RESULT_OK, new Intent());
                finish();
            }

            @Override
            public void onError(String error) {
                // Shows the server's own error text, not a generic string.
                Utils.showShortMessage(ShareQrReaderActivity.this, error);
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        });
    }

    private void startQrReader() {
        mScannerView.setResultHandler(this);
        mScannerView.startCamera(0);
    }

    @Override
    public void handleResult(Result result) {
        // Stopping the camera first keeps further codes from being read while the lookup and
        // dialog are pending.
        mScannerView.stopCamera();
        String id = result.getText();
        getUsername(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_qr);

        // With no extras the activity finishes before mScannerView is assigned.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            Utils.showShortMessage(this, R.string.something_went_wrong);
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }
        mPortfoioId = extras.getString(KEY_PORTFOLIO_ID);

        // A portfolio not found locally still allows sharing, but an empty name appears in the
        // confirmation message.
        PortfolioKt portfolio = DBHelper.getObject(PortfolioKt.class, mPortfoioId);
        if (portfolio != null) {
            mPortfolioName = portfolio.getName();
        } else {
            mPortfolioName = "";
        }

        mScannerView = findViewById(R.id.view_qr_scanner);
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST: {
                for (int result : grantResults) {
                    // A single denied permission closes the screen without setting a result.
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        finish();
                        return;
                    }
                }
                startQrReader();
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so scanning restarts after a pause once permission is held.
        checkPermissions();
    }
}
