package com.jaltelio.QDReader.model;

import com.jaltelio.QDReader.NetworkApi.ChapterRequest;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;

/**
 * 下载记录
 *
 */
public final class DownloadRecord {
	public long id;
	public String url;
	public String name;
	public long size;
	public String fileHash;
	public long fileTime;
	public long fileId;
	public String localPath;
	public int state;
	public String rawData;
	
	private DownloadRecord(final long id, final String name, final String url, final long size,
			final int state, final String localPath) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.size = size;
		this.state = state;
		this.localPath = localPath;
	}
	
	/**
	 * Pipe-separated; null or empty text, or fewer than 7 fields, gives null. Non-numeric number
	 * fields throw NumberFormatException.
	 */
	public static DownloadRecord parse(final String text) {
		DownloadRecord record = null;
		if(text != null && text.length() > 0) {
			// split drops trailing empty fields, which lowers the count checked below.
			final String[] rows = text.split("\\|");
			if(rows != null && rows.length >= 7) {
				record = new DownloadRecord(Integer.valueOf(rows[0]).intValue(), rows[1], rows[2],
						Long.valueOf(rows[3]), Integer.valueOf(rows[4]), rows[5]); 
				// Fields 6 and 7 are skipped; fileId, fileTime and fileHash come from fields 8 to
				// 10.
				if(rows.length >= 11) {
					record.fileId = Long.valueOf(rows[8]);
					record.fileTime = Long.valueOf(rows[9]);
					record.fileHash = rows[10];
				} 
				record.rawData = text;
			}
		}
		return record;
	}
	
	/**
	 * Returns null when fileId is not positive or no file name starts with its digits followed by a
	 * non-digit or the end of the name.
	 */
	public final String findLocalPath(final BaseApplication application) {
		if(fileId > 0) {
			final File fileDir = new File(application.getAppHelper().getDirectory());
			if(fileDir.exists())
			{
				final String[] names = fileDir.list();
				for (String name : names) {
					// Prefix match: the first name, in directory listing order, beginning with the
					// id digits followed by a non-digit or the end of the name wins.
					final String baseName = name.substring(name.lastIndexOf("/") + 1);
					final String idText = String.valueOf(fileId);
					if(baseName.startsWith(idText) && (baseName.length() == idText.length()
							|| !Character.isDigit(baseName.charAt(idText.length())))) {
						return new StringBuilder().append(application.getAppHelper().getDirectory()).append(name).toString();
					}
				}
			}
		}
		return null;
	}
	
	public final void ensureCached(final BaseApplication application) {
		// Downloads only when no local file matches and the server returns a non-empty path.
		if(fileId > 0 && findLocalPath(application) == null) {
			final ChapterRequest request = new ChapterRequest(application, 0);
			final String url = request.queryPath(fileId);
			if (url != null && url.length() > 0) {
				request.cacheFile(url, fileId);
			}
		}
	}
}
