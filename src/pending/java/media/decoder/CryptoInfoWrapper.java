/*
 * Holds a sample's encryption parameters alongside a platform MediaCodec.CryptoInfo, plus an
 * optional helper object chosen by the constructor variant. Below SDK level 24, frameworkInfo is
 * null for either variant, so users must check it.
 */
package media.decoder;

import android.media.MediaCodec;

import com.google.android.play.core.appupdate.l;

import crypto.CryptoPattern;

import mediautil.MediaPlatform;

import playerutil.PlayerPlatform;

public final class CryptoInfoWrapper {
    public final Object frameworkInfo;
    public byte[] key;
    public byte[] iv;
    public int mode;
    public int[] numBytesOfClearData;
    public int[] numBytesOfEncryptedData;
    public int numSubSamples;
    public int patternEncryptedBlocks;
    public int patternClearBlocks;
    /**
     * Created with each wrapper and passed as the same object to whichever helper is built.
     */
    public final MediaCodec.CryptoInfo platformInfo = new MediaCodec.CryptoInfo();

    public CryptoInfoWrapper(int variant) {
        switch (variant) {
            case 1:
                {
                    l holder;
                    // Variant 1 builds the holder only from SDK 24 and wires it to platformInfo.
                    if (MediaPlatform.SDK_INT >= 24) {
                        holder = new l();
                        holder.a_4 = platformInfo;
                        holder.b = com.android.billingclient.api.d_2.f();
                    } else {
                        holder = null;
                    }
                    this.frameworkInfo = holder;
                    return;
                }
            default:
                {
                    this.frameworkInfo = PlayerPlatform.SDK_INT >= 24 ? new CryptoPattern(platformInfo) : null;
                    return;
                }
        }
    }
}
