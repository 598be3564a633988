package com.fenmetix.crypto.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/** View binding of res/layout/item_onboarding_load_more.xml: the load-more row ending a full page of connections. */
class ItemOnboardingLoadMoreBinding(val rootView: View) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ItemOnboardingLoadMoreBinding(inflater.inflate(R.layout.item_onboarding_load_more, null, false))
    }
}
