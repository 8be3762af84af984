/*
 * Marks AddressManager's cached result as stale each time this action runs.
 */
package com.quararex.location;

import com.quararex.location.Action;
import com.quararex.location.util.Logger;

final class LocationChangedListener implements Action {

	@Override
	public final void run() {
		Logger.warn("AddressManager",
				"Location changed , current cache has to be null");
		AddressManager.invalidateCache();
	}
}
