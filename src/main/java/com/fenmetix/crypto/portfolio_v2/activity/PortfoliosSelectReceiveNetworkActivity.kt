package com.fenmetix.crypto.portfolio_v2.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosSelectReceiveNetworkFragment

/**
 * The receive screen's network picker (opened by PortfolioReceiveCallback kind 13); the list is its fragment, which
 * gives the pick back as this activity's result.
 */
class PortfoliosSelectReceiveNetworkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, PortfoliosSelectReceiveNetworkFragment()).commitNow()
        }
    }
}
