/*
 * Converts between a JSON object with short keys such as "id", "bri", "col" and "fx" and a
 * Segment, in both directions, using adapters that a Moshi instance supplies for the field values.
 * fromJson walks the object's names, stores each recognised value in a local and clears that key's
 * bit in an int mask. It then builds the Segment with the direct constructor when every key was
 * seen, or with a cached reflective constructor that also receives the mask. toJson writes all
 * sixteen keys in a fixed order. The key list, the switch cases, the mask bits and the constructor
 * argument order share one index order, so adding or moving a key means changing each of them
 * together.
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

public final class SegmentJsonAdapter extends JsonAdapter<Segment> {

    /**
     * Reflectively found constructor, looked up on the first read that lacks some key and reused
     * after that. It is volatile so other threads see the stored reference; if two threads race,
     * each stores an equivalent lookup.
     */
    public volatile Constructor<Segment> constructorRef;
    /**
     * The index of each name here is the case number that selectName returns and the bit cleared
     * in the mask, so "id" is 0 and bit 0, and "mi" is 15 and bit 15.
     */
    public final JsonReader.Options options = JsonReader.Options.of(
            "id", "start", "stop", "len", "grp", "spc", "on", "bri", "col", "fx", "sx", "ix", "pal", "sel",
            "rev", "mi");

    public final JsonAdapter<Integer> intAdapter;
    public final JsonAdapter<Boolean> booleanAdapter;
    public final JsonAdapter<List<List<Integer>>> listOfIntegersAdapter;

    public SegmentJsonAdapter(Moshi moshi) {
        // Each value type's adapter is fetched once and shared by every field of that type. The
        // name string given here is the one passed to Moshi for this lookup, although the adapter
        // also serves the other Integer fields.
        intAdapter = moshi.adapter(Integer.class, Util.NO_ANNOTATIONS, "id");
        booleanAdapter = moshi.adapter(Boolean.class, Util.NO_ANNOTATIONS, "isOn");
        // "col" values are lists of integer lists, so the adapter is requested for the nested
        // parameterised type List<List<Integer>>.
        listOfIntegersAdapter = moshi.adapter(Types.newParameterizedType(List.class, Types.newParameterizedType(List.class, Integer.class)),
                Util.NO_ANNOTATIONS, "colors");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(Segment)";
    }

    @Override
    public Segment fromJson(JsonReader reader) throws IOException {
        // Each local starts as null, so a key that never appears and a key present with JSON null
        // both leave null in the local; only the mask tells them apart.
        reader.beginObject();

        Integer id = null;
        Integer start = null;
        Integer stop = null;
        Integer len = null;
        Integer grp = null;
        Integer spc = null;
        Boolean isOn = null;
        Integer brightness = null;
        List<List<Integer>> colors = null;
        Integer effectId = null;
        Integer effectSpeed = null;
        Integer effectIntensity = null;
        Integer paletteId = null;
        Boolean isSelected = null;
        Boolean isReversed = null;
        Boolean isMirrored = null;

        // All 32 bits start set, and every key read clears its own bit, so bits still set after
        // the loop mark keys that were absent. The upper sixteen bits are never touched.
        int mask = -1;

        while (reader.hasNext()) {
            // A key listed twice is read twice and the later value wins; its bit is simply cleared
            // again.
            switch (reader.selectName(options)) {
                case 0:
                    id = intAdapter.fromJson(reader);
                    mask &= ~(1 << 0);
                    break;
                case 1:
                    start = intAdapter.fromJson(reader);
                    mask &= ~(1 << 1);
                    break;
                case 2:
                    stop = intAdapter.fromJson(reader);
                    mask &= ~(1 << 2);
                    break;
                case 3:
                    len = intAdapter.fromJson(reader);
                    mask &= ~(1 << 3);
                    break;
                case 4:
                    grp = intAdapter.fromJson(reader);
                    mask &= ~(1 << 4);
                    break;
                case 5:
                    spc = intAdapter.fromJson(reader);
                    mask &= ~(1 << 5);
                    break;
                case 6:
                    isOn = booleanAdapter.fromJson(reader);
                    mask &= ~(1 << 6);
                    break;
                case 7:
                    brightness = intAdapter.fromJson(reader);
                    mask &= ~(1 << 7);
                    break;
                case 8:
                    colors = listOfIntegersAdapter.fromJson(reader);
                    mask &= ~(1 << 8);
                    break;
                case 9:
                    effectId = intAdapter.fromJson(reader);
                    mask &= ~(1 << 9);
                    break;
                case 10:
                    effectSpeed = intAdapter.fromJson(reader);
                    mask &= ~(1 << 10);
                    break;
                case 11:
                    effectIntensity = intAdapter.fromJson(reader);
                    mask &= ~(1 << 11);
                    break;
                case 12:
                    paletteId = intAdapter.fromJson(reader);
                    mask &= ~(1 << 12);
                    break;
                case 13:
                    isSelected = booleanAdapter.fromJson(reader);
                    mask &= ~(1 << 13);
                    break;
                case 14:
                    isReversed = booleanAdapter.fromJson(reader);
                    mask &= ~(1 << 14);
                    break;
                case 15:
                    isMirrored = booleanAdapter.fromJson(reader);
                    mask &= ~(1 << 15);
                    break;
                // Names not in the options list are consumed together with their value, including
                // nested objects or arrays, so unknown keys are ignored rather than failing the
                // parse.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();

        // 0xffff0000 means all sixteen low bits were cleared, so every key was present. For
        // example, an object holding only "id", "start" and "stop" clears bits 0 to 2, leaving
        // 0xfffffff8, so control goes to the reflective branch with bits 3 to 15 marking the
        // thirteen absent keys.
        if (mask == 0xffff0000) {
            return new Segment(
                    id,
                    start,
                    stop,
                    len,
                    grp,
                    spc,
                    isOn,
                    brightness,
                    colors,
                    effectId,
                    effectSpeed,
                    effectIntensity,
                    paletteId,
                    isSelected,
                    isReversed,
                    isMirrored);
        } else {
            try {
                Constructor<Segment> localConstructor = constructorRef;

                if (localConstructor == null) {
                    // The lookup matches sixteen boxed parameters followed by an int for the mask
                    // and Moshi's constructor marker type. A Segment without exactly that
                    // constructor makes this throw NoSuchMethodException.
                    localConstructor = constructorRef = Segment.class.getDeclaredConstructor(
                            Integer.class,
                            Integer.class,
                            Integer.class,
                            Integer.class,
                            Integer.class,
                            Integer.class,
                            Boolean.class,
                            Integer.class,
                            List.class,
                            Integer.class,
                            Integer.class,
                            Integer.class,
                            Integer.class,
                            Boolean.class,
                            Boolean.class,
                            Boolean.class,
                            Integer.TYPE,
                            Util.DEFAULT_CONSTRUCTOR_MARKER);
                }

                // The trailing null fills the marker parameter. Exceptions thrown inside the
                // constructor arrive wrapped in InvocationTargetException, which is a
                // ReflectiveOperationException, so they end up in the catch below.
                return localConstructor.newInstance(
                        id,
                        start,
                        stop,
                        len,
                        grp,
                        spc,
                        isOn,
                        brightness,
                        colors,
                        effectId,
                        effectSpeed,
                        effectIntensity,
                        paletteId,
                        isSelected,
                        isReversed,
                        isMirrored,
                        mask,
                        null);
            } catch (ReflectiveOperationException e) {
                // Writing throw before the call lets Java treat this branch as ending without a
                // return value, while the reflective failure leaves fromJson with its own checked
                // type even though only IOException is declared.
                throw sneakyThrow(e);
            }
        }
    }

    @Override
    public void toJson(JsonWriter writer, Segment value) throws IOException {
        // A null Segment is rejected here instead of being written as JSON null; a caller that
        // needs that must wrap this adapter with nullSafe().
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }

        // Every key is written on each call, in the same order as the options list, and null
        // fields are handed to their adapters as they are.
        writer.beginObject();
        writer.name("id");
        intAdapter.toJson(writer, value.id);
        writer.name("start");
        intAdapter.toJson(writer, value.start);
        writer.name("stop");
        intAdapter.toJson(writer, value.stop);
        writer.name("len");
        intAdapter.toJson(writer, value.len);
        writer.name("grp");
        intAdapter.toJson(writer, value.grp);
        writer.name("spc");
        intAdapter.toJson(writer, value.spc);
        writer.name("on");
        booleanAdapter.toJson(writer, value.isOn);
        writer.name("bri");
        intAdapter.toJson(writer, value.brightness);
        writer.name("col");
        listOfIntegersAdapter.toJson(writer, value.colors);
        writer.name("fx");
        intAdapter.toJson(writer, value.effectId);
        writer.name("sx");
        intAdapter.toJson(writer, value.effectSpeed);
        writer.name("ix");
        intAdapter.toJson(writer, value.effectIntensity);
        writer.name("pal");
        intAdapter.toJson(writer, value.paletteId);
        writer.name("sel");
        booleanAdapter.toJson(writer, value.isSelected);
        writer.name("rev");
        booleanAdapter.toJson(writer, value.isReversed);
        writer.name("mi");
        booleanAdapter.toJson(writer, value.isMirrored);
        writer.endObject();
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
