/*
 * Adapts a zzff object to the zzlx interface by pure forwarding. Each interface method calls one
 * delegate method with the same arguments and returns its result unchanged. The bridge keeps no
 * state besides the final delegate and adds no checks, so nulls and exceptions pass straight
 * through. Most methods forward to a delegate method with a different name, so the mapping must be
 * kept exactly as written.
 */
package app.analytics3;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzff;
import com.google.android.gms.measurement.internal.zzkb;
import com.google.android.gms.measurement.internal.zzkc;
import com.google.android.gms.measurement.internal.zzlx;

import java.util.List;
import java.util.Map;

public final class MeasurementBridge implements zzlx {
    public final zzff delegate;

    public MeasurementBridge(zzff delegate) {
        this.delegate = delegate;
    }

    /**
     * Only zza and zzb keep the same name on both sides.
     */
    @Override // com.google.android.gms.measurement.internal.zzlx
    public final int zza(String name) {
        return delegate.zza(name);
    }

    @Override // com.google.android.gms.measurement.internal.zzlx
    public final long zzb() {
        return delegate.zzb();
    }

    /**
     * zzg forwards to zzi, not zzg, and passes the int through.
     */
    @Override // com.google.android.gms.measurement.internal.zzlx
    public final Object zzg(int type) {
        return delegate.zzi(type);
    }

    /**
     * zzh, zzi, zzj and zzk map in order to zzm, zzn, zzo and zzp, and each returns the delegate's
     * string.
     */
    @Override // com.google.android.gms.measurement.internal.zzlx
    public final String zzh() {
        return delegate.zzm();
    }

    @Override // com.google.android.gms.measurement.internal.zzlx
    public final String zzi() {
        return delegate.zzn();
    }

    @Override // com.google.android.gms.measurement.internal.zzlx
    public final String zzj() {
        return delegate.zzo();
    }

    @Override // com.google.android.gms.measurement.internal.zzlx
    public final String zzk() {
        return delegate.zzp();
    }

    /**
     * zzm maps to zzq and zzo maps to zzr; argument order and the boolean flag are kept.
     */
    @Override // com.google.android.gms.measurement.internal.zzlx
    public final List zzm(String first, String second) {
        return delegate.zzq(first, second);
    }

    @Override // com.google.android.gms.measurement.internal.zzlx
    public final Map zzo(String first, String second, boolean flag) {
        return delegate.zzr(first, second, flag);
    }

    /**
     * zzp and zzr map to zzv and zzx. zzq, zzs and zzt map to zzw, zzz and zzA, and zzt also
     * passes the long value.
     */
    @Override // com.google.android.gms.measurement.internal.zzlx
    public final void zzp(String name) {
        delegate.zzv(name);
    }

    @Override // com.google.android.gms.measurement.internal.zzlx
    public final void zzq(String first, String second, Bundle bundle) {
        delegate.zzw(first, second, bundle);
    }

    @Override // com.google.android.gms.measurement.internal.zzlx
    public final void zzr(String name) {
        delegate.zzx(name);
    }

    @Override // com.google.android.gms.measurement.internal.zzlx
    public final void zzs(String first, String second, Bundle bundle) {
        delegate.zzz(first, second, bundle);
    }

    @Override // com.google.android.gms.measurement.internal.zzlx
    public final void zzt(String first, String second, Bundle bundle, long value) {
        delegate.zzA(first, second, bundle, value);
    }

    /**
     * zzu and zzx both take a zzkc but reach different delegate methods, zzC and zzQ. Swapping
     * them would send calls to the wrong method.
     */
    @Override // com.google.android.gms.measurement.internal.zzlx
    public final void zzu(zzkc intentParams) {
        delegate.zzC(intentParams);
    }

    /**
     * zzv forwards to zzF, and zzw forwards to zzK.
     */
    @Override // com.google.android.gms.measurement.internal.zzlx
    public final void zzv(Bundle bundle) {
        delegate.zzF(bundle);
    }

    @Override // com.google.android.gms.measurement.internal.zzlx
    public final void zzw(zzkb listener) {
        delegate.zzK(listener);
    }

    @Override // com.google.android.gms.measurement.internal.zzlx
    public final void zzx(zzkc intentParams) {
        delegate.zzQ(intentParams);
    }
}
