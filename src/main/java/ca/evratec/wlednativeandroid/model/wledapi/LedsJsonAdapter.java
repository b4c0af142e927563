/*
 * Converts between a JSON object with the keys "count", "pwr", "fps", "maxpwr" and "maxseg" and a
 * Leds value, all five of them nullable integers. fromJson reads keys in any order, skips unknown
 * names and clears one bit of a mask for each property it reads. When all five are present it uses
 * the plain constructor. Otherwise it uses a constructor found by reflection and cached in
 * constructorRef, which takes the mask and a marker and gives the unread properties their
 * defaults. toJson writes the five keys in the same order as the name table.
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

public final class LedsJsonAdapter extends JsonAdapter<Leds> {

    public final Options options;
    /**
     * One boxed Integer adapter serves all five properties, since they share a type and carry no
     * qualifiers.
     */
    public final JsonAdapter<Integer> integerAdapter;
    public volatile Constructor<Leds> constructorRef;
    public LedsJsonAdapter(Moshi moshi) {
        super();
        // The names' order fixes the switch cases in fromJson: count is 0 and maxseg is 4, and the
        // same order sets the mask bit that each property clears.
        options = Options.of("count", "pwr", "fps", "maxpwr", "maxseg");
        this.integerAdapter = moshi.adapter(Integer.class, EmptySet.INSTANCE, "count");
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(26);
        builder.append("GeneratedJsonAdapter(Leds)");
        return builder.toString();
    }

    @Override
    public Leds fromJson(JsonReader reader) {
        try {
            Integer count = null;
            Integer pwr = null;
            Integer fps = null;
            Integer maxpwr = null;
            Integer maxseg = null;
            // Each property read from JSON clears its bit; any bit still set uses the default value.
            int mask = -1;
            reader.beginObject();
            while(reader.hasNext()) {
                switch(reader.selectName(this.options)) {
                    case -1: {
                        // An unmatched name is left unconsumed by selectName, so the name and then
                        // its whole value are skipped.
                        reader.skipName();
                        reader.skipValue();
                        break;
                    }
                    case 0: {
                        count = this.integerAdapter.fromJson(reader);
                        // -2, -3, -5, -9 and -17 each clear a single bit, bits 0 to 4, for count
                        // through maxseg.
                        mask &= -2;
                        break;
                    }
                    case 1: {
                        pwr = this.integerAdapter.fromJson(reader);
                        mask &= -3;
                        break;
                    }
                    case 2: {
                        fps = this.integerAdapter.fromJson(reader);
                        mask &= -5;
                        break;
                    }
                    case 3: {
                        maxpwr = this.integerAdapter.fromJson(reader);
                        mask &= -9;
                        break;
                    }
                    case 4: {
                        maxseg = this.integerAdapter.fromJson(reader);
                        mask &= -17;
                    }
                }
            }
            reader.endObject();
            // -32 is -1 with its low five bits cleared, meaning every key was read; for example,
            // reading only "count" and "fps" gives -1 & -2 & -5 = -6, which sends the call to the
            // defaults constructor.
            if(mask == -32) {
                return new Leds(count, pwr, fps, maxpwr, maxseg);
            }
            Constructor constructor = this.constructorRef;
            if(constructor == null) {
                // The parameter types are the five boxed Integers, then the int mask and the
                // marker class; they must match that constructor's declaration exactly, or
                // getDeclaredConstructor fails.
                Class[] parameterTypes = {Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER};
                constructor = Leds.class.getDeclaredConstructor(parameterTypes);
                this.constructorRef = constructor;
            }
            // The null argument fills the marker parameter, and the set bits in mask choose which
            // of the first five values are replaced by defaults.
            Object[] arguments = {count, pwr, fps, maxpwr, maxseg, mask, null};
            Object instance = constructor.newInstance(arguments);
            return (Leds)instance;
        } catch (Throwable thrown) {
            // Reader IOExceptions and reflection exceptions are rethrown as they are, because
            // fromJson declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, Leds leds) throws IOException {
        if(leds == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("count");
        // Null properties go to the same adapter, and the writer's serializeNulls setting decides
        // whether they appear as JSON null or their names are dropped.
        this.integerAdapter.toJson(writer, leds.count);
        writer.name("pwr");
        this.integerAdapter.toJson(writer, leds.pwr);
        writer.name("fps");
        this.integerAdapter.toJson(writer, leds.fps);
        writer.name("maxpwr");
        this.integerAdapter.toJson(writer, leds.maxpwr);
        writer.name("maxseg");
        this.integerAdapter.toJson(writer, leds.maxseg);
        writer.endObject();
    }

    /** Rethrows the throwable unchanged, including checked exceptions, without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
