package com.quararex.location.util;

/**
 * Base64 decoder for Base64. Whitespace is skipped; decoding stops at the first '='.
 */
final class Decoder extends Coder {

    Decoder(byte[] output) {
        this.output = output;
    }

    /** Decodes len bytes of input into output; false for a character outside the alphabet. */
    boolean decode(byte[] input, int len) {
        int bits = 0;
        int count = 0;
        int out = 0;
        for (int i = 0; i < len; i++) {
            int c = input[i];
            int value;
            if (c >= 'A' && c <= 'Z') {
                value = c - 'A';
            } else if (c >= 'a' && c <= 'z') {
                value = c - 'a' + 26;
            } else if (c >= '0' && c <= '9') {
                value = c - '0' + 52;
            } else if (c == '+') {
                value = 62;
            } else if (c == '/') {
                value = 63;
            } else if (c == '=') {
                break;
            } else if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                continue;
            } else {
                return false;
            }
            bits = (bits << 6) | value;
            if (++count == 4) {
                output[out++] = (byte) (bits >> 16);
                output[out++] = (byte) (bits >> 8);
                output[out++] = (byte) bits;
                bits = 0;
                count = 0;
            }
        }
        if (count == 1) {
            return false;
        } else if (count == 2) {
            output[out++] = (byte) (bits >> 4);
        } else if (count == 3) {
            output[out++] = (byte) (bits >> 10);
            output[out++] = (byte) (bits >> 2);
        }
        outputLength = out;
        return true;
    }
}
