package com.qihoo360.mobilesafe.update.apk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: MobileSafeApkManager 
 * @Description: 取得移动安全的配置文件信息 
 *
 */


public final class MobileSafeApkManager {
	private static final String LOG_TAG = "MobileSafeApkManager";
	private Context context = null;
	private static boolean DEBUG = true;
	private static MobileSafeApkManager sInstance = null;
	
	/**
	 * 
	 * @Title: getInstance 
	 * @Description: 获取管理器单例 
	 * @param @param context
	 * @param @return    设定文件 
	 * @return MobileSafeApkManager    返回类型 
	 * @throws
	 */
	public static MobileSafeApkManager getInstance(Context context) {
		if (null == sInstance) {
			sInstance = new MobileSafeApkManager(context);
		}
		return sInstance;
	}
	
	private MobileSafeApkManager(Context context) {
		this.context = context;
	}
		
	public final MobileSafeApk fetchApkInfo(String secretKey) {
		if (TextUtils.isEmpty(secretKey)) {
			throw new IllegalArgumentException("secret key is null,must input secret key!");
		}
			
		final String cpuType = getCpuHardware();
		final String model = Build.MODEL;
		StringBuffer sb = new StringBuffer();
		final String utf8_model = URLEncoder.encode(model);
		final String utf8_cpu = URLEncoder.encode(cpuType);
		final String utf8_src = URLEncoder.encode(secretKey);
		
		sb.append("model=").append(utf8_model);
		sb.append("&cpu=").append(utf8_cpu);
		sb.append("&src=").append(utf8_src);
		sb.append("&version=1");
		
		final String formatParam = String.format("http://apk.example/getApk.php?para=%s", new String(Base64.encodeBase64(sb.toString().getBytes())));
		if (DEBUG) {
			// the encoded parameter carries the secret key, so it is not logged
			Log.i(LOG_TAG, "fetching apk info, model=" + model);
		}
		HttpClient httpClient = null;
		HttpEntity entity = null;
		try {
			httpClient = getNewHttpClient(context, Build.MODEL);
			HttpGet userRequest = new HttpGet(formatParam);
			HttpResponse userResponse = httpClient.execute(userRequest);
			if (userResponse.getStatusLine().getStatusCode() == 200) {
				entity = userResponse.getEntity();
				String retSrc = EntityUtils.toString(entity);
				if (DEBUG){
					Log.i(LOG_TAG, "retSrc=" + retSrc);
				}
				MobileSafeApk apk = new MobileSafeApk();
				JSONObject retObject = new JSONObject(retSrc);
				apk.setMd5(retObject.getString("md5"));
				apk.setSize(retObject.getLong("size"));
				apk.setPkgName(retObject.getString("pkgname"));
				apk.setVersionName(retObject.getString("versionName"));
				apk.setVersionCode(retObject.getInt("versionCode"));
				apk.setDownloadUrl(retObject.getString("url"));
				apk.setSoftName(retObject.getString("name"));
				// The description and release date are optional in the reply.
				apk.setDescription(retObject.optString("description", ""));
				apk.setDate(retObject.optString("date", ""));
				return apk;
			} 
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			try {
				if (entity != null) {
					entity.consumeContent();
				}
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 
	 * @Title: getNewHttpClient 
	 * @Description: 取得httpclient 
	 * @param @param context
	 * @param @param productModel
	 * @param @return    设定文件 
	 * @return HttpClient    返回类型 
	 * @throws
	 */
	private static HttpClient getNewHttpClient(Context context, String productModel) {
		HttpParams params = new BasicHttpParams();
		// 设置协议版本
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUserAgent(params, productModel);

		// 设置整个连接池的最大的连接数
		ConnManagerParams.setMaxTotalConnections(params, 10);

		ConnManagerParams.setTimeout(params, 5000);
		HttpConnectionParams.setConnectionTimeout(params, 5000);
		// 设置和服务端的连接和断开的超时时间
		HttpConnectionParams.setSoTimeout(params, 30000);
		// 此参数被用来测试连接或决定它是否开通,打开它可能需要更多的时间如果"keepalive"是真的
		HttpConnectionParams.setStaleCheckingEnabled(params, true);
		// 设置TCP/IP底层Socket缓存大小
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		HttpHost host = null;
		//有wifi，不用代理
		if (networkInfo != null ? !networkInfo.isConnected() : true) {
			String proxyHost = Proxy.getDefaultHost();// 代理服务器名称
			int proxyPort = Proxy.getDefaultPort();// 代理服务器的端口
			if (proxyHost != null && proxyHost.length() > 0) {
				host = new HttpHost(proxyHost, proxyPort);
			}
		}
		ConnRouteParams.setDefaultProxy(params, host);

		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
		// 使用自定义的 ThreadSafeClientConnManager
		DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params);
		return httpClient;
	}
	
	/**
	 * 
	* @Title: getCpuHardware 
	* @Description: 获取cpu的硬件信息
	* @param @return    设定文件 
	* @return String    返回类型 
	* @throws
	 */
	private static String getCpuHardware() {
		String cpuHardware = null;
		BufferedReader CpuReader = null;
		String result = "null";
		try {
		CpuReader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			while (true) {
				String line = CpuReader.readLine();
				if (line == null) {
					break;
				}
				/*
				 * 打印cpuinfo如下
				 * processor : 0
				 * vendor_id : GenuineIntel
				 * cpu family : 6
				 * model : 28
				 * model name : Intel(R) Atom(TM) CPU D425   @ 1.80GHz
				 * stepping : 10
				 * cpu MHz : 1795.095
				 * cache size : 512 KB
				 * fpu : yes
				 * fpu_exception : yes
				 * cpuid level : 10
				 * wp : yes
				 * flags : fpu vme de pse tsc msr pae mce cx8 apic sep mtrr pge mca cmov pat clflush dts acpi mmx fxsr sse sse2 ss ht tm pbe nx lm constant_tsc arch_perfmon pebs bts rep_good pni dtes64 monitor ds_cpl est tm2 ssse3 cx16 xtpr pdcm movbe lahf_lm dts tpr_shadow vnmi flexpriority
				 * bogomips : 3590.19
				 * clflush size : 64
				 * cache_alignment : 64
				 * address sizes : 32 bits physical, 42 bits virtual
				 * power management:
				 */
				line = line.toLowerCase();
				if (line.contains("hardware")) {
					String[] strings = line.split(":");
					if (strings != null && strings.length >= 2) {
						cpuHardware = strings[1].toLowerCase().trim();
						result = cpuHardware;
						break;
					}
				}
			}
		} catch (Exception e) {
			if (DEBUG) {
				Log.e(LOG_TAG, "read cpu info file exception : ", e);
			}
			result = "null";
		} finally {
			if (CpuReader != null) {
				try {
					CpuReader.close();
				} catch (IOException e) {
					if (DEBUG) {
						Log.e(LOG_TAG, "close cpu info file exception : ", e);
					}
				}
			}
		}
		return result;
	}
	
}
