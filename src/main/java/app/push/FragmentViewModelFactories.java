package app.push;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.lang.reflect.Constructor;

/**
 * The view-model factory of Hilt fragments (the role of Hilt's DefaultViewModelFactories, written
 * by hand as there is no generated view-model graph): a view model whose constructor takes the
 * Application gets it; any other goes to the fragment's own default factory.
 */
public final class FragmentViewModelFactories {
    private FragmentViewModelFactories() {
    }

    public static ViewModelProvider.Factory provideViewModel(Fragment fragment, ViewModelProvider.Factory delegate) {
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
                // A fragment that builds its own view models (the widget configure
                // screens, whose view models take repositories) is asked first
                if (fragment instanceof ViewModelProvider.Factory) {
                    return ((ViewModelProvider.Factory) fragment).create(modelClass);
                }
                Constructor<T> constructor;
                try {
                    constructor = modelClass.getConstructor(Application.class);
                } catch (NoSuchMethodException e) {
                    try {
                        return delegate.create(modelClass, extras);
                    } catch (RuntimeException refused) {
                        // A view model whose one constructor takes injected objects that have no
                        // dependencies of their own (EarnWithdrawViewModel's FilterPortfoliosUseCase) gets new ones
                        Constructor<?>[] all = modelClass.getConstructors();
                        if (all.length != 1) throw refused;
                        try {
                            Class<?>[] types = all[0].getParameterTypes();
                            Object[] args = new Object[types.length];
                            for (int i = 0; i < types.length; i++) args[i] = types[i].getConstructor().newInstance();
                            return modelClass.cast(all[0].newInstance(args));
                        } catch (ReflectiveOperationException notInjectable) {
                            throw refused;
                        }
                    }
                }
                try {
                    return constructor.newInstance(fragment.requireActivity().getApplication());
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                }
            }
        };
    }
}
