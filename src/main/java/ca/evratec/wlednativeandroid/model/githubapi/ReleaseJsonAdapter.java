/*
 * Converts between a Release and a JSON object whose keys are the snake_case forms of its twenty
 * fields. The constructor gets one delegate adapter per value type from the Moshi instance. It
 * also builds an Options table, whose positions must match the switch cases in fromJson. fromJson
 * collects each known key into a local and skips any other key, building the Release only after
 * confirming every required value is present; reactions and mentions_count are the only optional
 * keys. toJson writes all twenty keys in a fixed order and passes field values to the delegates
 * unchanged, nulls included.
 */
package ca.evratec.wlednativeandroid.model.githubapi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

/**
 * Extends the raw JsonAdapter type, so fromJson returns Object and each delegate result is cast to
 * its field type.
 */
public final class ReleaseJsonAdapter extends JsonAdapter {
    public final JsonAdapter booleanAdapter;
    public final JsonAdapter assetListAdapter;
    public final JsonAdapter authorAdapter;
    /**
     * integerAdapter is looked up with the boxed Integer.class for the optional mentions_count,
     * while intAdapter uses the primitive Integer.TYPE for the required id.
     */
    public final JsonAdapter integerAdapter;
    public final JsonAdapter intAdapter;
    public final JsonReader.Options options;
    public final JsonAdapter reactionsAdapter;
    /**
     * One instance serves all thirteen string fields; booleanAdapter likewise serves both draft
     * and prerelease.
     */
    public final JsonAdapter stringAdapter;

