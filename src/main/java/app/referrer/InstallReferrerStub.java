package app.referrer;

import android.os.Binder;
import android.os.IInterface;

public abstract class InstallReferrerStub extends Binder implements InstallReferrerService, IInterface {

    public static final int defaultValue;

    static {
        defaultValue = 0;
    }
}
