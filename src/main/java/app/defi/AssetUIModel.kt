/*
 * Holds one asset row's values as final strings, Int colors and padding, and a last-item flag.
 * Unlike AssetDTO it has no JSON binding. Its equality and hash cover all ten properties, so any
 * change to a single value makes a different model.
 */
package app.defi

public class AssetUIModel(
    public val title: String,
    public val coinId: String?,
    public val logo: String?,
    public val symbol: String,
    public val titleColor: Int,
    public val valueColor: Int,
    public val value: String,
    public val amount: String,
    public val verticalPadding: Int,
    public val isLastItem: Boolean
) {
    override fun toString(): String = "AssetUIModel(title=$title, coinId=$coinId, logo=$logo," +
            " symbol=$symbol, titleColor=$titleColor, valueColor=$valueColor, value=$value, amount=$amount," +
            " verticalPadding=$verticalPadding, isLastItem=$isLastItem)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssetUIModel) return false

        if (title != other.title) return false
        if (coinId != other.coinId) return false
        if (logo != other.logo) return false
        if (symbol != other.symbol) return false
        if (titleColor != other.titleColor) return false
        if (valueColor != other.valueColor) return false
        if (value != other.value) return false
        if (amount != other.amount) return false
        // Layout values count too: two rows with the same text and colors are not equal if their
        // verticalPadding or isLastItem differ.
        if (verticalPadding != other.verticalPadding) return false
        if (isLastItem != other.isLastItem) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (coinId?.hashCode() ?: 0)
        result = 31 * result + (logo?.hashCode() ?: 0)
        result = 31 * result + symbol.hashCode()
        // Int properties are added as they are, because an Int's hash is its own value. For
        // example, titleColor 5 adds 5 after the running total is multiplied by 31.
        result = 31 * result + titleColor
        result = 31 * result + valueColor
        result = 31 * result + value.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + verticalPadding
        result = 31 * result + isLastItem.hashCode()
        return result
    }
}
