package app.dialog

import androidx.lifecycle.N_2
import app.fenmetix.util.MultiCallbackAdapter
import app.holders.BaseViewModel
import usergoal.LorreVikRepository
import wallet.FennoLiaRepository

/**
 * Holds the profile screen state; coroutineHelper also serves as the image picker's result
 * callback.
 */
class ProfileViewModel(val repository: FennoLiaRepository, val userGoalRepository: LorreVikRepository) : BaseViewModel() {
    val completion: N_2<Unit> = N_2<Unit>()
    val userLiveData: N_2<UserInfoModel> = N_2<UserInfoModel>()
    val failure: N_2<Unit> = N_2<Unit>()
    /**
     * Created with this view model, so picker results reach it for as long as the shared picker
     * holds it.
     */
    val coroutineHelper: MultiCallbackAdapter = MultiCallbackAdapter(this)
}
