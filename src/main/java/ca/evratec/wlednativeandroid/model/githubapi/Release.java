package ca.evratec.wlednativeandroid.model.githubapi;

import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Model of one release object from the GitHub REST API. With generateAdapter = true, Moshi loads
 * ReleaseJsonAdapter by name, so renaming either class breaks parsing.
 */
@JsonClass(generateAdapter = true)
public final class Release {
    public String url;
    public String assetsUrl;
    public String uploadUrl;
    public String htmlUrl;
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
     * Element order matters, because the whole list is compared in equals and hashed in hashCode.
     */
    public List assets;
    public String tarballUrl;
    public String zipballUrl;
    public String body;
    /**
     * reactions and mentionsCount are the only fields the adapter leaves null when they are
     * missing. Every other reference field is non-null in a parsed instance.
     */
    public Reactions reactions;
    public Integer mentionsCount;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Release)) return false;
        Release release = (Release)other;
        if (!Intrinsics.areEqual(this.url, release.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.assetsUrl, release.assetsUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uploadUrl, release.uploadUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.htmlUrl, release.htmlUrl)) {
            return false;
        }
        if (this.id != release.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.author, release.author)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.nodeId, release.nodeId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tagName, release.tagName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.targetCommitish, release.targetCommitish)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, release.name)) {
            return false;
        }
        if (this.draft != release.draft) {
            return false;
        }
        if (this.prerelease != release.prerelease) {
            return false;
        }
        if (!Intrinsics.areEqual(this.createdAt, release.createdAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.publishedAt, release.publishedAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.assets, release.assets)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tarballUrl, release.tarballUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.zipballUrl, release.zipballUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.body, release.body)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.reactions, release.reactions)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mentionsCount, release.mentionsCount)) {
            return false;
        }
        return true;
    }

    // Each field is folded into the running hash with a multiplier of 31.
    @Override
    public int hashCode() {
        // url, author and assets are dereferenced directly, so hashCode needs them to be non-null.
        // Instances built by ReleaseJsonAdapter always meet this. Fields go in declaration order,
        // and reordering them changes every hash value.
        int hash = HashCodes.addString(HashCodes.addString(HashCodes.addString(this.url.hashCode() * 31, this.assetsUrl, 31), this.uploadUrl, 31), this.htmlUrl, 31);
        hash = HashCodes.addInt(this.id, hash, 31);
        // The helpers take their arguments in different orders: addInt(value, hash, 31),
        // addString(hash, value, 31) and addBoolean(hash, 31, value). Keep each call in its own
        // pattern.
        hash = HashCodes.addString(HashCodes.addString(HashCodes.addBoolean(HashCodes.addBoolean(HashCodes.addString(HashCodes.addString(HashCodes.addString(HashCodes.addString((this.author.hashCode() + hash) * 31, this.nodeId, 31), this.tagName, 31), this.targetCommitish, 31), this.name, 31), 31, this.draft), 31, this.prerelease), this.createdAt, 31), this.publishedAt, 31);
        hash = HashCodes.addString(HashCodes.addString(HashCodes.addString((this.assets.hashCode() + hash) * 31, this.tarballUrl, 31), this.zipballUrl, 31), this.body, 31);
        // Only reactions and mentionsCount are null-checked, and a null adds 0. The last field
        // gets no trailing multiply. For example, hash 5 with reactions null gives 155, and
        // mentionsCount 2 then gives 157.
        hash = (hash + (this.reactions == null ? 0 : this.reactions.hashCode())) * 31;
        return hash + (this.mentionsCount == null ? 0 : this.mentionsCount.hashCode());
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, including the full body text and the whole
        // asset list.
        int id = this.id;
        Author author = this.author;
        String nodeId = this.nodeId;
        String tagName = this.tagName;
        String targetCommitish = this.targetCommitish;
        String name = this.name;
        boolean draft = this.draft;
        boolean prerelease = this.prerelease;
        String createdAt = this.createdAt;
        String publishedAt = this.publishedAt;
        List assets = this.assets;
        String tarballUrl = this.tarballUrl;
        String zipballUrl = this.zipballUrl;
        String body = this.body;
        Reactions reactions = this.reactions;
        Integer mentionsCount = this.mentionsCount;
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
        stringBuilder.append(id);
        stringBuilder.append(", author=");
        stringBuilder.append(author);
        stringBuilder.append(", nodeId=");
        stringBuilder.append(nodeId);
        stringBuilder.append(", tagName=");
        stringBuilder.append(tagName);
        stringBuilder.append(", targetCommitish=");
        stringBuilder.append(targetCommitish);
        stringBuilder.append(", name=");
        stringBuilder.append(name);
        stringBuilder.append(", draft=");
        stringBuilder.append(draft);
        stringBuilder.append(", prerelease=");
        stringBuilder.append(prerelease);
        stringBuilder.append(", createdAt=");
        stringBuilder.append(createdAt);
        stringBuilder.append(", publishedAt=");
        stringBuilder.append(publishedAt);
        stringBuilder.append(", assets=");
        stringBuilder.append(assets);
        stringBuilder.append(", tarballUrl=");
        stringBuilder.append(tarballUrl);
        stringBuilder.append(", zipballUrl=");
        stringBuilder.append(zipballUrl);
        stringBuilder.append(", body=");
        stringBuilder.append(body);
        stringBuilder.append(", reactions=");
        stringBuilder.append(reactions);
        stringBuilder.append(", mentionsCount=");
        stringBuilder.append(mentionsCount);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    /** Folds one field into the running hash and multiplies, as a Kotlin data class does. */
    private static final class HashCodes {
        static int addString(int hash, String value, int multiplier) {
            return (hash + value.hashCode()) * multiplier;
        }

        static int addInt(int value, int hash, int multiplier) {
            return (hash + value) * multiplier;
        }

        static int addBoolean(int hash, int multiplier, boolean value) {
            return (hash + Boolean.hashCode(value)) * multiplier;
        }
    }
}
