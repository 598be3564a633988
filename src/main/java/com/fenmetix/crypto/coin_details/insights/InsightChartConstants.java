/*
 * Declares an empty final class with no fields or methods.
 */
package com.fenmetix.crypto.coin_details.insights;

public final class InsightChartConstants {
}
