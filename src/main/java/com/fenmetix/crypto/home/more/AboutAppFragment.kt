/*
 * Builds the About screen from its layout and wires its four rows to AboutAppClickHandler, each
 * handler created on tap with the fragment and the row's position in the list.
 */
package com.fenmetix.crypto.home.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.more.clicks.AboutAppClickHandler
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.BaseHomeFragment

/** Share the app, rate it, review it or visit the site. Row i runs AboutAppClickHandler(this, i). */
class AboutAppFragment : BaseHomeFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_about_app, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list order is what sets each row's index: moving an id here changes which action its
        // row runs, so the website row now sends index 3.
        listOf(
            R.id.action_about_app_share_app,
            R.id.action_about_app_rate_app,
            R.id.action_about_app_review_app,
            R.id.action_about_app_website
        ).forEachIndexed { index, id ->
            view.findViewById<View>(id).setOnClickListener { AboutAppClickHandler(this, index).invoke() }
        }
    }
}
