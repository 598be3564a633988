package com.fenmetix.crypto.home.alerts

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import alerts.AlertsListViewModel
import app.alerts2.AlertsSettingsClickListener
import app.analytics.AppPreferences
import app.holders.MultiTypeFragmentAdapter
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CustomAlertsFragment
import com.google.android.material.tabs.TabLayoutMediator
import databinding.FragmentAlertsListBinding
import notification.NotificationPermissionUtils

/**
 * The home shell's Alerts section: a pager of alert pages (custom, auto) under tabs titled by each page's title. The
 * custom page is the custom_alerts.fragment.CustomAlertsFragment (all of the user's alerts, searchable;
 * app.exitprice.ViewRunnable casts the pages to it); the auto page is AutoAlertsFragment.
 */
class AlertsListFragment : BaseHomeFragment() {

    lateinit var binding: FragmentAlertsListBinding

    /** The pager's pages, in tab order. */
    lateinit var pagerAdapter: MultiTypeFragmentAdapter
    lateinit var fragments: ArrayList<Fragment>

    /** Which page holds which alert mode (app.list.ClickHandler type 15 reads viewModel.value). */
    val viewModel: Lazy<AlertsListViewModel> = lazy { ViewModelProvider(this)[AlertsListViewModel::class.java] }

    /**
     * Asks for POST_NOTIFICATIONS from the header (AlertsSettingsClickListener calls it); the answer is
     * remembered as asked and the header follows it.
     */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            AppPreferences.setNotificationPermissionAsked(true)
            if (view != null) updateNotificationsHeader()
        }

    /**
     * The header shows while notifications are off. Its tap asks for the permission while the system
     * dialog can still be shown (Android 13+, not asked yet), else opens the app's notification settings.
     */
    fun updateNotificationsHeader() {
        val context = context ?: return
        val enabled = NotificationPermissionUtils.areNotificationsEnabled(context)
        binding.headerView.visibility = if (enabled) View.GONE else View.VISIBLE
        val canAsk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !AppPreferences.isNotificationPermissionAsked()
        binding.headerView.setOnClickListener(AlertsSettingsClickListener(canAsk, this))
    }

    override fun onResume() {
        super.onResume()
        updateNotificationsHeader()
    }

    /**
     * The alerts are fetched again (LazyAction kind 18): the custom page holds the user's alert list (its
     * fetchAlerts, which skips a page not added yet: that one loads when it opens).
     */
    fun reloadAlerts() {
        if (!::fragments.isInitialized) return
        fragments.filterIsInstance<CustomAlertsFragment>().forEach { it.fetchAlerts() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAlertsListBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // HomeActivity re-adds this same fragment when its tab comes back: the pages are made anew
        // rather than restored from a saved state naming children that are gone.
        fragments = arrayListOf(CustomAlertsFragment(), AutoAlertsFragment())
        pagerAdapter = MultiTypeFragmentAdapter(this, fragments)
        binding.viewPager.isSaveEnabled = false
        binding.viewPager.adapter = pagerAdapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val page = fragments[position]
            tab.setText(if (page is AutoAlertsFragment) page.getPageTitle() else (page as CustomAlertsFragment).theme)
        }.attach()
    }
}
