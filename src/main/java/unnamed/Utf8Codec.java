/*
 * Converts between UTF-8 bytes and Java strings in one of two ways, chosen by the mode byte. Mode
 * 0 works by hand: it copies a leading ASCII run directly, then handles one sequence or char at a
 * time, rejects malformed bytes with Utf8DecodeException and returns the end position when
 * encoding. Other modes decode with the JDK charset, rejecting input that does not re-encode to
 * the same bytes, and encode through Utf8Converter.encodeUtf8Fallback.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Utf8Codec extends Utf8Converter {
    public final byte mode;

    public Utf8Codec(byte mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final String decodeUtf8(byte[] bytes, int index, int size) throws Utf8DecodeException {
        switch (mode) {
            case 0:
                {
                    // A single OR catches a negative index, a negative size or a range past the
                    // end, since each sets the sign bit; for example, length 10, index 8 and size
                    // 4 give 10-8-4 = -2, which throws.
                    if ((index | size | bytes.length - index - size) < 0) {
                        throw new ArrayIndexOutOfBoundsException(String.format("buffer length=%d, index=%d, size=%d",
                                Integer.valueOf(bytes.length), Integer.valueOf(index), Integer.valueOf(size)));
                    }
                    int limit = index + size;
                    // size chars always suffice, because each sequence yields at most as many
                    // chars as it has bytes, and four bytes yield two chars.
                    char[] chars = new char[size];
                    int count = 0;
                    // Leading ASCII bytes are copied directly.
                    while (index < limit) {
                        byte current = bytes[index];
                        // Bytes are signed, so any byte at 0x80 or above reads as negative.
                        if (current < 0) {
                            break;
                        }
                        index++;
                        chars[count] = (char) current;
                        count++;
                    }
                    while (index < limit) {
                        int next = index + 1;
                        byte first = bytes[index];
                        if (first >= 0) {
                            int out = count + 1;
                            chars[count] = (char) first;
                            while (next < limit) {
                                byte following = bytes[next];
                                if (following < 0) {
                                    break;
                                }
                                next++;
                                chars[out] = (char) following;
                                out++;
                            }
                            count = out;
                            index = next;
                            continue;
                        }
                        // Two-byte sequence.
                        if (first < -32) {
                            if (next >= limit) {
                                throw Utf8DecodeException.invalidUtf8();
                            }
                            index += 2;
                            byte second = bytes[next];
                            int out = count + 1;
                            // Any first byte below -62 fails, which covers stray continuation
                            // bytes 0x80-0xBF and the overlong leads 0xC0 and 0xC1.
                            if (first < -62 || Utf8Bytes.isNotTrailingByte(second)) {
                                throw Utf8DecodeException.invalidUtf8();
                            }
                            // Example: C3 A9 gives (3 << 6) | 0x29 = 0xE9, 'é'.
                            chars[count] = (char) ((first & 0x1f) << 6 | second & 0x3f);
                            count = out;
                            continue;
                        }
                        // Three-byte sequence.
                        if (first < -16) {
                            // The lead byte needs two following bytes inside the range.
                            if (next >= limit - 1) {
                                throw Utf8DecodeException.invalidUtf8();
                            }
                            int thirdIndex = index + 2;
                            byte second = bytes[next];
                            index += 3;
                            byte third = bytes[thirdIndex];
                            int out = count + 1;
                            // After lead 0xE0 the second byte must be at least 0xA0, which rules
                            // out overlong forms; after 0xED it must stay below 0xA0, which rules
                            // out the surrogates D800-DFFF.
                            if (Utf8Bytes.isNotTrailingByte(second) || first == -32 && second < -96 || first == -19 && second >= -96 || Utf8Bytes.isNotTrailingByte(third)) {
                                throw Utf8DecodeException.invalidUtf8();
                            }
                            // Example: E2 82 AC gives 0x2000 | 0x80 | 0x2C = 0x20AC.
                            chars[count] = (char) ((first & 0xf) << 12 | (second & 0x3f) << 6 | third & 0x3f);
                            count = out;
                            continue;
                        }
                        // Four-byte sequence, written as a surrogate pair.
                        if (next >= limit - 2) {
                            throw Utf8DecodeException.invalidUtf8();
                        }
                        byte second = bytes[next];
                        int fourthIndex = index + 3;
                        byte third = bytes[index + 2];
                        index += 4;
                        byte fourth = bytes[fourthIndex];
                        int lowIndex = count + 1;
                        // The shift test is zero only for allowed pairs of lead and second byte:
                        // leads above 0xF4 fail, F0 needs a second byte of at least 0x90, and F4
                        // needs one below 0x90. Example: F0 8F gives -113 + 112 + 0 = -1, and -1
                        // >> 30 is -1, so it throws.
                        if (Utf8Bytes.isNotTrailingByte(second) || second + 112 + (first << 28) >> 30 != 0 || Utf8Bytes.isNotTrailingByte(third) || Utf8Bytes.isNotTrailingByte(fourth)) {
                            throw Utf8DecodeException.invalidUtf8();
                        }
                        int codePoint = (first & 7) << 18 | (second & 0x3f) << 12 | (third & 0x3f) << 6 | fourth & 0x3f;
                        // 55232 is 0xD800 minus (0x10000 >> 10), which folds in the 0x10000
                        // offset; U+1F600 gives 0x7D + 0xD7C0 = 0xD83D here and 0x200 + 0xDC00 =
                        // 0xDE00 below.
                        chars[count] = (char) ((codePoint >>> 10) + 55232);
                        chars[lowIndex] = (char) ((codePoint & 0x3ff) + 56320);
                        count += 2;
                    }
                    return new String(chars, 0, count);
                }
            default:
                {
                    Charset charset;
                    String text = new String(bytes, index, size, charset = StandardCharsets.UTF_8);
                    // The JDK decoder replaces bad input with U+FFFD instead of failing, so when
                    // one appears the bytes are re-encoded; a mismatch means it was a replacement,
                    // and the input is rejected.
                    if (text.indexOf(65533) >= 0 && !Arrays.equals(text.getBytes(charset), Arrays.copyOfRange(bytes, index, size + index))) {
                        throw Utf8DecodeException.invalidUtf8();
                    }
                    return text;
                }
        }
    }

    /**
     * Writes text into bytes from offset, using at most length bytes; mode 0 returns the index
     * just past the last byte written.
     */
    @Override
    public final int encodeUtf8(String text, byte[] bytes, int offset, int length) {
        switch (mode) {
            case 0:
                {
                    int textLength = text.length();
                    int limit = offset + length;
                    int index;
                    // Leading ASCII characters are copied directly.
                    for (index = 0; index < textLength; index++) {
                        int position = index + offset;
                        // Running out of room here leaves index short, and the main loop then
                        // starts with no room left.
                        if (position >= limit) {
                            break;
                        }
                        char current = text.charAt(index);
                        if (current >= '\u0080') {
                            break;
                        }
                        bytes[position] = (byte) current;
                    }
                    int position;
                    if (index == textLength) {
                        position = offset + textLength;
                    } else {
                        position = offset + index;
                        for (; index < textLength; index++) {
                            char current = text.charAt(index);
                            if (current < '\u0080' && position < limit) {
                                bytes[position] = (byte) current;
                                position++;
                            } else if (current < '\u0800' && position <= limit - 2) {
                                int secondPosition = position + 1;
                                // The cast keeps the low 8 bits, giving 0xC0 | (current >>> 6);
                                // 'é' (0xE9) becomes C3 A9.
                                bytes[position] = (byte) (current >>> 6 | 0x3c0);
                                position += 2;
                                bytes[secondPosition] = (byte) (current & 0x3f | 0x80);
                            } else {
                                // Every surrogate comes here, as does a three-byte char with fewer
                                // than three bytes left; a surrogate pair needs four.
                                if (current >= '\ud800' && '\udfff' >= current || position > limit - 3) {
                                    if (position <= limit - 4) {
                                        index++;
                                        // A surrogate at the end of the text, or one that does not
                                        // pair with the next char, sends the whole text to
                                        // encodeUtf8Fallback.
                                        if (index != text.length()) {
                                            char low = text.charAt(index);
                                            if (Character.isSurrogatePair(current, low)) {
                                                int codePoint = Character.toCodePoint(current, low);
                                                bytes[position] = (byte) (codePoint >>> 18 | 0xf0);
                                                bytes[position + 1] = (byte) (codePoint >>> 12 & 0x3f | 0x80);
                                                int lastPosition = position + 3;
                                                bytes[position + 2] = (byte) (codePoint >>> 6 & 0x3f | 0x80);
                                                position += 4;
                                                bytes[lastPosition] = (byte) (codePoint & 0x3f | 0x80);
                                                continue;
                                            }
                                        }
                                        return Utf8Converter.encodeUtf8Fallback(text, bytes, offset, length);
                                    }
                                    // Without room, an unpaired surrogate still goes to the
                                    // fallback; anything else throws for lack of space.
                                    if ('\ud800' <= current && current <= '\udfff') {
                                        index++;
                                        if (index == text.length() || !Character.isSurrogatePair(current, text.charAt(index))) {
                                            return Utf8Converter.encodeUtf8Fallback(text, bytes, offset, length);
                                        }
                                    }
                                    throw new ArrayIndexOutOfBoundsException("Not enough space in output buffer to encode UTF-8 string");
                                }
                                // This gives 0xE0 | (current >>> 12); '€' (0x20AC) becomes E2 82
                                // AC.
                                bytes[position] = (byte) (current >>> 12 | 0x1e0);
                                int lastPosition = position + 2;
                                bytes[position + 1] = (byte) (current >>> 6 & 0x3f | 0x80);
                                position += 3;
                                bytes[lastPosition] = (byte) (current & 0x3f | 0x80);
                            }
                        }
                    }
                    return position;
                }
            default:
                return Utf8Converter.encodeUtf8Fallback(text, bytes, offset, length);
        }
    }
}
