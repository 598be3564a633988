// The rest of CheckedChangeListener: kind 3, whose owner
// (com.fenmetix.crypto.exchanges.ExchangeMarketsFragment) is not in the build. It goes back into
// onCheckedChanged's when (kind) once its owner compiles.

import com.fenmetix.crypto.exchanges.ExchangeMarketsFragment

// onCheckedChanged, when (kind):
            3 -> {
                val fragment = owner as ExchangeMarketsFragment
                val dialog = payload as Dialog
                AppPreferences.setHideAbnormalVolumes(isChecked)
                fragment.requireActivity().sendBroadcast(Intent("HIDE_ABNORMAL_VOLUMES_EXCHANGES"))
                dialog.dismiss()
            }
