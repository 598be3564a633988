package com.fenmetix.crypto.models_kt;

import au.y_2;

import br.a0_2;
import br.e0_2;
import br.r_2;
import br.v_2;

import java.io.IOException;
import java.util.Objects;

/**
 * GeneratedJsonAdapter for {@link EarnPoolTokenDetail}.
 **/
public final class EarnPoolTokenDetailJsonAdapter extends r_2<EarnPoolTokenDetail> {

    /**
     * Option indexes follow this name order; the switch cases in fromJson and the write order in
     * toJson depend on it, so reorder all three together.
     */
    private final v_2.a_2 options = v_2.a_2.a("i", "ic", "n", "s", "pu");

    private final r_2<String> nullableStringAdapter;
    private final r_2<Double> nullableDoubleAdapter;

    public EarnPoolTokenDetailJsonAdapter(e0_2 moshi) {
        super();
        r_2<String> adapter = moshi.d(String.class, y_2.p, "id");
        nullableStringAdapter = adapter;
        r_2<Double> adapter2 = moshi.d(Double.class, y_2.p, "priceUSD");
        nullableDoubleAdapter = adapter2;
    }

    @Override
    public EarnPoolTokenDetail fromJson(v_2 reader) throws IOException {
        String id = null;
        String logo = null;
        String name = null;
        String symbol = null;
        Double priceUSD = null;
        reader.b();

        while (reader.l()) {
            // Every field is optional: a missing key, or an explicit JSON null, leaves that
            // constructor argument null.
            switch (reader.H(options)) {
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
                    reader.Q();
                    // An unknown key skips both its name and its whole value, so extra server
                    // fields never fail the parse.
                    reader.R();
                    break;
            }
        }

        reader.g();
        return new EarnPoolTokenDetail(id, logo, name, symbol, priceUSD);
    }

    @Override
    public void toJson(a0_2 writer, EarnPoolTokenDetail value_) throws IOException {
        // Only the whole value must be non-null; null fields are still written, each under its own
        // key.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");

        writer.b();
        writer.p("i");
        nullableStringAdapter.toJson(writer, value_.getId());

        writer.p("ic");
        nullableStringAdapter.toJson(writer, value_.getLogo());

        writer.p("n");
        nullableStringAdapter.toJson(writer, value_.getName());

        writer.p("s");
        nullableStringAdapter.toJson(writer, value_.getSymbol());

        writer.p("pu");
        nullableDoubleAdapter.toJson(writer, value_.getPriceUSD());

        writer.h();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(EarnPoolTokenDetail)";
    }
}
