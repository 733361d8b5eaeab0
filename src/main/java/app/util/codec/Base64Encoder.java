/*
 * Encodes bytes as standard Base64 text with '=' padding, using ENCODE_TABLE built in the static
 * block. Each three input bytes give four characters, and one or two trailing bytes give a padded
 * quartet. DECODE_TABLE holds the reverse mapping from character code to 6-bit value, with -1 for
 * characters outside the alphabet.
 */
package app.util.codec;

public final class Base64Encoder {
	public static final char[] ENCODE_TABLE = new char[64];

	public static final byte[] DECODE_TABLE = new byte[128];

	static {
		int i;

		// Every code starts at -1, so only alphabet characters end up with a value.
		for (i = 0; i < 128; i++)
			DECODE_TABLE[i] = -1;
		// These loops give the character codes of upper-case letters 0-25, lower-case letters
		// 26-51 and digits 52-61, matching ENCODE_TABLE.
		for (i = 90; i >= 65; i--)
			DECODE_TABLE[i] = (byte) (i - 65);
		for (i = 122; i >= 97; i--)
			DECODE_TABLE[i] = (byte) (i - 97 + 26);
		for (i = 57; i >= 48; i--)
			DECODE_TABLE[i] = (byte) (i - 48 + 52);

		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		// Fill out the encode table
		for (i = 0; i <= 25; i++)
			ENCODE_TABLE[i] = (char) ('A' + i);

		for (i = 0; i <= 25; i++)
			ENCODE_TABLE[i + 26] = (char) ('a' + i);

		for (i = 0; i <= 9; i++)
			ENCODE_TABLE[i + 52] = (char) ('0' + i);

		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';

	}

	public static String encode(byte[] byteData) {
		if (byteData == null) {
			return null;
		}

		// Modulus
		int mod;

		int dataLength = byteData.length;
		// Counts bits, so mod is 8 for one leftover byte and 16 for two. For example, 5 bytes are
		// 40 bits: one triplet plus mod 16, giving 8 characters ending in one '='.
		int bitsNum = dataLength * 8;

		if (bitsNum == 0) {
			return "";
		} else {
			mod = bitsNum % 24;
		}

		int tripletNum = bitsNum / 24;

		// A partial trailing group still takes a full quartet with padding
		int quartetNum = mod != 0 ? tripletNum + 1 : tripletNum;
		char encodedData[] = new char[quartetNum * 4];
		int encodedIndex = 0;
		int dataIndex = 0;

		byte octet1, octet2, octet3;
		byte val1, val2, val3, val4, val5;

		for (int i = 0; i < tripletNum; i++) {
			octet1 = byteData[dataIndex++];
			octet2 = byteData[dataIndex++];
			octet3 = byteData[dataIndex++];

			val1 = (byte) (octet2 & 0x0f);
			val2 = (byte) (octet1 & 0x03);

			// Java bytes are signed, so >> copies the sign bit. For negative bytes the XOR clears
			// those copied bits, leaving an index from 0 to 63.
			val3 = (byte) ((octet1 & ~0x7f) == 0 ? octet1 >> 2
					: (octet1 >> 2) ^ 0xc0);

			val4 = (byte) ((octet2 & ~0x7f) == 0 ? octet2 >> 4
					: (octet2 >> 4) ^ 0xf0);
			val5 = (byte) ((octet3 & ~0x7f) == 0 ? octet3 >> 6
					: (octet3 >> 6) ^ 0xfc);

			// The four characters are byte 1's top 6 bits, then byte 1's low 2 with byte 2's top
			// 4, then byte 2's low 4 with byte 3's top 2, then byte 3's low 6.
			encodedData[encodedIndex++] = ENCODE_TABLE[val3];
			encodedData[encodedIndex++] = ENCODE_TABLE[val4 | (val2 << 4)];
			encodedData[encodedIndex++] = ENCODE_TABLE[(val1 << 2) | val5];
			encodedData[encodedIndex++] = ENCODE_TABLE[octet3 & 0x3f];
		}

		// One leftover byte fills two characters, the second padded with zero bits, followed by
		// two '='.
		if (mod == 8) {
			octet1 = byteData[dataIndex++];
			val1 = (byte) (octet1 & 0x03);
			val3 = (byte) ((octet1 & ~0x7f) == 0 ? octet1 >> 2
					: (octet1 >> 2) ^ 0xc0);
			encodedData[encodedIndex++] = ENCODE_TABLE[val3];
			encodedData[encodedIndex++] = ENCODE_TABLE[val1 << 4];
			encodedData[encodedIndex++] = '=';
			encodedData[encodedIndex++] = '=';
		} else if (mod == 16) {
			octet1 = byteData[dataIndex++];
			octet2 = byteData[dataIndex++];
			val1 = (byte) (octet2 & 0x0f);
			val2 = (byte) (octet1 & 0x03);
			val3 = (byte) ((octet1 & ~0x7f) == 0 ? octet1 >> 2
					: (octet1 >> 2) ^ 0xc0);
			val4 = (byte) ((octet2 & ~0x7f) == 0 ? octet2 >> 4
					: (octet2 >> 4) ^ 0xf0);
			encodedData[encodedIndex++] = ENCODE_TABLE[val3];
			encodedData[encodedIndex++] = ENCODE_TABLE[val4 | (val2 << 4)];
			encodedData[encodedIndex++] = ENCODE_TABLE[val1 << 2];
			encodedData[encodedIndex++] = '=';
		}

		return new String(encodedData);
	}

}
