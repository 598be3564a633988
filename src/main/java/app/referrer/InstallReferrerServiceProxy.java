package app.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.bootstrap.BootstrapConstants;

public final class InstallReferrerServiceProxy implements InstallReferrerService, IInterface {

    public final IBinder binder;

    public InstallReferrerServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override  // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }

    public final Bundle getInstallReferrerBundle(Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        int defaultValue = BootstrapConstants.defaultValue;
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        Parcel reply = Parcel.obtain();
        Parcelable.Creator creator = Bundle.CREATOR;
        try {
            this.binder.transact(1, data, reply, 0);
            reply.readException();
        }
        catch(RuntimeException runtimeException) {
            reply.recycle();
            throw runtimeException;
        }
        finally {
            data.recycle();
        }
        // A leading 0 marks a null bundle in the reply.
        Bundle result = (Bundle)(reply.readInt() == 0 ? null : creator.createFromParcel(reply));
        reply.recycle();
        return result;
    }
}
