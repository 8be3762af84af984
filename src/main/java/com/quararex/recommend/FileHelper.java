/*
 * Small file utilities: reading a file's size, formatting it as KB or MB, checking existence and
 * timestamps, deleting, and opening an output stream. openOutputStream first tries a file in the
 * given directory and then falls back to the app's private internal storage through the two
 * private creators, in that order. It reports the path it settled on by appending it to the
 * caller's StringBuffer. Null paths give false, 0 or no action rather than exceptions.
 */
package com.quararex.recommend;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件操作帮助类
 * 
 */
public final class FileHelper {
	

	/**
	 * 取得文件大小，文件不存在时返回 0
	 **/
	public static long getFileSize(String filePath) {
		long size = 0L;
		if (FileHelper.exists(filePath)) {
			try {
				FileInputStream in = new FileInputStream(filePath);
				try {
					size = in.available();
				} finally {
					in.close();
				}
			} catch (IOException e) {
				size = 0;
			}
		}
		return size;
	}

	public static String formatSize(long size) {
		String str = "";
		// Sizes below 1024 KB are shown as whole kilobytes, e.g. 2048 bytes gives 2KB; larger ones
		// as megabytes with one decimal, e.g. 3670016 bytes is 3584 KB, then 3.5MB.
		double num = (size) / 1024D;
		if (num < 1024)
			str = new DecimalFormat("####").format(num) + "KB";
		else {
			num = (num) / 1024D;
			str = new DecimalFormat("####.0").format(num) + "MB";
		}
		return str;
	}

	/*
	 * 检测文件是否存在
	 */
	public static boolean exists(String filePath) {
		boolean ret = false;
		if (filePath == null) {
			ret = false;
		} else {
			File file = new File(filePath);
			ret = file.exists();
		}
		return ret;
	}

	/**
	 * The file's modification time in ms, 0 when it does not exist.
	 */
	public static long lastModified(String filePath) {
		return filePath == null ? 0 : new File(filePath).lastModified();
	}

	private static File createFileInDir(String dir, String name) {
		String fullPath = dir + "/" + name;
		File file = new File(fullPath);
		// An existing file is returned as is. Only a new file is created, and mkdir adds just the
		// immediate parent, not missing ancestors. A failed creation returns null.
		if (!file.exists()) {
			try {
				file.getParentFile().mkdir();
				if (file.createNewFile()) {
					return file;
				}
			} catch (IOException e) {
			}
			file = null;
		}
		return file;
	}

	private static File createInternalFile(Context context, String name) {
		File internalFile = null;
		FileOutputStream outputStream = null;
		try {
			// Create the file in internal.
			outputStream = context.openFileOutput(name,
					Context.MODE_PRIVATE);
			if (outputStream != null) {
				internalFile = context.getFileStreamPath(name);
				outputStream.close();
			}
		} catch (final IOException e) {
		}
		return internalFile;
	}

	/**
	 * 
	 * @param context
	 *            活动的上下文
	 * @param path
	 *            目录路径
	 * @param fileName
	 *            写入文件的完整名称 格式如 x.txt
	 * @param isAppend
	 *            是否为追加写 true：追加，false：覆盖
	 * @param sb
	 *            最终文件路径的存储空间
	 * @return 写文件的操作句柄，若返回值为空，意味着操作失败
	 */
	public static FileOutputStream openOutputStream(Context context,
			String path, String fileName, boolean isAppend, StringBuffer sb) {

		File destFile = null;
		FileOutputStream outStream = null;
		// Try the given directory first.
		destFile = createFileInDir(path, fileName);

		if (destFile != null) {
			try {
				if (isAppend) {
					outStream = new FileOutputStream(destFile, true);
				} else {
					outStream = new FileOutputStream(destFile);
				}
				sb.append(destFile.getAbsolutePath());
				return outStream;
			} catch (FileNotFoundException e1) {
			}
		}
		// Use internal directory when failed.
		destFile = createInternalFile(context, fileName);
		if (destFile == null) {
			return null;
		}
		try {
			if (isAppend) {
				outStream = context.openFileOutput(fileName,
						Context.MODE_PRIVATE | Context.MODE_APPEND);
			} else {
				outStream = context.openFileOutput(fileName,
						Context.MODE_PRIVATE);
			}
			sb.append(destFile.getAbsolutePath());
			return outStream;
		} catch (final FileNotFoundException e) {
		}
		return null;
	}

	public static void deleteFile(String filePath) {
		try {
			// A download that never wrote its file has no path: nothing to delete.
			File file = new File(filePath);
			try {
				file.delete();
			} catch (Exception e) {
				file.deleteOnExit();
			}
		} catch (Exception e) {
		}
	}

}
