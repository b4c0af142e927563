/*
 * Immutable position in a SourceText, given as line index, column and absolute offset. Column -1
 * stands for the line break that comes before the line, so each break takes one offset unit.
 * advance walks forward through the lines by adding offsets, and moveToNextLine lands on that
 * column -1 spot. Equality and hashing use only the offset.
 */
package unnamed;

import java.util.ArrayList;

public final class TextPosition {
    public final int column;
    public final SourceText document;
    public final int lineIndex;
    public final CharSequence line;
    public final int offset;

    public TextPosition(SourceText sourceText, int i, int i2, int i3) {
        this.document = sourceText;
        this.lineIndex = i;
        this.column = i2;
        this.offset = i3;
        this.line = (CharSequence) ((ArrayList) sourceText.lines).get(i);
        // Column must lie in -1 to length - 1, so an empty line can hold only column -1.
        if (i2 < -1 || i2 >= this.line.length()) {
            throw new IndexException("");
        }
    }

    /**
     * Counts spaces and tabs from max(column, 0) to the first other character and subtracts
     * column. With column -1 and the line "  x" the result is 2 - (-1) = 3. Returns null when the
     * rest of the line is blank.
     */
    public final Integer getIndent() {
        int iMax = Math.max(this.column, 0);
        while (iMax < this.line.length()) {
            char cCharAt = this.line.charAt(iMax);
            if (cCharAt != ' ' && cCharAt != 9) {
                return Integer.valueOf(iMax - this.column);
            }
            iMax++;
        }
        return null;
    }

    public final CharSequence getRemainder() {
        return this.line.subSequence(Math.max(this.column, 0), this.line.length());
    }

    public final CharSequence getNextLine() {
        int i = this.lineIndex + 1;
        ArrayList arrayList = (ArrayList) this.document.lines;
        if (i < arrayList.size()) {
            return (CharSequence) arrayList.get(i);
        }
        return null;
    }

    public final Integer getOffsetToNextLine() {
        if (this.lineIndex + 1 < ((ArrayList) this.document.lines).size()) {
            // Example: line "abc", column 1, offset 10 gives 12, the offset of the next line's
            // column -1; its column 0 is then at 13.
            return Integer.valueOf((this.line.length() - this.column) + this.offset);
        }
        return null;
    }

    public final TextPosition moveToNextLine() {
        Integer offsetToNextLine = getOffsetToNextLine();
        if (offsetToNextLine != null) {
            // Converts the absolute target offset into a distance from this position.
            return advance(offsetToNextLine.intValue() - this.offset);
        }
        return null;
    }

    public final int getRemainingLength() {
        // Same formula as getOffsetToNextLine but with no last-line check, giving the offset one
        // past the line's end.
        return (this.line.length() - this.column) + this.offset;
    }

    /**
     * Returns this when the distance is 0 and null when it runs past the end of the last line.
     * Example: line "abc", column 1, offset 10, advance 4 crosses to column -1 at offset 12 with 2
     * left, then on "de" ends at column 1, offset 14.
     */
    public final TextPosition advance(int i) {
        TextPosition textPosition = this;
        while (i != 0) {
            int i2 = textPosition.column;
            int i3 = i2 + i;
            int length = textPosition.line.length();
            SourceText sourceText = this.document;
            int i4 = textPosition.offset;
            int i5 = textPosition.lineIndex;
            if (i3 < length) {
                return new TextPosition(sourceText, i5, i3, i4 + i);
            }
            if (textPosition.getOffsetToNextLine() == null) {
                return null;
            }
            // The distance to the next line's column -1, which is counted as one character.
            int length2 = textPosition.line.length() - i2;
            textPosition = new TextPosition(sourceText, i5 + 1, -1, i4 + length2);
            i -= length2;
        }
        return textPosition;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && obj.getClass() == TextPosition.class) {
            // Only the offset is compared, so positions in different documents with the same
            // offset are equal.
            return this.offset == ((TextPosition) obj).offset;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.offset;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("Position: '");
        int i = this.column;
        CharSequence charSequence = this.line;
        // At column -1 prints an escaped \n marker and the whole line; otherwise prints the rest
        // of the line from the column.
        sb.append(i == -1 ? "\\n" + ((Object) charSequence) : charSequence.subSequence(i, charSequence.length()).toString());
        sb.append('\'');
        return sb.toString();
    }
}
