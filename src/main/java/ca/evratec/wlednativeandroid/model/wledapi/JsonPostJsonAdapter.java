/*
 * Converts between a JSON object with the keys "on", "bri" and "v" and a JsonPost, using Moshi's
 * streaming reader and writer. fromJson accepts the keys in any order, skips unknown ones and
 * records in a bitmask which of the three properties it read. If all three were read, it calls the
 * three-argument constructor directly. Otherwise it calls, through reflection, a constructor that
 * also takes the mask and a marker, so that absent properties take their declared defaults. toJson
 * writes all three keys in a fixed order.
 */
package ca.evratec.wlednativeandroid.model.wledapi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Constructor;

import kotlin.collections.EmptySet;

public final class JsonPostJsonAdapter extends JsonAdapter<JsonPost> {

    /**
     * A name's index in this table is the case number that selectName yields in fromJson, so
     * reordering the names means reordering the switch cases.
     */
    public final Options options;
    public final JsonAdapter<Boolean> isOnAdapter;
    public final JsonAdapter<Integer> brightnessAdapter;
    public final JsonAdapter<Boolean> verboseAdapter;
    /**
     * Found on the first read that lacks a property and reused afterwards; volatile publishes the
     * reference to other threads, and a race only repeats the lookup.
     */
    public volatile Constructor<JsonPost> constructorRef;
    public JsonPostJsonAdapter(Moshi moshi) {
        super();
        options = Options.of("on", "bri", "v");
        this.isOnAdapter = moshi.adapter(Boolean.class, EmptySet.INSTANCE, "isOn");
        this.brightnessAdapter = moshi.adapter(Integer.class, EmptySet.INSTANCE, "brightness");
        // The primitive boolean adapter is used because verbose cannot be null, while isOn and
        // brightness use boxed adapters and are stored without a null check.
        this.verboseAdapter = moshi.adapter(Boolean.TYPE, EmptySet.INSTANCE, "verbose");
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(30);
        builder.append("GeneratedJsonAdapter(JsonPost)");
        return builder.toString();
    }

    @Override
    public JsonPost fromJson(JsonReader reader) {
        try {
            Boolean isOn = null;
            Integer brightness = null;
            boolean verbose = false;
            // Each property read from JSON clears its bit; any bit still set uses the default value.
            int mask = -1;
            reader.beginObject();
            while(reader.hasNext()) {
                switch(reader.selectName(this.options)) {
                    case -1: {
                        // selectName returns -1 without consuming an unknown name, so both the
                        // name and its value are skipped to reach the next key.
                        reader.skipName();
                        reader.skipValue();
                        break;
                    }
                    case 0: {
                        isOn = this.isOnAdapter.fromJson(reader);
                        // Clears bit 0 to mark isOn as read; -3 and -5 below clear bits 1 and 2
                        // for brightness and verbose.
                        mask &= -2;
                        break;
                    }
                    case 1: {
                        brightness = this.brightnessAdapter.fromJson(reader);
                        mask &= -3;
                        break;
                    }
                    case 2: {
                        Boolean verboseValue = this.verboseAdapter.fromJson(reader);
                        if(verboseValue == null) {
                            throw Util.unexpectedNull("verbose", "v", reader);
                        }
                        verbose = verboseValue;
                        mask &= -5;
                    }
                }
            }
            reader.endObject();
            // -8 is -1 with bits 0 to 2 cleared, so every property was present; an object holding
            // only "on" leaves the mask at -2, which sends it down the defaults path.
            if(mask == -8) {
                return new JsonPost(isOn, brightness, verbose);
            }
            Constructor constructor = this.constructorRef;
            if(constructor == null) {
                Class[] parameterTypes = {Boolean.class, Integer.class, Boolean.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER};
                constructor = JsonPost.class.getDeclaredConstructor(parameterTypes);
                this.constructorRef = constructor;
            }
            // Each set bit in mask makes this constructor ignore the passed value and use that
            // parameter's default instead, so the false held in verbose is dropped when bit 2 is
            // set; the null fills the marker slot.
            Object instance = constructor.newInstance(isOn, brightness, verbose, mask, null);
            return (JsonPost)instance;
        } catch (Throwable thrown) {
            // fromJson declares no checked exceptions, so IOException from the reader and
            // reflection failures propagate unchanged instead of being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, JsonPost jsonpost) throws IOException {
        if(jsonpost == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        // A null isOn or brightness is written as a JSON null, or the name is dropped, depending
        // on the writer's serializeNulls setting.
        writer.name("on");
        this.isOnAdapter.toJson(writer, jsonpost.isOn);
        writer.name("bri");
        this.brightnessAdapter.toJson(writer, jsonpost.brightness);
        writer.name("v");
        this.verboseAdapter.toJson(writer, jsonpost.verbose);
        writer.endObject();
    }

    /** Rethrows the throwable unchanged, including checked exceptions, without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
