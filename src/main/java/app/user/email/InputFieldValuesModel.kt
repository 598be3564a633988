/*
 * Groups the values that set an input field's look: an optional error text, a layout height and
 * top padding in dp, and a background resource id. Two models are equal only when all four values
 * match, and toString prints all four.
 */
package app.user.email

class InputFieldValuesModel(
        val inputError: String?,
        val inputLayoutHeightInDp: Int,
        val inputPaddingTopInDp: Int,
        val backgroundRes: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InputFieldValuesModel) return false
        if (inputError != other.inputError) return false
        if (inputLayoutHeightInDp != other.inputLayoutHeightInDp) return false
        return if (inputPaddingTopInDp != other.inputPaddingTopInDp) false else backgroundRes == other.backgroundRes
    }

    override fun hashCode(): Int {
        // Starts from zero for a null error, then folds in each int with the 31 multiplier. Models
        // that equals treats as equal therefore get equal hashes, and overflow simply wraps.
        var result = inputError?.hashCode() ?: 0
        result = 31 * result + inputLayoutHeightInDp
        result = 31 * result + inputPaddingTopInDp
        result = 31 * result + backgroundRes
        return result
    }

    override fun toString(): String {
        return "InputFieldValuesModel(inputError=$inputError, inputLayoutHeightInDp=$inputLayoutHeightInDp, inputPaddingTopInDp=$inputPaddingTopInDp, backgroundRes=$backgroundRes)"
    }
}
