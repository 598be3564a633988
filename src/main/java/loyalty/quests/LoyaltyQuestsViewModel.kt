package loyalty.quests

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsEvent
import com.fenmetix.crypto.models_kt.LoyaltyQuest

/** The quests tab's state: the quests, whether they are loading, and request errors. */
class LoyaltyQuestsViewModel : ViewModel() {
    val questsLiveData = MutableLiveData<List<LoyaltyQuest>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<AnalyticsEvent>()
}
