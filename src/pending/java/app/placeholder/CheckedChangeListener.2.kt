// The rest of CheckedChangeListener: kind 3, whose owner
// (com.fenmetix.crypto.exchanges.ExchangeMarketsFragment) is not in the build. It goes back into
// onCheckedChanged's when (kind) once its owner compiles (shui2 s31: still in no file; its caller is ClickHandler.2
// type 11, ChartValueViewHolder, also not built).

import com.fenmetix.crypto.exchanges.ExchangeMarketsFragment

// onCheckedChanged, when (kind):
            3 -> {
                val fragment = owner as ExchangeMarketsFragment
                val dialog = payload as Dialog
                AppPreferences.setHideAbnormalVolumes(isChecked)
                fragment.requireActivity().sendBroadcast(Intent("HIDE_ABNORMAL_VOLUMES_EXCHANGES"))
                dialog.dismiss()
            }
