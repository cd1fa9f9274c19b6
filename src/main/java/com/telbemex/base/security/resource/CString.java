/*
 * Keeps a mutable character buffer with a cursor, current, where the get and put methods read or
 * write, and which the Inc variants then move forward by one. Byte methods go through Hex, so a
 * byte comes back as a char whose low 8 bits are that byte. The trim and toString variants use NUL
 * as the default padding or end marker. Trims return a new CString with its cursor at 0 and leave
 * this one unchanged.
 */
package com.telbemex.base.security.resource;

public class CString
{

    private StringBuffer sb;
    /**
     * No method bounds the cursor, so a read or write past the buffer throws; hasMore reports
     * whether the cursor is inside it.
     */
    private int current;

    public CString() {
        this("");
    }

    public CString(String s) {
        sb = new StringBuffer(s);
        current = 0;
    }

    public CString(char[] value) {
        sb = new StringBuffer();
        sb.append(value);
        current = 0;
    }

    /**
     * Hex.toByte keeps only the low 8 bits, so a char of value 0x141 gives 0x41.
     */
    public byte getByte() {
        return Hex.toByte(getChar());
    }

    public byte getByteInc() {
        return Hex.toByte(getCharInc());
    }

    public char getChar() {
        return sb.charAt(current);
    }

    public char getCharInc() {
        return sb.charAt(current++);
    }

    public int getCurrent() {
        return current;
    }

    public boolean hasMore() {
        return current >= 0 && current < sb.length();
    }

    public int length() {
        return sb.length();
    }

    public CString partialTrim() {
        String s = Character.toString('\000');
        return trim(current, sb.length() - 1, s);
    }

    public CString partialTrim(char c) {
        String s = String.valueOf(c);
        return trim(current, sb.length() - 1, s);
    }

    public CString partialTrim(String s) {
        return trim(current, sb.length() - 1, s);
    }

    /**
     * Writing at current == length appends and a smaller index overwrites. Hex.toChar
     * sign-extends, so byte 0x80 is stored as char 0xFF80.
     */
    public CString putByte(byte b) {
        if (current == sb.length())
            sb.insert(current, Hex.toChar(b));
        else
            sb.setCharAt(current, Hex.toChar(b));
        return this;
    }

    public CString putByteInc(byte b) {
        if (current == sb.length())
            sb.insert(current++, Hex.toChar(b));
        else
            sb.setCharAt(current++, Hex.toChar(b));
        return this;
    }

    public CString putChar(char c) {
        if (current == sb.length())
            sb.insert(current, c);
        else
            sb.setCharAt(current, c);
        return this;
    }

    public CString putCharInc(char c) {
        if (current == sb.length())
            sb.insert(current++, c);
        else
            sb.setCharAt(current++, c);
        return this;
    }

    public CString reset() {
        current = 0;
        return this;
    }

    public CString setCurrent(int i) {
        current = i;
        return this;
    }

    public CString shift(int i) {
        current += i;
        return this;
    }

    /**
     * The sum is cast to int, so a result outside the int range wraps.
     */
    public CString shift(long lng) {
        current = (int) ((long) current + lng);
        return this;
    }

    public String toPartialString() {
        return toPartialString(false);
    }

    public String toPartialString(boolean trimToEndOfString) {
        String s = sb.toString().substring(current);
        if (trimToEndOfString) {
            // indexOf(0) finds the first NUL, and the text from the cursor is cut there.
            int i = s.indexOf(0);
            if (i != -1)
                s = s.substring(0, i);
        }
        return s;
    }

    public String toString() {
        return toString(false);
    }

    public String toString(boolean trimToEndOfString) {
        String s = sb.toString();
        if (trimToEndOfString) {
            int i = s.indexOf(0);
            if (i != -1)
                s = s.substring(0, i);
        }
        return s;
    }

    public CString trim() {
        String s = Character.toString('\000');
        return trim(0, sb.length() - 1, s);
    }

    public CString trim(char c) {
        String s = String.valueOf(c);
        return trim(0, sb.length() - 1, s);
    }

    /**
     * The front and back indexes move inward while their chars appear in trimChars, so NUL, 'a',
     * 'b', NUL trimmed of NUL gives "ab". An empty buffer, or one made only of trim chars, gives
     * an empty CString.
     */
    private CString trim(int idxFront, int idxEnd, String trimChars) {
        for (; idxFront <= idxEnd && trimChars.indexOf(sb.charAt(idxFront)) != -1; idxFront++);
        for (; idxEnd >= idxFront && trimChars.indexOf(sb.charAt(idxEnd)) != -1; idxEnd--);
        return new CString(sb.toString().substring(idxFront, idxEnd + 1));
    }

    public CString trim(String s) {
        return trim(0, sb.length() - 1, s);
    }
}
