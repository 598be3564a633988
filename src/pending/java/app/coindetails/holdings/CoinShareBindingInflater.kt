/*
 * Inflates the coin share layout and builds its view binding, looking up every required child by
 * ID and failing fast with a NullPointerException that names the missing resource. The object is
 * itself a (LayoutInflater) -> FragmentCoinShareBinding function, so it can be passed wherever
 * such a factory is expected.
 */
package app.coindetails.holdings

import android.view.LayoutInflater
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.binding.FragmentCoinShareBinding
import com.fenmetix.crypto.R
import com.google.android.play.core.appupdate.b_2

internal object CoinShareBindingInflater :
	(@JvmSuppressWildcards LayoutInflater) -> FragmentCoinShareBinding {
	override fun invoke(p1: LayoutInflater): FragmentCoinShareBinding {
		// Inflated without a parent and not attached, so the caller decides where the root view is
		// added.
		val root = p1.inflate(R.layout.fragment_coin_share, null, false)
		val id = R.id.btnCopy
		// A lookup that returns null throws, so a binding is never built with a missing view.
		val btnCopy = b_2.r(root, id) as AppCompatButton? ?: throw NullPointerException(
			"Missing required view with ID: " + root.resources.getResourceName(id)
		)
		val id2 = R.id.ivClose
		val ivClose = b_2.r(root, id2) as AppCompatImageView? ?: throw NullPointerException(
			"Missing required view with ID: " + root.resources.getResourceName(id2)
		)
		val id3 = R.id.ivCopy
		val ivCopy = b_2.r(root, id3) as AppCompatImageView? ?: throw NullPointerException(
			"Missing required view with ID: " + root.resources.getResourceName(id3)
		)
		val id4 = R.id.ivShare
		val ivShare = b_2.r(root, id4) as AppCompatImageView? ?: throw NullPointerException(
			"Missing required view with ID: " + root.resources.getResourceName(id4)
		)
		val id5 = R.id.llImageContainer
		val llImageContainer =
			b_2.r(root, id5) as LinearLayoutCompat? ?: throw NullPointerException(
				"Missing required view with ID: " + root.resources.getResourceName(id5)
			)
		// the text views are only required to exist, the binding does not keep them
		val id6 = R.id.tvPortfolioId
		b_2.r(root, id6) as AppCompatTextView? ?: throw NullPointerException(
			"Missing required view with ID: " + root.resources.getResourceName(id6)
		)
		val id7 = R.id.tvUrl
		b_2.r(root, id7) as AppCompatTextView? ?: throw NullPointerException(
			"Missing required view with ID: " + root.resources.getResourceName(id7)
		)
		val id8 = R.id.webViewChart
		// The root must be a LinearLayoutCompat, or this cast throws; the web view is looked up
		// last, inline among the constructor arguments.
		return FragmentCoinShareBinding(
			root as LinearLayoutCompat,
			btnCopy,
			ivClose,
			ivCopy,
			ivShare,
			llImageContainer,
			b_2.r(root, id8) as WebView? ?: throw NullPointerException(
				"Missing required view with ID: " + root.resources.getResourceName(id8)
			)
		)
	}
}
