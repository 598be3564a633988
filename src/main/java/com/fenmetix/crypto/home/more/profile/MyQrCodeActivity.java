/*
 * Shows a QR code for the string in the launching intent's "qr.code" extra: onCreate encodes it as
 * a 512-pixel text code and puts the bitmap into the layout's image view.
 */
package com.fenmetix.crypto.home.more.profile;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.fenmetix.crypto.portfolio.R;

import com.fenmetix.crypto.base.BaseKtActivity;

import qrcode.QrCodeEncoder;

import com.google.zxing.WriterException;

public class MyQrCodeActivity extends BaseKtActivity {

    public ImageView qrImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr);

        qrImageView = findViewById(R.id.image_activity_my_qr);

        String url = getIntent().getStringExtra("qr.code");
        QrCodeEncoder encoder = new QrCodeEncoder(url, null,
                "TEXT_TYPE", 512);
        try {
            Bitmap bmp = encoder.toBitmap();
            qrImageView.setImageBitmap(bmp);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

}
