/*
 * Empty interface that declares no methods, so implementing it adds no behavior.
 */
package com.fenmetix.crypto.home.old_home.filters.add_new;

public interface FilterPickerCallback {
}
