package com.fenmetix.crypto.defi.fragment

import androidx.fragment.app.Fragment

/**
 * Written from SwapFragment.refreshReviewFragment, the one built caller (it looks this child up by name and asks it to
 * refresh). The first commit's review sheet (Hilt_DefiReviewFragment over DefiReviewBindingInflater and
 * DefiReviewViewModel) waits in src/pending, and nothing in the build adds it as a child yet.
 */
class DefiReviewFragment : Fragment() {
    fun refreshReview() {}
}
