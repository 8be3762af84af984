/*
 * Each level method prefixes the message with Utils.getDateTime and sends it to logcat. It also
 * appends the message, with its own timestamp, as one line to location.log at the external storage
 * root. logThrowable goes only to logcat, with the stack trace.
 */
package com.quararex.location.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public final class Logger {

	public static void info(String tag, String msg) {
		Log.i(tag, Utils.getDateTime() + ":" + msg);
		writeToFile(msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, Utils.getDateTime() + ":" + msg);
		writeToFile(msg);
	}
	
	public static void warn(String tag, String msg) {
		Log.w(tag, Utils.getDateTime() + ":" + msg);
		writeToFile(msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, Utils.getDateTime() + ":" + msg);
		writeToFile(msg);
	}

	public static void logThrowable(String TAG, Throwable e) {
		Log.e(TAG, e.toString(),e);
	}
	
	private static void writeToFile(String s){
		String fileName = "location.log";
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		s = "||\t\t"+Utils.getDateTime()+"  ||"+s;
		BufferedWriter writer = null;
		try {
			// Append mode keeps earlier lines; any failure while opening or writing is swallowed,
			// so a failed file write does not reach the caller.
			writer = new BufferedWriter(new FileWriter(path + "/" + fileName, true));
			writer.write(s, 0, s.length());
			writer.newLine();
		} catch (Exception ex) {
		} finally {
			// Closing in finally flushes the buffered line and releases the file even after a
			// failed write.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ioex) {
				}
			}
		}
	}
}
