package androidx.databinding;

/**
 * The app's data-binding component, which the data-binding compiler generates in a Gradle build.
 * Written by hand: the app's binding adapters are static (com.fenmetix.crypto.widgets.DataBindingAdapters),
 * so it declares no instance adapters.
 */
public interface DataBindingComponent {
}
