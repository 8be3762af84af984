/*
 * Single-method callback that hands a finished result map to its receiver.
 */
package com.quararex.recommend;

import java.util.Map;

public interface ResultCallback {
	public void onResult(Map result);
}
