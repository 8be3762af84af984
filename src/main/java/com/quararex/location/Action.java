/*
 * Contract for a single action run with no arguments and no result.
 */
package com.quararex.location;

public interface Action {
    public void run();
}
