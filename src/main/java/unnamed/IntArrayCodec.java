/*
 * Handles int arrays element by element under the schema's descriptor. writeAll encodes the first
 * count values of an IntArrayHolder through per-index encoders, and writeTo reads a single int for
 * index i and appends it to an IntArrayBuilder, which newBuilder creates with room for ten.
 */
package unnamed;

public final class IntArrayCodec extends Codec {
    public static final IntArrayCodec INSTANCE = new IntArrayCodec(IntArraySchema.INSTANCE);

    public final int sizeOf(Object value) {
        return ((IntArrayHolder) value).values.length;
    }

    public final void writeTo(CodedWriter output, int i, Object value) {
        IntArrayBuilder builder = (IntArrayBuilder) value;
        int element = output.elementAt(this.descriptor, i).readInt();
        // Capacity is ensured first because position may already equal the buffer length.
        Builder.ensureCapacity(builder);
        int[] values = builder.buffer;
        int position = builder.position;
        builder.position = position + 1;
        values[position] = element;
    }

    public final Builder newBuilder() {
        int[] buffer = new int[10];
        IntArrayBuilder intArrayBuilder = new IntArrayBuilder();
        intArrayBuilder.buffer = buffer;
        intArrayBuilder.position = 0;
        return intArrayBuilder;
    }

    public final void writeAll(CharSetFactory output, Object message, int count) {
        int[] values = ((IntArrayHolder) message).values;
        for (int i = 0; i < count; i++) {
            output.encoderAt(this.descriptor, i).writeInt(values[i]);
        }
    }

    public IntArrayCodec(Schema schema) {
        super(schema);
    }
}