    public ReleaseJsonAdapter(Moshi moshi) {
        // No field carries a qualifier annotation, so every delegate lookup passes the same empty
        // set.
        EmptySet emptySet = EmptySet.INSTANCE;
        // A name's position in this list is the value selectName returns: url is 0, assets_url 1,
        // through mentions_count at 19. Reordering, inserting or removing a name without
        // renumbering the switch cases would route values into the wrong fields.
        this.options = JsonReader.Options.of("url", "assets_url", "upload_url", "html_url", "id", "author", "node_id", "tag_name", "target_commitish", "name", "draft", "prerelease", "created_at", "published_at", "assets", "tarball_url", "zipball_url", "body", "reactions", "mentions_count");
        this.stringAdapter = moshi.adapter(String.class, emptySet, "url");
        this.intAdapter = moshi.adapter(Integer.TYPE, emptySet, "id");
        this.authorAdapter = moshi.adapter(Author.class, emptySet, "author");
        this.booleanAdapter = moshi.adapter(Boolean.TYPE, emptySet, "draft");
        // Types.newParameterizedType builds the List<Asset> type, so Moshi supplies a list adapter
        // that uses the Asset adapter for each element.
        this.assetListAdapter = moshi.adapter(Types.newParameterizedType(List.class, Asset.class), emptySet, "assets");
        this.reactionsAdapter = moshi.adapter(Reactions.class, emptySet, "reactions");
        this.integerAdapter = moshi.adapter(Integer.class, emptySet, "mentionsCount");
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        // Consumes the opening brace; if the next token is not an object, beginObject throws
        // before any field is read.
        reader.beginObject();
        String url = null;
        String assetsUrl = null;
        String uploadUrl = null;
        String htmlUrl = null;
        List assets = null;
        Author author = null;
        String nodeId = null;
        String tagName = null;
        String targetCommitish = null;
        String name = null;
        String createdAt = null;
        String publishedAt = null;
        String tarballUrl = null;
        String zipballUrl = null;
        String body = null;
        // id, draft and prerelease are held boxed so that null can mean the key never appeared.
        Integer id = null;
        Boolean draft = null;
        Boolean prerelease = null;
        Reactions reactions = null;
        Integer mentionsCount = null;
        // A repeated key overwrites its earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // selectName returns -1 for any name outside the options table. skipName then
                // skipValue discard that key and its whole value, nested objects or arrays
                // included, so unknown keys never make parsing fail.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    url = (String) this.stringAdapter.fromJson(reader);
                    // An explicit JSON null for a required field fails at once with an
                    // unexpected-null error naming both the property and its JSON key; an absent
                    // key is instead caught after the loop.
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader);
                    }
                    break;
                case 1:
                    assetsUrl = (String) this.stringAdapter.fromJson(reader);
                    if (assetsUrl == null) {
                        throw Util.unexpectedNull("assetsUrl", "assets_url", reader);
                    }
                    break;
                case 2:
                    uploadUrl = (String) this.stringAdapter.fromJson(reader);
                    if (uploadUrl == null) {
                        throw Util.unexpectedNull("uploadUrl", "upload_url", reader);
                    }
                    break;
                case 3:
                    htmlUrl = (String) this.stringAdapter.fromJson(reader);
                    if (htmlUrl == null) {
                        throw Util.unexpectedNull("htmlUrl", "html_url", reader);
                    }
                    break;
                case 4:
                    id = (Integer) this.intAdapter.fromJson(reader);
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader);
                    }
                    break;
                case 5:
                    author = (Author) this.authorAdapter.fromJson(reader);
                    if (author == null) {
                        throw Util.unexpectedNull("author", "author", reader);
                    }
                    break;
                case 6:
                    nodeId = (String) this.stringAdapter.fromJson(reader);
                    if (nodeId == null) {
                        throw Util.unexpectedNull("nodeId", "node_id", reader);
                    }
                    break;
                case 7:
                    tagName = (String) this.stringAdapter.fromJson(reader);
                    if (tagName == null) {
                        throw Util.unexpectedNull("tagName", "tag_name", reader);
                    }
                    break;
                case 8:
                    targetCommitish = (String) this.stringAdapter.fromJson(reader);
                    if (targetCommitish == null) {
                        throw Util.unexpectedNull("targetCommitish", "target_commitish", reader);
                    }
                    break;
                case 9:
                    name = (String) this.stringAdapter.fromJson(reader);
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader);
                    }
                    break;
                case 10:
                    draft = (Boolean) this.booleanAdapter.fromJson(reader);
                    if (draft == null) {
                        throw Util.unexpectedNull("draft", "draft", reader);
                    }
                    break;
                case 11:
                    prerelease = (Boolean) this.booleanAdapter.fromJson(reader);
                    if (prerelease == null) {
                        throw Util.unexpectedNull("prerelease", "prerelease", reader);
                    }
                    break;
                case 12:
                    createdAt = (String) this.stringAdapter.fromJson(reader);
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "created_at", reader);
                    }
                    break;
                case 13:
                    publishedAt = (String) this.stringAdapter.fromJson(reader);
                    if (publishedAt == null) {
                        throw Util.unexpectedNull("publishedAt", "published_at", reader);
                    }
                    break;
                case 14:
                    assets = (List) this.assetListAdapter.fromJson(reader);
                    if (assets == null) {
                        throw Util.unexpectedNull("assets", "assets", reader);
                    }
                    break;
                case 15:
                    tarballUrl = (String) this.stringAdapter.fromJson(reader);
                    if (tarballUrl == null) {
                        throw Util.unexpectedNull("tarballUrl", "tarball_url", reader);
                    }
                    break;
                case 16:
                    zipballUrl = (String) this.stringAdapter.fromJson(reader);
                    if (zipballUrl == null) {
                        throw Util.unexpectedNull("zipballUrl", "zipball_url", reader);
                    }
                    break;
                case 17:
                    body = (String) this.stringAdapter.fromJson(reader);
                    if (body == null) {
                        throw Util.unexpectedNull("body", "body", reader);
                    }
                    break;
                // reactions and mentions_count have no null check, so an explicit null and an
                // absent key both leave the field null.
                case 18:
                    reactions = (Reactions) this.reactionsAdapter.fromJson(reader);
                    break;
                case 19:
                    mentionsCount = (Integer) this.integerAdapter.fromJson(reader);
                    break;
            }
        }
        // Consumes the closing brace, so the missing-property checks below run only after the
        // whole object has been read.
        reader.endObject();

        // Required values are checked in field order, and only the first absent one is reported:
        // JSON lacking both id and body fails naming id.
        if (url == null) {
            throw Util.missingProperty("url", "url", reader);
        } else if (assetsUrl == null) {
            throw Util.missingProperty("assetsUrl", "assets_url", reader);
        } else if (uploadUrl == null) {
            throw Util.missingProperty("uploadUrl", "upload_url", reader);
        } else if (htmlUrl == null) {
            throw Util.missingProperty("htmlUrl", "html_url", reader);
        } else if (id == null) {
            throw Util.missingProperty("id", "id", reader);
        } else {
            // Unboxed only after its null check, so the conversion cannot throw; draft and
            // prerelease are unboxed the same way below.
            int idValue = id;
            if (author == null) {
                throw Util.missingProperty("author", "author", reader);
            } else if (nodeId == null) {
                throw Util.missingProperty("nodeId", "node_id", reader);
            } else if (tagName == null) {
                throw Util.missingProperty("tagName", "tag_name", reader);
            } else if (targetCommitish == null) {
                throw Util.missingProperty("targetCommitish", "target_commitish", reader);
            } else if (name == null) {
                throw Util.missingProperty("name", "name", reader);
            } else if (draft == null) {
                throw Util.missingProperty("draft", "draft", reader);
            } else {
                boolean draftValue = draft;
                if (prerelease == null) {
                    throw Util.missingProperty("prerelease", "prerelease", reader);
                } else {
                    boolean prereleaseValue = prerelease;
                    if (createdAt == null) {
                        throw Util.missingProperty("createdAt", "created_at", reader);
                    } else if (publishedAt == null) {
                        throw Util.missingProperty("publishedAt", "published_at", reader);
                    } else if (assets == null) {
                        throw Util.missingProperty("assets", "assets", reader);
                    } else if (tarballUrl == null) {
                        throw Util.missingProperty("tarballUrl", "tarball_url", reader);
                    } else if (zipballUrl == null) {
                        throw Util.missingProperty("zipballUrl", "zipball_url", reader);
                    } else if (body != null) {
                        // Built with the no-argument constructor and filled field by field; the
                        // asset list from the delegate is assigned as is.
                        Release release = new Release();
                        release.url = url;
                        release.assetsUrl = assetsUrl;
                        release.uploadUrl = uploadUrl;
                        release.htmlUrl = htmlUrl;
                        release.id = idValue;
                        release.author = author;
                        release.nodeId = nodeId;
                        release.tagName = tagName;
                        release.targetCommitish = targetCommitish;
                        release.name = name;
                        release.draft = draftValue;
                        release.prerelease = prereleaseValue;
                        release.createdAt = createdAt;
                        release.publishedAt = publishedAt;
                        release.assets = assets;
                        release.tarballUrl = tarballUrl;
                        release.zipballUrl = zipballUrl;
                        release.body = body;
                        release.reactions = reactions;
                        release.mentionsCount = mentionsCount;
                        return release;
                    } else {
                        throw Util.missingProperty("body", "body", reader);
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        // Fixed label naming the type this adapter handles.
        return "GeneratedJsonAdapter(Release)";
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        Release release = (Release) value;
        // A null Release is rejected with NullPointerException before any output; to write null
        // values, callers wrap the adapter with nullSafe().
        Objects.requireNonNull(release, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        // Keys are written in the same order as the options table. All twenty names are emitted
        // unconditionally, so reactions and mentions_count are handed to their delegates even when
        // null, and field values are not checked on the way out.
        writer.beginObject();
        writer.name("url");
        this.stringAdapter.toJson(writer, release.url);
        writer.name("assets_url");
        this.stringAdapter.toJson(writer, release.assetsUrl);
        writer.name("upload_url");
        this.stringAdapter.toJson(writer, release.uploadUrl);
        writer.name("html_url");
        this.stringAdapter.toJson(writer, release.htmlUrl);
        writer.name("id");
        // The primitive id, draft and prerelease are boxed before being passed to their delegates.
        Integer id = Integer.valueOf(release.id);
        this.intAdapter.toJson(writer, id);
        writer.name("author");
        this.authorAdapter.toJson(writer, release.author);
        writer.name("node_id");
        this.stringAdapter.toJson(writer, release.nodeId);
        writer.name("tag_name");
        this.stringAdapter.toJson(writer, release.tagName);
        writer.name("target_commitish");
        this.stringAdapter.toJson(writer, release.targetCommitish);
        writer.name("name");
        this.stringAdapter.toJson(writer, release.name);
        writer.name("draft");
        Boolean draft = Boolean.valueOf(release.draft);
        this.booleanAdapter.toJson(writer, draft);
        writer.name("prerelease");
        Boolean prerelease = Boolean.valueOf(release.prerelease);
        this.booleanAdapter.toJson(writer, prerelease);
        writer.name("created_at");
        this.stringAdapter.toJson(writer, release.createdAt);
        writer.name("published_at");
        this.stringAdapter.toJson(writer, release.publishedAt);
        writer.name("assets");
        this.assetListAdapter.toJson(writer, release.assets);
        writer.name("tarball_url");
        this.stringAdapter.toJson(writer, release.tarballUrl);
        writer.name("zipball_url");
        this.stringAdapter.toJson(writer, release.zipballUrl);
        writer.name("body");
        this.stringAdapter.toJson(writer, release.body);
        writer.name("reactions");
        this.reactionsAdapter.toJson(writer, release.reactions);
        writer.name("mentions_count");
        this.integerAdapter.toJson(writer, release.mentionsCount);
        writer.endObject();
    }
}
