package com.fenmetix.crypto.home.alerts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.holders.MultiTypeFragmentAdapter
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.home.alerts.custom_alerts.CustomAlertsFragment
import com.google.android.material.tabs.TabLayoutMediator
import databinding.FragmentAlertsListBinding

/**
 * The home shell's Alerts section: a pager of alert pages (custom, auto) under tabs titled by each
 * page's title. Written from its callers (app.list.ClickHandler, wallet.AssetMapper,
 * app.exitprice.ViewRunnable, app.dispatch7.DispatchRunnable): binding.viewPager and
 * pagerAdapter.fragments. The custom page is CustomAlertsFragment without a coin (all of the
 * user's alerts); the auto page (AutoAlertsFragment) is not in the build.
 */
class AlertsListFragment : BaseHomeFragment() {

    lateinit var binding: FragmentAlertsListBinding

    /** The pager's pages, in tab order. */
    lateinit var pagerAdapter: MultiTypeFragmentAdapter
    lateinit var fragments: ArrayList<Fragment>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAlertsListBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // HomeActivity re-adds this same fragment when its tab comes back: the pages are made anew
        // rather than restored from a saved state naming children that are gone.
        fragments = arrayListOf(CustomAlertsFragment())
        pagerAdapter = MultiTypeFragmentAdapter(this, fragments)
        binding.viewPager.isSaveEnabled = false
        binding.viewPager.adapter = pagerAdapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText((fragments[position] as CustomAlertsFragment).getPageTitle())
        }.attach()
    }
}
