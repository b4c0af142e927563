/*
 * Serializes and deserializes any JsonElement. On encode it dispatches to the primitive, object or
 * array serializer; on decode it asks a JSON decoder for a whole element. Both directions work
 * only with JSON-specific encoders and decoders, reached through JsonCodecs.
 */
package unnamed;

public final class JsonElementSerializer implements Schema {
    public static final JsonElementSerializer INSTANCE = new JsonElementSerializer();
    /**
     * One shared descriptor, named after JsonElement, with CONTEXTUAL kind and no element
     * descriptors.
     */
    public static final SerialDescriptorImpl descriptor = SerialDescriptors.buildDescriptor(
            "kotlinx.serialization.json.JsonElement",
            SerialKinds.CONTEXTUAL,
            new SerialDescriptor[0],
            new SerializerBuilder((byte) 24)
    );

    @Override
    public Object deserialize(Decoder decoder) {
        // Decodes the input stream into a JsonElement
        return JsonCodecs.asJsonDecoder(decoder).decodeJsonElement();
    }

    @Override
    public void serialize(CharSetFactory encoder, Object value) {
        // A value that is not a JsonElement fails here with a ClassCastException.
        JsonElement jsonElement = (JsonElement) value;

        // Only JSON encoders can write a JsonElement
        JsonCodecs.verifyJsonEncoder(encoder);

        // Delegate serialization based on the JsonElement type
        if (jsonElement instanceof JsonPrimitive) {
            encoder.encodeSerializableValue(JsonPrimitiveSerializer.INSTANCE, jsonElement);
        } else if (jsonElement instanceof JsonObject) {
            encoder.encodeSerializableValue(JsonObjectSerializer.INSTANCE, jsonElement);
        } else if (jsonElement instanceof JsonArray) {
            encoder.encodeSerializableValue(JsonArraySerializer.INSTANCE, jsonElement);
        } else {
            // Reached only for a JsonElement subtype outside the three handled kinds.
            Preconditions.fail();
        }
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
