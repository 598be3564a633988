package ads.actions

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.ads2.ListAd
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.main.BaseCoinsFragment
import com.fenmetix.crypto.widgets.AdContainerLayout

/**
 * The coins tab's ad container (CoinsListFragment.adContainer): shows the config's list ad (AppGlobals.listAds)
 * over the list; a tap goes to the fragment's adClickListener (the click is reported to the backend) and opens
 * the ad's link. An ad with no link opens nothing; the container's refresh listener shows the current ad again
 * when the list comes back.
 */
object ListAdContainer {

    @JvmStatic
    fun bind(fragment: BaseCoinsFragment, container: AdContainerLayout) {
        container.refreshListener = AdContainerLayout.RefreshListener { show(fragment, container, AppGlobals.listAds.value) }
        AppGlobals.listAds.observe(fragment.viewLifecycleOwner) { show(fragment, container, it) }
    }

    private fun show(fragment: BaseCoinsFragment, container: AdContainerLayout, ad: Any?) {
        if (ad !is ListAd || ad.title.isNullOrEmpty()) {
            container.removeAllViews()
            container.visibility = View.GONE
            return
        }
        container.removeAllViews()
        val row = LayoutInflater.from(container.context).inflate(R.layout.item_coins_list_ad, container, false)
        row.findViewById<TextView>(R.id.label_coins_list_ad_title).text = ad.title
        row.findViewById<TextView>(R.id.label_coins_list_ad_subtitle).text = ad.subtitle ?: ""
        row.findViewById<TextView>(R.id.action_coins_list_ad).text = ad.buttonText ?: ""
        val click = View.OnClickListener {
            fragment.adClickListener.onAdClick(ad.adPlatformType.name, ad.id)
            if (ad.link.isNotEmpty()) {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)))
            }
        }
        row.setOnClickListener(click)
        row.findViewById<View>(R.id.action_coins_list_ad).setOnClickListener(click)
        container.addView(row)
        container.visibility = View.VISIBLE
    }
}
