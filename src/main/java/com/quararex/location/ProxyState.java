/*
 * Package-private holder pairing a name with an integer code.
 */
package com.quararex.location;

final class ProxyState {
    String name;
    int code;
}
