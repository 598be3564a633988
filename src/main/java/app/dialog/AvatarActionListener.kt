/*
 * Acts on the option picked in the profile picture dialog by comparing the picked label with
 * localized strings. Remove sends a signed, empty-form POST to the remove-picture endpoint, and
 * AvatarCallback kind 1 handles the reply. Any other option sets up the shared ImagePicker for
 * camera or gallery, gives it a fresh timestamped JPG path under the cache's images folder and
 * opens CameraActivity. The picker is one static instance built on first use, and each later use
 * overwrites its activity and callback with the current ones.
 */
package app.dialog

import android.content.DialogInterface
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.profile.ProfileFragment
import android.app.Activity
import android.content.Intent
import app.delegate.ImageFormat
import app.delegate.ImageSource
import app.format.PortfolioHelpers
import com.fenmetix.crypto.util.camera.CameraActivity
import imagepicker.ImagePicker
import java.io.File
import net.api.ApiClient
import net.api.ResponseCallback
import net.api.HttpMethod
import okhttp3.FormBody

class AvatarActionListener(val actions: Array<CharSequence>, val profileFragment: ProfileFragment) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // Labels are compared by text, so the actions array must hold the exact strings that
        // getString returns.
        if (actions[i] == profileFragment.getString(R.string.remove)) {
            val viewModel = profileFragment.viewModel
            val callback: ResponseCallback = AvatarCallback(viewModel, 1)
            val instance: ApiClient = ApiClient.instance
            val sb = StringBuilder()
            val url: String = with(PortfolioHelpers) { sb.appendStringsAndBuild(ApiClient.baseUrl, "v2/user/profile/removePic") }
            val headersWithToken: Map<String, String> = ApiClient.headersWithToken()
            val builder = FormBody.Builder()
            instance.sendSigned(url, HttpMethod.POST, headersWithToken, builder.build(), callback)
            return
        }

        // Any label other than remove or camera selects GALLERY, not only the gallery label.
        val source: ImageSource = if ((actions[i] == profileFragment.getString(R.string.camera))) ImageSource.NATIVE_CAMERA else ImageSource.GALLERY
        val activity = profileFragment.requireActivity()
        val viewModel = profileFragment.viewModel
        // The shared picker is created on first use
        if (ImagePicker.instance == null) {
            val imagePicker = ImagePicker(19, false)
            imagePicker.source = ImageSource.NATIVE_CAMERA
            imagePicker.path = null
            imagePicker.format = ImageFormat.JPG
            imagePicker.applicationContext = activity
            imagePicker.callback = viewModel.coroutineHelper
            ImagePicker.instance = imagePicker
        }
        val imagePicker2 = ImagePicker.instance
        if (imagePicker2 != null) {
            imagePicker2.format = ImageFormat.JPG
            imagePicker2.source = source
            imagePicker2.applicationContext = activity
            imagePicker2.callback = viewModel.coroutineHelper
            // The cache folder is reached through the stored context, so that context must be an
            // Activity, as it was set just above.
            val cacheDir = File((imagePicker2.applicationContext as Activity).applicationContext.cacheDir, "images")
            if (!cacheDir.exists()) {
                cacheDir.mkdir()
            }
            // The millisecond timestamp gives each capture its own file name, for example
            // images/<millis>, before an extension is added.
            imagePicker2.path = "$cacheDir${File.separator}${System.currentTimeMillis()}"
            // format was set to JPG just above, so only the .jpg branch runs, giving
            // images/<millis>.jpg.
            when (imagePicker2.format as ImageFormat) {
                ImageFormat.JPG -> imagePicker2.path = "${imagePicker2.path as String}.jpg"
                ImageFormat.PNG -> imagePicker2.path = "${imagePicker2.path as String}.png"
                else -> {}
            }
            // This reads back the stored activity, which was set to the current one above.
            val activity2: Activity = imagePicker2.applicationContext as Activity
            // The intent carries no extras, so the source, path and callback live only on
            // ImagePicker.instance.
            activity2.startActivity(Intent(activity2, CameraActivity::class.java))
        }
    }
}
