/*
 * Inflates the community screen and wires its eight channel rows to JoinCommunityClickHandler,
 * passing the fragment and the row's position and building a new handler on each tap.
 */
package com.fenmetix.crypto.home.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.more.clicks.JoinCommunityClickHandler
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.BaseHomeFragment

/** The company's community channels, each row opening one. Row i runs JoinCommunityClickHandler(this, i). */
class JoinCommunityFragment : BaseHomeFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_join_community, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The position in this list is the index the handler receives, from 0 for reddit to 7 for
        // youtube, so a new channel row needs its id at the position the handler expects.
        listOf(
            R.id.action_join_community_reddit,
            R.id.action_join_community_discord,
            R.id.action_join_community_telegram,
            R.id.action_join_community_twitter,
            R.id.action_join_community_facebook,
            R.id.action_join_community_linkedin,
            R.id.action_join_community_instagram,
            R.id.action_join_community_youtube
        ).forEachIndexed { index, id ->
            view.findViewById<View>(id).setOnClickListener { JoinCommunityClickHandler(this, index).invoke() }
        }
    }
}
