package com.quararex.recommend.core.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * File checks for downloaded packages.
 */
public final class FileUtils {

    /**
     * CRC32 of the file's bytes; -1 when it can't be read.
     */
    public static long getChecksum(String path) {
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                crc.update(buffer, 0, n);
            }
        } catch (IOException e) {
            return -1;
        }
        return crc.getValue();
    }
}
