package com.qihoo360.mobilesafe.update.apk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MobileSafeApkManagerTest {

    @Test
    public void fetchesTheApkInfoThatMatchesTheServedFile() throws Exception {
        standin.StandInServer.start();
        MobileSafeApkManager manager = MobileSafeApkManager.getInstance(RuntimeEnvironment.getApplication());
        MobileSafeApk apk = manager.fetchApkInfo("YOUR_360_APP_KEY");
        assertEquals("com.qihoo360.mobilesafe", apk.getPkgName());
        assertEquals(170, apk.getVersionCode());
        byte[] file;
        try (InputStream in = new URL(apk.getDownloadUrl()).openStream()) {
            file = in.readAllBytes();
        }
        assertEquals(file.length, apk.getSize());
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(file)) {
            md5.append(String.format("%02x", b));
        }
        assertEquals(md5.toString(), apk.getMd5());

        assertNull(manager.fetchApkInfo("unknown-key"));
        assertThrows(IllegalArgumentException.class, () -> manager.fetchApkInfo(""));
    }
}
