package login

import android.content.Context
import android.content.Intent
import com.fenmetix.crypto.login.EmailLoginActivity
import com.fenmetix.crypto.login.LoginActivity

/**
 * The login screen for a More-tab action: straight to the email sign-in when [isLogin], else the
 * login entry screen (sign up / social). inviteFriends marks a sign-up started from "invite friends".
 */
fun createLoginIntent(context: Context, isLogin: Boolean = false, inviteFriends: Boolean = false): Intent =
    if (isLogin) EmailLoginActivity.createLoginIntent(context)
    else LoginActivity.createIntent(context).putExtra("extra_key_invite_friends", inviteFriends)
