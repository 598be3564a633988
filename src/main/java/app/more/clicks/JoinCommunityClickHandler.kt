/*
 * Opens one of the company's community channels, picked by index. Indexes 0, 1 and any index
 * outside 0 to 6 open web links through the fragment. Indexes 2 to 4 pass the context to helper
 * functions. Indexes 5 and 6 build their own intents, preferring the native app and falling back
 * to a web address.
 */
package app.more.clicks

import app.analytics.isPackageInstalled
import app.analytics.openLink
import app.analytics.openLinkFromFragment
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.fenmetix.crypto.home.more.JoinCommunityFragment

class JoinCommunityClickHandler(
    private val fragment: JoinCommunityFragment,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        when (index) {
            0 -> {
                fragment.openLinkFromFragment("https://www.reddit.com/r/examplecompany/");
            }

            1 -> {
                fragment.openLinkFromFragment("https://discord.gg/EXAMPLE_INVITE");
            }

            2 -> {
                val context = fragment.requireContext()

                openTelegram(context);
            }

            3 -> {
                val context = fragment.requireContext()
                openTwitter(context)
            }

            4 -> {
                val context = fragment.requireContext()
                openFacebook(context)
            }

            5 -> {
                val context = fragment.requireContext()

                val intent = Intent(Intent.ACTION_VIEW)

                intent.data = Uri.parse("linkedin://examplecompany")

                var usesLinkedinApp = true

                // queryIntentActivities lists the apps that can handle the linkedin scheme. An
                // empty list means none is installed, so the same intent is reused with the web
                // address instead.
                val list = context.packageManager.queryIntentActivities(intent, 0)
                val empty = list.isEmpty()

                if (empty) usesLinkedinApp = false

                if (!usesLinkedinApp) intent.data = Uri.parse("http://www.linkedin.com/company/examplecompany")

                context.startActivity(intent)
            }

            6 -> {
                val context = fragment.requireContext()
                val instagramAppUri = Uri.parse("http://instagram.com/_u/examplecompany")
                var intent = Intent(Intent.ACTION_VIEW, instagramAppUri)

                val pm = context.packageManager

                // Pinning the package makes the Instagram app open the profile; without it, the
                // system picks any handler of the http URL.
                val isInstagramInstalled = pm.isPackageInstalled("com.instagram.android")

                if (isInstagramInstalled) {
                    intent.`package` = "com.instagram.android"
                }

                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    context.openLink("http://instagram.com/examplecompany", false)
                }
            }

            else -> {
                fragment.openLinkFromFragment("https://youtube.com/examplecompany");
            }
        }
    }

}
