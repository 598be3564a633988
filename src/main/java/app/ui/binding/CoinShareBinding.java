/*
 * Holds the views of the coin share card, built only through the static inflate method. The
 * private constructor resolves the four children by id once, against the inflated root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.R;

/** Views of fragment_coin_share.xml, the coin share card (CoinShareFragment). */
public final class CoinShareBinding implements ViewBinding {
    private final View root;
    public final ImageView ivCoinShareImage;
    /**
     * Holds the view with id iv_coin_share_qr.
     */
    public final ImageView webViewShareQrInvisible;
    public final ImageView ivCoinShareCoinIcon;
    public final View btnCoinShare;

    private CoinShareBinding(View root) {
        this.root = root;
        ivCoinShareImage = root.findViewById(R.id.iv_coin_share_image);
        webViewShareQrInvisible = root.findViewById(R.id.iv_coin_share_qr);
        ivCoinShareCoinIcon = root.findViewById(R.id.iv_coin_share_coin_icon);
        btnCoinShare = root.findViewById(R.id.btn_coin_share);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no LayoutParams and is not in
     * any view hierarchy yet.
     */
    public static CoinShareBinding inflate(LayoutInflater inflater) {
        return new CoinShareBinding(inflater.inflate(R.layout.fragment_coin_share, null, false));
    }
}
