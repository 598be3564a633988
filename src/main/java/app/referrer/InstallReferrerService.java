package app.referrer;

import android.os.IInterface;

public interface InstallReferrerService extends IInterface {
}
