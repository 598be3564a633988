/*
 * Keeps a DefiReviewModel in currentReview and, when publishReview is called, hands it to
 * mutableReview, which reviewData also points to. A second ri8 pair for review state and three
 * boolean flags are held here, but this class never changes them.
 */
package com.fenmetix.crypto.defi.view_model;

import com.fenmetix.crypto.defi.model.DefiReviewModel;
import com.walletconnect.mf6;
import com.walletconnect.n06;
import com.walletconnect.ri8;
import com.walletconnect.ym0;

public final class DefiReviewViewModel extends ym0 {
    public final n06 stringResource;
    public DefiReviewModel currentReview;
    public boolean isReviewed;
    public boolean isSubmitting;
    public boolean isConfirmed;

    public final ri8<DefiReviewModel> mutableReview;
    public final ri8<DefiReviewModel> reviewData;

    public final ri8<DefiReviewModel> mutableReviewState;
    public final ri8<DefiReviewModel> reviewState;


    public DefiReviewViewModel(n06 stringResource) {
        mf6.i(stringResource, "stringResource");
        this.stringResource = stringResource;
        mutableReview = new ri8<>();
        reviewData = mutableReview;
        mutableReviewState = new ri8<>();
        reviewState = mutableReviewState;
    }

    public final void publishReview() {
        DefiReviewModel review = currentReview;
        // A null currentReview is never forwarded: mutableReview is left untouched when there is
        // no review.
        if (review != null) {
            mutableReview.m(review);
        }
    }

}
