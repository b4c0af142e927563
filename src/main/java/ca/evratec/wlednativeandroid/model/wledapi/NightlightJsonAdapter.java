/*
 * Converts between a JSON object with the keys "on", "dur", "fade", "mode", "tbri" and "rem" and a
 * Nightlight value made of nullable Booleans and Integers. fromJson walks the object once, stores
 * each recognised value in a local variable and clears that property's bit in a mask, skipping
 * keys it does not know. When all six keys were seen it calls the six-argument constructor.
 * Otherwise it invokes, by reflection, the constructor that also takes the mask and a marker so
 * that missing properties receive defaults, caching that constructor in constructorRef. toJson
 * emits the six keys in table order.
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

public final class NightlightJsonAdapter extends JsonAdapter<Nightlight> {

    public final Options options;
    /**
     * Used for both Boolean properties, isOn and fade.
     */
    public final JsonAdapter<Boolean> isOnAdapter;
    /**
     * Used for all four Integer properties: duration, mode, targetBrightness and
     * remainingDuration.
     */
    public final JsonAdapter<Integer> durationAdapter;
    public volatile Constructor<Nightlight> constructorRef;
    public NightlightJsonAdapter(Moshi moshi) {
        super();
        // The index of each name is the case label in fromJson's switch and also the bit position
        // that property clears in the mask, so the three must change together.
        options = Options.of("on", "dur", "fade", "mode", "tbri", "rem");
        this.isOnAdapter = moshi.adapter(Boolean.class, EmptySet.INSTANCE, "isOn");
        this.durationAdapter = moshi.adapter(Integer.class, EmptySet.INSTANCE, "duration");
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(32);
        builder.append("GeneratedJsonAdapter(Nightlight)");
        return builder.toString();
    }

    @Override
    public Nightlight fromJson(JsonReader reader) {
        try {
            Boolean isOn = null;
            Integer duration = null;
            Boolean fade = null;
            Integer mode = null;
            Integer targetBrightness = null;
            Integer remainingDuration = null;
            // Each property read from JSON clears its bit; any bit still set uses the default value.
            int mask = -1;
            reader.beginObject();
            while(reader.hasNext()) {
                switch(reader.selectName(this.options)) {
                    case 0: {
                        isOn = this.isOnAdapter.fromJson(reader);
                        // Each case clears its own bit: -2, -3, -5, -9, -17 and -33 remove bits 0
                        // through 5 in name-table order.
                        mask &= -2;
                        break;
                    }
                    case 1: {
                        duration = this.durationAdapter.fromJson(reader);
                        mask &= -3;
                        break;
                    }
                    case 2: {
                        // fade reuses the Boolean adapter and mode, tbri and rem reuse the Integer
                        // one; any value, including null, is stored without a check.
                        fade = this.isOnAdapter.fromJson(reader);
                        mask &= -5;
                        break;
                    }
                    case 3: {
                        mode = this.durationAdapter.fromJson(reader);
                        mask &= -9;
                        break;
                    }
                    case 4: {
                        targetBrightness = this.durationAdapter.fromJson(reader);
                        mask &= -17;
                        break;
                    }
                    case 5: {
                        remainingDuration = this.durationAdapter.fromJson(reader);
                        mask &= -33;
                        break;
                    }
                    case -1: {
                        // The -1 case is listed last but is still matched for every unknown name,
                        // which selectName leaves unread; the name and its value must both be
                        // skipped before the next hasNext.
                        reader.skipName();
                        reader.skipValue();
                    }
                }
            }
            reader.endObject();
            // -64 is -1 with bits 0 to 5 cleared. If, say, "rem" is absent, bit 5 stays set,
            // giving -32, so remainingDuration comes from its default through the reflective
            // constructor.
            if(mask == -64) {
                return new Nightlight(isOn, duration, fade, mode, targetBrightness, remainingDuration);
            }
            Constructor constructor = this.constructorRef;
            if(constructor == null) {
                // Six property types, then the int mask and the marker class, in exactly the order
                // that Nightlight's defaults constructor declares them; any mismatch makes the
                // lookup throw NoSuchMethodException.
                Class[] parameterTypes = {Boolean.class, Integer.class, Boolean.class, Integer.class, Integer.class, Integer.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER};
                constructor = Nightlight.class.getDeclaredConstructor(parameterTypes);
                this.constructorRef = constructor;
            }
            // Values whose bit is still set in mask are ignored in favour of defaults; the
            // trailing null is the marker argument.
            Object[] arguments = {isOn, duration, fade, mode, targetBrightness, remainingDuration, mask, null};
            Object instance = constructor.newInstance(arguments);
            return (Nightlight)instance;
        } catch (Throwable thrown) {
            // Any Throwable, including checked IOException from the reader or reflection errors,
            // leaves fromJson unwrapped, even though the method declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, Nightlight nightlight) throws IOException {
        if(nightlight == null) {
            // Only a null Nightlight is rejected here, because this adapter is not wrapped with
            // nullSafe.
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("on");
        // Every key is written even when its value is null; whether a null appears in the output
        // depends on the writer's serializeNulls setting.
        this.isOnAdapter.toJson(writer, nightlight.isOn);
        writer.name("dur");
        this.durationAdapter.toJson(writer, nightlight.duration);
        writer.name("fade");
        this.isOnAdapter.toJson(writer, nightlight.fade);
        writer.name("mode");
        this.durationAdapter.toJson(writer, nightlight.mode);
        writer.name("tbri");
        this.durationAdapter.toJson(writer, nightlight.targetBrightness);
        writer.name("rem");
        this.durationAdapter.toJson(writer, nightlight.remainingDuration);
        writer.endObject();
    }

    /** Rethrows the throwable unchanged, including checked exceptions, without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
