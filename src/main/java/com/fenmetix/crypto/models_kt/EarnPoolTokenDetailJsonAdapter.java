/*
 * Converts EarnPoolTokenDetail to and from a compact JSON object whose keys are "i" (id), "ic"
 * (logo), "n" (name), "s" (symbol) and "pu" (priceUSD). The constructor gets one nullable String
 * adapter and one nullable Double adapter from Moshi, and both directions reuse them. fromJson
 * collects the five values by key and builds the object once the JSON object ends, while toJson
 * writes the same five keys in that fixed order.
 */
package com.fenmetix.crypto.models_kt;

import com.fenmetix.crypto.defi.earn.pool.EarnPoolTokenDetail;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;

/**
 * GeneratedJsonAdapter for {@link EarnPoolTokenDetail}.
 **/
public final class EarnPoolTokenDetailJsonAdapter extends JsonAdapter<EarnPoolTokenDetail> {

    /**
     * Order matters here: selectName returns the index of the matched key in this list, so switch
     * cases 0 to 4 depend on it, and toJson must write the same strings for output to read back.
     */
    private final JsonReader.Options options = JsonReader.Options.of("i", "ic", "n", "s", "pu");

    private final JsonAdapter<String> nullableStringAdapter;
    private final JsonAdapter<Double> nullableDoubleAdapter;

    public EarnPoolTokenDetailJsonAdapter(Moshi moshi) {
        super();
        // This single String adapter is shared by all four text properties, not only id.
        JsonAdapter<String> adapter = moshi.adapter(String.class, java.util.Collections.emptySet(), "id");
        nullableStringAdapter = adapter;
        JsonAdapter<Double> adapter2 = moshi.adapter(Double.class, java.util.Collections.emptySet(), "priceUSD");
        nullableDoubleAdapter = adapter2;
    }

    @Override
    public EarnPoolTokenDetail fromJson(JsonReader reader) throws IOException {
        // Each local starts null, so a key absent from the input reaches the constructor as null;
        // e.g. {"i":"abc","pu":2.5} gives id "abc", priceUSD 2.5 and null logo, name and symbol.
        String id = null;
        String logo = null;
        String name = null;
        String symbol = null;
        Double priceUSD = null;
        reader.beginObject();

        while (reader.hasNext()) {
            // A key that appears twice is read both times and the later value wins.
            switch (reader.selectName(options)) {
                case 0:
                    id = nullableStringAdapter.fromJson(reader);
                    break;
                case 1:
                    logo = nullableStringAdapter.fromJson(reader);
                    break;
                case 2:
                    name = nullableStringAdapter.fromJson(reader);
                    break;
                case 3:
                    symbol = nullableStringAdapter.fromJson(reader);
                    break;
                case 4:
                    priceUSD = nullableDoubleAdapter.fromJson(reader);
                    break;
                case -1:
                    // Unknown name, skip it.
                    reader.skipName();
                    // skipName alone leaves the value unread, so skipValue must consume it before
                    // the next hasNext; e.g. "x":[1,2] is skipped whole.
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();
        return new EarnPoolTokenDetail(id, logo, name, symbol, priceUSD);
    }

    @Override
    public void toJson(JsonWriter writer, EarnPoolTokenDetail value_) throws IOException {
        // Only the object itself must be non-null; its properties may be null, and whether a null
        // property's key is still written depends on the writer's serializeNulls setting.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");

        writer.beginObject();
        writer.name("i");
        nullableStringAdapter.toJson(writer, value_.getId());

        writer.name("ic");
        nullableStringAdapter.toJson(writer, value_.getLogo());

        writer.name("n");
        nullableStringAdapter.toJson(writer, value_.getName());

        writer.name("s");
        nullableStringAdapter.toJson(writer, value_.getSymbol());

        writer.name("pu");
        nullableDoubleAdapter.toJson(writer, value_.getPriceUSD());

        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(EarnPoolTokenDetail)";
    }
}
