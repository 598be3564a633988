/*
 * Maps the status strings pending and error to Pending and Failed.
 */
package app.portfolio

import serialization.JsonField

enum class TransactionStatus {
    @JsonField("pending")
    Pending,
    @JsonField("error")
    Failed
}
