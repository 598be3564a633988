/*
 * Converts a BranchModel to and from a JSON object with four keys, every one of which may be null.
 * toJson writes all four keys in a fixed order. fromJson accepts the keys in any order, skips
 * unknown names, and records in a bitmask which of the four keys it saw. When every key is present
 * it calls the four-argument constructor directly; otherwise it looks up a constructor that takes
 * the mask, calls it by reflection, and caches it. The two Boolean fields share one delegate
 * adapter and the two String fields share the other.
 */
package com.fenmetix.crypto.models_kt;


import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class BranchModelJsonAdapter extends JsonAdapter<BranchModel> {
    /**
     * The order of these names fixes the indices that selectName returns: 0 to 3 match the switch
     * cases in fromJson, and -1 means the name is not one of them.
     */
    private final JsonReader.Options options = JsonReader.Options.of("+clicked_branch_link", "+is_first_session", "i", "~referring_link");
    private final JsonAdapter<Boolean> nullableBooleanAdapter;
    /**
     * Filled on the first read that lacks a key. It is volatile so other threads see the cached
     * value; if two threads race, the lookup simply runs twice and both get an equivalent
     * constructor.
     */
    private volatile Constructor<BranchModel> constructorRef;
    private final JsonAdapter<String> nullableStringAdapter;

    public BranchModelJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        Class<Boolean> booleanType = Boolean.class;
        Set booleanAnnotations = java.util.Collections.emptySet();
        this.nullableBooleanAdapter = moshi.adapter(booleanType, booleanAnnotations, "clickedBranchLink");
        Class<String> stringType = String.class;
        Set stringAnnotations = java.util.Collections.emptySet();
        this.nullableStringAdapter = moshi.adapter(stringType, stringAnnotations, "refId");
    }

    @Override
    public void toJson(JsonWriter writer, BranchModel value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // The adapter does not accept a null model itself; a null top-level value needs
        // nullSafe().
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("+clicked_branch_link");
            // Each key is written even when its field is null, so the output always has all four
            // keys in this order.
            this.nullableBooleanAdapter.toJson(writer, value_.getClickedBranchLink());
            writer.name("+is_first_session");
            this.nullableBooleanAdapter.toJson(writer, value_.isFirstSession());
            writer.name("i");
            this.nullableStringAdapter.toJson(writer, value_.getRefId());
            writer.name("~referring_link");
            this.nullableStringAdapter.toJson(writer, value_.getReferralLink());
            writer.endObject();
        }
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(BranchModel)";
    }

    @Override
    public BranchModel fromJson(JsonReader reader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // All bits start set. Each key read clears its own bit: index 0 clears bit 0 (-2),
            // index 1 clears bit 1 (-3), index 2 clears bit 2 (-5), index 3 clears bit 3 (-9).
            int processedKeys = -1;
            Boolean clickedBranchLink = null;
            Boolean firstSession = null;
            String refId = null;
            String referralLink = null;

            while (reader.hasNext()) {
                int option = reader.selectName(this.options);
                switch (option) {
                    case -1:
                        // An unrecognised name is discarded together with its value, so extra keys
                        // never make parsing fail.
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        clickedBranchLink = this.nullableBooleanAdapter.fromJson(reader);
                        // A repeated key overwrites the earlier value, and clearing an already
                        // cleared bit changes nothing.
                        processedKeys &= -2;
                        break;
                    case 1:
                        firstSession = this.nullableBooleanAdapter.fromJson(reader);
                        processedKeys &= -3;
                        break;
                    case 2:
                        refId = this.nullableStringAdapter.fromJson(reader);
                        processedKeys &= -5;
                        break;
                    case 3:
                        referralLink = this.nullableStringAdapter.fromJson(reader);
                        processedKeys &= -9;
                }
            }

            reader.endObject();
            BranchModel result;
            // -16 is ~15, meaning all four low bits are clear and every key appeared. For example,
            // an object holding only "i" leaves -1 & -5 = -5, so the reflective branch runs.
            if (processedKeys == -16) {
                result = new BranchModel(clickedBranchLink, firstSession, refId, referralLink);
            } else {
                Constructor cachedConstructor = this.constructorRef;
                Constructor localConstructor;
                if (cachedConstructor == null) {
                    Class modelClass = BranchModel.class;
                    // The four field types followed by an int mask and a marker type, which is the
                    // shape of Kotlin's synthetic defaults constructor that this code expects
                    // BranchModel to declare.
                    Class[] parameterTypes = new Class[]{Boolean.class, Boolean.class, String.class, String.class, int.class, Util.DEFAULT_CONSTRUCTOR_MARKER};
                    cachedConstructor = modelClass.getDeclaredConstructor(parameterTypes);
                    this.constructorRef = cachedConstructor;
                    Intrinsics.checkNotNullExpressionValue(cachedConstructor, "BranchModel::class.java.\u2026his.constructorRef = it }");
                    localConstructor = cachedConstructor;
                } else {
                    localConstructor = cachedConstructor;
                }

                // The mask still has a set bit for each absent key, so those parameters take their
                // constructor defaults rather than the null locals. The marker argument is always
                // null.
                BranchModel instance = (BranchModel)localConstructor.newInstance(clickedBranchLink, firstSession, refId, referralLink, processedKeys, null);
                Intrinsics.checkNotNullExpressionValue(instance, "localConstructor.newInst\u2026torMarker */ null\n      )");
                result = instance;
            }

            return result;
        } catch (Throwable thrown) {
            // Reflective failures such as NoSuchMethodException therefore reach the caller
            // unchanged, even though fromJson declares only IOException.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
