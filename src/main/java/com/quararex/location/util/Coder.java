/*
 * Shared holder for an output buffer and the count of bytes filled.
 */
package com.quararex.location.util;

abstract class Coder {
    public byte[]  output;
    public int     outputLength;
}
