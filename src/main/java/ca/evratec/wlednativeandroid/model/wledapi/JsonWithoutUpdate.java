/*
 * Immutable value holding one boolean flag read from a JSON object's "success" field and converted
 * by the companion Moshi adapter. Equality and hashing depend only on that flag.
 */
package ca.evratec.wlednativeandroid.model.wledapi;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class JsonWithoutUpdate {
    public final boolean success;

    public JsonWithoutUpdate(@Json(name="success") boolean success) {
        this.success = success;
    }

    public final JsonWithoutUpdate copy(@Json(name="success") boolean success) {
        return new JsonWithoutUpdate(success);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof JsonWithoutUpdate) {
            return this.success == ((JsonWithoutUpdate) obj).success;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // True hashes to 1 and false to 0, which stays consistent with equals comparing only the
        // flag.
        return this.success ? 1 : 0;
    }

    @Override
    public final String toString() {
        return "JsonWithoutUpdate(success=" + this.success + ")";
    }
}
