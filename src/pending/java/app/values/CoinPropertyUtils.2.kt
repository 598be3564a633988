// The rest of CoinPropertyUtils: its members that call classes not in the build (R8-named
// library helpers: Compose lazy grid and interaction state, Koin's android context, ExoPlayer's PCR reader,
// the total-market widget store, the wallet-type portfolio lookups). CoinPropertyUtils.kt holds the rest (with
// readFile/writeFile, square and awaitStarted); each goes back as it compiles, then this file
// is deleted.
// Library code here: Compose lazy grid / interaction state, Koin's androidContext, ExoPlayer's
// PCR reader, RxJava's produced, Sentry's log. App members wait: the total-market widget list (widgets.TotalMarketWidget
// with isSmallLayout, widgets.WidgetSizeUtils: in no file; the built widget keeps its record in
// appwidget.totalmarket), findLastTradedPortfolio (trading.LastTradedPortfolioInfo), findPortfolioById /
// findTopPortfolio (utils.PortfolioHelper.isGroupPortfolio). getPropertyValue (CoinProperty / ChangePeriod as
// home.filter.CoinSortType / PercentChangePeriod) and createConnectionIntent (for the newer add-portfolio sheet) are
// in CoinPropertyUtils.kt.
package app.values

import B0.v_2

import C0.b2_2

import F0.M
import F0.Z_2
import F0.i0_2
import F0.m1_2
import F0.r_2

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.system.ErrnoException
import android.system.Os
import android.view.View

import androidx.compose.foundation.lazy.layout.x_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver


import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

import connection.PortfolioType

import d2.n_2

import g0.W_2

import `in`.H_2
import `in`.s_2

import io.sentry.T1_2

import j0.o0_2

import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.Serializable
import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicLong

import json.JsonParser

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

import l0.B_2
import l0.E_2

import preferences.AppPreferences

import app.overlay.g0_2

import trading.LastTradedPortfolioInfo

import utils.PortfolioHelper

import widgets.TotalMarketWidget
import widgets.WidgetSizeUtils

object CoinPropertyUtils {




    @JvmStatic
    fun findWidgetById(widgetId: Int): TotalMarketWidget? {
        return loadMarketWidgets().firstOrNull { it.identifier == widgetId }
    }


    /** Widgets are stored as JSON entries joined by "$$$". */
    @JvmStatic
    fun loadMarketWidgets(): ArrayList<TotalMarketWidget> {
        val json = AppPreferences.widgetPreferences.getString("key_total_market_widgets", null)
        val entries: List<String> = if (json != null) {
            json.split("\$\$\$").toList()
        } else {
            emptyList()
        }
        val marketWidgets = ArrayList<TotalMarketWidget>()
        if (entries.isNotEmpty()) {
            val gson = JsonParser.gson()
            val parsed = ArrayList<TotalMarketWidget>()
            for (entry in entries) {
                var widget: TotalMarketWidget? = null
                try {
                    widget = gson.c(TotalMarketWidget::class.java, entry) as TotalMarketWidget?
                } catch (e: Exception) {
                }
                if (widget != null) {
                    parsed.add(widget)
                }
            }
            marketWidgets.addAll(parsed)
        }
        return marketWidgets
    }




    /** Subtracts n from the requested amount unless it is unbounded (Long.MAX_VALUE). */
    @JvmStatic
    fun produced(requested: AtomicLong, n: Long) {
        var current: Long
        var update: Long
        do {
            current = requested.get()
            if (current == Long.MAX_VALUE) {
                return
            }
            update = current - n
            if (update < 0L) {
                mr.g_2.Q(IllegalStateException("More produced than requested: $update"))
                update = 0L
            }
        } while (!requested.compareAndSet(current, update))
    }


    @JvmStatic
    fun findLastTradedPortfolio(cachedPortfolios: ArrayList<PortfolioModel>, walletTypes: List<*>): PortfolioModel? {
        val jsonstring = AppPreferences.tradingPreferences.getString("KEY_LAST_TRADED_PORTFOLIO_INFO", null)
        val traded = if (jsonstring != null) {
            LastTradedPortfolioInfo(jsonstring)
        } else {
            null
        }
        if (traded != null) {
            val portfolio = findPortfolioById(traded.portfolioId, cachedPortfolios)
            if (portfolio != null) {
                val type = portfolio.walletType
                if (type != null) {
                    if (walletTypes.contains(type)) return portfolio
                }
            }
        }
        return null
    }


