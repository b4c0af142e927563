/*
 * Converts between JSON objects and JsonWithoutUpdate for Moshi. Reading scans every field, keeps
 * the boolean found under "success", skips all others, and builds the value only once the object
 * is closed. Writing emits an object containing only that field. Both directions hand the boolean
 * itself to an adapter taken from Moshi at construction.
 */
package ca.evratec.wlednativeandroid.model.wledapi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

public final class JsonWithoutUpdateJsonAdapter extends JsonAdapter {
    public final JsonAdapter booleanAdapter;

    public final JsonReader.Options options;

    public JsonWithoutUpdateJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Lets selectName report "success" as index 0; the index checks in fromJson depend on this
        // order.
        this.options = JsonReader.Options.of("success");
        this.booleanAdapter = moshi.adapter(Boolean.TYPE, EmptySet.INSTANCE, "success");
    }

    @Override
    public JsonWithoutUpdate fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        Boolean bool = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            // Index -1 means an unlisted name, so {"success":true,"extra":1} still reads by
            // skipping "extra" and its value.
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (index == 0 && (bool = (Boolean) this.booleanAdapter.fromJson(reader)) == null) {
                throw Util.unexpectedNull("success", "success", reader);
            }
        }
        reader.endObject();
        if (bool != null) {
            return new JsonWithoutUpdate(bool.booleanValue());
        }
        // Reached when the object had no "success" field, e.g. {}.
        throw Util.missingProperty("success", "success", reader);
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        JsonWithoutUpdate jsonWithoutUpdate = (JsonWithoutUpdate) value;
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null value is rejected instead of being written as JSON null.
        if (jsonWithoutUpdate == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("success");
        this.booleanAdapter.toJson(writer, Boolean.valueOf(jsonWithoutUpdate.success));
        writer.endObject();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(39);
        sb.append("GeneratedJsonAdapter(JsonWithoutUpdate)");
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "StringBuilder(capacity).\u2026builderAction).toString()");
        return sb2;
    }
}
