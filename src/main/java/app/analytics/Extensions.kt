package app.analytics

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** TEMP (core): the view, fragment and link helpers the account screens use. */

fun getAppCompatActivity(activity: Activity): AppCompatActivity = activity as AppCompatActivity

/** Shows the dialog unless the fragment manager has already saved its state. */
fun DialogFragment.showDialogFragment(fragmentManager: FragmentManager) {
    if (fragmentManager.isStateSaved) return
    show(fragmentManager, javaClass.name)
}

fun View.showView() {
    visibility = View.VISIBLE
}

fun View.hideView() {
    visibility = View.GONE
}

/** Opens [url] in a browser; [newTask] starts it as a new task. A link no app handles is ignored. */
fun Context.openLink(url: String?, newTask: Boolean) {
    if (url.isNullOrEmpty()) return
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

fun Fragment.openLinkFromFragment(url: String?) {
    context?.openLink(url, false)
}

fun PackageManager.isPackageInstalled(packageName: String): Boolean =
    try {
        getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
