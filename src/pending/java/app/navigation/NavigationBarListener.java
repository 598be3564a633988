package app.navigation;

import com.google.android.material.navigation.j_2;

/**
 * Declares nothing beyond the interface it extends.
 */
public interface NavigationBarListener extends j_2 {
}
