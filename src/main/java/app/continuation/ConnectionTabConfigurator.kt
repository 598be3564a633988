package app.continuation

import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio.ConnectionTypes
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The connection hub's tab titles (NewConnectionActivity.populateViews
 * binds the tabs to the pager through TabLayoutMediator): one tab per connection kind the pager shows, named
 * after the kind. [kind] 0 is the hub's.
 */
class ConnectionTabConfigurator(
    val kind: Int,
    val activity: NewConnectionActivity,
    val types: List<String>?,
) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val type = types?.getOrNull(position)
        tab.text = when (ConnectionTypes.maps[type]) {
            ConnectionTypes.API_SYNC -> activity.getString(R.string.csv_zip_tab_api)
            ConnectionTypes.CSV, ConnectionTypes.CS_CSV -> activity.getString(R.string.csv_zip_tab_csv)
            ConnectionTypes.ZIP_FILE -> activity.getString(R.string.csv_zip_tab_zip)
            ConnectionTypes.OAUTH -> activity.getString(R.string.csv_zip_tab_oauth)
            else -> type?.replace('_', ' ')?.replaceFirstChar { it.uppercase() }
        }
    }
}