    /** Returns the 33-bit clock reference of a transport stream packet, or the unset time value. */
    @JvmStatic
    fun readPcrFromPacket(packetBuffer: o6.n_2, startOfPacket: Int, pcrPid: Int): Long {
        packetBuffer.B(startOfPacket)
        if (packetBuffer.a() < 5) {
            return -9223372036854775807L
        }
        val header = packetBuffer.d()
        if ((0x800000 and header) != 0) {
            return -9223372036854775807L
        }
        if ((0x1fff00 and header) shr 8 != pcrPid) {
            return -9223372036854775807L
        }
        if ((header and 0x20) != 0 && packetBuffer.r() >= 7 && packetBuffer.a() >= 7 && (packetBuffer.r() and 0x10) == 16) {
            val pcrBytes = ByteArray(6)
            packetBuffer.c(0, 6, pcrBytes)
            return ((pcrBytes[0].toLong() and 0xffL) shl 25) or ((pcrBytes[1].toLong() and 0xffL) shl 17) or
                    ((pcrBytes[2].toLong() and 0xffL) shl 9) or ((pcrBytes[3].toLong() and 0xffL) shl 1) or
                    ((pcrBytes[4].toLong() and 0xffL) shr 7)
        }
        return -9223372036854775807L
    }


    @JvmStatic
    fun View.setViewTreeOnBackPressedDispatcherOwner(onBackPressedDispatcherOwner: e.I_2) {
        setTag(2131366008, onBackPressedDispatcherOwner)
    }


    @JvmStatic
    fun saveMarketWidgets(widgets: ArrayList<TotalMarketWidget>) {
        val marketWidgets = StringBuilder()
        val gson = JsonParser.gson()
        for (widget in widgets) {
            marketWidgets.append(gson.i(widget))
            marketWidgets.append("\$\$\$")
        }
        val editor = AppPreferences.widgetPreferences.edit()
        val text = marketWidgets.toString()
        editor.putString("key_total_market_widgets", text.trim()).commit()
    }


