package app.navigation;

import com.google.android.material.navigation.NavigationView;

/**
 * Declares nothing beyond the interface it extends (R8 name mapped to the material listener).
 */
public interface NavigationViewListener extends NavigationView.OnNavigationItemSelectedListener {
}
