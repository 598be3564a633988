/*
 * Opens one of the exchange's links from its info screen: mode 0 opens its main URL, any other
 * mode its Twitter URL, both through ExtensionsKt.openLink.
 */
package chart.ui;

import android.view.View;

import app.analytics.ExtensionsKt;

import com.fenmetix.crypto.exchanges.InfoFragment;

public final class InfoFragmentClickListener implements View.OnClickListener {
    public final int mode;
    public final InfoFragment fragment;

    public InfoFragmentClickListener(InfoFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        InfoFragment ownerFragment = InfoFragmentClickListener.this.fragment;
        String link = null;
        switch (mode) {
            case 0:
                link = ownerFragment.exchange.getUrl();
                break;

            default:
                link = ownerFragment.exchange.getTwitterUrl();
        }

        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the click arrives.
        ExtensionsKt.openLink(ownerFragment.requireContext(), link, true);
    }

}
