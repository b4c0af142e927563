package ca.evratec.wlednativeandroid.model.githubapi;

import com.squareup.moshi.Json;

/**
 * A file attached to a GitHub release. Moshi reads it field by field (no generated adapter).
 */
public final class Asset {
    public long id;
    public String name;
    public long size;
    @Json(name = "browser_download_url")
    public String downloadUrl;
}
