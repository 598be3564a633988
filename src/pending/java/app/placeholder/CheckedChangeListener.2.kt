// The rest of CheckedChangeListener: kinds 0 and 3, whose owners (app.placeholder.MultiTypeViewHolder2,
// com.fenmetix.crypto.exchanges.ExchangeMarketsFragment) are not in the build. Each goes back into
// onCheckedChanged's when (kind) once its owner compiles.

import app.portfolio.model.PortfolioTransactionAlertTypeModel
import com.fenmetix.crypto.exchanges.ExchangeMarketsFragment

// onCheckedChanged, when (kind):
            0 -> {
                val holder = owner as MultiTypeViewHolder2
                val target = payload as PortfolioTransactionAlertTypeModel
                @Suppress("UNCHECKED_CAST")
                val listener = holder.listener as (Any?, Boolean) -> Unit
                listener.invoke(target.alertId, isChecked)
            }
            3 -> {
                val fragment = owner as ExchangeMarketsFragment
                val dialog = payload as Dialog
                AppPreferences.setHideAbnormalVolumes(isChecked)
                fragment.requireActivity().sendBroadcast(Intent("HIDE_ABNORMAL_VOLUMES_EXCHANGES"))
                dialog.dismiss()
            }
