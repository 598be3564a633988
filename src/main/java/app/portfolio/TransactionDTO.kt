/*
 * Describes one transaction read from short JSON keys; only type and portfolio are non-null, so
 * every other part, such as status, coin data, profit/loss, transfers, fee and hash, may be
 * absent.
 */
package app.portfolio

import java.util.Date
import serialization.JsonField

/**
 * excludeInPL is a nullable Boolean, so a missing key stays null rather than false.
 */
data class TransactionDTO(
    @JsonField("t")
    val type: String,
    @JsonField("id")
    val id: String?,
    @JsonField("st")
    val status: TransactionStatus?,
    @JsonField("nt")
    val notes: String?,
    @JsonField("d")
    val date: Date?,
    @JsonField("mc")
    val mainComponentDTO: TransactionMainComponentDTO?,
    @JsonField("cd")
    val coinData: CoinDataDTO?,
    @JsonField("pl")
    val profitLoss: ProfitLossDTO?,
    @JsonField("tr")
    val transactions: List<TransactionTransferDTO>?,
    @JsonField("po")
    val portfolio: TransactionPortfolioDTO,
    @JsonField("f")
    val fee: FeeDTO?,
    @JsonField("h")
    val hash: HashDTO?,
    @JsonField("excpl")
    val excludeInPL: Boolean?,
    @JsonField("fra")
    val fromAddress: String?,
    @JsonField("toa")
    val toAddress: String?,
    @JsonField("frai")
    val fromImage: String?,
    @JsonField("toai")
    val toImage: String?
)