    @JvmStatic
    fun lazyGrid(
        modifier: R0.q_2,
        state: B_2,
        slots: l0.c_2,
        paddingValues: o0_2,
        reverseLayout: Boolean,
        flingBehavior: W_2,
        scrollEnabled: Boolean,
        verticalArrangement: j0.j_2,
        horizontalArrangement: j0.h_2,
        content: bn.l,
        composer: F0.n_2,
        changed: Int,
        changed1: Int
    ) {
        val composerImpl = composer as r_2
        composerImpl.V(-649686062)
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.g(modifier)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.g(state)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (if ((changed and 0x200) == 0) composerImpl.g(slots) else composerImpl.i(slots)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composerImpl.g(paddingValues)) 2048 else 1024)
        }
        if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (composerImpl.h(reverseLayout)) 16384 else 8192)
        }
        if ((changed and 0x30000) == 0) {
            dirty = dirty or (if (composerImpl.h(true)) 131072 else 65536)
        }
        if ((changed and 0x180000) == 0) {
            dirty = dirty or (if (composerImpl.g(flingBehavior)) 1048576 else 524288)
        }
        if ((changed and 0xc00000) == 0) {
            dirty = dirty or (if (composerImpl.h(scrollEnabled)) 8388608 else 4194304)
        }
        if ((changed and 0x6000000) == 0) {
            dirty = dirty or (if (composerImpl.g(verticalArrangement)) 67108864 else 33554432)
        }
        if ((changed and 0x30000000) == 0) {
            dirty = dirty or (if (composerImpl.g(horizontalArrangement)) 536870912 else 268435456)
        }
        val dirty1: Int
        if ((changed1 and 6) == 0) {
            dirty1 = changed1 or (if (composerImpl.i(content)) 4 else 2)
        } else {
            dirty1 = changed1
        }
        if ((dirty and 0x12492493) == 306783378 && (dirty1 and 3) == 2 && composerImpl.y()) {
            composerImpl.N()
        } else {
            composerImpl.P()
            val empty: Z_2 = F0.m_2.a
            if ((changed and 1) != 0 && !composerImpl.x()) {
                composerImpl.N()
            }
            composerImpl.r()
            val shifted = dirty shr 3
            val stateBits = shifted and 0xe
            val providerBits = stateBits or ((dirty1 shl 3) and 0x70)
            val latestContent = F0.d_2.N(content, composerImpl)
            val providerChanged = (((providerBits and 0xe) xor 6) > 4 && composerImpl.g(state)) || (providerBits and 6) == 4
            var providerSlot = composerImpl.I()
            if (providerChanged || providerSlot === empty) {
                val propertyOwner = m1_2::class.java
                val policy = Z_2.d
                val intervalContent = F0.d_2.A(policy, v_2(latestContent, 6))
                val itemProvider = F0.d_2.A(policy, e8.o_2(22, intervalContent, state))
                providerSlot = b2_2(0, 3, propertyOwner, itemProvider, "value", "getValue()Ljava/lang/Object;")
                composerImpl.d0(providerSlot)
            }
            val itemProviderLambda = providerSlot as s_2
            val shifted9 = dirty shr 9
            val semanticBits = stateBits or (shifted9 and 0x70)
            val semanticStateChanged = (((semanticBits and 0xe) xor 6) > 4 && composerImpl.g(state)) || (semanticBits and 6) == 4
            val semanticsChanged = ((((semanticBits and 0x70) xor 0x30) > 32 && composerImpl.h(reverseLayout)) || (semanticBits and 0x30) == 32) or semanticStateChanged
            var semanticSlot = composerImpl.I()
            if (semanticsChanged || semanticSlot === empty) {
                semanticSlot = E_2(state)
                composerImpl.d0(semanticSlot)
            }
            val semanticState = semanticSlot as E_2
            val scopeSlot = composerImpl.I()
            val coroutineScope: CoroutineScope = ((if (scopeSlot === empty)
                com.google.android.gms.internal.mlkit_vision_barcode.b_2.j(M.g(composerImpl), composerImpl) else scopeSlot) as F0.z_2).a
            val graphicsContext = composerImpl.l(g0_2.e) as Y0.H_2
            val measureBits = (dirty and 0x7fff0) or (shifted9 and 0x380000) or (shifted and 0x1c00000)
            val measureStateChanged = (((measureBits and 0x70) xor 0x30) > 32 && composerImpl.g(state)) || (measureBits and 0x30) == 32
            val inputsChanged = ((((measureBits and 0x380) xor 0x180) > 256 && composerImpl.g(slots)) || (measureBits and 0x180) == 256) or
                    measureStateChanged or
                    ((((measureBits and 0x1c00) xor 0xc00) > 2048 && composerImpl.g(paddingValues)) || (measureBits and 0xc00) == 2048) or
                    ((((0xe000 and measureBits) xor 0x6000) > 16384 && composerImpl.h(reverseLayout)) || (measureBits and 0x6000) == 16384) or
                    ((((0x70000 and measureBits) xor 0x30000) > 131072 && composerImpl.h(true)) || (measureBits and 0x30000) == 131072) or
                    ((((measureBits and 0x380000) xor 0x180000) > 1048576 && composerImpl.g(horizontalArrangement)) || (measureBits and 0x180000) == 1048576)
            val policyChanged = ((((0x1c00000 and measureBits) xor 0xc00000) > 8388608 && composerImpl.g(verticalArrangement)) || (measureBits and 0xc00000) == 8388608) or
                    inputsChanged or composerImpl.g(graphicsContext)
            var policySlot = composerImpl.I()
            if (policyChanged || policySlot === empty) {
                val newPolicy = l0.o_2(state, paddingValues, reverseLayout, itemProviderLambda, slots, verticalArrangement, horizontalArrangement, coroutineScope, graphicsContext)
                composerImpl.d0(newPolicy)
                policySlot = newPolicy
            }
            val measurePolicy = policySlot as bn.o_2
            val orientation = g0.Z_2.Vertical
            val semanticsModifier = x_2.o(modifier.e(state.i).e(state.j), itemProviderLambda, semanticState, orientation, scrollEnabled, reverseLayout)
            val boundsChanged = ((stateBits xor 6) > 4 && composerImpl.g(state)) || (shifted and 6) == 4
            var boundsSlot = composerImpl.I()
            if (boundsChanged || boundsSlot === empty) {
                boundsSlot = l0.d_2(state)
                composerImpl.d0(boundsSlot)
            }
            val boundsState = boundsSlot as l0.d_2
            val layoutDirection = composerImpl.l(g0_2.l) as M1.k_2
            x_2.a(
                itemProviderLambda,
                dn.a_2.j0(
                    x_2.n(
                        semanticsModifier, boundsState, state.l, reverseLayout, layoutDirection, orientation, scrollEnabled,
                        composerImpl, (shifted and 0x1c00) or 0x200 or (shifted and 0x380000)
                    ).e(state.k.k),
                    state, orientation, scrollEnabled, reverseLayout, flingBehavior, state.d, null, composerImpl, 64
                ),
                state.m, measurePolicy, composerImpl, 0
            )
        }
        val restartScope = composerImpl.s()
        if (restartScope != null) {
            restartScope.d = l0.e_2(
                modifier, state, slots, paddingValues, reverseLayout, flingBehavior, scrollEnabled,
                verticalArrangement, horizontalArrangement, content, changed, changed1
            )
        }
    }






    /** Replaces the stored widget with the same identifier, or appends it. */
    @JvmStatic
    fun updateMarketWidget(widget: TotalMarketWidget) {
        val marketWidgets = ArrayList(loadMarketWidgets())
        val existing = marketWidgets.firstOrNull { it.identifier == widget.identifier }
        if (existing != null) {
            marketWidgets.remove(existing)
        }
        marketWidgets.add(widget)
        saveMarketWidgets(marketWidgets)
    }


    @JvmStatic
    fun logMessage(message: String?) {
        T1_2.d().a(message)
    }


    @JvmStatic
    fun Tq.a_2.androidApplication(): Application {
        try {
            return this.a(null, Application::class) as Application
        } catch (e: Exception) {
            throw Bi.b_2(
                "Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.",
                1
            )
        }
    }


    @JvmStatic
    fun Tq.a_2.androidContext(): Context {
        try {
            return this.a(null, Context::class) as Context
        } catch (e: Exception) {
            throw Bi.b_2(
                "Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.",
                1
            )
        }
    }




    @JvmStatic
    fun updateMarketWidgetState(context: Context, widgetId: Int): TotalMarketWidget? {
        val newState = WidgetSizeUtils.getColumnCount(context, widgetId) <= 3

        val widget = findWidgetById(widgetId)
        if (widget == null) return null

        if (widget.isSmallLayout != newState) {
            widget.isSmallLayout = newState
            updateMarketWidget(widget)
        }
        return widget
    }






    @JvmStatic
    fun collectInteractionAsState(interactionSource: i0.j_2, composer: F0.n_2, changed: Int): i0_2 {
        val composerImpl = composer as r_2
        var stateSlot = composerImpl.I()
        val empty: Z_2 = F0.m_2.a
        if (stateSlot === empty) {
            stateSlot = F0.d_2.J(false, Z_2.f)
            composerImpl.d0(stateSlot)
        }
        val state = stateSlot as i0_2
        val sourceChanged = (((changed and 0xe) xor 6) > 4 && composerImpl.g(interactionSource)) || (changed and 6) == 4
        var effectSlot = composerImpl.I()
        if (sourceChanged || effectSlot === empty) {
            effectSlot = i0.f_2(interactionSource, state, null)
            composerImpl.d0(effectSlot)
        }
        M.d(composerImpl, effectSlot as bn.o_2, interactionSource)
        return state
    }


    @JvmStatic
    fun findPortfolioById(portfolioId: String?, portfolios: ArrayList<PortfolioModel>): PortfolioModel? {
        val portfolio = portfolios.firstOrNull { it.id == portfolioId }
        if (portfolio?.walletAddress != null && !PortfolioHelper.isGroupPortfolio(portfolio) ||
            portfolio != null && !PortfolioHelper.isGroupPortfolio(portfolio)
        ) {
            return portfolio
        }
        if (portfolio != null) {
            val subPortfolios = portfolio.subPortfolios
            if (subPortfolios != null) {
                val topSubPortfolio = subPortfolios.maxByOrNull { (it.price["USD"] as Double?) ?: 0.0 }
                if (topSubPortfolio != null) {
                    return topSubPortfolio
                }
            }
        }
        return portfolios.asSequence()
            .filter { it.subPortfolios != null }
            .flatMap { it.subPortfolios.orEmpty() }
            .firstOrNull { it.id == portfolioId }
    }


    @JvmStatic
    fun findTopPortfolio(actionPortfolioModels: ArrayList<PortfolioModel>): PortfolioModel? {
        val subPortfolios = ArrayList<PortfolioModel>()
        for (portfolio in actionPortfolioModels) {
            subPortfolios.addAll(portfolio.subPortfolios ?: emptyList())
        }
        return subPortfolios
            .filter { !PortfolioHelper.isGroupPortfolio(it) }
            .maxByOrNull { (it.price["USD"] as Double?) ?: 0.0 }
    }
}
