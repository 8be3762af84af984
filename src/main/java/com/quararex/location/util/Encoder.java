package com.quararex.location.util;

/**
 * Base64 encoder for Base64: padded, without line breaks.
 */
final class Encoder extends Coder {
    private static final byte[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

    final boolean doPadding = true;
    final boolean doNewline = false;
    final boolean doCr = false;

    /** Encodes len bytes of input into output, which the caller sized. */
    void encode(byte[] input, int len) {
        int out = 0;
        int i = 0;
        for (; i + 2 < len; i += 3) {
            int v = ((input[i] & 0xff) << 16) | ((input[i + 1] & 0xff) << 8) | (input[i + 2] & 0xff);
            output[out++] = ALPHABET[(v >> 18) & 0x3f];
            output[out++] = ALPHABET[(v >> 12) & 0x3f];
            output[out++] = ALPHABET[(v >> 6) & 0x3f];
            output[out++] = ALPHABET[v & 0x3f];
        }
        if (len - i == 1) {
            int v = (input[i] & 0xff) << 16;
            output[out++] = ALPHABET[(v >> 18) & 0x3f];
            output[out++] = ALPHABET[(v >> 12) & 0x3f];
            output[out++] = '=';
            output[out++] = '=';
        } else if (len - i == 2) {
            int v = ((input[i] & 0xff) << 16) | ((input[i + 1] & 0xff) << 8);
            output[out++] = ALPHABET[(v >> 18) & 0x3f];
            output[out++] = ALPHABET[(v >> 12) & 0x3f];
            output[out++] = ALPHABET[(v >> 6) & 0x3f];
            output[out++] = '=';
        }
        outputLength = out;
    }
}
