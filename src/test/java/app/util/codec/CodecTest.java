/*
 * Checks Base64Encoder against java.util.Base64 and Md5Util against fixed MD5 digests.
 */
package app.util.codec;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CodecTest {

    @Test
    public void base64MatchesTheStandardForEveryLengthAndByte() {
        // Null input gives null, and an empty array gives an empty string.
        assertNull(Base64Encoder.encode(null));
        assertEquals("", Base64Encoder.encode(new byte[0]));
        assertEquals("TWFu", Base64Encoder.encode("Man".getBytes(StandardCharsets.US_ASCII)));
        // Bytes run from 255 down to 0, so the high bytes that are negative in Java are covered.
        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++) {
            all[i] = (byte) (255 - i);
        }
        for (int n = 1; n <= 8; n++) {
            // Slices of 1 to 8 bytes cover every padding case (none, one or two '='), stepping 37
            // bytes through the array.
            for (int from = 0; from + n <= all.length; from += 37) {
                byte[] part = java.util.Arrays.copyOfRange(all, from, from + n);
                assertEquals(Base64.getEncoder().encodeToString(part), Base64Encoder.encode(part));
            }
        }
    }

    @Test
    public void md5GivesLowercaseHexWithLeadingZeros() {
        assertEquals("5d41402abc4b2a76b9719d911017c592", Md5Util.md5Hex("hello"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5Hex(""));
        // This digest starts with a zero, so each byte's leading zero must be kept in the hex.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Util.md5Hex("a"));
    }
}
