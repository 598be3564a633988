// The rest of tasks.TaskDispatcher (built: src/main/java/tasks/TaskDispatcher.java, the Realm kinds 26-29 that
// RealmUtils and RealmSchemaMigration construct): library code R8 merged into the class (Firebase In-App
// Messaging's campaign cache and triggers, Tink's MAC keys, an ExoPlayer extractor loader, datatransport), with its
// interfaces. No app class asks a TaskDispatcher for these kinds; they wait here.
package tasks;

import app.inappmessaging.algorithms.BoringCryptoAlgorithms;
import app.inappmessaging.algorithms.NotFipsAlgorithms;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import builders.CmacParamsBuilder;
import callbacks.ErrorCallback;
import callbacks.RunCallback;
import callbacks.TestCallback;
import callbacks.TransformCallback;
import app.compat.ImagePicker;
import completions.CompletedSource;
import compose.ComposeSupport;
import crypto.CryptoKey;
import frames.FrameFilter;
import app.proto.generated.AnalyticsSession;
import keys.CmacParams;
import keys.CmacVariants;
import keys.DefaultVariants;
import keys.HmacParams;
import keys.HmacTypes;
import loaders.ExtractorLoader;
import logging.Logger;
import media.ContainerExtractor;
import messages.FetchResponse;
import operators.EmptySource;
import primitives.MacFactory;
import priority.PriorityCodes;
import protos.CmacKeyProto;
import protos.HmacKeyProto;
import reactive.ValueSource;
import registry.InstanceFactory;
import secrets.ByteArrays;
import secrets.SecretKeyBytes;
import app.support.PortfolioDataSource;
import transport.TransportRequest;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;


import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

