package com.telbemex.base.security.resource;

public class Hex
{

	/**
	 * This method returns a hex string for a String Binary Form (0,1 only),
	 * read in groups of 8 bits.
	 */
	public static String fromBinStringHex(String data) {
		StringBuffer sb = null;

		if (data == null) {
			return null;
		}

		String buf = null;
		sb = new StringBuffer();
		for (int i = 0; i < data.length(); i += 8) {
			buf = data.substring(i, i + 8);

			byte b = 0;
			for (int j = 0; j < buf.length(); j++) {
				b <<= 1;
				if (buf.charAt(j) == '1') {
					b |= (byte)1;
				}
			}

			sb.append(toHexString(b));
		}

		return sb.toString();
	}

	/**
	 * This method converts a char array of hex digits to the chars they encode.
	 *
	 * @param data - char [] - hex digits, two per char
	 * @return char[] array of decoded chars
	 */
	 public static char[] fromHexArray(char[] data) {
		char[] out = null;

		if (data == null) {
			return null;
		}

		out = new char[data.length / 2];
		for (int i = 0; i < out.length; i ++) {
			out[i] = fromHexStringChar(new StringBuffer().append("").append(data[i * 2]).append(data[(i * 2) + 1]).toString());
		}

		return out;
	}
	public static String fromHexString(String data) {
		return new String(fromHexStringCharArray(data));
	}

	/**
	 * This method returns a byte value for a 2 byte hex string conversion.
	 */
	public static byte fromHexStringByte(String data) {
		byte b = 0;

		if (data == null) { return b; }

		data = data.toUpperCase();

		// get numbers
		int n1 = hexCharToShort(data.charAt(0));
		int n2 = hexCharToShort(data.charAt(1));

		b = (byte) ((n1 << 4) + n2);

		return b;
	}

	/**
	 * This method returns a byte array of hex bytes.
	 */
	public static byte[] fromHexStringByteArray(String data) {
		byte[] bytes = null;

		if (data == null) {
			return null;
		}

		bytes = new byte[data.length() / 2];
		for (int i = 0; i < bytes.length; i ++) {
			bytes[i] = fromHexStringByte(data.substring(i * 2, (i * 2) + 2));
		}

		return bytes;
	}

	/**
	 * This method returns a character value for a 2 byte hex string conversion.
	 */
	public static char fromHexStringChar(String value) {
		return toChar(fromHexStringByte(value));
	}

	/**
	 * This method returns a char array for a single hex string conversion.
	 */
	public static char[] fromHexStringCharArray(String data) {
		if (data == null) {
			return null;
		}

		char[] out = new char[data.length() / 2];
		for (int i = 0; i < out.length; i ++) {
			out[i] = fromHexStringChar(data.substring(i * 2, (i * 2) + 2));
		}

		return out;
	}

	/**
	 * This method handles any conversion to hex short values.
	 */
	private static short hexCharToShort(char c) {
		short out = 0;

		try {
			out = Short.parseShort(String.valueOf(c));

		} catch (NumberFormatException nfe) {
			out = (short) (10 + ((int) c) - (int) 'A');
		}

		return out;
	}

	/**
	 * This method prints a string representing the bits stored, 0 or 1, no spaces.
	 */
	public static String printByte(byte value) {
		byte bit = 0;
		StringBuffer buf = new StringBuffer("");

		for (int i = 0; i < 8; i ++) {
			bit = (byte) (value & 1);

			if (bit == 1)
				buf.insert(0, "1");
			else if (bit == 0)
				buf.insert(0, "0");
			else {
				buf.insert(0, ";");
				buf.insert(0, bit);
				buf.insert(0, "?");
			}

			value = rightShift(value, 1);
		}

		return buf.toString();
	}

	public static String printLongBin(long value) {
		return printLongBin(value, true);
	}

