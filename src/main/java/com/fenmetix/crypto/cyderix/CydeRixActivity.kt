package com.fenmetix.crypto.cyderix

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The tax report screen the More tab's row starts (MoreMenuClickHandler): it shows the report sheet
 * ([CydeRixBottomSheetFragment]) and ends when the sheet is closed.
 */
class CydeRixActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            CydeRixBottomSheetFragment().show(supportFragmentManager, TAG)
        }
        supportFragmentManager.registerFragmentLifecycleCallbacks(object :
            androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: androidx.fragment.app.FragmentManager, f: androidx.fragment.app.Fragment) {
                if (f is CydeRixBottomSheetFragment && !isChangingConfigurations) finish()
            }
        }, false)
    }

    companion object {
        const val TAG = "CydeRixBottomSheetFragment"
    }
}
