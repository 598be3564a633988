package app.walletconnect.callback;

import androidx.lifecycle.ViewModel;

import java.util.Date;

/**
 * View model whose only state is the moment it was created.
 */
public final class AppKitViewModel extends ViewModel {
    public final Date createdAt = new Date();
}
