/*
 * Shows a full-screen bottom sheet for receiving funds into a portfolio, driven by the view model
 * `se9`. In `onViewCreated` it builds the list adapter, wires clicks, observes the view model's
 * LiveData, reads a `PortfolioReceiveModel` from the host activity's intent into `viewModel.v` and
 * calls `viewModel.d()`. Three activity-result launchers return network, portfolio and coin
 * choices from other screens and pass them to the view model. Dismissing the sheet finishes the
 * host activity. `loadReceiveQr` renders the address as a QR inside a hidden WebView, built from
 * an HTML asset template.
 */
package com.fenmetix.crypto.portfolio_v2.fragment

import android.animation.AnimatorSet
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import android.view.View
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioReceiveModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveCoinModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveNetworkModel
import com.fenmetix.crypto.portfolios_v2_contract.model.PortfolioModel
import com.walletconnect.ConsumingEventObserver
import com.walletconnect.FragmentPortfoliosReceiveBinding
import com.walletconnect.TaggedObserver
import com.walletconnect.a69
import com.walletconnect.ae9
import com.walletconnect.b69
import com.walletconnect.be9
import com.walletconnect.cc
import com.walletconnect.ce9
import com.walletconnect.d72
import com.walletconnect.dc
import com.walletconnect.de9
import com.walletconnect.dt3
import com.walletconnect.ee9
import com.walletconnect.fe6
import com.walletconnect.fe9
import com.walletconnect.ge9
import com.walletconnect.he9
import com.walletconnect.ie9
import com.walletconnect.izc
import com.walletconnect.je9
import com.walletconnect.ke9
import com.walletconnect.le9
import com.walletconnect.lh3
import com.walletconnect.me9
import com.walletconnect.ne9
import com.walletconnect.ngb
import com.walletconnect.oe9
import com.walletconnect.pe9
import com.walletconnect.qe9
import com.walletconnect.qp2
import com.walletconnect.se9
import com.walletconnect.spb
import com.walletconnect.te9
import com.walletconnect.wd9
import com.walletconnect.yy
import com.walletconnect.zd9
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream

/**
 * The base class inflates `FragmentPortfoliosReceiveBinding` and exposes it as `binding`, which is
 * only usable while the view exists.
 */
