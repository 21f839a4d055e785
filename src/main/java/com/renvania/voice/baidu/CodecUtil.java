/*
 * Percent-encodes a string for use in a URL-style value and computes a hex digest string. encode
 * passes the whole string to percentEncode. percentEncode scans code points and returns an
 * unchanged substring when none needs escaping. At the first one that does, it copies the clean
 * prefix into an okio Buffer and hands the rest to appendPercentEncoded. That method writes each
 * escaped code point as '%' plus two HEX_DIGITS entries per UTF-8 byte, while isPercentEncoded and
 * hexValue decide whether an existing '%' already starts a valid escape.
 */
package com.renvania.voice.baidu;

import android.util.Log;

import java.io.EOFException;
import java.math.BigInteger;
import java.security.MessageDigest;
import okio.Buffer;

public class CodecUtil {

    /**
     * Looked up by nibble value, 0 to 15, for each byte written as an escape.
     */
    private static final char[] HEX_DIGITS =
            {};


    /**
     * True only when three characters fit before limit and they are '%' followed by two hex
     * digits; "%4G", or a '%' in one of the last two positions, gives false.
     */
    private static boolean isPercentEncoded(String encoded, int pos, int limit) {
        return pos + 2 < limit
                && encoded.charAt(pos) == '%'
                && hexValue(encoded.charAt(pos + 1)) != -1
                && hexValue(encoded.charAt(pos + 2)) != -1;
    }

    /**
     * Maps one hex digit of either case to 0..15, for example 'b' and 'B' both to 11, and any
     * other character to -1.
     */
    private static int hexValue(char c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'a' && c <= 'f') return 10 + c - 'a';
        if (c >= 'A' && c <= 'F') return 10 + c - 'A';
        return -1;
    }


    /**
     * Returns input[pos, limit) with escapes applied; this test mirrors the one in
     * appendPercentEncoded, so input that passes it is returned as a substring without allocating
     * a Buffer.
     */
    private static String percentEncode(String input, int pos, int limit,
                                        String encodeSet, boolean alreadyEncoded,
                                        boolean strict, boolean plusIsSpace, boolean asciiOnly) {
        for (int i = pos; i < limit; ) {
            final int codePoint = input.codePointAt(i);
            if (codePoint < 0x20
                    || codePoint == 0x7f
                    || codePoint >= 0x80 && asciiOnly
                    || encodeSet.indexOf(codePoint) != -1
                    || codePoint == '%'
                    && (!alreadyEncoded || strict && !isPercentEncoded(input, i, limit))
                    || codePoint == '+' && plusIsSpace) {
                // Slow path: the character at i requires encoding!
                Buffer out = new Buffer();
                // Copies the prefix already checked, so the slow path resumes exactly at i.
                out.writeUtf8(input, pos, i);
                appendPercentEncoded(out, input, i, limit, encodeSet, alreadyEncoded,
                        strict, plusIsSpace, asciiOnly);
                return out.readUtf8();
            }

            // Advances by one or two chars so a surrogate pair is read as a single code point.
            i += Character.charCount(codePoint);
        }

        // Fast path: no characters in [pos..limit) required encoding.
        return input.substring(pos, limit);
    }

    private static void appendPercentEncoded(Buffer out, String input, int pos, int limit,
                                             String encodeSet, boolean alreadyEncoded,
                                             boolean strict, boolean plusIsSpace, boolean asciiOnly) {
        // Created lazily and reused for every escaped code point; it is drained after each one, so
        // it is empty when the next one is written.
        Buffer utf8Buffer = null;
        for (int i = pos; i < limit; ) {
            final int c = input.codePointAt(i);

            if (alreadyEncoded) {
                if (c == '\t' || c == '\n' || c == '\f' || c == '\r') {
                    // Tab, line feed, form feed and carriage return are logged and skipped.
                    Log.d(CodecUtil.class.getName(), "codePoint:" + c);
                    i += Character.charCount(c);
                    continue;
                }
            }

            if (c == '+' && plusIsSpace) {
                // '+' is kept for already encoded input and dropped otherwise.
                out.writeUtf8(alreadyEncoded ? "+" : "");
                i += Character.charCount(c);
                continue;
            }
            // Same test as the scan in percentEncode, minus the '+' case handled above; a '%' is
            // escaped unless the input is already encoded and, in strict mode, the '%' starts a
            // valid escape.
            if (c < 0x20
                    || c == 0x7f
                    || c >= 0x80 && asciiOnly
                    || encodeSet.indexOf(c) != -1
                    || c == '%'
                    && (!alreadyEncoded || strict && !isPercentEncoded(input, i, limit))) {
                // Percent encode this character.
                if (utf8Buffer == null) {
                    utf8Buffer = new Buffer();
                }
                // A code point may take up to four UTF-8 bytes and each becomes its own escape;
                // U+00E9 gives two bytes and so six output characters.
                utf8Buffer.writeUtf8CodePoint(c);

                while (!utf8Buffer.exhausted() ) {
                    int b = 0;
                    try {
                        // Masks to 0..255 so the shifts below see an unsigned byte; if the read
                        // fails, b stays 0.
                        b = utf8Buffer.readByte() & 0xff;
                    } catch (EOFException e) {
                        e.printStackTrace();
                    }
                    out.writeByte('%');

                    // High nibble first, then low: byte 0x2F looks up entries 2 and 15.
                    out.writeByte(HEX_DIGITS[(b >> 4) & 0xf]);
                    out.writeByte( HEX_DIGITS[b & 0xf]);
                }
            } else {
                // This character doesn't need encoding. Just copy it over.
                out.writeUtf8CodePoint(c);
            }
            i += Character.charCount(c);
        }
    }

    /**
     * Encodes the whole string with plusIsSpace and asciiOnly both on, so every non-ASCII code
     * point is escaped byte by byte.
     */
    static String encode(String canonicalPath, String encodeSet, boolean alreadyEncoded, boolean strict) {
        return percentEncode(canonicalPath, 0, canonicalPath.length(), encodeSet, alreadyEncoded, strict, true, true);
    }


    /**
     * Hashes the string's bytes in the platform default charset and formats the digest as
     * lowercase hex; on any exception it prints the trace and returns an empty string.
     */
    public static String digestHex(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(string.getBytes());
            // BigInteger with signum 1 reads the digest as positive, and the width of two digits
            // per digest byte restores leading zeros that the number drops.
            return String.format("%0" + digest.getDigestLength() * 2 + "x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
