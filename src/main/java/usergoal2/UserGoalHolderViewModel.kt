package usergoal2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel

/**
 * The goal a screen's sheets hand back to it (PortfolioGoalInfoMoreActionBottomSheet shares it through the
 * activity): a goal changed in the setup screen is posted here and the screen reloads.
 */
class UserGoalHolderViewModel : ViewModel() {
    val userGoal = MutableLiveData<UserGoalLorreVikModel>()
}