	/**
	 * This method prints a long in binary format as a string of chars 0 or 1
	 * space format is default true.
	 *
	 * @param value
	 * @param spaces whether to separate the bytes with spaces
	 * @return
	 */
	public static String printLongBin(long value, boolean spaces) {
		byte b = 0;
		StringBuffer sb = new StringBuffer();

		long mask = 255L; //0X000000FF;

		// offset to move to
		int offset = 24;

		for (int i = 0; i < 4; i ++) {
			b = (byte) (rightShift(value, offset) & mask);

			sb.append(printByte(b));
			offset -= 8;
			if (spaces)
				sb.append(" ");
		}

		String buf = sb.toString();
		return buf.trim();
	}

	/**
	 * This method prints a long into a hex string format.
	 */
	public static String printLongHex(long value) {

		return fromBinStringHex(printLongBin(value, false));
	}

	public static byte rightShift(byte data, int bits) {
		return (byte) rightShift(((long) (data)), bits);
    }

    public static long rightShift(long data, int bits) {
    	if (data < 0) {
    		for (int i = 0; i < bits; i ++) {
    			data = data >>> 1;
    			data &= 0x7fffffffL;
    		}
    	}
    	else
    		data = data >>> bits;

    	return data;
    }

    public static short rightShift(short data, int bits) {
    	return (short) rightShift((long)data, bits);
    }

    /**
     * This method shifts short values into hex characters.
     */
	private static char shortToHexChar(short b) {
		char c;

		if (b < 10) {
			c = String.valueOf(b).charAt(0);
		} else {
			c = (char) (('A') + (b - 10));
		}

		return c;
	}

    public static byte toByte(char c) {
		c &= 0XFF;
		return (byte) c;
	}

    public static byte[] toByteArray(char[] buf) {
    	if (buf == null) {
    		return null;
    	}

    	byte[] bytes = new byte[buf.length];

    	for (int i = 0; i < buf.length; i ++) {
    		bytes[i] = toByte(buf[i]);
    	}

    	return bytes;
    }

    public static char toChar(byte value) {
		return (char) value;
	}

    public static char[] toCharArray(byte[] buf) {
    	if (buf == null) {
    		return null;
    	}

    	char[] c = new char[buf.length];

    	for (int i = 0; i < buf.length; i ++) {
    		c[i] = toChar(buf[i]);
    	}

    	return c;
    }

    public static char[] toHexArray(char[] data) {
		char[] out = null;

		if (data == null) {
			return null;
		}

		out = new char[data.length * 2];
		for (int i = 0; i < data.length; i ++) {
			String buf = toHexString(toByte(data[i]));

			out[i * 2] = buf.charAt(0);
			out[(i * 2) + 1] = buf.charAt(1);
		}

		return out;
	}

    /**
     * Returns the two hex digits of a byte.
     */
	public static String toHexString(byte b) {
		short nu;

		short most;
		short least;

		short mask = 0X0F; //0X0F
		short byteMask = 0x00F0;

		nu = b;
		least = (short) (nu & mask);
		most = (short) (nu & byteMask);
		most = rightShift(most, 4);

		StringBuffer sb = new StringBuffer();
		sb.append(shortToHexChar(most));
		sb.append(shortToHexChar(least));

		return sb.toString();
	}

	public static String toHexString(char value) {
		return toHexString(toByte(value));
	}

	public static String toHexString(CString value){
		if (value == null) {
			return null;
		}

		return toHexString(value.toString());
	}

	public static String toHexString(String value) {
		if (value == null) {
			return null;
		}

		StringBuffer sb = new StringBuffer();

		int len = value.length();

		for (int i = 0; i < len; i ++) {

			sb.append(toHexString(toByte(value.charAt(i))));
		}

		return sb.toString();
	}

	public static String toHexString(byte[] data)
    {
    	if (data == null) {
    		return null;
    	}

    	StringBuffer sb = new StringBuffer();
    	for (int i = 0; i < data.length; i ++)
    	{
    		sb.append(toHexString(data[i]));
    	}

    	return sb.toString();
    }

	public static String toHexString(char[] buf) {
    	if (buf == null) {
    		return null;
    	}

    	StringBuffer sb = new StringBuffer();
    	for (int i = 0; i < buf.length; i ++)
    	{
    		sb.append(toHexString(toByte(buf[i])));
    	}

    	return sb.toString();
    }
}
