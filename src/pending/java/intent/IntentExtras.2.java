// The rest of IntentExtras (core s19): the goal info reader, whose model
// (com.fenmetix.crypto.portfolio_v2.model.GoalInfoModel) is in no file of the build yet. Goes back into
// IntentExtras when it compiles, then this file is deleted.
package intent;

import android.os.Bundle;

import com.fenmetix.crypto.portfolio_v2.model.GoalInfoModel;

public abstract class IntentExtras {
    public static Object getGoalInfoModel(Bundle bundle) {
        return bundle.getParcelable("extra_key_goal_info_model", GoalInfoModel.class);
    }
}
