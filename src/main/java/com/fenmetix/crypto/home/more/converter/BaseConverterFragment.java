/*
 * Keeps one locale in a static field shared by all subclass instances, written only through
 * setLastLocale.
 */
package com.fenmetix.crypto.home.more.converter;

import com.fenmetix.crypto.home.BaseHomeFragment;

import java.util.Locale;

public class BaseConverterFragment extends BaseHomeFragment {

    private static Locale lastLocale;

    protected void setLastLocale(Locale locale) {
        lastLocale = locale;
    }

}
