/*
 * Holds the core AppComponent and a provider made once in the constructor by passing a new
 * HlFactory to Ll.a_2.a.
 */
package app.di2;

public final class FeatureModule implements Il.a_2, Il.e_2, Kl.a_2 {

    public final AppComponent coreModule;
    public final Ll.c_2 featureProvider;

    public FeatureModule(AppComponent coreModule) {
        this.coreModule = coreModule;
        featureProvider = Ll.a_2.a(new HlFactory());
    }

    public final FeatureModule self = this;

}
