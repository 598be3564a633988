/*
 * Immutable value that pairs a USD price with an amount and compares equal on both fields.
 */
package app.defi3;

public final class MinimumReceivedModel {
    public final double priceUSD;
    public final double amount;

    public MinimumReceivedModel(double priceUSD, double amount) {
        this.priceUSD = priceUSD;
        this.amount = amount;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MinimumReceivedModel)) {
            return false;
        } else {
            MinimumReceivedModel model = (MinimumReceivedModel) other;
            // Double.compare, unlike ==, treats NaN as equal to NaN and tells 0.0 apart from -0.0,
            // which keeps equals consistent with the bit-based hashCode.
            if (Double.compare(this.priceUSD, model.priceUSD) != 0) {
                return false;
            } else {
                return Double.compare(this.amount, model.amount) == 0;
            }
        }
    }

    @Override
    public final int hashCode() {
        long bits = Double.doubleToLongBits(this.priceUSD);
        // Folds the 64-bit pattern into 32 bits, as Double.hashCode does; the result is 31 *
        // priceHash + amountHash.
        int priceHash = (int) (bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.amount);
        byte multiplier = 31;
        return multiplier * priceHash + (int) (bits ^ bits >>> 32);
    }

    @Override
    public final String toString() {
        // Produces, for example, MinimumReceivedModel(priceUSD=1.5, amount=2.0).
        StringBuilder builder = new StringBuilder();
        builder.append("MinimumReceivedModel(priceUSD=");
        builder.append(this.priceUSD);
        builder.append(", amount=");
        builder.append(this.amount);
        builder.append(')');
        return builder.toString();
    }
}
