// Stand-in for the security app's cooperation SDK (com.qihoo360.mobilesafe.service, obfuscated):
// how far the installed security app supports the cooperation service.
package com.qihoo360.mobilesafe.service;

public enum $$OOOOOOOOOOOO_2 {
	/** Installed, but too old to offer the service. */
	UNSUPPORT,
	/** Not installed. */
	UNINSTALLED,
	/** Installed and offering the service. */
	SUPPORT
}
