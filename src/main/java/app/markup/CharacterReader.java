package app.markup;

import app.errors.ReaderException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;

public final class CharacterReader {
    public final char[] charBuf;
    public final String[] stringCache;
    public final StringReader reader;
    public int bufLength;
    public int bufSplitPoint;
    public int bufPos;
    public int readerPos;
    public int bufOffset;

    /**
     * StringReader supports mark, so the check passes. The first bufferUp fills the window because
     * bufPos and bufSplitPoint both start at 0. For empty input, read returns -1, bufLength stays
     * 0 and isEmpty reports true.
     */
    public CharacterReader (String input) {
        StringReader stringReader = new StringReader(input);
        // The length must stay a power of two, because cacheString picks a slot with hash &
        // (length − 1).
        this.stringCache = new String[128];
        if (!stringReader.markSupported()) {
            throw new IllegalArgumentException("Must be true");
        }
        this.reader = stringReader;
        this.charBuf = new char[4096];
        this.bufferUp();
    }

    public char consume() {
        this.bufferUp();
        char val;
        if (this.bufPos >= this.bufLength) {
            val = '\uffff';
        } else {
            val = this.charBuf[this.bufPos];
        }

        ++this.bufPos;
        return val;
    }

    /**
     * Neither unconsume nor advance refills the window or checks bounds; each only moves the
     * cursor by one.
     */
    public void unconsume() {
        --this.bufPos;
    }

    public void advance() {
        ++this.bufPos;
    }

    public char current() {
        this.bufferUp();
        return this.bufPos >= this.bufLength ? '\uffff' : this.charBuf[this.bufPos];
    }

    /**
     * Stops before the first char found in chars, leaving it unconsumed, and returns "" when the
     * cursor already sits on one. The search ends at the end of the window, so text beyond the
     * current buffer is not reached in one call.
     */
    public String consumeToAny (char... chars) {
        this.bufferUp();
        int start = this.bufPos;
        int remaining = this.bufLength;

        SCAN:
        while (this.bufPos < remaining) {
            char current = this.charBuf[this.bufPos];

            for (int idx = 0, len = chars.length; idx < len; ++idx) {
                if (current == chars[idx]) {
                    break SCAN;
                }
            }

            ++this.bufPos;
        }

        String consumed;
        if (this.bufPos > start) {
            consumed = cacheString(this.charBuf, this.stringCache, start, this.bufPos - start);
        } else {
            consumed = "";
        }
        return consumed;
    }


    public String consumeLetterSequence() {
        this.bufferUp();
        int start = this.bufPos;

        while (this.bufPos < this.bufLength) {
            char c = this.charBuf[this.bufPos];
            // ASCII ranges are checked first, and Character.isLetter covers other letters. The
            // result is "" when the current char is not a letter.
            if (('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z') || Character.isLetter(c)) {
                ++this.bufPos;
            } else {
                break;
            }
        }

        return cacheString(this.charBuf, this.stringCache, start, this.bufPos - start);
    }


    /**
     * Returns the text up to but not including c and leaves the cursor on c. For example, with the
     * window "ab<c" and c '<', it returns "ab" and bufPos becomes 2. If c is not in the window,
     * the rest of the window is returned and the cursor moves to its end.
     */
    public String consumeTo (char c) {
        this.bufferUp();
        int idx = this.bufPos;

        int offset;
        while (true) {
            if (idx < this.bufLength) {
                if (c != this.charBuf[idx]) {
                    ++idx;
                    continue;
                }

                offset = idx - this.bufPos;
                break;
            }

            offset = -1;
            break;
        }

        if (offset != -1) {
            String consumed = cacheString(this.charBuf, this.stringCache, this.bufPos, offset);
            this.bufPos += offset;
            return consumed;
        } else {
            this.bufferUp();
            int start = this.bufPos;
            String consumed = cacheString(this.charBuf, this.stringCache, start, this.bufLength - start);
            this.bufPos = this.bufLength;
            return consumed;
        }
    }

    public boolean matchesChar (char c) {
        // isEmpty runs bufferUp first, so the array read sees a refilled window.
        return this.isEmpty() ? false : this.charBuf[this.bufPos] == c;
    }

