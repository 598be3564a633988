/*
 * Column the portfolio list is sorted by. The direction is kept separately as a sort mode.
 */
package com.fenmetix.crypto.portfolio

enum class SortBy {
    TOTAL, PROFIT, PRICE
}
