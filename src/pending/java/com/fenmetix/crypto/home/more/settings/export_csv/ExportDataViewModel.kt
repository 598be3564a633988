/*
 * Downloads a CSV export of either transactions or coin balances, limited to one portfolio when
 * `portfolioId` is set, and emits the type with the CSV text on `csvResult`. Work starts on
 * `dispatcher.a()` and raises `c`, then moves to `dispatcher.b()`. There, `suspendCoroutine` turns
 * the callback request into a suspending call, and the handler receives the continuation. Once the
 * text returns, `c` is cleared and the text is unescaped and unquoted before it is emitted.
 */
package com.fenmetix.crypto.home.more.settings.export_csv

import android.text.TextUtils
import com.walletconnect.f8c
import com.walletconnect.my5
import com.walletconnect.p79
import com.walletconnect.py5
import com.walletconnect.qb4
import com.walletconnect.rb4
import com.walletconnect.s3b
import com.walletconnect.ym0
import com.walletconnect.zj9
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

class ExportDataViewModel(
    private val csvRepository: py5,
    private val dispatcher: my5
) : ym0() {

    enum class CsvType {
        Transaction,
        Balances
    }

    /**
     * A null or empty value sends no query parameter, so the export covers all portfolios.
     */
    var portfolioId: String? = null
    private val _csvResult = f8c<zj9<CsvType, String>>()
    val csvResult: f8c<zj9<CsvType, String>> = _csvResult

    fun downloadCSV(csvType: CsvType) {
        p79.N(this).launch(dispatcher.a() + e) {
            c.m(true)
            val response = withContext(dispatcher.b()) {
                // Reads the field once, so the chosen URL uses the value present at that moment.
                val id = portfolioId
                when (csvType) {
                    CsvType.Transaction -> suspendCoroutine<String> { continuation ->
                        val url = "${s3b.d}v2/csv/transactions"
                        s3b.h.L(
                            if (!TextUtils.isEmpty(id)) "$url?portfolioId=$id" else url,
                            s3b.b.GET,
                            s3b.h.j(),
                            null,
                            rb4(continuation)
                        )
                    }
                    CsvType.Balances -> suspendCoroutine<String> { continuation ->
                        val url = "${s3b.d}v2/csv/coins"
                        s3b.h.L(
                            if (!TextUtils.isEmpty(id)) "$url?portfolioId=$id" else url,
                            s3b.b.GET,
                            s3b.h.j(),
                            null,
                            qb4(continuation)
                        )
                    }
                }
            }
            c.m(false)
            // Unescape line breaks and drop the surrounding quotes of the JSON string
            val unescaped = response.replace("\\n", "\n")
            // Turns `"a,b\n1,2"`, where `\n` is a literal backslash and n, into `a,b` and `1,2` on
            // two lines. The response must be at least two characters long, or `substring` throws.
            val parsedResponse = unescaped.substring(1, unescaped.length - 1)
            _csvResult.m(zj9(csvType, parsedResponse))
        }
    }
}
