/*
 * Builds the changelog notes for versions after a given one, up to the fixed current version
 * 8.0.1, from markdown files in the "changelog" asset folder. loadChangelog keeps the files that
 * qualify and groups them by dev flag and version. It sorts the groups with EntryComparator and
 * takes one text per group, trying the user's locale before English. The locale string comes from
 * the LocaleLoader built in the constructor, and file text comes from a TextExtractor. Both are
 * handed this reader.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ChangelogReader {
    public final Context context;
    public final LocaleLoader localeLoader;

    public ChangelogReader(Context context) {
        this.context = context;
        this.localeLoader = new LocaleLoader(this, (byte) 13);
    }

    public final List loadChangelog(String str) {
        // A null version string throws NullPointerException here.
        str.getClass();
        SemVersion num = SemVerUtils.ZERO;
        String str2 = (String) this.localeLoader.load();
        TextExtractor textExtractor = new TextExtractor(this, (byte) 16);
        EmptyList emptyList = EmptyList.INSTANCE;
        // An unparseable earlier version falls back to ZERO, so every versioned file up to 8.0.1
        // can qualify.
        SemVersion num2 = SemVerUtils.parse(str);
        if (num2 == null) {
            num2 = SemVerUtils.ZERO;
        }
        // The bound is a literal. If the parser rejected it, the method would skip everything and
        // return the empty list.
        SemVersion parse2 = SemVerUtils.parse("8.0.1");
        if (parse2 != null) {
            // Example: "pt-BR" splits on '-' or '_' into ["pt", "BR"] and lower-cases to "pt". A
            // null first part, or one that isLocaleCode rejects, falls back to "en".
            String first = (String) CollectionOps.first(Strings.split(Strings.trim(str2).toString(), new char[]{'-', '_'}));
            String lowerCase;
            if (first != null) {
                lowerCase = first.toLowerCase(Locale.ROOT);
                lowerCase.getClass();
            } else {
                lowerCase = null;
            }
            if (lowerCase == null) {
                lowerCase = "";
            }
            if (!SemVerUtils.isLocaleCode(lowerCase)) {
                lowerCase = "en";
            }
            Iterable iterable;
            // A null listing and an IOException both leave no files to scan. The failure is logged
            // at Error level only when the logger's level allows it.
            try {
                String[] list = this.context.getAssets().list("changelog");
                if (list != null) {
                    iterable = CollectionFactory.listOf(list);
                } else {
                    iterable = null;
                }
                if (iterable == null) {
                    iterable = emptyList;
                }
            } catch (IOException e) {
                Logger2 logger2 = Logging.LOGGER;
                String tag = logger2.tag;
                LogLevel logLevel = LogLevel.Error;
                if (logger2.delegate.level.compareTo(logLevel) <= 0) {
                    logger2.log(logLevel, tag, "Failed to list changelog assets", e);
                }
                iterable = emptyList;
            }
            String str3 = parse2.preRelease;
            // Dev changelogs are kept only when the current version's pre-release label starts
            // with "beta", ignoring case. A null label counts as not beta.
            boolean startsWith = str3 != null ? Strings.startsWith(str3, "beta", true) : false;
            ArrayList arrayList = new ArrayList();
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                String str4 = (String) it.next();
                SemVersion num3 = SemVerUtils.ZERO;
                ChangelogEntry entry;
                // Files whose names do not end in ".md" (any case) are skipped, and so is
                // README.md.
                if (StringUtils.endsWith(str4, ".md", true) && !str4.equalsIgnoreCase("README.md")) {
                    // Strip the ".md" suffix, then an optional ".<locale>" part.
                    int length = str4.length() - 3;
                    if (length < 0) {
                        length = 0;
                    }
                    String substringFrom = str4.substring(0, length);
                    int indexOf$default = substringFrom.lastIndexOf('.');
                    // Example: "8.0.1.de.md" becomes "8.0.1.de". The text after the last dot,
                    // "de", is removed and kept as the locale if isLocaleCode accepts it, leaving
                    // "8.0.1". With no dot past the first character, an empty suffix is tested.
                    String substring = indexOf$default > 0 ? substringFrom.substring(indexOf$default + 1) : "";
                    String lowerCase2;
                    if (SemVerUtils.isLocaleCode(substring)) {
                        substringFrom = substringFrom.substring(0, indexOf$default);
                        lowerCase2 = substring.toLowerCase(Locale.ROOT);
                        lowerCase2.getClass();
                    } else {
                        lowerCase2 = null;
                    }
                    // A base name of "dev" (any case) gets the DEV version and the dev flag
                    // instead of being parsed.
                    if (substringFrom.equalsIgnoreCase("dev")) {
                        if (startsWith) {
                            entry = new ChangelogEntry(SemVerUtils.DEV, str4, lowerCase2, true);
                        } else {
                            entry = null;
                        }
                    } else {
                        num3 = SemVerUtils.parse(substringFrom);
                        // Versioned files need earlier < version <= 8.0.1. Example: with str
                        // "8.0.0", the file "8.0.1.md" is kept, while "8.0.0.md" and "8.1.0.md"
                        // are dropped.
                        if (num3 != null && num3.compareTo(num2) > 0 && num3.compareTo(parse2) <= 0) {
                            entry = new ChangelogEntry(num3, str4, lowerCase2, false);
                        } else {
                            entry = null;
                        }
                    }
                } else {
                    entry = null;
                }
                if (entry != null) {
                    arrayList.add(entry);
                }
            }
            if (!arrayList.isEmpty()) {
                // Each group gathers every locale variant of one version, or of dev. LinkedHashMap
                // keeps first-seen order until the sort.
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    Object next = it2.next();
                    ChangelogEntry changelogEntry = (ChangelogEntry) next;
                    Boolean bool = changelogEntry.dev;
                    SemVersion num4 = changelogEntry.version;
                    ChannelKey channelKey = new ChannelKey(bool, num4);
                    Object obj = linkedHashMap.get(channelKey);
                    if (obj == null) {
                        obj = new ArrayList();
                        linkedHashMap.put(channelKey, obj);
                    }
                    ((List) obj).add(next);
                }
                // Group order comes only from EntryComparator over the (dev, version) keys.
                Iterable sortedWith = CollectionOps.sortedWith(linkedHashMap.entrySet(), new EntryComparator((byte) 7));
                ArrayList arrayList2 = new ArrayList();
                Iterator it3 = sortedWith.iterator();
                while (it3.hasNext()) {
                    Map.Entry entry = (Map.Entry) it3.next();
                    List list2 = (List) entry.getValue();
                    Collection iterable2 = emptyList;
                    // For English the locale-specific pass is skipped, so only the English
                    // candidates remain.
                    if (!lowerCase.equals("en")) {
                        ArrayList arrayList3 = new ArrayList();
                        Iterator it4 = list2.iterator();
                        while (it4.hasNext()) {
                            Object next2 = it4.next();
                            if (ObjectsUtil.equal(((ChangelogEntry) next2).locale, lowerCase)) {
                                arrayList3.add(next2);
                            }
                        }
                        iterable2 = arrayList3;
                    }
                    ArrayList arrayList4 = new ArrayList();
                    Iterator it5 = list2.iterator();
                    while (it5.hasNext()) {
                        Object next3 = it5.next();
                        String str5 = ((ChangelogEntry) next3).locale;
                        // Files with no locale suffix count as English.
                        if (str5 == null || str5.equals("en")) {
                            arrayList4.add(next3);
                        }
                    }
                    // Entries in the preferred locale come before the English ones.
                    ArrayList plus = CollectionOps.plus(iterable2, arrayList4);
                    String text = null;
                    Iterator it6 = plus.iterator();
                    // Takes the first candidate whose trimmed text is non-empty. A null or blank
                    // extraction moves on to the next file, and a group with no text at all is
                    // left out of the result.
                    while (true) {
                        if (!it6.hasNext()) {
                            break;
                        }
                        String str6 = (String) textExtractor.invoke(((ChangelogEntry) it6.next()).file);
                        if (str6 != null) {
                            String extractProvider = Strings.trim(str6).toString();
                            if (extractProvider.length() > 0) {
                                text = extractProvider;
                                break;
                            }
                        }
                    }
                    Metadata metadata = null;
                    if (text != null) {
                        // The label and dev flag come from the group's last entry. Every entry in
                        // a group was filed under the same key.
                        ChangelogEntry changelogEntry2 = (ChangelogEntry) CollectionOps.last((List) list2);
                        metadata = new Metadata(changelogEntry2.dev ? "dev" : changelogEntry2.version.toString(), text, changelogEntry2.dev);
                    }
                    if (metadata != null) {
                        arrayList2.add(metadata);
                    }
                }
                return arrayList2;
            }
        }
        // Reached when the bound fails to parse or no file qualifies. When files qualify but none
        // yields text, the empty ArrayList above is returned instead.
        return emptyList;
    }
}
