package navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Base of the screen navigators: intents for an activity of the app, from the navigator's context. */
public class BaseActivityIntentFactory {
    public final Context context;

    public BaseActivityIntentFactory(Context context) {
        this.context = context;
    }

    /** An intent for activityClass carrying extras (none when null). */
    public final Intent buildIntent(Bundle extras, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
