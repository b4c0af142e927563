package ca.evratec.wlednativeandroid.model.wledapi;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

/**
 * Holds a reply that carries only the success flag. Two instances are equal exactly when their
 * flags match.
 */
@JsonClass(generateAdapter = true)
public final class JsonWithoutUpdate {
    public final boolean success;

    public JsonWithoutUpdate(@Json(name="success") boolean success) {
        this.success = success;
    }

    public final JsonWithoutUpdate copy(@Json(name="success") boolean success) {
        return new JsonWithoutUpdate(success);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof JsonWithoutUpdate) {
            return this.success == ((JsonWithoutUpdate) obj).success;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        boolean z = this.success;
        // Maps true to 1 and false to 0, so equal objects share a hash.
        if (z) {
            return 1;
        }
        return z ? 1 : 0;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "JsonWithoutUpdate(success=" + this.success + ")";
    }
}
