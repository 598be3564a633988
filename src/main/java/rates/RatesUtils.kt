package rates

import android.content.Context

/** Exchange-rate helper of the coin info tab (the tab only creates it). */
class RatesUtils(val context: Context)
