/*
 * Holds one locale in a static field, so every converter fragment shares it, falling back to the
 * device default until setLocale is called.
 */
package com.fenmetix.crypto.home.more.convertor;

import com.fenmetix.crypto.home.BaseHomeFragment;

import java.util.Locale;

/**
 * Base for converter fragments, keeps the last used locale
 */

public class BaseConverterFragment extends BaseHomeFragment {

    private static Locale lastLocale;

    protected Locale getLocale() {
        if (lastLocale == null) {
            return Locale.getDefault();
        } else {
            return lastLocale;
        }
    }

    protected void setLocale(Locale locale) {
        lastLocale = locale;
    }
}
