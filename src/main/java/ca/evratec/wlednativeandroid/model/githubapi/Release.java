/*
 * Holds one release record as twenty public mutable fields, which ReleaseJsonAdapter fills from a
 * JSON object. equals compares every field in declaration order, primitives with != and the rest
 * with Objects.equals, so two instances are equal only when all twenty match. hashCode folds the
 * same fields through the HashCodes helpers. Unlike equals, it dereferences every field except
 * reactions and mentionsCount, so it relies on the non-null state that the adapter enforces.
 * toString prints each field by name in the same order.
 */
package ca.evratec.wlednativeandroid.model.githubapi;

import com.squareup.moshi.JsonClass;

import java.util.List;
import java.util.Objects;

/**
 * Asks Moshi to generate a JSON adapter for this class at build time.
 */
@JsonClass(generateAdapter = true)
public final class Release {
    public String url;
    public String assetsUrl;
    public String uploadUrl;
    public String htmlUrl;
    /**
     * Primitive, so an instance built without the adapter starts at 0 rather than null; draft and
     * prerelease likewise start false.
     */
    public int id;
    public Author author;
    public String nodeId;
    public String tagName;
    public String targetCommitish;
    public String name;
    public boolean draft;
    public boolean prerelease;
    public String createdAt;
    public String publishedAt;
    /**
     * Compared and hashed through the list's own equals and hashCode, so element order counts.
     */
    public List<Asset> assets;
    public String tarballUrl;
    public String zipballUrl;
    public String body;
    /**
     * Along with mentionsCount, the only fields allowed to stay null: the adapter never rejects
     * them, and hashCode maps a null to 0 for both.
     */
    public Reactions reactions;
    public Integer mentionsCount;

    @Override
    public boolean equals(Object other) {
        // Identity short-circuits the twenty checks; a null or non-Release argument fails the
        // instanceof test and returns false.
        if (this == other) return true;
        if (!(other instanceof Release)) return false;
        Release release = (Release)other;
        if (!Objects.equals(this.url, release.url)) {
            return false;
        }
        if (!Objects.equals(this.assetsUrl, release.assetsUrl)) {
            return false;
        }
        if (!Objects.equals(this.uploadUrl, release.uploadUrl)) {
            return false;
        }
        if (!Objects.equals(this.htmlUrl, release.htmlUrl)) {
            return false;
        }
        if (this.id != release.id) {
            return false;
        }
        if (!Objects.equals(this.author, release.author)) {
            return false;
        }
        if (!Objects.equals(this.nodeId, release.nodeId)) {
            return false;
        }
        if (!Objects.equals(this.tagName, release.tagName)) {
            return false;
        }
        if (!Objects.equals(this.targetCommitish, release.targetCommitish)) {
            return false;
        }
        if (!Objects.equals(this.name, release.name)) {
            return false;
        }
        if (this.draft != release.draft) {
            return false;
        }
        if (this.prerelease != release.prerelease) {
            return false;
        }
        if (!Objects.equals(this.createdAt, release.createdAt)) {
            return false;
        }
        if (!Objects.equals(this.publishedAt, release.publishedAt)) {
            return false;
        }
        if (!Objects.equals(this.assets, release.assets)) {
            return false;
        }
        if (!Objects.equals(this.tarballUrl, release.tarballUrl)) {
            return false;
        }
        if (!Objects.equals(this.zipballUrl, release.zipballUrl)) {
            return false;
        }
        if (!Objects.equals(this.body, release.body)) {
            return false;
        }
        if (!Objects.equals(this.reactions, release.reactions)) {
            return false;
        }
        if (!Objects.equals(this.mentionsCount, release.mentionsCount)) {
            return false;
        }
        return true;
    }

