package app.navigation;

import com.google.android.material.navigation.NavigationBarView;

/**
 * Declares nothing beyond the interface it extends (R8 name mapped to the material listener).
 */
public interface NavigationBarListener extends NavigationBarView.OnItemSelectedListener {
}
