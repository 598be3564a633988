/*
 * Converts WalletHistoryItem to and from a JSON object with ten named properties, using one Moshi
 * adapter per property obtained in the constructor. fromJson reads names in any order and skips
 * unknown ones. It rejects null or missing values for type, coin, addDate and total, and records
 * in a bitmask which of the six other properties appeared. If all six appeared it calls the
 * ten-argument constructor directly; otherwise it calls, through cached reflection, a constructor
 * taking the mask and a marker, so the item's own defaults can fill the absent ones. toJson writes
 * all ten names in a fixed order.
 */
package com.fenmetix.crypto.models_kt;

import com.fenmetix.crypto.models.Coin;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.Objects;

public final class WalletHistoryItemJsonAdapter
        extends JsonAdapter<WalletHistoryItem> {
  /**
   * Indexes 0 to 9 of these names are the case labels in fromJson's switch, so the order here and
   * the cases must change together.
   */
  private final JsonReader.Options options;

  private final JsonAdapter<String> stringAdapter;

  private final JsonAdapter<WalletHistoryItem.Amount> nullableAmountAdapter;

  private final JsonAdapter<Coin> coinAdapter;

  private final JsonAdapter<Coin> nullableCoinAdapter;

  private final JsonAdapter<Date> dateAdapter;

  private final JsonAdapter<Double> nullableDoubleAdapter;

  private final JsonAdapter<Double> doubleAdapter;

  private final JsonAdapter<WalletHistoryItem.Amount> amountAdapter;

  private final JsonAdapter<String> nullableStringAdapter;

  /**
   * Resolved on the first fromJson that needs the mask constructor and reused afterwards;
   * concurrent first calls may each look it up, and the last write is kept.
   */
  private volatile Constructor<WalletHistoryItem> constructorRef;

  /**
   * Throws at once if moshi is null; every property adapter is looked up here once and shared by
   * all fromJson and toJson calls.
   */
  public WalletHistoryItemJsonAdapter(Moshi moshi) {
    super();
    Intrinsics.checkNotNullParameter(moshi,"moshi");
    JsonReader.Options options =
        JsonReader.Options.of("type", "fee", "coin", "toCoin", "addDate",
            "count", "currentPrice", "total", "fromAddress", "toAddress");
    // checkNotNullExpressionValue throws if the value is null; the quoted text is used only in
    // that exception's message.
    Intrinsics.checkNotNullExpressionValue(options,"of(\"type\", \"fee\", \"coin\"\u2026romAddress\", \"toAddress\")");
    this.options = options;

    Class<String> stringClass = String.class;
    java.util.Set<java.lang.annotation.Annotation> annotations = java.util.Collections.emptySet();
    JsonAdapter<String> adapter = moshi.adapter(stringClass, annotations, "type");
    Intrinsics.checkNotNullExpressionValue(adapter,"moshi.adapter(String::cl\u2026emptySet(),\n      \"type\")");
    this.stringAdapter = adapter;

    JsonAdapter<WalletHistoryItem.Amount> adapter0 =
        moshi.adapter(WalletHistoryItem.Amount.class, annotations, "fee");
    Intrinsics.checkNotNullExpressionValue(adapter0,"moshi.adapter(WalletHist\u2026.java, emptySet(), \"fee\")");
    this.nullableAmountAdapter = adapter0;

    // coinAdapter and nullableCoinAdapter come from identical lookups, as do the two String and
    // the two Amount adapters; whether null is allowed is decided only by the checks in fromJson.
    JsonAdapter<Coin> adapter1 = moshi.adapter(Coin.class, annotations, "coin");
    Intrinsics.checkNotNullExpressionValue(adapter1,"moshi.adapter(Coin::clas\u2026java, emptySet(), \"coin\")");
    this.coinAdapter = adapter1;

    JsonAdapter<Coin> adapter2 =
        moshi.adapter(Coin.class, annotations, "toCoin");
    Intrinsics.checkNotNullExpressionValue(adapter2,"moshi.adapter(Coin::clas\u2026ptySet(),\n      \"toCoin\")");
    this.nullableCoinAdapter = adapter2;

    JsonAdapter<Date> adapter3 =
            moshi.adapter(Date.class, annotations, "addDate");
    Intrinsics.checkNotNullExpressionValue(adapter3,"moshi.adapter(Date::clas\u2026tySet(),\n      \"addDate\")");
    this.dateAdapter = adapter3;

    Class<Double> doubleClass = Double.class;
    // count asks for boxed Double and currentPrice for primitive double, matching the Double and
    // double parameters at positions 5 and 6 of the constructor looked up in fromJson.
    JsonAdapter<Double> adapter4 = moshi.adapter(doubleClass, annotations, "count");
    Intrinsics.checkNotNullExpressionValue(adapter4,"moshi.adapter(Double::cl\u2026ype, emptySet(), \"count\")");
    this.nullableDoubleAdapter = adapter4;

    JsonAdapter<Double> adapter5 =
        moshi.adapter(double.class, annotations, "currentPrice");
    Intrinsics.checkNotNullExpressionValue(adapter5,"moshi.adapter(Double::cl\u2026(),\n      \"currentPrice\")");
    this.doubleAdapter = adapter5;

    JsonAdapter<WalletHistoryItem.Amount> adapter6 =
        moshi.adapter(WalletHistoryItem.Amount.class, annotations, "total");
    Intrinsics.checkNotNullExpressionValue(adapter6,"moshi.adapter(WalletHist\u2026ava, emptySet(), \"total\")");
    this.amountAdapter = adapter6;

    JsonAdapter<String> adapter7 =
        moshi.adapter(String.class, annotations, "fromAddress");
    Intrinsics.checkNotNullExpressionValue(adapter7,"moshi.adapter(String::cl\u2026mptySet(), \"fromAddress\")");
    this.nullableStringAdapter = adapter7;
  }

  @Override
  public WalletHistoryItem fromJson(JsonReader reader) {
    try {
    Intrinsics.checkNotNullParameter(reader,"reader");
    // Starts at 0.0 rather than null, so the mask path can pass it unchanged when currentPrice is
    // absent; bit 6 stays set in that case.
    Double currentPrice = 0.0;
    reader.beginObject();
    // Each cleared bit marks an optional/defaulted property that was present in the JSON
    int mask = -1;
    String type = null;
    WalletHistoryItem.Amount fee = null;
    Coin coin = null;
    Coin toCoin = null;
    Date addDate = null;
    Double count = null;
    WalletHistoryItem.Amount total = null;
    String fromAddress = null;
    String toAddress = null;
    while (true) {
      if (reader.hasNext()) {
        // selectName returns the matching index in options, or -1 for a name not listed, whose
        // name and value are then both skipped.
        switch (reader.selectName(this.options)) {
          default: {
            continue;
          }
          case -1: {
            reader.skipName();
            reader.skipValue();
            continue;
          }
          // A JSON null for a required property throws unexpectedNull at once; a required property
          // that is simply absent is caught after endObject as missingProperty.
          case 0: {
            type = this.stringAdapter.fromJson(reader);
            if (type != null) {
              continue;
            }
            JsonDataException jsonDataException = Util.unexpectedNull("type","type",reader);
            Intrinsics.checkNotNullExpressionValue(jsonDataException,"unexpectedNull(\"type\", \"type\",\n            reader)");
            throw jsonDataException;
          }
          case 1: {
            // An explicit null still clears the bit, so a null fee in the JSON is kept as null
            // rather than replaced by a default.
            fee = this.nullableAmountAdapter.fromJson(reader);
            mask &= ~2;
          }
          continue;
          case 2: {
            coin = this.coinAdapter.fromJson(reader);
            if (coin != null) {
              continue;
            }
            JsonDataException jsonDataException = Util.unexpectedNull("coin","coin",reader);
            Intrinsics.checkNotNullExpressionValue(jsonDataException,"unexpectedNull(\"coin\", \"coin\",\n            reader)");
            throw jsonDataException;
          }
          case 3: {
            toCoin = this.nullableCoinAdapter.fromJson(reader);
            mask &= ~8;
          }
          continue;
          case 4: {
            addDate = this.dateAdapter.fromJson(reader);
            if (addDate != null) {
              continue;
            }
            JsonDataException jsonDataException = Util.unexpectedNull("addDate","addDate",reader);
            Intrinsics.checkNotNullExpressionValue(jsonDataException,"unexpectedNull(\"addDate\"\u2026       \"addDate\", reader)");
            throw jsonDataException;
          }
          case 5: {
            count = this.nullableDoubleAdapter.fromJson(reader);
            mask &= ~0x20;
          }
          continue;
          case 6: {
            currentPrice = this.doubleAdapter.fromJson(reader);
            if (currentPrice != null) {
              mask &= ~0x40;
              continue;
            }
            JsonDataException jsonDataException = Util.unexpectedNull("currentPrice","currentPrice",reader);
            Intrinsics.checkNotNullExpressionValue(jsonDataException,"unexpectedNull(\"currentP\u2026  \"currentPrice\", reader)");
            throw jsonDataException;
          }
          case 7: {
            total = this.amountAdapter.fromJson(reader);
            if (total != null) {
              continue;
            }
            JsonDataException jsonDataException = Util.unexpectedNull("total","total",reader);
            Intrinsics.checkNotNullExpressionValue(jsonDataException,"unexpectedNull(\"total\", \u2026tal\",\n            reader)");
            throw jsonDataException;
          }
          case 8: {
            fromAddress = this.nullableStringAdapter.fromJson(reader);
            mask &= ~0x100;
          }
          continue;
          case 9: {
            toAddress = this.nullableStringAdapter.fromJson(reader);
            mask &= ~0x200;
            continue;
          }
        }
      }
      else {
        reader.endObject();
        // -875 is -1 with bits 2+8+32+64+256+512 = 874 cleared, so equality means all six optional
        // properties were present and no defaults are needed.
        if (mask == -875) {
          // Checked in the order type, coin, addDate, total; the first one absent is the one
          // reported.
          if (type == null) {
            JsonDataException jsonDataException = Util.missingProperty("type", "type", reader);
            Intrinsics.checkNotNullExpressionValue(jsonDataException,"missingProperty(\"type\", \"type\", reader)");
            throw jsonDataException;
          }
          if (coin == null) {
            JsonDataException jsonDataException = Util.missingProperty("coin", "coin", reader);
            Intrinsics.checkNotNullExpressionValue(jsonDataException,"missingProperty(\"coin\", \"coin\", reader)");
            throw jsonDataException;
          }
          if (addDate == null) {
            JsonDataException jsonDataException = Util.missingProperty("addDate", "addDate", reader);
            Intrinsics.checkNotNullExpressionValue(jsonDataException,"missingProperty(\"addDate\", \"addDate\", reader)");
            throw jsonDataException;
          }
          // Unboxes the parsed price for the constructor's double parameter; it is non-null here
          // because bit 6 is cleared only after a non-null read.
          double currentPriceValue = currentPrice.doubleValue();
          if (total != null) {
            return new WalletHistoryItem(type, fee, coin, toCoin, addDate, count, currentPriceValue, total, fromAddress, toAddress);
          }
          JsonDataException jsonDataException = Util.missingProperty("total", "total", reader);
          Intrinsics.checkNotNullExpressionValue(jsonDataException,"missingProperty(\"total\", \"total\", reader)");
          throw jsonDataException;
        }
        Constructor<WalletHistoryItem> localConstructor = this.constructorRef;
        if (localConstructor == null) {
          // Index 10 of this signature is the int mask and index 11 the marker type, which the
          // args array fills with the mask and null.
          localConstructor = WalletHistoryItem.class.getDeclaredConstructor(String.class, WalletHistoryItem.Amount.class, Coin.class, Coin.class, Date.class, Double.class, Double.TYPE, WalletHistoryItem.Amount.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
          this.constructorRef = localConstructor;
          Intrinsics.checkNotNullExpressionValue(localConstructor,"WalletHistoryItem::class\u2026his.constructorRef = it }");
        }
        // The required properties are checked again because this path is reached whenever any
        // optional one is missing; the arguments follow the constructor's parameter order.
        Object[] args = new Object[12];
        if (type == null) {
          JsonDataException jsonDataException = Util.missingProperty("type", "type", reader);
          Intrinsics.checkNotNullExpressionValue(jsonDataException,"missingProperty(\"type\", \"type\", reader)");
          throw jsonDataException;
        }
        args[0] = type;
        args[1] = fee;
        if (coin == null) {
          JsonDataException jsonDataException = Util.missingProperty("coin", "coin", reader);
          Intrinsics.checkNotNullExpressionValue(jsonDataException,"missingProperty(\"coin\", \"coin\", reader)");
          throw jsonDataException;
        }
        args[2] = coin;
        args[3] = toCoin;
        if (addDate == null) {
          JsonDataException jsonDataException = Util.missingProperty("addDate", "addDate", reader);
          Intrinsics.checkNotNullExpressionValue(jsonDataException,"missingProperty(\"addDate\", \"addDate\", reader)");
          throw jsonDataException;
        }
        args[4] = addDate;
        args[5] = count;
        args[6] = currentPrice;
        if (total == null) {
          JsonDataException jsonDataException = Util.missingProperty("total", "total", reader);
          Intrinsics.checkNotNullExpressionValue(jsonDataException,"missingProperty(\"total\", \"total\", reader)");
          throw jsonDataException;
        }
        args[7] = total;
        args[8] = fromAddress;
        args[9] = toAddress;
        args[10] = mask;
        args[11] = null;
        // Exceptions thrown inside the item's constructor arrive wrapped in
        // InvocationTargetException and pass through the catch below unchanged.
        Object instance = localConstructor.newInstance(args);
        Intrinsics.checkNotNullExpressionValue(instance,"localConstructor.newInst\u2026torMarker */ null\n      )");
        return (WalletHistoryItem)instance;
      }
    }
    } catch (Throwable undeclared$) {
      // Lets IOException and the reflection exceptions leave fromJson, which declares none,
      // without being wrapped.
      throw rethrow$(undeclared$);
    }
  }

  @Override  // com.squareup.moshi.JsonAdapter
  public void toJson(JsonWriter writer, WalletHistoryItem value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer,"writer");
    // A null item throws NullPointerException; calling nullSafe() on this adapter is the way to
    // write null.
    Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");

    // Every property name is written, nullable ones included; whether a null value appears in the
    // output is left to the writer's serializeNulls setting.
    writer.beginObject();
    writer.name("type");
    this.stringAdapter.toJson(writer, value_.getType());
    writer.name("fee");
    this.nullableAmountAdapter.toJson(writer, value_.getFee());
    writer.name("coin");
    this.coinAdapter.toJson(writer, value_.getCoin());
    writer.name("toCoin");
    this.nullableCoinAdapter.toJson(writer, value_.getToCoin());
    writer.name("addDate");
    this.dateAdapter.toJson(writer, value_.getAddDate());
    writer.name("count");
    this.nullableDoubleAdapter.toJson(writer, value_.getCount());
    writer.name("currentPrice");
    this.doubleAdapter.toJson(writer, value_.getCurrentPrice());
    writer.name("total");
    this.amountAdapter.toJson(writer, value_.getTotal());
    writer.name("fromAddress");
    this.nullableStringAdapter.toJson(writer, value_.getFromAddress());
    writer.name("toAddress");
    this.nullableStringAdapter.toJson(writer, value_.getToAddress());
    writer.endObject();
  }

  /**
   * Labels the adapter in debug output only.
   */
  @Override
  public String toString() {
    return "GeneratedJsonAdapter(" + "WalletHistoryItem)";
  }

  // Rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // Because T is inferred as an unchecked type at the call site, the checked exception needs no
    // throws clause; nothing is ever returned.
    throw (T) thrown;
  }
}