    // Each field is folded into the running hash with a multiplier of 31.
    @Override
    public int hashCode() {
        // Seeds with url's hash times 31, then folds in assetsUrl, uploadUrl and htmlUrl, each
        // step computing (hash + field hash) * 31. A null url or any null folded string throws
        // NullPointerException here, since only reactions and mentionsCount are null-checked.
        int hash = HashCodes.addString(HashCodes.addString(HashCodes.addString(this.url.hashCode() * 31, this.assetsUrl, 31), this.uploadUrl, 31), this.htmlUrl, 31);
        hash = HashCodes.addInt(this.id, hash, 31);
        // author is folded inline, then the strings and booleans. Boolean.hashCode gives 1231 for
        // true and 1237 for false, so from a running hash of 0 a true draft yields (0 + 1231) * 31
        // = 38161. int overflow wraps silently.
        hash = HashCodes.addString(HashCodes.addString(HashCodes.addBoolean(HashCodes.addBoolean(HashCodes.addString(HashCodes.addString(HashCodes.addString(HashCodes.addString((this.author.hashCode() + hash) * 31, this.nodeId, 31), this.tagName, 31), this.targetCommitish, 31), this.name, 31), 31, this.draft), 31, this.prerelease), this.createdAt, 31), this.publishedAt, 31);
        hash = HashCodes.addString(HashCodes.addString(HashCodes.addString((this.assets.hashCode() + hash) * 31, this.tarballUrl, 31), this.zipballUrl, 31), this.body, 31);
        // A null reactions contributes 0; the last term, mentionsCount, is added without a
        // trailing multiply.
        hash = (hash + (this.reactions == null ? 0 : this.reactions.hashCode())) * 31;
        return hash + (this.mentionsCount == null ? 0 : this.mentionsCount.hashCode());
    }

    @Override
    public String toString() {
        // Builds Release(url=..., assetsUrl=..., ...) in declaration order; StringBuilder.append
        // prints null fields as the text null.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Release(url=");
        stringBuilder.append(this.url);
        stringBuilder.append(", assetsUrl=");
        stringBuilder.append(this.assetsUrl);
        stringBuilder.append(", uploadUrl=");
        stringBuilder.append(this.uploadUrl);
        stringBuilder.append(", htmlUrl=");
        stringBuilder.append(this.htmlUrl);
        stringBuilder.append(", id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", author=");
        stringBuilder.append(this.author);
        stringBuilder.append(", nodeId=");
        stringBuilder.append(this.nodeId);
        stringBuilder.append(", tagName=");
        stringBuilder.append(this.tagName);
        stringBuilder.append(", targetCommitish=");
        stringBuilder.append(this.targetCommitish);
        stringBuilder.append(", name=");
        stringBuilder.append(this.name);
        stringBuilder.append(", draft=");
        stringBuilder.append(this.draft);
        stringBuilder.append(", prerelease=");
        stringBuilder.append(this.prerelease);
        stringBuilder.append(", createdAt=");
        stringBuilder.append(this.createdAt);
        stringBuilder.append(", publishedAt=");
        stringBuilder.append(this.publishedAt);
        stringBuilder.append(", assets=");
        stringBuilder.append(this.assets);
        stringBuilder.append(", tarballUrl=");
        stringBuilder.append(this.tarballUrl);
        stringBuilder.append(", zipballUrl=");
        stringBuilder.append(this.zipballUrl);
        stringBuilder.append(", body=");
        stringBuilder.append(this.body);
        stringBuilder.append(", reactions=");
        stringBuilder.append(this.reactions);
        stringBuilder.append(", mentionsCount=");
        stringBuilder.append(this.mentionsCount);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    /** Folds one field into the running hash and multiplies, as a Kotlin data class does. */
    private static final class HashCodes {
        /**
         * The argument order differs between helpers: addString takes (hash, value, multiplier),
         * addInt (value, hash, multiplier) and addBoolean (hash, multiplier, value), so a swap
         * silently changes the hash. value must not be null.
         */
        static int addString(int hash, String value, int multiplier) {
            return (hash + value.hashCode()) * multiplier;
        }

        static int addInt(int value, int hash, int multiplier) {
            // Example: with hash 10 and id 5, returns (10 + 5) * 31 = 465.
            return (hash + value) * multiplier;
        }

        static int addBoolean(int hash, int multiplier, boolean value) {
            return (hash + Boolean.hashCode(value)) * multiplier;
        }
    }
}
