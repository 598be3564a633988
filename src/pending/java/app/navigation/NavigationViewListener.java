package app.navigation;

import com.google.android.material.navigation.i_2;

/**
 * Declares nothing beyond the interface it extends.
 */
public interface NavigationViewListener extends i_2 {
}
