package activityresult

import androidx.activity.result.ActivityResultCallback

/**
 * An activity-result callback that takes the result untyped and casts it itself
 * (app.coroutine.LoginResultCallback and addtransaction.ActivityResultHandler: `onActivityResult(o:
 * Any)`).
 */
interface ResultListener : ActivityResultCallback<Any>
