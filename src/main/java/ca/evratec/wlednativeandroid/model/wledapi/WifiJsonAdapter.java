/*
 * Converts a Wifi to and from a JSON object with the keys "bssid", "rssi", "signal", "channel" and
 * "ap", using Moshi adapters for String, Integer and Boolean. fromJson records each recognised key
 * in a local and clears its bit in an int mask. If all five keys were read, it calls the
 * five-argument constructor; otherwise it passes the values and the mask to a constructor located
 * once by reflection. toJson writes the five keys in the same order as the options list.
 */
package ca.evratec.wlednativeandroid.model.wledapi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Constructor;

public final class WifiJsonAdapter extends JsonAdapter<Wifi> {

    /**
     * Null until the first parse with a missing key; volatile so the cached constructor written by
     * one thread is visible to the others.
     */
    public volatile Constructor<Wifi> constructorRef;

    /**
     * The order here fixes the switch cases and mask bits: "bssid" is 0 and "ap" is 4.
     */
    public final JsonReader.Options options = JsonReader.Options.of(
            "bssid",
            "rssi",
            "signal",
            "channel",
            "ap");

    public final JsonAdapter<String> stringAdapter;
    public final JsonAdapter<Integer> intAdapter;
    public final JsonAdapter<Boolean> booleanAdapter;

    public WifiJsonAdapter(Moshi moshi) {
        stringAdapter = moshi.adapter(String.class, Util.NO_ANNOTATIONS, "bssid");
        intAdapter = moshi.adapter(Integer.class, Util.NO_ANNOTATIONS, "rssi");
        booleanAdapter = moshi.adapter(Boolean.class, Util.NO_ANNOTATIONS, "isApMode");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(Wifi)";
    }

    @Override
    public Wifi fromJson(JsonReader reader) throws IOException {
        reader.beginObject();

        String bssid = null;
        Integer rssi = null;
        Integer signal = null;
        Integer channel = null;
        Boolean isApMode = null;

        // Starts as all ones, and reading key n clears bit n, so the low five bits left set after
        // the loop are the keys absent from the input.
        int mask = -1;

        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                case 0:
                    bssid = stringAdapter.fromJson(reader);
                    mask &= ~(1 << 0);
                    break;
                case 1:
                    rssi = intAdapter.fromJson(reader);
                    mask &= ~(1 << 1);
                    break;
                case 2:
                    signal = intAdapter.fromJson(reader);
                    mask &= ~(1 << 2);
                    break;
                case 3:
                    channel = intAdapter.fromJson(reader);
                    mask &= ~(1 << 3);
                    break;
                case 4:
                    isApMode = booleanAdapter.fromJson(reader);
                    mask &= ~(1 << 4);
                    break;
                // Unrecognised names are skipped along with their values, including nested
                // structures.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();
        // 0xffffffe0 means bits 0 to 4 are all clear. For example, if only "bssid" and "rssi" are
        // present, bits 0 and 1 are cleared, giving 0xfffffffc. That is not equal, so the
        // reflective constructor receives 0xfffffffc with bits 2, 3 and 4 marking "signal",
        // "channel" and "ap" as missing.
        if (mask == 0xffffffe0) {
            return new Wifi(
                    bssid,
                    rssi,
                    signal,
                    channel,
                    isApMode);
        } else {
            try {
                Constructor<Wifi> localConstructor = constructorRef;
                if (localConstructor == null) {
                    // Matches five value parameters, an int for the mask and Moshi's marker type.
                    // A mismatch throws NoSuchMethodException, which is rethrown below.
                    localConstructor = constructorRef = Wifi.class.getDeclaredConstructor(
                            String.class,
                            Integer.class,
                            Integer.class,
                            Integer.class,
                            Boolean.class,
                            Integer.TYPE,
                            Util.DEFAULT_CONSTRUCTOR_MARKER);
                }

                return localConstructor.newInstance(
                        bssid,
                        rssi,
                        signal,
                        channel,
                        isApMode,
                        mask,
                        null);
            } catch (ReflectiveOperationException e) {
                // The checked exception keeps its type while leaving a method that declares only
                // IOException.
                throw sneakyThrow(e);
            }
        }
    }

    @Override
    public void toJson(JsonWriter writer, Wifi value) throws IOException {
        // A null Wifi is refused rather than written as JSON null; wrap this adapter with
        // nullSafe() to allow it.
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }

        writer.beginObject();
        writer.name("bssid");
        stringAdapter.toJson(writer, value.bssid);
        writer.name("rssi");
        intAdapter.toJson(writer, value.rssi);
        writer.name("signal");
        intAdapter.toJson(writer, value.signal);
        writer.name("channel");
        intAdapter.toJson(writer, value.channel);
        writer.name("ap");
        booleanAdapter.toJson(writer, value.isApMode);
        writer.endObject();
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
