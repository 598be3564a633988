/*
 * Converts AdditionalCoinList to and from a JSON object with Moshi, using the keys title, type and
 * coins. The constructor resolves one string adapter, shared by both text fields, and one list
 * adapter for the coins. fromJson accepts the keys in any order and requires title and type to be
 * present and non-null, while coins may be absent or null. toJson writes the three keys in a fixed
 * order.
 */
package com.fenmetix.crypto.models_kt;

import com.fenmetix.crypto.models.Coin;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public final class AdditionalCoinListJsonAdapter
  extends JsonAdapter<AdditionalCoinList>
{
  /**
   * Key order here fixes the indices selectName returns (0 title, 1 type, 2 coins), so reordering
   * it means changing the branches in fromJson to match.
   */
  private final JsonReader.Options options;
  private final JsonAdapter<String> stringAdapter;
  private final JsonAdapter<List<Coin>> nullableListOfCoinAdapter;

  public AdditionalCoinListJsonAdapter(Moshi moshi) {
      Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of(
      "title",
      "type",
      "coins"
    );
    Intrinsics.checkNotNullExpressionValue(options, "of(\"title\", \"type\", \"coins\")");
    this.options = options;
    // This one adapter is reused for both title and type.
    JsonAdapter<String> adapter0 = moshi.adapter(String.class, java.util.Collections.emptySet(),
      "title");
    Intrinsics.checkNotNullExpressionValue(adapter0, "moshi.adapter(String::cl\u2026mptySet(),\n      \"title\")");
    this.stringAdapter = adapter0;
    JsonAdapter<List<Coin>> adapter1 = moshi.adapter(
      Types.newParameterizedType(List.class, Coin.class), java.util.Collections.emptySet(),
      "coins");
    Intrinsics.checkNotNullExpressionValue(adapter1, "moshi.adapter(Types.newP\u2026mptySet(),\n      \"coins\")");
    this.nullableListOfCoinAdapter = adapter1;
  }

  /**
   * Unknown keys are skipped together with their values, and a key seen twice keeps its last
   * value; for example {"title":"A","type":"b","extra":1} yields title A, type b and null coins.
   */
  @Override public AdditionalCoinList fromJson(JsonReader reader) throws IOException {
          Intrinsics.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    String title1 = null;
    String type1 = null;
    List<Coin> coins1 = null;
    while (reader.hasNext()) {
      int i = reader.selectName(this.options);
      if (i == -1) {
        reader.skipName();
        reader.skipValue();
      } else {
        if (i == 0) {
          title1 = this.stringAdapter.fromJson(reader);
          // An explicit JSON null for title fails at once with an error naming the field, instead
          // of reaching the missing-property check below.
          if (title1 == null) {
            JsonDataException e = Util.unexpectedNull("title", "title",
              reader);
            Intrinsics.checkNotNullExpressionValue(e, "unexpectedNull(\"title\", \u2026tle\",\n            reader)");
            throw e;
          }
        } else if (i == 1) {
          type1 = this.stringAdapter.fromJson(reader);
          if (type1 == null) {
            JsonDataException e = Util.unexpectedNull("type", "type",
              reader);
            Intrinsics.checkNotNullExpressionValue(e, "unexpectedNull(\"type\", \"type\",\n            reader)");
            throw e;
          }
        } else if (i == 2) {
          // No null check here, so coins stays null when the key is absent or its value is null.
          coins1 = this.nullableListOfCoinAdapter.fromJson(reader);
        }
      }
    }
    reader.endObject();
    // This runs after endObject so that an absent key is reported; title is checked before type,
    // so when both are missing only title is named in the error.
    if (title1 == null) {
      JsonDataException e = Util.missingProperty("title", "title", reader);
      Intrinsics.checkNotNullExpressionValue(e, "missingProperty(\"title\", \"title\", reader)");
      throw e;
    } else {
      if (type1 == null) {
        JsonDataException e = Util.missingProperty("type", "type", reader);
        Intrinsics.checkNotNullExpressionValue(e, "missingProperty(\"type\", \"type\", reader)");
        throw e;
      } else {
        return new AdditionalCoinList(title1, type1, coins1);
      }
    }
  }

  @Override public void toJson(JsonWriter writer, AdditionalCoinList value) throws IOException {
          Intrinsics.checkNotNullParameter(writer, "writer");
    // A null value is refused with NullPointerException; callers that need nullable values must
    // wrap the adapter with nullSafe.
    Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    writer.name("title");
    this.stringAdapter.toJson(writer, value.getTitle());
    writer.name("type");
    this.stringAdapter.toJson(writer, value.getType());
    writer.name("coins");
    this.nullableListOfCoinAdapter.toJson(writer, value.getCoins());
    writer.endObject();
  }

  @Override public String toString() {
    return "GeneratedJsonAdapter(AdditionalCoinList)";
  }
}
