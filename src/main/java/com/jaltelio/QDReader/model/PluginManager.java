/*
 * Reads plugin descriptions from an XML file in the app directory and decides whether a plugin
 * must be downloaded or updated. loadPlugins parses each "plugin" element into a PluginInfo and
 * keeps only those whose minVersionCode the running app meets. findPlugin looks one up by package
 * name, and hasNewVersion compares its versionCode with the installed package. checkAndPrompt
 * combines these: it shows a download dialog when the package is missing or older, and reports
 * success only when the installed package is current.
 */
package com.jaltelio.QDReader.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.jaltelio.QDReader.NetworkApi.NetworkState;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C6080.R;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Android插件加载器
 *
 */
public final class PluginManager {
	/**
	 * Any exception, such as a missing file, malformed XML or an attribute that is not a number,
	 * is caught and printed. The list then holds the plugins added before the failure, and it is
	 * empty when the file cannot be opened.
	 */
	public static ArrayList loadPlugins(final BaseApplication app) {
		String filename = new StringBuilder().append(app.getAppHelper().getDirectory()).append("/QDReaderAndroidUpdateNew.xml").toString();
		ArrayList plugins = new ArrayList();
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(filename);
			final DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			final Document document = builder.parse(stream);
			final Element root = document.getDocumentElement();
			final NodeList items = root.getElementsByTagName("plugin");
			for (int i = 0; i < items.getLength(); i++) {
				final Element item = (Element) items.item(i);
				final PluginInfo plugin = new PluginInfo();
				plugin.pluginId = Integer.parseInt(item.getAttribute("pluginId"));
				plugin.packageName = item.getAttribute("package");
				plugin.apkName = item.getAttribute("apk");
				plugin.className = item.getAttribute("className");
				plugin.name = item.getAttribute("name");
				plugin.flag = Integer.parseInt(item.getAttribute("flag"));
				plugin.versionCode = Integer.parseInt(item.getAttribute("versionCode"));
				plugin.versionName = item.getAttribute("versionName");
				plugin.title = item.getAttribute("title");
				plugin.description = item.getAttribute("description");
				plugin.updateDescription = item.getAttribute("updateDescription");
				plugin.minVersionCode = Integer.parseInt(item.getAttribute("minVersionCode"));
				// The check is inclusive: with app.versionCode 50, a plugin whose minVersionCode
				// is 50 is kept and one with 51 is dropped.
				if(plugin.minVersionCode <= app.versionCode) {
					plugins.add(plugin);
				}
			}
		} catch(final Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both success and failure, so the stream is closed even when parsing stops
			// early.
			if (stream != null) {
				try {
					stream.close();
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		}
		return plugins;
	}
	
	public static PluginInfo findPlugin(final BaseApplication app, final String packageName) {
		// The XML file is read and parsed again on every call. The first plugin whose package name
		// matches ignoring case is returned, and null is returned when none matches.
		final ArrayList plugins = loadPlugins(app);
		for (int i = 0; i < plugins.size(); i++) {
			final PluginInfo plugin = (PluginInfo) plugins.get(i);
			if (plugin.packageName.equalsIgnoreCase(packageName)) {
				return plugin;
			}
		}
		return null;
	}
	
	/**
	 * Any failure, including a package that is not installed, is printed and yields null instead
	 * of propagating.
	 */
	public static PackageInfo getPackageInfoSafe(final Context context, final String packageName, final int flag) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, flag);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return packageInfo;
	}
	
	/**
	 * Returns true only when the package is installed, the network is available and the XML
	 * versionCode is greater. For example, installed 3 against XML 4 gives true, while 4 against 4
	 * gives false.
	 */
	public static boolean hasNewVersion(final Context context, final PluginInfo info) {
		final PackageInfo packageInfo = getPackageInfoSafe(context, info.packageName, info.flag);
		if(packageInfo != null) {
			if(!NetworkState.isNetworkAvailable(context)) {
				return false;
			}
			final String packageName = info.packageName;
			final List packages = context.getPackageManager().getInstalledPackages(0);
			// The value stays -1 when the package is absent from the installed list, so any
			// non-negative XML versionCode then counts as newer.
			int versionCode = -1;
			for (int i = 0; i < packages.size(); i++) {
				final PackageInfo packageInfo1 = (PackageInfo) packages.get(i);
				if (packageInfo1.packageName.equals(packageName)) {
	                versionCode = packageInfo1.versionCode;
	                break;
	            }
			}
			if(info.versionCode > versionCode) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}
	
	private static void showDownloadDialog(final BaseActivity activity, final int pluginId, final String apkName, final String title,
			final String message) {
		// No dialog is built for a null or finishing activity.
		if (activity == null || activity.isFinishing())
			return;
		new AlertDialog.Builder(activity).setTitle(title).setIcon(R.drawable.icon).setMessage(message)
				.setPositiveButton(activity.getResources().getString(R.string.xiazai), new DownloadClickListener(apkName, activity, pluginId))
				.setNegativeButton(activity.getResources().getString(R.string.quxiao), new CancelClickListener()).show();
	}
	
	/**
	 * Returns false both when a dialog is shown and when info is null. It returns true only when
	 * the package is installed and has no newer version.
	 */
	public static boolean checkAndPrompt(final BaseActivity activity, final PluginInfo info) {
		if(info != null) {
			final PackageInfo packageInfo = getPackageInfoSafe(activity, info.packageName, info.flag);
			// A missing package shows the plugin's description, while an outdated one shows its
			// updateDescription.
			if(packageInfo == null) {
				showDownloadDialog(activity, info.pluginId, info.apkName, info.title, info.description);
			} else if (hasNewVersion(activity, info)) {
				showDownloadDialog(activity, info.pluginId, info.apkName, info.title, info.updateDescription);
			} else {
				return true;
			}
		}
		return false;
	}
}