    public boolean matchesAny (char... seq) {
        if (this.isEmpty()) {
            return false;
        } else {
            this.bufferUp();
            char c = this.charBuf[this.bufPos];

            for (int idx = 0, len = seq.length; idx < len; ++idx) {
                char seek = seq[idx];
                if (seek == c) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Uses the same letter test as consumeLetterSequence but does not move the cursor.
     */
    public boolean matchesLetter() {
        if (this.isEmpty()) {
            return false;
        } else {
            char c = this.charBuf[this.bufPos];
            return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || Character.isLetter(c);
        }
    }

    // chars must be sorted, as they are searched with a binary search
    public String consumeToAnyOf (char... chars) {
        this.bufferUp();
        int start = this.bufPos;
        int remaining = this.bufLength;

        // Arrays.binarySearch returns a negative value for an absent char, so scanning continues
        // until a member of chars is found or the window ends. As with consumeToAny, the result is
        // "" when nothing was passed.
        while (this.bufPos < remaining && Arrays.binarySearch(chars, this.charBuf[this.bufPos]) < 0) {
            ++this.bufPos;
        }

        String consumed;
        if (this.bufPos > start) {
            consumed = cacheString(this.charBuf, this.stringCache, start, this.bufPos - start);
        } else {
            consumed = "";
        }

        return consumed;
    }

    /**
     * Returns the distance from the cursor to the next occurrence of seq within the window, or -1;
     * the cursor does not move. An empty seq makes charAt(0) throw. Example: for the window "x-->"
     * at bufPos 0 and seq "-->", 'x' is skipped to offset 1, giving next = 2 and last = 4.
     * buf[2..3] then match "->", so the result is 1.
     */
    public final int nextIndexOf (String seq) {
        this.bufferUp();
        char startChar = seq.charAt(0);
        int next;

        for (int offset = this.bufPos; offset < this.bufLength; offset = next) {
            char[] buf = this.charBuf;
            int matched = 1;
            if (startChar != buf[offset]) {
                do {
                    ++offset;
                } while (offset < this.bufLength && startChar != buf[offset]);
            }

            next = offset + 1;
            int last = seq.length() + next - 1;
            int length = this.bufLength;
            // The rest of seq is compared only when the first char was found and the whole
            // sequence fits inside the window.
            if (offset < length && last <= length) {
                int i;
                for (i = next; i < last && seq.charAt(matched) == buf[i]; ++i, ++matched) {
                }

                if (i == last) {
                    return offset - this.bufPos;
                }
            }
        }

        return -1;
    }

    /**
     * Runs longer than 12 chars always get a new String, and runs shorter than 1 get "". Shorter
     * runs are hashed like String.hashCode and mapped to a slot. A slot holding the same chars
     * returns that instance; otherwise the slot is overwritten with a new String. Example: "a"
     * hashes to 97, which is slot 97 in this class's 128-slot cache.
     */
    public static String cacheString (final char[] charBuf, final String[] stringCache, final int start, final int count) {
        if (count > 12) {
            return new String(charBuf, start, count);
        } else if (count < 1) {
            return "";
        } else {
            int hash = 0;
            int i = start;

            for (int n = 0; n < count; ++n, ++i) {
                hash = 31 * hash + charBuf[i];
            }

            // The mask also turns negative hashes into an index from 0 to length − 1.
            int index = hash & (stringCache.length - 1);
            String cached = stringCache[index];
            if (cached == null) {
                return stringCache[index] = new String(charBuf, start, count);
            }

            if (count == cached.length()) {
                int j = start;
                boolean same = true;

                for (int k = 0; k < count; ++k, ++j) {
                    if (charBuf[j] != cached.charAt(k)) {
                        same = false;
                        break;
                    }
                }

                if (same) {
                    return cached;
                }
            }

            return stringCache[index] = new String(charBuf, start, count);
        }
    }

    /**
     * Compares seq only against the buffered window. On a full match the cursor moves past seq. On
     * any mismatch, or when seq is longer than what remains, the cursor stays put.
     */
    public final boolean matchConsume (String seq) {
        this.bufferUp();
        this.bufferUp();
        int length = seq.length();
        if (length > this.bufLength - this.bufPos) {
            return false;
        } else {
            for (int i = 0; i < length; ++i) {
                char c = seq.charAt(i);
                if (c != this.charBuf[this.bufPos + i]) {
                    return false;
                }
            }

            this.bufPos += seq.length();
            return true;
        }
    }

    public final boolean matchConsumeIgnoreCase (String seq) {
        this.bufferUp();
        int len = seq.length();
        if (len > this.bufLength - this.bufPos) {
            return false;
        } else {
            for (int i = 0; i < len; ++i) {
                // Both sides go through Character.toUpperCase before comparing; otherwise this
                // behaves like matchConsume.
                char expected = Character.toUpperCase(seq.charAt(i));
                char actual = Character.toUpperCase(this.charBuf[this.bufPos + i]);
                if (expected != actual) {
                    return false;
                }
            }

            this.bufPos += seq.length();
            return true;
        }
    }

    /**
     * Shows only the unread part of the current window, not the rest of the input.
     */
    public String toString() {
        int pos = this.bufPos;
        return new String(this.charBuf, pos, this.bufLength - pos);
    }

    public final boolean isEmpty() {
        this.bufferUp();
        return this.bufPos >= this.bufLength;
    }

    /**
     * Skips the reader past the consumed part, marks that spot, reads up to 4096 chars into
     * charBuf and resets to the mark. This leaves the reader positioned at the new window start.
     * readerPos adds up the skipped amounts as an absolute offset.
     */
    public final void bufferUp() {
        if (this.bufPos >= this.bufSplitPoint) {
            Reader reader = this.reader;
            long skipAmount = (long)this.bufPos;
            try {
                reader.skip(skipAmount);
                reader.mark(4096);
                int read = reader.read(this.charBuf);
                reader.reset();

                if (read != -1) {
                    this.bufLength = read;
                    this.readerPos += this.bufPos;
                    this.bufPos = 0;
                    this.bufOffset = 0;
                    // With a full window the split point is 3072, so whenever bufPos is below it,
                    // at least 4096 − 3072 = 1024 buffered chars lie ahead. When read returns -1,
                    // every field keeps its previous value.
                    this.bufSplitPoint = read > 3072 ? 3072 : read;
                }
            } catch (IOException e) {
                throw new ReaderException(e);
            }
        }
    }
}
