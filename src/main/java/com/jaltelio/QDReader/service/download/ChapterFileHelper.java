/*
 * Reads and writes cached chapter content for a book, either from per-chapter files under the book
 * directory or, when no file exists, from the ChapterDao database. Encrypted ".qd" files start
 * with a length-prefixed metadata block whose decrypted text ends in ",<number>", followed by a
 * length-prefixed content block; plain ".cpt" files hold GB2312 text that readChapterText strips
 * of wrapper markup. encodeWithLong builds the "text,number" form that the parse methods read
 * back. The path builders create the book directory as a side effect, and the URL builders give
 * the download addresses matching each path type.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.util.CipherUtil;
import com.jaltelio.QDReader.util.FileTextReader;
import com.jaltelio.QDReader.util.HexCodec;
import com.jaltelio.QDReader.DataAccess.ChapterDao;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ChapterFileHelper {

    /**
     * Decrypts the raw metadata block, reads the text after its last comma as a long, and returns
     * 0 for null, empty or undecryptable input or a non-numeric tail.
     */
    private static long parseTrailingLong(byte[] buffer) {
        long fileSize = 0;
        if (buffer != null && buffer.length != 0) {
            try {
                byte[] realData = CipherUtil.decrypt(buffer, "YOUR_CIPHER_KEY");
                String sRealData = new String(realData, "UTF-8");
                if (sRealData.length() != 0) {
                    String[] tempFile = sRealData.split(",");
                    // For decrypted text "abc,1234" the split gives ["abc","1234"], so the result
                    // is 1234; text without a comma is parsed whole.
                    fileSize = Long.parseLong(tempFile[tempFile.length - 1]);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return fileSize;
    }

    /**
     * Like parseTrailingLong, but the input is a hex string that is decoded to bytes before
     * decryption; any failure returns 0.
     */
    public static long parseEncodedLong(String str) {
        long fileSize = 0;
        if (str != null && str.length() != 0) {
            try {
                byte[] extra = HexCodec.decode(str);
                byte[] realData = CipherUtil.decrypt(extra, "YOUR_CIPHER_KEY");
                String sRealData = new String(realData, "UTF-8");
                String[] tempFile = sRealData.split(",");
                fileSize = Long.parseLong(tempFile[tempFile.length - 1]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return fileSize;
    }

    /**
     * Runs the same hex-decode, decrypt and last-field parse as parseEncodedLong, returning 0 on
     * null, empty or failing input.
     */
    public static long parseEncodedTail(String str) {
        long fileSize = 0;
        if (str != null && str.length() != 0) {
            try {
                byte[] extra = HexCodec.decode(str);
                byte[] realData = CipherUtil.decrypt(extra, "YOUR_CIPHER_KEY");
                String sRealData = new String(realData, "UTF-8");
                String[] tempFile = sRealData.split(",");
                fileSize = Long.parseLong(tempFile[tempFile.length - 1]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return fileSize;
    }

    /**
     * Encrypts text joined with size by a comma, so encodeWithLong("abc", 1234) encrypts
     * "abc,1234", the form the parse methods split on its last comma; returns "" if encryption
     * throws.
     */
    public static String encodeWithLong(String text, long size) {
        String result = "";
        try {
            result = CipherUtil.encrypt((new StringBuilder(String.valueOf(text))).append(",")
                    .append(size).toString(), "YOUR_CIPHER_KEY");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the number stored at the end of a chapter's metadata block, taken from the ".qd"
     * file when present or from the database otherwise; 0 means nothing usable was found.
     */
    public static long getCachedChapterSize(int bookId, int chapterId) {
        String fileName = getChapterFilePath(bookId, chapterId);
        long fileSize = 0;
        byte[] extra = null;
        File file = new File(fileName);
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                if (fis.available() > 0) {
                    int fileSize2 = readLittleEndianInt(fis);
                    // A header length above both the file length and 500000 bytes marks the file
                    // as corrupt, so it is deleted and 0 returned; with a 1000-byte file, a header
                    // of 1200 fails while 40 passes.
                    if (fileSize2 > Math.min(file.length(), 500000L)) {
                        file.delete();
                        return fileSize;
                    }
                    extra = new byte[fileSize2];
                    fis.read(extra, 0, fileSize2);
                }
                fis.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                closeQuietly(fis);
            }
        } else {
            // No file on disk, so the metadata bytes come from the database for the logged-in
            // user.
            BaseApplication app = BaseApplication.getInstance();
            ChapterDao chDb = ChapterDao.get(app, bookId, app.getLoginUserId());
            extra = chDb.loadBytes(chapterId);
        }
        if (extra != null && extra.length > 0) {
            fileSize = ChapterFileHelper.parseTrailingLong(extra);
        }
        return fileSize;
    }

    /**
     * Removes only the ".qd" file; any copy held in the database stays.
     */
    public static void deleteChapterCache(int bookId, int chapterId) {
        String fileName = getChapterFilePath(bookId, chapterId);
        File file = new File(fileName);
        if (file.exists())
            file.delete();
    }

    /**
     * Returns the content block of a ".qd" file laid out as [int n][n metadata bytes][int m][m
     * content bytes], both ints little-endian, or the raw bytes from the database when the file is
     * missing; returns null if the file is empty or fails a length check.
     */
    public static byte[] readChapterBytes(int bookId, int chapterId) {
        String fileName = getChapterFilePath(bookId, chapterId);
        byte[] fileBuffer = null;
        File file = new File(fileName);
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(fileName);
                if (fis.available() > 0) {
                    int fileSize = readLittleEndianInt(fis);
                    if (fileSize > Math.min(file.length(), 500000L)) {
                        file.delete();
                        return fileBuffer;
                    }
                    // Skip the first length-prefixed block; the content block follows it.
                    byte[] extra = new byte[fileSize];
                    fis.read(extra, 0, fileSize);
                    // The second length must be non-negative and no larger than the file;
                    // otherwise the file is closed, deleted and null returned.
                    fileSize = readLittleEndianInt(fis);
                    if (fileSize < 0 || fileSize > file.length()) {
                        fis.close();
                        file.delete();
                        return fileBuffer;
                    }
                    fileBuffer = new byte[fileSize];
                    fis.read(fileBuffer, 0, fileSize);
                }
                fis.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                closeQuietly(fis);
            }
        } else {
            BaseApplication app = BaseApplication.getInstance();
            ChapterDao chDb = ChapterDao.get(app, bookId, app.getLoginUserId());
            fileBuffer = chDb.loadRawBytes(chapterId);
        }
        return fileBuffer;
    }

    /**
     * Loads a chapter's plain text from its ".cpt" file, decoded as GB2312 and with wrapper markup
     * removed, or from the database when no file exists; returns null if reading throws.
     */
    public static String readChapterText(int bookId, int chapterId) {
        String str = null;
        try {
            String fileName = getChapterCptPath(bookId, chapterId);
            File file = new File(fileName);
            if (file.exists()) {
                str = FileTextReader.readFile(file, "GB2312");

                StringBuffer builder = new StringBuffer(str);

                int index = builder.indexOf("document.write(");
                // File Header.
                if (index >= 0) {
                    // When the text is wrapped in a document.write call, the first 16 characters
                    // are cut, then the characters at length-3 and length-2; for a length of 100,
                    // indices 97 and 98 go and the last character stays.
                    builder = builder.delete(0, 16);
                    builder = builder.delete(builder.length() - 3, builder.length() - 1);
                }

                index = builder.indexOf("<a href=http://www.bk.example>");
                // Only the first occurrence of each marker is removed, by its exact length (30
                // here, 46 below), and a marker at index 0 is left because the test is index > 0.
                if (index > 0)
                    builder = builder.delete(index, index + 30);

                index = builder.indexOf("</a>");
                if (index > 0)
                    builder = builder.delete(index, index + 4);

                index = builder.indexOf("<div style=\"display:none\">news.example发布</div>");
                if (index > 0)
                    builder = builder.delete(index, index + 46);

                // Each "<p>" becomes a line break and any remaining anchor tags are dropped; these
                // patterns contain no regex metacharacters, so replaceAll matches them literally.
                str = builder.toString()
                        .replaceAll("<p>", "\n").replaceAll("<a>", "")
                        .replaceAll("</a>", "");
            } else {
                BaseApplication app = BaseApplication.getInstance();
                ChapterDao chDb = ChapterDao.get(app, bookId, app.getLoginUserId());
                str = chDb.loadText(chapterId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return str;
    }

    /**
     * Marks a VIP chapter with a cached size above 0 as state 2 with that size; every other
     * chapter becomes state 1 with size 0. The result is written through the DAO for the given
     * userId, while the size lookup itself uses the logged-in user's database.
     */
    public static void updateChapterState(int bookId, long userId, ChapterItem chapterInfo) {

        long fileSize;
        if (chapterInfo.vipFlag != 0
                && (fileSize = getCachedChapterSize(bookId, chapterInfo.chapterId)) > 0) {
            chapterInfo.state = 2;
            chapterInfo.size = fileSize;
        } else {
            chapterInfo.state = 1;
            chapterInfo.size = 0;
        }
        BaseApplication app = BaseApplication.getInstance();
        ChapterDao dao = ChapterDao.get(app, bookId, userId);
        dao.updateChapter(chapterInfo.chapterId, chapterInfo.state, chapterInfo.size);
    }

    /**
     * Builds "<book dir>/<chapterId>.qd" for the logged-in user, creating the book directory if it
     * does not exist yet.
     */
    public static String getChapterFilePath(int bookId, int chapterId) {
        BaseApplication app = BaseApplication.getInstance();
        BookItem bookInfo = app.getDataAccess().getBook(bookId);
        long userId = app.getLoginUserId();
        File homeDirectory;
        if (bookInfo == null) {
            homeDirectory = new File(app.getAppHelper().getBookDir(app.getLoginUserId(), bookId));
        } else {
            homeDirectory = new File(app.getAppHelper().getBookDir(userId, bookId));
        }
        if (!homeDirectory.exists()) {
            homeDirectory.mkdirs();
        }

        StringBuilder result = new StringBuilder(String.valueOf(homeDirectory.getAbsolutePath()));
        result.append("/");
        result.append(chapterId).append(".qd");
        return result.toString();
    }

    /**
     * Same directory rules as getChapterFilePath, but gives the ".cpt" path used for plain-text
     * chapters.
     */
    public static String getChapterCptPath(int bookId, int chapterId) {
        BaseApplication app = BaseApplication.getInstance();
        BookItem bookInfo = app.getDataAccess().getBook(bookId);
        long userId = app.getLoginUserId();
        File homeDirectory;
        if (bookInfo == null) {
            app.getDataAccess().getBook(bookId, app.getLoginUserId());
            homeDirectory = new File(app.getAppHelper().getBookDir(app.getLoginUserId(), bookId));
        } else {
            homeDirectory = new File(app.getAppHelper().getBookDir(userId, bookId));
        }
        if (!homeDirectory.exists()) {
            homeDirectory.mkdirs();
        }
        StringBuilder result = new StringBuilder(String.valueOf(homeDirectory.getAbsolutePath()));
        result.append("/");
        result.append(chapterId).append(".cpt");
        return result.toString();
    }

    /**
     * Book ids above 50000000 use the GetContent query form; others use a static file path whose
     * Author folder number is bookId % 8 + 1, so bookId 1234567 gives 7 + 1 = Author8.
     */
    public static String buildChapterUrl(int bookId, int chapterId) {
        if (bookId > 50000000) {
            return "http://4.if.bk.example/Yuncheng/GetContent.ashx?bookId=" + bookId
                    + "&chapterId=" + chapterId;
        }
        return "http://files.bk.example/Author" + ((bookId % 8) + 1) + "/" + bookId + "/"
                + chapterId + ".txt";
    }

    /**
     * The VIP address carries the book id, chapter id and the application's deviceId as query
     * parameters.
     */
    public static String buildVipContentUrl(int bookId, int chapterId) {

        return "http://4.if.bk.example/api/IGetVipContent.ashx?b=" + bookId + "&c=" + chapterId
                + "&i=" + BaseApplication.getInstance().deviceId;
    }

    private static void closeQuietly(InputStream input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads four bytes as a little-endian int, so bytes 28 00 00 00 (hex) give 40.
     */
    private static int readLittleEndianInt(InputStream input) throws IOException {
        int length = 4;
        byte[] buf = new byte[length];
        input.read(buf);
        ByteBuffer bb = ByteBuffer.wrap(buf);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getInt();
    }

}
