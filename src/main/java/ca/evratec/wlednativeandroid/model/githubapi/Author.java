package ca.evratec.wlednativeandroid.model.githubapi;

import com.squareup.moshi.Json;

/**
 * The user who published a GitHub release. Moshi reads it field by field (no generated adapter).
 */
public final class Author {
    public String login;
    public long id;
    @Json(name = "html_url")
    public String htmlUrl;
}
