// Stand-in for the security app's cooperation SDK (com.qihoo360.mobilesafe.service, obfuscated):
// the helper that tells whether the security app is there and signs the caller.
package com.qihoo360.mobilesafe.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class $OOOOOOOOOOOOO_2 {

	/** The security app's package. */
	static final String PACKAGE = "com.qihoo360.mobilesafe";

	/** The first versionCode that answers the cooperation service. */
	static final int MIN_VERSION_CODE = 153;

	private $OOOOOOOOOOOOO_2() {
	}

	/**
	 * Looks the security app up in the package manager: missing gives UNINSTALLED, an older
	 * version than the service needs gives UNSUPPORT, anything else SUPPORT.
	 */
	public static $$OOOOOOOOOOOO_2 $OOOOOOOOOOOOOOOO(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(PACKAGE, 0);
			return info.versionCode < MIN_VERSION_CODE ? $$OOOOOOOOOOOO_2.UNSUPPORT : $$OOOOOOOOOOOO_2.SUPPORT;
		} catch (PackageManager.NameNotFoundException e) {
			return $$OOOOOOOOOOOO_2.UNINSTALLED;
		}
	}

	/**
	 * The lower-case hex MD5 of the calling app's first signing certificate, which the service
	 * checks; "" when the app has no signature.
	 */
	@SuppressWarnings("deprecation")
	public static String $OOOOOOOOOOOOO(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures == null || signatures.length == 0) {
				return "";
			}
			byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
