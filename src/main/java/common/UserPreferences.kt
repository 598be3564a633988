package common

import com.fenmetix.crypto.util.UserPref

/** The account's subscription as the server last sent it (kept by UserPref). */
object UserPreferences {

    @JvmStatic
    fun getSubscriptionPlan(): String? = UserPref.getProType()

    @JvmStatic
    fun hasSubscription(): Boolean = UserPref.isUnlimitedAccess()
}
