package com.fenmetix.crypto.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The day a transaction is dated, as the add-transaction form shows it (e.g. "14 Dec 2026"). */
public class DateFormatUtils {

    public static String formatDate(Date date) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date);
    }
}
