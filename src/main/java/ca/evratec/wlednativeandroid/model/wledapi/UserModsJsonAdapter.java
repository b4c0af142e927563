/*
 * Maps a UserMods to and from a JSON object whose two keys contain spaces, "Battery level" and
 * "Battery voltage", each holding a JSON array. Both arrays go through one adapter for
 * List<Object>, so their elements take whatever Java types Moshi's Object adapter produces.
 * Parsing clears one mask bit per key seen. It then calls the two-argument constructor when both
 * keys were present, or a reflective constructor with the mask when either was missing. Writing
 * always emits both keys.
 */
package ca.evratec.wlednativeandroid.model.wledapi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.List;

public final class UserModsJsonAdapter extends JsonAdapter<UserMods> {

    public volatile Constructor<UserMods> constructorRef;
    public final JsonReader.Options options = JsonReader.Options.of(
            "Battery level", "Battery voltage");

    /**
     * Shared by both keys; "batteryLevel" is the field name supplied for this lookup.
     */
    public final JsonAdapter<List<Object>> listOfObjectsAdapter;

    public UserModsJsonAdapter(Moshi moshi) {
        listOfObjectsAdapter = moshi.adapter(Types.newParameterizedType(List.class, Object.class), Util.NO_ANNOTATIONS,
                "batteryLevel");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(UserMods)";
    }

    @Override
    public UserMods fromJson(JsonReader reader) throws IOException {
        reader.beginObject();

        List<Object> batteryLevel = null;
        List<Object> batteryVoltage = null;

        // Bit 0 tracks "Battery level" and bit 1 tracks "Battery voltage". A bit is cleared once
        // its key is read, even if the value is JSON null.
        int mask = -1;

        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                case 0:
                    batteryLevel = listOfObjectsAdapter.fromJson(reader);
                    mask &= ~(1 << 0);
                    break;
                case 1:
                    batteryVoltage = listOfObjectsAdapter.fromJson(reader);
                    mask &= ~(1 << 1);
                    break;
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();

        // 0xfffffffc has just bits 0 and 1 clear, so both keys were read. With only "Battery
        // voltage" present, the mask is 0xfffffffe and the reflective path runs with bit 0
        // flagging the missing level.
        if (mask == 0xfffffffc) {
            return new UserMods(
                    batteryLevel,
                    batteryVoltage);
        } else {
            try {
                Constructor<UserMods> localConstructor = constructorRef;

                if (localConstructor == null) {
                    // Looked up once and kept in constructorRef. The int parameter carries the
                    // mask, and the last parameter takes Moshi's marker type, which is filled with
                    // null below.
                    localConstructor = constructorRef = UserMods.class.getDeclaredConstructor(
                            List.class,
                            List.class,
                            Integer.TYPE,
                            Util.DEFAULT_CONSTRUCTOR_MARKER);
                }

                return localConstructor.newInstance(
                        batteryLevel,
                        batteryVoltage,
                        mask,
                        null);
            } catch (ReflectiveOperationException e) {
                // Reflection failures, including an InvocationTargetException wrapping an
                // exception from the constructor, are rethrown as they are.
                throw sneakyThrow(e);
            }
        }
    }

    @Override
    public void toJson(JsonWriter writer, UserMods value) throws IOException {
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }

        writer.beginObject();
        writer.name("Battery level");
        listOfObjectsAdapter.toJson(writer, value.batteryLevel);
        writer.name("Battery voltage");
        listOfObjectsAdapter.toJson(writer, value.batteryVoltage);
        writer.endObject();
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
