/*
 * A streaming JSON tokenizer over a fixed char array that is refilled from a ReaderSource.
 * position is the cursor into buffer. ensureBuffered and indexAvailable compact the unread tail to
 * the front and read more whenever at most maxLookahead chars remain. When the source hits end of
 * input, maxLookahead becomes -1, so later refills read nothing. The token methods skip the four
 * JSON whitespace chars and either peek at the next char or consume it.
 */
package unnamed;

public final class JsonStreamReader extends TokenReader {
    /**
     * Starts at 128, and fillBuffer sets it to -1 at end of input so the check in ensureBuffered
     * no longer returns early.
     */
    public int maxLookahead;
    public final ReaderSource source;
    public final CharArraySequence buffer;

    @Override
    public String substring(int i, int i2) {
        CharArraySequence charSequence = buffer;
        // The end index is clamped to the filled size, so callers may pass an end past the last
        // read char.
        return CharArrays.charsToString(charSequence.chars, i, Math.min(i2, charSequence.size));
    }

    // Moves the unread tail to the front and refills the rest of the buffer from the source.
    public void fillBuffer(int i) {
        CharArraySequence charSequence = buffer;
        char[] chars = charSequence.chars;
        if (i != 0) {
            int i2 = this.position;
            System.arraycopy(chars, i2, chars, 0, i2 + i - i2);
        }
        int length = charSequence.size;
        int i3 = i;
        while (i3 != length) {
            ReaderSource source = this.source;
            source.getClass();
            // read may return fewer chars than asked, so the loop continues until the buffer is
            // full or the source returns -1.
            int count = ((CharInput) source.input).read(chars, i3, length - i3);
            if (count == -1) {
                // On end of input the logical size shrinks to what was actually filled: for a
                // 16-char buffer holding 5 leftover chars and a read of 3 more, size becomes 8.
                int min = Math.min(charSequence.chars.length, i3);
                charSequence.size = min;
                this.maxLookahead = -1;
                break;
            }
            i3 += count;
        }
        this.position = 0;
    }

    @Override
    public void appendTo(int i, int i2) {
        ((StringBuilder) collector).append(buffer.chars, i, i2 - i);
    }

    @Override
    public boolean hasNextToken() {
        ensureBuffered();
        int i = this.position;
        while (true) {
            int j = indexAvailable(i);
            if (j != -1) {
                char c = buffer.chars[j];
                if (c != ' ' && c != '\n' && c != '\r' && c != '\t') {
                    this.position = j;
                    // The char is peeked, not consumed: position is left on it.
                    return TokenReader.isStructural(c);
                }
                i = j + 1;
            } else {
                this.position = j;
                return false;
            }
        }
    }

    @Override
    public String readQuotedString() {
        expectChar('\"');
        int i = this.position;
        CharArraySequence sequence = this.buffer;
        char[] chars = sequence.chars;
        int min = sequence.size;
        int j = -1;
        int k = i;
        while (true) {
            if (k < min) {
                if (chars[k] == '\"') {
                    j = k;
                    break;
                } else {
                    k++;
                }
            } else {
                break;
            }
        }
        // No closing quote in the buffered chars. indexAvailable may refill the buffer, and then
        // the escape-aware readEscaped handles the rest.
        if (j == -1) {
            int indexAvailable = indexAvailable(i);
            int i2 = this.position;
            if (indexAvailable == -1) {
                int i3 = i2 > 0 ? i2 - 1 : i2;
                TokenReader.reportError(this, TextConcat.concat("Expected quotation mark '\"', but had '", i2 != sequence.size && i3 >= 0 ? String.valueOf(sequence.chars[i3]) : "EOF", "' instead"), i3, null, 4);
                throw null;
            }
            return readEscaped(sequence, i2, indexAvailable);
        }
        for (int i4 = i; i4 < j; i4++) {
            if (chars[i4] == '\\') {
                // Any backslash sends the string to readEscaped, starting from just after the
                // opening quote.
                return readEscaped(sequence, this.position, i4);
            }
        }
        // Fast path: for buffered input ‹ "ab"› the opening quote is consumed at index 1, j is 4,
        // the result is "ab", and position ends at 5 past the closing quote.
        this.position = j + 1;
        return CharArrays.charsToString(chars, i, Math.min(j, sequence.size));
    }

    @Override
    public byte nextTokenType() {
        ensureBuffered();
        int position = this.position;
        while (true) {
            int indexAvailable = indexAvailable(position);
            if (indexAvailable != -1) {
                byte w = CharClasses.classify(buffer.chars[indexAvailable]);
                position = indexAvailable + 1;
                // Chars classified as 3 are consumed and skipped. Running out of input returns 10
                // and leaves position at -1.
                if (w != 3) {
                    this.position = position;
                    return w;
                }
            } else {
                this.position = indexAvailable;
                return (byte) 10;
            }
        }
    }

    public JsonStreamReader(ReaderSource readerSource, char[] chars, ReaderSettings settings) {
        super(settings);
        maxLookahead = 128;
        source = readerSource;
        buffer = new CharArraySequence(chars);
        fillBuffer(0);
    }

    @Override
    public int indexAvailable(int i) {
        CharArraySequence sequence = buffer;
        if (i < sequence.size) {
            return i;
        }
        position = i;
        ensureBuffered();
        // After a refill the unread tail starts at index 0. An empty buffer means end of input.
        if (position == 0 && sequence.length() != 0) {
            return 0;
        }
        return -1;
    }

    // Refills only once no more than maxLookahead chars remain unread.
    @Override
    public void ensureBuffered() {
        int i = position;
        CharArraySequence sequence = buffer;
        int length = sequence.size;
        // Example: with size 1000 and position 900, 100 chars remain, which is not more than 128,
        // so fillBuffer(100) moves those 100 chars to the front and refills the rest.
        if (length - i > maxLookahead) {
            return;
        }
        fillBuffer(length - i);
    }

    @Override
    public int skipWhitespace() {
        int position = this.position;
        while (true) {
            int indexAvailable = indexAvailable(position);
            if (indexAvailable != -1) {
                char c = buffer.chars[indexAvailable];
                if (!(c == ' ' || c == '\n' || c == '\r' || c == '\t')) {
                    break;
                }
                position = indexAvailable + 1;
            } else {
                position = indexAvailable;
                break;
            }
        }
        this.position = position;
        // Returns -1 when input ends while skipping.
        return position;
    }

    @Override
    public void expectChar(char c) {
        ensureBuffered();
        int position = this.position;
        while (true) {
            int indexAvailable = indexAvailable(position);
            if (indexAvailable != -1) {
                char c2 = buffer.chars[indexAvailable];
                position = indexAvailable + 1;
                if (!(c2 == ' ' || c2 == '\n' || c2 == '\r' || c2 == '\t')) {
                    this.position = position;
                    // The expected char is consumed even though the mismatch is reported.
                    if (c2 != c) {
                        reportUnexpected(c);
                        throw null;
                    }
                    return;
                }
            } else {
                this.position = indexAvailable;
                reportUnexpected(c);
                throw null;
            }
        }
    }

    @Override
    public CharSequence getCharBuffer() {
        return buffer;
    }
}