class PortfoliosReceiveBottomSheetFragment :
    BaseFullScreenBottomSheetDialogFragment<FragmentPortfoliosReceiveBinding>(FragmentPortfoliosReceiveBinding::inflate) {

    /**
     * Assigned in `onCreate`, so it must not be read earlier. Reading it before then throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var viewModel: se9

    /**
     * Nullable because it is only created in `onViewCreated`, so later calls reach it through a
     * safe call.
     */
    private var adapter: wd9? = null
    private var pendingCallback: fe6? = null
    private var animator: AnimatorSet? = null

    /**
     * Registered in a property initializer so registration happens while the fragment is being
     * constructed, before it reaches the CREATED state as the Activity Result API requires. A
     * non-OK result, missing data or a missing extra leaves the view model untouched.
     */
    val networkPicker: dc<Intent> =
        registerForActivityResult(cc()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { data ->
                    val network = if (Build.VERSION.SDK_INT >= 33) {
                        data.getParcelableExtra(
                            "request_code_portfolio_receive_network",
                            ReceiveNetworkModel::class.java
                        )
                    } else {
                        data.getParcelableExtra<Parcelable>("request_code_portfolio_receive_network") as? ReceiveNetworkModel
                    }
                    network?.let {
                        viewModel.g(it)
                    }
                }
            }
        }
    /**
     * Handles the portfolio selection screen's result.
     */
    val portfolioPicker: dc<Intent> = registerForActivityResult(cc()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                val portfolio = if (Build.VERSION.SDK_INT >= 33) {
                    data.getParcelableExtra("arg_selected_portfolio", PortfolioSelectionModel::class.java)
                } else {
                    data.getParcelableExtra<Parcelable>("arg_selected_portfolio") as? PortfolioSelectionModel
                }
                portfolio?.let {
                    // The swipe view shows the selection even if no matching portfolio is found
                    // below.
                    binding.portfoliosReceiveSwipeView.setPortfolio(it)
                    // Look the selection up among the portfolios and their sub-portfolios
                    val portfolios = ArrayList<PortfolioModel>()
                    // Flattens exactly one level. For example, `[P1 (subs S1, S2), P2]` becomes
                    // `[P1, S1, S2, P2]`, so sub-portfolios of sub-portfolios are not searched.
                    for (item in viewModel.z) {
                        portfolios.add(item)
                        item.subPortfolios?.let { subPortfolios ->
                            portfolios.addAll(subPortfolios)
                        }
                    }
                    // Takes the first portfolio whose id equals the returned id, so with duplicate
                    // ids the earlier entry in the flattened order wins.
                    val selected = portfolios.firstOrNull { model -> model.id == it.id }
                    // Runs only on a match. `A` and `v` are assigned before `d()` is invoked, the
                    // same `v`-then-`d()` order used in `onViewCreated`.
                    if (selected != null) {
                        viewModel.A = true
                        viewModel.v = viewModel.g.g(selected)
                        viewModel.d()
                    }
                }
            }
        }
    }

    /**
     * Handles the coin selection screen's result in the same way as the network picker.
     */
    val coinPicker: dc<Intent> = registerForActivityResult(cc()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                val coin = if (Build.VERSION.SDK_INT >= 33) {
                    data.getParcelableExtra("request_code_portfolio_receive_coin", ReceiveCoinModel::class.java)
                } else {
                    data.getParcelableExtra<Parcelable>("request_code_portfolio_receive_coin") as? ReceiveCoinModel
                }
                coin?.let {
                    viewModel.f(it)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is the `ViewModelStoreOwner`, so the same `se9` instance is returned across
        // configuration changes. `izc` is the factory, built from `spb(requireContext())`.
        viewModel = ViewModelProvider(this, izc(spb(requireContext()))).get(se9::class.java)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Closing the sheet also closes its host activity. `finish()` is requested before the base
        // dismissal runs.
        requireActivity().finish()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dt3.j0(binding.containerPortfoliosReceiveShare, 1.0f, null)
        // The adapter receives `ce9(this)` as its callback, and the decoration is given `VERTICAL`
        // with 16 and 28.
        adapter = wd9(ce9(this))
        binding.rvAdditionalInfo.adapter = adapter
        binding.rvAdditionalInfo.addItemDecoration(ngb(qp2.VERTICAL, 16, 28))

        dt3.a0(binding.ivPortfoliosReceiveBack, ae9(this))
        // The click listeners are fields of the view model, so a recreated view reuses the same
        // listener instances.
        binding.portfoliosReceiveSwipeView.setOnClickListener(viewModel.E)
        dt3.a0(binding.btnPortfoliosReceiveShare, be9(this))
        binding.containerReceiveCoin.setOnClickListener(viewModel.C)
        binding.containerReceiveNetwork.setOnClickListener(viewModel.D)


        // Every observer is bound to `viewLifecycleOwner`, so observers are removed when the view
        // is destroyed and are not doubled when it is recreated. `a_4` is the only stream wrapped
        // in `ConsumingEventObserver`.
        viewModel.a_4.observe(viewLifecycleOwner, ConsumingEventObserver(ie9(this)))
        viewModel.b_4.observe(viewLifecycleOwner, TaggedObserver(je9(this), 3))
        viewModel.n.observe(viewLifecycleOwner, TaggedObserver(ke9(this), 3))
        viewModel.j.observe(viewLifecycleOwner, TaggedObserver(le9(this), 3))
        viewModel.k.observe(viewLifecycleOwner, TaggedObserver(me9(this), 3))
        viewModel.l.observe(viewLifecycleOwner, TaggedObserver(ne9(this), 3))
        viewModel.m.observe(viewLifecycleOwner, TaggedObserver(oe9(this), 3))
        viewModel.o.observe(viewLifecycleOwner, TaggedObserver(pe9(this), 3))
        viewModel.p.observe(viewLifecycleOwner, TaggedObserver(qe9(this), 3))
        viewModel.q.observe(viewLifecycleOwner, TaggedObserver(de9(this), 3))
        viewModel.r.observe(viewLifecycleOwner, TaggedObserver(ee9(this), 3))
        viewModel.s.observe(viewLifecycleOwner, TaggedObserver(fe9(this), 3))
        viewModel.t.observe(viewLifecycleOwner, TaggedObserver(ge9(this), 3))
        viewModel.u.observe(viewLifecycleOwner, TaggedObserver(he9(this), 3))


        // The receive model comes from the host activity's intent extras, not from fragment
        // arguments.
        val extras = requireActivity().intent.extras
        val model = if (extras != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                extras.getParcelable("extra_key_portfolio_receive_model", PortfolioReceiveModel::class.java)
            } else {
                extras.getParcelable<Parcelable>("extra_key_portfolio_receive_model") as? PortfolioReceiveModel
            }
        } else {
            null
        }
        // When the model is missing, `finish()` only schedules the activity's end, so
        // `viewModel.d()` and the launch below still run in this call.
        model?.let {
            viewModel.v = it
        } ?: requireActivity().finish()
        viewModel.d()
        // Starts `te9(viewModel, null)` in the scope returned by `yy.l(viewModel)`, with `c_3`
        // combined with `viewModel.d.a()` as the coroutine context.
        @Suppress("UNCHECKED_CAST")
        yy.l(viewModel).launch(
            viewModel.c_3 + viewModel.d.a(),
            block = te9(viewModel, null) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * A non-null address shows the QR and enables sharing. A null address resets the adapter
     * through `d(lh3.a)`, shows the error text and the empty QR image, and disables sharing.
     */
    private fun loadReceiveQr(address: String?) {
        with(binding) {
            dt3.k0(containerReceiveQr)
            if (address != null) {
                dt3.E(tvReceiveQrError)
                btnPortfoliosReceiveShare.isEnabled = true
                val webView = webViewReceiveQrInvisible
                val context = requireContext()
                val qrSaver = b69(webView, context)
                val onSaved = zd9(this@PortfoliosReceiveBottomSheetFragment)
                webView.setBackgroundColor(Color.TRANSPARENT)
                webView.settings.javaScriptEnabled = true
                webView.settings.domStorageEnabled = true
                webView.settings.setSupportZoom(false)
                // The asset is read into one buffer, and `String(buffer)` decodes it with the
                // platform default charset.
                val inputStream = context.assets.open("receive_qr.html")
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                inputStream.close()
                val encoded = String(buffer)
                // Each `replace` substitutes every occurrence of a placeholder in the template.
                var html = encoded.replace("ADDRESS_DATA", address)
                // `toHexString` gives ARGB with no leading zeros. For example, 0xFF1A2B3C becomes
                // "ff1a2b3c", whose 8 characters lose the alpha to give "#1a2b3c". A colour with
                // zero alpha yields fewer than 8 characters and is left unstripped.
                val foregroundColorHex = Integer.toHexString(d72.getColor(context, R.color.colorPrimaryDark))
                var colorMasked = foregroundColorHex
                // Drop the alpha channel
                if (colorMasked.length == 8) {
                    colorMasked = colorMasked.substring(2)
                }
                html = html.replace("FOREGROUND_COLOR", "#$colorMasked")
                // If the drawable is missing, the `BASE_64_LOGO` placeholder stays in the HTML.
                // PNG is lossless, so the quality argument of 100 has no effect. `NO_WRAP` keeps
                // the Base64 text free of line breaks.
                val logoDrawable = d72.getDrawable(context, R.drawable.ic_qr_cs_vector)
                if (logoDrawable != null) {
                    val logo = yy.I(logoDrawable, dt3.k(context, 66), dt3.k(context, 66), 4)
                    val byteArrayOS = ByteArrayOutputStream()
                    logo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOS)
                    val byteArray = byteArrayOS.toByteArray()
                    html = html.replace("BASE_64_LOGO", Base64.encodeToString(byteArray, Base64.NO_WRAP))
                }
                // A null base URL loads the page as `about:blank`. Setting a `WebViewClient` makes
                // any navigation stay inside this WebView rather than opening another app.
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
                webView.webViewClient = WebViewClient()
                // Downloads started by the page are handled by `a69`, which receives the `b69`
                // saver, the address and the `zd9` callback.
                webView.setDownloadListener(a69(qrSaver, address, onSaved))
            } else {
                adapter?.d(lh3.a)
                dt3.E(containerReceiveNetwork)
                dt3.E(tvReceiveAdditionalInfo)
                dt3.k0(tvReceiveQrError)
                btnPortfoliosReceiveShare.isEnabled = false
                ivReceiveQrImage.setImageResource(R.drawable.ic_receive_qr_empty_vector)
            }
        }
    }

    companion object {

        const val DEFAULT_VALUE = 0

    }

}
