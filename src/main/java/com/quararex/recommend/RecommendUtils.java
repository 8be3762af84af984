/*
 * Static helpers for the recommendation screens. They set a download button's look and click
 * handler from a record's status code, and check a downloaded file's checksum before installing it
 * or offering a re-download. They also fetch text over HTTP GET with optional gzip decoding, read
 * and write plain text or space-separated key/value files in one fixed external-storage directory,
 * and gzip bytes. The rest compare timestamps by calendar day or hour and resolve resource ids by
 * name at runtime.
 */
package com.quararex.recommend;

import android.app.Activity;
import android.content.Context;
import android.text.format.Time;
import android.widget.Button;

import com.quararex.recommend.ColorPalette;
import com.quararex.recommend.RecommendScheduler;
import com.quararex.recommend.DialogHelper;
import com.quararex.recommend.ResultCallback;
import com.quararex.recommend.core.util.ApkInstaller;
import com.quararex.recommend.core.util.FileUtils;
import com.quararex.recommend.StreamUtils;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.DownloadTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class RecommendUtils {

	  /**
	   * Status 3 shows download, 4 installed (gray), 2 update, 1 or 0 downloaded; any other status
	   * leaves the look unchanged. A null button or record does nothing.
	   */
	  public static void setupDownloadButton(Activity context, ResultCallback item, Button mDownloadButton, AppRecord appRecord, boolean isFromList) {
			if(mDownloadButton!=null  && appRecord!=null){
				// Resource lookups and toasts use the application context, while the activity is
				// kept for showing dialogs.
				Context applicationContext = context.getApplicationContext();
				if (appRecord.status == 3) {
					// 应用没安装
					mDownloadButton.setBackgroundResource(RecommendUtils.getDrawableId(
							applicationContext, "sdw_recommend_btn_download_style"));
					mDownloadButton.setTextColor(ColorPalette.darkGray);
					mDownloadButton.setText(RecommendUtils.getStringId(
							applicationContext, "rc_download"));
				} else if (appRecord.status == 4) {
					mDownloadButton.setBackgroundResource(RecommendUtils.getDrawableId(
							applicationContext,
							"sdw_recommend_btn_background_gray_normal"));
					mDownloadButton.setTextColor(ColorPalette.mediumGray);
					mDownloadButton.setText(RecommendUtils.getStringId(
							applicationContext, "rc_installed"));

				} else if (appRecord.status == 2) {
					// 已经安装可更新
					mDownloadButton.setBackgroundResource(RecommendUtils.getDrawableId(
							applicationContext, "sdw_recommend_btn_update_style"));
					mDownloadButton.setTextColor(ColorPalette.white);
					mDownloadButton.setText(RecommendUtils.getStringId(
							applicationContext, "rc_update"));
				} else if (appRecord.status == 1 || appRecord.status == 0) {
					mDownloadButton.setBackgroundResource(RecommendUtils.getDrawableId(
							applicationContext, "sdw_recommend_btn_install_style"));
					mDownloadButton.setTextColor(ColorPalette.white);
					mDownloadButton.setText(RecommendUtils.getStringId(
							applicationContext, "rc_downloaded"));
				}
				// Statuses 3 and 2 enqueue a download, 1 and 0 act on the already downloaded file,
				// and every other status, 4 included, gets a null listener so any handler set
				// earlier is removed.
				if (appRecord.status == 3 || appRecord.status == 2) {
					mDownloadButton.setOnClickListener(new DownloadClickListener(isFromList, appRecord, item,
							context, applicationContext));
				} else if (appRecord.status == 1 || appRecord.status == 0) {
					mDownloadButton.setOnClickListener(new DownloadActionListener(appRecord, context, item));
				} else {
					// 不可点击
					mDownloadButton.setOnClickListener(null);
				}
			}
		}
	
		/**
		 * Same check with the corrupted-file dialog enabled.
		 */
		public static void confirmRedownload(Activity context, ResultCallback item, String name) {
			confirmRedownload(context, item, name, true);
		}

		/**
		 * 校验已下载的文件，校验值不一致时提示重新下载
		 */
		public static void confirmRedownload(Activity context, ResultCallback item, String name, boolean showDialog) {
			// A null name does nothing at all.
			if (name != null) {
				long checksum = FileUtils.getChecksum(name);
				DownloadTask task = DownloadManager.getInstance().taskList.findByFilePath(name);
				// Installation happens only when a task matches this file path, its package has a
				// record, and the stored checksum equals the one computed now; every other path
				// falls through to the dialog.
				if (task != null) {
					AppRecord record = DownloadManager.getInstance().appList.findByPackageName(task.packageName);
					if (record != null) {
						if (task.checksum == checksum) {
							ApkInstaller.install(context, name);
							return;
						} else {
							// On a mismatch the record's status is recomputed and handed to the
							// scheduler before the dialog is offered.
							record.refreshStatus(context);
							RecommendScheduler.updateAppRecord(record);
						}
					}
				}
				if (showDialog) {
					NotificationClickListener listener = new NotificationClickListener(name, context, item);
					new DialogHelper(context).show("提示", "文件已经被损坏，是否要重新下载?", listener);
				}
			}
		}
	

		/**
		 * Returns "" on any failure, because every exception in the try is swallowed; a null
		 * connection fails at the first call inside the try and also yields "".
		 */
		static public String fetchText(String url) {
			String content = "";
			HttpURLConnection connection = ApiRequest.openConnection(url);
			InputStream is = null;
			try {
				connection.setDoOutput(false);
				connection.setRequestMethod("GET");
				is = connection.getInputStream();
				String encoding = connection.getHeaderField("Content-Encoding");
				// The header is compared without case, so "GZIP" and "gzip" both select
				// decompression.
				if (encoding != null
						&& encoding.equalsIgnoreCase("gzip")) {
					GZIPInputStream gzipInputStream = new GZIPInputStream(is);
					content = StreamUtils.readString(gzipInputStream, "utf8");
					gzipInputStream.close();
				} else {
					content = StreamUtils.readString(is, "utf8");
				}
				is.close();
			} catch (Exception e) {
			} finally {
				// Covers paths where an exception skipped the close inside the try; the connection
				// is disconnected on every path.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
			return content;
		}
		
		/**
		 * Returns null when the directory cannot be created, the file is missing, or reading
		 * fails.
		 */
		public static String readFileContents(String file) {
			String filemsg = null;
			File newfile = new File("/sdcard/snda/rmd/file/");
			if(!newfile.exists()){
				if(!newfile.mkdirs()){
					return filemsg;
				}
			}
			File file2 = new File(newfile, file);
			if (file2.exists()) {
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new FileReader(file2));
					StringBuffer sb = new StringBuffer();
					String line = null;
					while ((line = reader.readLine()) != null) {
						// Line breaks are dropped before the final trim, so lines "ab" and " cd "
						// become "ab cd".
						sb.append(line);
					}
					reader.close();
					filemsg = sb.toString().trim();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if(reader!=null)
						try {
							reader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}

			}
			return filemsg;
		}

		/**
		 * Replaces any existing file; returns false if the directory cannot be created or writing
		 * throws IOException.
		 */
		public static boolean writeFileContents(String content, String filename) {
			File file = new File("/sdcard/snda/rmd/file/");
			if(!file.exists()){
				if(!file.mkdirs()){
					return false;
				}
			}
			File newfile = new File(file, filename);
			BufferedWriter writer = null;
			try {
				writer = new BufferedWriter(new FileWriter(newfile));
				writer.write(content);
				writer.flush();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				if(writer!=null)
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			return true;
		}

		/**
		 * Returns null when the directory cannot be made, the file is missing, or reading fails;
		 * an existing empty file gives an empty map.
		 */
		public static Map readFileMap(String file) {
			Map map = null;
			File newfile = new File("/sdcard/snda/rmd/file/");
			if(!newfile.exists()){
				if(!newfile.mkdirs()){
					return map;
				}
			}
			
			File file2 = new File(newfile, file);
			if (file2.exists()) {
				BufferedReader reader = null;
				map = new HashMap<String, String>();
				try {
					reader = new BufferedReader(new FileReader(file2));
					StringBuffer sb = new StringBuffer();
					String line = null;
					while ((line = reader.readLine()) != null) {
						String[] split = line.split(" ");
						// Only lines splitting into exactly two parts are kept: "k v" maps k to v,
						// while "k v w" and "k  v" (two spaces, giving three parts with an empty
						// middle one) are skipped. A repeated key keeps its last value.
						if (split != null && split.length == 2) {
							map.put(split[0], split[1]);
						}
					}
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
					map = null;
				} finally {
					if(reader!=null)
						try {
							reader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}

			}
			return map;
		}

		public static boolean writeFileMap(Map map, String filename) {
			File file = new File("/sdcard/snda/rmd/file/");
			if(!file.exists()){
				if(!file.mkdirs()){
					return false;
				}
			}
			// The directory is created before this check, so a null map still leaves the directory
			// behind.
			if (map == null){
				return false;
			}
			File newfile = new File(file, filename);
			BufferedWriter writer = null;
			try {
				writer = new BufferedWriter(new FileWriter(newfile));
				Iterator ite = map.keySet().iterator();
				while (ite.hasNext()) {
					// Keys and values must be Strings or the cast throws. Entries whose key or
					// value contains a space will not read back as the same pair.
					String key = (String) ite.next();
					String value = (String) map.get(key);
					writer.write(key + " " + value + "\n");
				}
				writer.flush();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			finally {
				if(writer!=null)
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			return true;
		}


		public static byte[] gzipCompress(byte[] data) throws Exception {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = null;
			try {
				gzip = new GZIPOutputStream(out);

				gzip.write(data);

				// finish writes the gzip trailer into the buffer before its bytes are taken; any
				// failure is rethrown as "gzip failed".
				gzip.finish();
				gzip.close();
				out.close();

				return out.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
				throw new Exception("gzip failed", e);
			} catch (Exception e) {
				e.printStackTrace();
				throw new Exception("gzip failed", e);
			}
		}
		
		public static boolean isSameYearDay(long timeA, long timeB) {
			// Time uses the default time zone, so the result depends on the device's zone; two
			// moments match only when year and day of year are both equal.
			Time a = new Time();
			a.set(timeA);
			int ayear = a.year;
			int amonth = a.yearDay;
			a.set(timeB);
			return a.year == ayear && a.yearDay == amonth;
		}

		public static boolean isSameYearHour(long timeA, long timeB) {
			// Adds the hour field, so the two moments must fall in the same clock hour of the same
			// local day.
			Time a = new Time();
			a.set(timeA);
			int ayear = a.year;
			int amonth = a.yearDay;
			int ahour = a.hour;
			a.set(timeB);
			return a.year == ayear && a.yearDay == amonth && a.hour == ahour;
		}

		/**
		 * These lookups resolve names against the app's own package; getIdentifier returns 0 when
		 * no resource has that name and type.
		 */
		public static int getLayoutId(Context context, String s) {
			return context.getResources().getIdentifier(s, "layout",
					context.getPackageName());
		}

		public static int getViewId(Context context, String s) {
			return context.getResources().getIdentifier(s, "id",
					context.getPackageName());
		}

		public static int getStringId(Context context, String s) {
			return context.getResources().getIdentifier(s, "string",
					context.getPackageName());
		}

		public static int getDrawableId(Context context, String s) {
			return context.getResources().getIdentifier(s, "drawable",
					context.getPackageName());
		}
	}
