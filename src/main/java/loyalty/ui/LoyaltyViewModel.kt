package loyalty.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The loyalty screen's state its tabs share: the user's spark balance and request errors. */
class LoyaltyViewModel : ViewModel() {
    val sparkLiveData = MutableLiveData<Int>()
    val errorLiveData = MutableLiveData<String>()

    /** The spark balance last loaded (0 before it is): the onboarding's rewards page shows it (app.news.PageChangeRouter kind 6). */
    val points: Int get() = sparkLiveData.value ?: 0
}
