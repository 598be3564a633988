package com.fenmetix.crypto.databinding

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** The connect-and-merge sheet's root and its portfolio list. */
class FragmentConnectAndMergeBinding(val rootView: LinearLayoutCompat, val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot(): View = rootView
}
