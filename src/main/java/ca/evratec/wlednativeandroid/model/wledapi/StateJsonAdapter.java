/*
 * Reads and writes a State as a JSON object with nine keys, such as "on", "bri", "ps", "nl" and
 * "seg". Parsing stores each known key in a local and clears its bit in a mask. Afterwards the
 * nine-argument constructor is used if all nine keys came in; otherwise a constructor found once
 * by reflection receives the values plus the mask. Nested values are delegated to adapters that
 * Moshi supplies for Nightlight and for a list of Segment. Writing emits all nine keys in the
 * order of the options list.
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

public final class StateJsonAdapter extends JsonAdapter<State> {

    /**
     * Cached on the first parse that lacks a key; volatile so a reference stored by one thread is
     * seen by the others.
     */
    public volatile Constructor<State> constructorRef;
    /**
     * Position in this list equals the selectName result, the switch case and the mask bit: "on"
     * is 0 and "seg" is 8.
     */
    public final JsonReader.Options options = JsonReader.Options.of(
            "on", "bri", "transition", "ps", "pl", "nl", "lor", "mainseg", "seg");

    public final JsonAdapter<Boolean> booleanAdapter;
    public final JsonAdapter<Integer> intAdapter;
    public final JsonAdapter<Nightlight> nightlightAdapter;
    public final JsonAdapter<List<Segment>> segmentListAdapter;

    public StateJsonAdapter(Moshi moshi) {
        booleanAdapter = moshi.adapter(Boolean.class, Util.NO_ANNOTATIONS, "isOn");
        intAdapter = moshi.adapter(Integer.class, Util.NO_ANNOTATIONS, "brightness");
        // The "nl" and "seg" values are parsed and written by whatever adapters Moshi returns for
        // these types, so their inner keys are handled there, not here.
        nightlightAdapter = moshi.adapter(Nightlight.class, Util.NO_ANNOTATIONS, "nightlight");
        segmentListAdapter = moshi.adapter(Types.newParameterizedType(List.class, Segment.class), Util.NO_ANNOTATIONS, "segment");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(State)";
    }

    @Override
    public State fromJson(JsonReader reader) throws IOException {
        reader.beginObject();

        Boolean isOn = null;
        Integer brightness = null;
        Integer transition = null;
        Integer presetId = null;
        Integer playlistId = null;
        Nightlight nightlight = null;
        Integer liveOverride = null;
        Integer mainSegment = null;
        List<Segment> segmentList = null;

        // Starts with every bit set, and the loop clears bit n when key n is read, so after the
        // loop the set bits among the low nine name the missing keys. A key given as JSON null
        // still clears its bit.
        int mask = -1;

        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                case 0:
                    isOn = booleanAdapter.fromJson(reader);
                    mask &= ~(1 << 0);
                    break;
                case 1:
                    brightness = intAdapter.fromJson(reader);
                    mask &= ~(1 << 1);
                    break;
                case 2:
                    transition = intAdapter.fromJson(reader);
                    mask &= ~(1 << 2);
                    break;
                case 3:
                    presetId = intAdapter.fromJson(reader);
                    mask &= ~(1 << 3);
                    break;
                case 4:
                    playlistId = intAdapter.fromJson(reader);
                    mask &= ~(1 << 4);
                    break;
                case 5:
                    nightlight = nightlightAdapter.fromJson(reader);
                    mask &= ~(1 << 5);
                    break;
                case 6:
                    liveOverride = intAdapter.fromJson(reader);
                    mask &= ~(1 << 6);
                    break;
                case 7:
                    mainSegment = intAdapter.fromJson(reader);
                    mask &= ~(1 << 7);
                    break;
                case 8:
                    segmentList = segmentListAdapter.fromJson(reader);
                    mask &= ~(1 << 8);
                    break;
                // Unknown names and their whole values, however deeply nested, are skipped, so
                // extra keys do not break the parse.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();

        // 0xfffffe00 has the low nine bits clear, meaning all nine keys appeared. For example, an
        // object with just "on" and "bri" leaves 0xfffffffc, which fails this test, so the
        // reflective constructor gets mask 0xfffffffc with bits 2 to 8 marking seven absent keys.
        if (mask == 0xfffffe00) {
            return new State(
                    isOn,
                    brightness,
                    transition,
                    presetId,
                    playlistId,
                    nightlight,
                    liveOverride,
                    mainSegment,
                    segmentList);
        } else {
            try {
                Constructor<State> localConstructor = constructorRef;

                if (localConstructor == null) {
                    // Matches nine boxed parameters plus an int mask and the marker type. If State
                    // has no such constructor, the lookup throws and the exception leaves through
                    // sneakyThrow.
                    localConstructor = constructorRef = State.class.getDeclaredConstructor(
                            Boolean.class,
                            Integer.class,
                            Integer.class,
                            Integer.class,
                            Integer.class,
                            Nightlight.class,
                            Integer.class,
                            Integer.class,
                            List.class,
                            Integer.TYPE,
                            Util.DEFAULT_CONSTRUCTOR_MARKER);
                }

                return localConstructor.newInstance(
                        isOn,
                        brightness,
                        transition,
                        presetId,
                        playlistId,
                        nightlight,
                        liveOverride,
                        mainSegment,
                        segmentList,
                        mask,
                        null);
            } catch (ReflectiveOperationException e) {
                // The checked reflective exception propagates unwrapped, although the method
                // declares only IOException.
                throw sneakyThrow(e);
            }
        }
    }

    @Override
    public void toJson(JsonWriter writer, State value) throws IOException {
        // A null State is refused instead of being written as JSON null.
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }

        writer.beginObject();
        writer.name("on");
        booleanAdapter.toJson(writer, value.isOn);
        writer.name("bri");
        intAdapter.toJson(writer, value.brightness);
        writer.name("transition");
        intAdapter.toJson(writer, value.transition);
        writer.name("ps");
        intAdapter.toJson(writer, value.presetId);
        writer.name("pl");
        intAdapter.toJson(writer, value.playlistId);
        writer.name("nl");
        nightlightAdapter.toJson(writer, value.nightlight);
        writer.name("lor");
        intAdapter.toJson(writer, value.liveOverride);
        writer.name("mainseg");
        intAdapter.toJson(writer, value.mainSegment);
        writer.name("seg");
        // The key is "seg" on output too, matching the name that fromJson reads back.
        segmentListAdapter.toJson(writer, value.segment);
        writer.endObject();
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