// class header, the interfaces besides CompactOnLaunchCallback and RealmObjectSchema.Function:
public final class TaskDispatcher implements ErrorCallback, TestCallback, RunCallback, TransformCallback,
        com.google.crypto.tink.internal.f_2, FrameFilter, InstanceFactory, ExtractorLoader, MacFactory,
        ComposeSupport
        {

    /**
     * True when the four character codes spell C, O, M, M or M, L, L, T; when shouldCorrect is 2
     * the last code is not checked, so ('M','L','L','X') matches with shouldCorrect 2 but not with
     * 1.
     */
    @Override
    public final boolean matchesTag(
        int shouldCorrect, int iactionType, int imameType, int targetClass, int targetMethod) {
        return (iactionType == 'C' && imameType == 'O' && targetClass == 'M' && (targetMethod == 'M' || shouldCorrect == 2))
                || (iactionType == 'M' && imameType == 'L' && targetClass == 'L' && (targetMethod == 'T' || shouldCorrect == 2));
    }

    /**
     * Logs one line per kind. Kind 0 expects a Boolean, kind 3 a FetchResponse, and kind 10
     * ignores its argument; kinds 4, 6, 8 and 11 and every unlisted kind cast it to Throwable, so
     * any other type throws ClassCastException.
     */
    @Override
    public final void accept(Object t) {
        switch(this.kind) {
            case 0:
                // The Boolean is concatenated without unboxing, so a null value is printed as
                // null.
                Logger.logd( "App foreground rate limited ? : " +
                        (Boolean) t);
                return;
            case 8:
                Logger.logw("Impression store read fail: " +
                        ((Throwable) t).getMessage());
                return;
            case 6:
                Logger.logw("Cache write error: " +
                        ((Throwable) t).getMessage());
                return;
            case 3:
                FetchResponse fileName = (FetchResponse)t;
                String str = "Successfully fetched ";
                // Logs the size of the response's message list, for example "Successfully fetched
                // 3 messages from backend".
                Logger.logd(str +
                                fileName.messages().size() +
                                " messages from backend");
                return;
            case 4:
                Logger.logw("Service fetch error: " +
                        ((Throwable) t).getMessage());
                return;
            case 10:
                Logger.logi("Fetched from cache");
                return;
            case 11:
                Logger.logw("Cache read error: " +
                        ((Throwable) t).getMessage());
                return;
            default:
                Logger.logw("Impressions store read fail: " +
                        ((Throwable) t).getMessage());
        }
    }

    /**
     * Kind 14 yields the AES-CMAC algorithm object and every other kind the HMAC one; each object
     * is built first and returned only if its fipsCompatibility check passes, otherwise
     * GeneralSecurityException is thrown and the object is dropped.
     */
    public final Object createMac(CryptoKey key) throws GeneralSecurityException {

        switch (this.kind) {
            case 14:
                {
                    NotFipsAlgorithms cmac = new NotFipsAlgorithms();
                    if (!NotFipsAlgorithms.fipsCompatibility.isCompatible()) {
                        throw new GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.");
                    }
                    return cmac;
                }
            default:
                {
                    BoringCryptoAlgorithms hmac = new BoringCryptoAlgorithms();
                    if (!BoringCryptoAlgorithms.fipsCompatibility.isCompatible()) {
                        throw new GeneralSecurityException("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
                    }
                    return hmac;
                }
        }
    }

    /**
     * Turns a serialized Tink key into a key object: kind 15 parses an AES-CMAC key and every
     * other kind an HMAC key. Each branch checks the type URL, parses the proto value, accepts
     * only version 0, builds parameters from key length, tag size and output prefix, then pairs
     * them with the key bytes.
     */
    @Override
    public final CryptoKey c(com.google.crypto.tink.internal.w_2 proto) throws GeneralSecurityException {
        com.google.crypto.tink.internal.u_2 serializedKey = (com.google.crypto.tink.internal.u_2) proto;
        switch (this.kind) {
            case 15:
                // This check sits outside the try, so a wrong URL reaches the caller as
                // IllegalArgumentException instead of being wrapped.
                if (!serializedKey.a.equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
                }
                try {
                    CmacKeyProto keyProto = CmacKeyProto.parse(serializedKey.c,
                            com.google.crypto.tink.shaded.protobuf.n_2.a());
                    // The catch below handles only parse errors and IllegalArgumentException, so
                    // this GeneralSecurityException reaches the caller with its own message.
                    if (keyProto.version() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    // The builder's fields are cleared and given the default variant before the
                    // parsed values are set, so each key starts from the same state.
                    CmacParamsBuilder paramsBuilder = new CmacParamsBuilder();
                    paramsBuilder.keySize = null;
                    paramsBuilder.tagSize = null;
                    paramsBuilder.variant = DefaultVariants.cmac;
                    // Key size is the byte length of the key value, for example 16 for a 16-byte
                    // key.
                    paramsBuilder.setKeySize(keyProto.keyValue().size());
                    paramsBuilder.setTagSize(keyProto.params().tagSize());
                    // The variant comes from the output prefix field e and replaces the default
                    // set above.
                    paramsBuilder.variant = CmacVariants.fromPrefix(serializedKey.e);
                    CmacParams params = paramsBuilder.build();
                    PortfolioDataSource keyBuilder = new PortfolioDataSource(12, false);
                    keyBuilder.second = null;
                    keyBuilder.third = null;
                    keyBuilder.first = params;
                    byte[] keyBytes = keyProto.keyValue().h();
                    // The parameters, the key bytes wrapped in SecretKeyBytes, and field f of the
                    // serialized form go into the key builder, which builds the CMAC key.
                    keyBuilder.second = new SecretKeyBytes(ByteArrays.copyOf(keyBytes), 0);
                    keyBuilder.third = serializedKey.f;
                    return keyBuilder.buildCmacKey();
                } catch (com.google.crypto.tink.shaded.protobuf.G_2 | IllegalArgumentException e) {
                    // Protobuf parse errors and IllegalArgumentException raised while building
                    // become GeneralSecurityException with a fixed message, and the original
                    // exception is not attached.
                    throw new GeneralSecurityException("Parsing AesCmacKey failed");
                }
            // The HMAC path follows the same steps as the CMAC one but also records the hash type
            // from the key's parameters.
            default:
                if (!serializedKey.a.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
                }
                try {
                    HmacKeyProto keyProto = HmacKeyProto.parse(serializedKey.c,
                            com.google.crypto.tink.shaded.protobuf.n_2.a());
                    if (keyProto.version() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    com.google.firebase.messaging.m_2 paramsBuilder = new com.google.firebase.messaging.m_2();
                    paramsBuilder.a = null;
                    paramsBuilder.b = null;
                    paramsBuilder.c = null;
                    paramsBuilder.d = DefaultVariants.hmac;
                    paramsBuilder.a = keyProto.keyValue().size();
                    paramsBuilder.b = keyProto.params().tagSize();
                    paramsBuilder.c = HmacTypes.hashType(keyProto.params().hash());
                    paramsBuilder.d = HmacTypes.variant(serializedKey.e);
                    HmacParams params = paramsBuilder.d();
                    PortfolioDataSource keyBuilder = new PortfolioDataSource(13, false);
                    keyBuilder.second = null;
                    keyBuilder.third = null;
                    keyBuilder.first = params;
                    byte[] keyBytes = keyProto.keyValue().h();
                    keyBuilder.second = new SecretKeyBytes(ByteArrays.copyOf(keyBytes), 0);
                    keyBuilder.third = serializedKey.f;
                    return keyBuilder.buildHmacKey();
                } catch (com.google.crypto.tink.shaded.protobuf.G_2 | IllegalArgumentException e) {
                    throw new GeneralSecurityException("Parsing HmacKey failed");
                }
        }
    }

    /**
     * Returns an extractor constructor found by reflection: kind 21 gives the FLAC extractor's int
     * constructor, and every other kind gives the MIDI extractor's no-argument constructor. Lookup
     * and invocation failures reach the caller as the declared exceptions.
     */
    public final Constructor loadExtractor()
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        switch (this.kind) {
            case 21:
                // The FLAC extractor is only offered when its native library is available.
                Class<?> flacLibraryClass = Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary");
                Method isAvailableMethod = flacLibraryClass.getMethod("isAvailable", new Class[0]);
                Object available = isAvailableMethod.invoke(null, new Object[0]);
                // Boolean.TRUE.equals treats a null or non-Boolean result as unavailable, giving
                // null instead of throwing.
                if (Boolean.TRUE.equals(available)) {
                    return Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor").asSubclass(ContainerExtractor.class)
                            .getConstructor(int.class);
                } else {
                    return null;
                }
            default:
                Class<?> midiExtractorClass = Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor");
                // asSubclass throws ClassCastException if the loaded class is not a
                // ContainerExtractor.
                return midiExtractorClass.asSubclass(ContainerExtractor.class).getConstructor(new Class[0]);
        }
    }

    /**
     * Logs the same line for every kind.
     */
    @Override
    public final void run() {
        Logger.logi("Wrote to cache");
    }

    /**
     * Kind 1 and any unlisted kind negate a Boolean, so a null value throws NullPointerException
     * on unboxing. Kind 2 passes only a ConfirmationCallback whose primary text and secondary
     * value are both non-empty.
     */
    @Override
    public final boolean test(Object value) {
        switch (this.kind) {
            case 1:
                return !(Boolean) value;
            case 2:
                ConfirmationCallback callback = (ConfirmationCallback) value;
                // TextUtils.isEmpty counts null as empty, so a missing text fails the test; a null
                // secondary itself would throw.
                return !TextUtils.isEmpty(callback.primary) && !TextUtils.isEmpty(callback.secondary.value);
            default:
                return !(Boolean) value;
        }
    }

    /**
     * Delegates to FirebaseInstallationsRegistrar and returns its result unchanged, whatever the
     * kind.
     */
    @Override
    public final Object create(ImagePicker message) {
        return FirebaseInstallationsRegistrar.a(message);
    }

    /**
     * Maps its input by kind; kind 20 and any unlisted kind return the input unchanged.
     */
    public final Object transform(Object t) {
        switch(this.kind) {
            // Ignores the input and always gives the completed source.
            case 7:
                return CompletedSource.INSTANCE;
            case 12:
                AnalyticsSession proto = (AnalyticsSession) t;
                // Only banner, image-only, modal and card messages pass on, wrapped in a
                // ValueSource; any other type is logged and replaced by an empty source.
                switch(proto.content().messageType()) {
                    case BANNER:
                    case IMAGE_ONLY:
                    case MODAL:
                    case CARD:
                        return ValueSource.of(proto);
                    default:
                        Logger.logi("Filtering non-displayable message");
                        return EmptySource.INSTANCE;
                }
            case 18:
                // Selects each transport context that has at least one event; the join with events
                // repeats a context once per event, which distinct removes.
                Cursor query = ((SQLiteDatabase) t).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList arrayList = new ArrayList();
                    while (query.moveToNext()) {
                        PortfolioDataSource contextBuilder = TransportRequest.builder();
                        contextBuilder.setBackendName(query.getString(1));
                        // The stored integer priority is mapped back through PriorityCodes.
                        contextBuilder.third = PriorityCodes.fromValue(query.getInt(2));
                        String string = query.getString(3);
                        // Extras are stored as Base64 text and decoded with flags 0; a null column
                        // stays null rather than becoming an empty array.
                        contextBuilder.second = string == null ? null : Base64.decode(string, 0);
                        arrayList.add(contextBuilder.build());
                    }
                    return arrayList;
                } finally {
                    // Closed in finally so the cursor is released even when building a request
                    // throws.
                    query.close();
                }
            case 19:
                // Returns true when the cursor holds at least one row, so a count of 0 gives
                // false.
                return ((Cursor) t).getCount() > 0;
            case 20:
                return t;
            default:
                return t;
        }
    }
}
