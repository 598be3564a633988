/*
 * Source-only annotation holding the string codes for profit types; annotation fields are
 * implicitly public static final constants.
 */
package com.fenmetix.crypto.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ProfitType {
    String CURRENT_HOLDING = "ch";
    String HOURS_24 = "h24";
    String LAST_TRADE = "lt";
    String ALL_TIME = "all";
}
