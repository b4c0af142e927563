package ca.evratec.wlednativeandroid.model.githubapi;

import com.squareup.moshi.Json;

/**
 * Reaction counts of a GitHub release. Moshi reads it field by field (no generated adapter).
 */
public final class Reactions {
    @Json(name = "total_count")
    public int totalCount;
}
