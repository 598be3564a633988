package app.defi4

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import app.holders.StringProvider
import com.fenmetix.crypto.defi.model.DefiReviewModel

class DefiReviewViewModel(stringProvider: StringProvider) : BaseViewModel() {

    /**
     * The mutable holder stays writable here while views observe the read-only liveDataView.
     */
    val liveData: MutableLiveData<ModelResult<Unit>> = MutableLiveData()
    val liveDataView: LiveData<ModelResult<Unit>> = liveData

    val resultLiveData: MutableLiveData<ModelResult<Unit>> = MutableLiveData()
    val resultView: LiveData<ModelResult<Unit>> = resultLiveData

    var reviewModel: DefiReviewModel? = null

    val stringProvider: StringProvider = stringProvider

    /**
     * Flags for request in progress, transaction sent and confirmation; they start false for each
     * new review.
     */
    var isBusy: Boolean = false
    var isTransactionSent: Boolean = false
    var isConfirmed: Boolean = false

    /** The rate is shown the other way round (DefiReviewActionHandler kind 7 flips it). */
    var isRateInverted: Boolean = false

    /** The swap was sent and the review shows its started state (DefiSwapCallback); the review then stays open. */
    var transactionStarted: Boolean = false
}
