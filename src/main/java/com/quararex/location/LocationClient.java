/*
 * Talks to one remote location service over HTTP: it uploads a log and applies the settings the
 * server sends back, resolves cell, Wi-Fi and optional GPS readings into coordinates and an
 * address, and converts a coordinate pair using a caller-given geo value. Each request follows the
 * same path. Identifying fields go into the URL query through buildUrl. The appKey and a token
 * hashed from appKey plus appSecret go in the POST body sent by NetworkClient. A JSON reply whose
 * "response" is 100 counts as success; any other reply or exception gives false or null. One
 * shared instance holds the Context that every helper call uses.
 */
package com.quararex.location;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quararex.location.PhoneStateHelper;
import com.quararex.location.CellInfo;
import com.quararex.location.LocationInfo;
import com.quararex.location.LocationResult;
import com.quararex.location.ParamPair;
import com.quararex.location.WifiAccessPoint;
import com.quararex.location.util.Hasher;
import com.quararex.location.util.Logger;
import com.quararex.location.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

public class LocationClient {
	private static final String TAG = LocationClient.class.getName();
	/**
	 * Created by the first getInstance call and kept from then on; it is only read and written
	 * inside the synchronized getInstance.
	 */
	private static LocationClient instance = null;
	private Context context;
	private LocationClient(Context context) {
		this.context = context;
	}
	
	/**
	 * The Context is used only on the first call; later calls return the existing instance and
	 * ignore the argument they pass.
	 */
	public synchronized static LocationClient getInstance(Context context) {
		if (instance == null) {
			instance = new LocationClient(context);
		}
		return instance;
	}
	
	/**
	 * All three requests go to this one fixed host with the root path.
	 */
	private static String buildUrl(List params) {
		return buildUrl("mobile2.location-service.example", "/", params);
	}
	
	/**
	 * Returns null when params is null or empty, or when building the URI throws (the error is
	 * logged); callers pass the result straight to NetworkClient.post.
	 */
	private static String buildUrl(String host, String path, List params) {
		String location = null;
		if(params != null && params.size() > 0) {
			try {
				URI uri = URIUtils.createURI("http", host, -1, path, URLEncodedUtils.format(params, "UTF-8"), null);
				location = uri.toString();
			} catch (Exception e) {
				Logger.logThrowable(TAG, e);
			}
		}
		return location;
	}

	/**
	 * Returns true only for a response of 100, even when "data" is absent. A null log just leaves
	 * out the "data" body field, and the appKey and token are still posted.
	 */
	public final boolean uploadLog(String log) {
		List params = new ArrayList();
		params.add(new ParamPair("do", "loclogapi"));
		params.add(new ParamPair("ct", "2"));
		params.add(new ParamPair("v", "sdk1.0"));
		params.add(new ParamPair("rv", PhoneStateHelper.getInstance(context).version));
		params.add(new ParamPair("imei", Utils.getImei(context)));
		params.add(new ParamPair("gzip", "1"));
		String from = PhoneStateHelper.getInstance(context).getPackageName() + ":" + Utils.getAppVersion(context);
		params.add(new ParamPair("from", from));
		String uri = buildUrl(params);
		List parameters = new ArrayList();
		if (log != null) {
			parameters.add(new ParamPair("data", log));
		}
		parameters.add(new ParamPair("appKey", PhoneStateHelper.getInstance(context).appKey));
		try {
			Hasher hasher = new Hasher();
			// If UTF-8 is unsupported, the exception is logged and the body goes out without a
			// token.
			hasher.setInput(PhoneStateHelper.getInstance(context).appKey + PhoneStateHelper.getInstance(context).appSecret, "UTF-8");
			String token = hasher.getHash();
			parameters.add(new ParamPair("token", token));
		} catch (UnsupportedEncodingException e) {
			Logger.logThrowable(TAG, e);
		}

		try {
			String content = NetworkClient.getInstance(context).post(uri, parameters, true);
			if(!TextUtils.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);
				int response = jsonObject.optInt("response");
				if(response == 100) {
					JSONObject data = jsonObject.optJSONObject("data");
					if(data != null) {
						// optInt yields 0 for missing fields, so a partial "data" sets the hours
						// to 0 and turns cdma and system off.
						int timeStamp = data.optInt("timeStamp");
						int start_time = data.optInt("start_time");
						int end_time = data.optInt("end_time");
						int cdma = data.optInt("cdma");
						int system = data.optInt("system");
						// The cast to long comes before multiplying, so the
						// seconds-to-milliseconds product cannot overflow int; for example, 1000
						// becomes 1000000.
						PhoneStateHelper.getInstance(context).setTimeStamp((long)timeStamp * 1000);
						PhoneStateHelper.getInstance(context).setStartHour(start_time);
						PhoneStateHelper.getInstance(context).setEndHour(end_time);
						PhoneStateHelper.getInstance(context).setCdma(cdma == 0 ? false : true);
						PhoneStateHelper.getInstance(context).setSystem(system == 0 ? false : true);
					}
					return true;
				}
			}
		} catch (Exception e) {
			Logger.logThrowable(TAG, e);
		}
		return false;
	}
	
	/**
	 * canCache is an out-parameter: a one-element array whose slot 0 parseLocationResult fills
	 * when the array is non-null. The method returns null on a non-100 reply, an empty body or any
	 * exception.
	 */
	public final LocationResult getLocation(LocationInfo locationInfo, boolean[] canCache) {
		List params = new ArrayList();
		params.add(new ParamPair("do", "getloc"));
		params.add(new ParamPair("imei", Utils.getImei(context)));
		params.add(new ParamPair("geo", "10"));
		params.add(new ParamPair("ct", "2"));
		params.add(new ParamPair("v", "sdk1.0"));
		params.add(new ParamPair("rv", PhoneStateHelper.getInstance(context).version));
		// Without a serving-cell identity, the query carries no cell fields, and only the body's
		// neighbour, Wi-Fi and coordinate data describe the position.
		if(locationInfo.cellIdentity != null) {
			// add cellid parameters
			params.add(new ParamPair("mcc", locationInfo.cellIdentity.mcc));
			params.add(new ParamPair("mnc", locationInfo.cellIdentity.mnc));
			// GSM sends cid and lac, and CDMA sends bid, nid and sid. Any other phone type sends
			// only mcc and mnc, with no auth.
			int phoneType = Utils.getPhoneType(context);
			if(phoneType == TelephonyManager.PHONE_TYPE_GSM) {
				params.add(new ParamPair("cid", locationInfo.cellIdentity.cid));
				params.add(new ParamPair("lac", locationInfo.cellIdentity.lac));
				Hasher hasher = null;
				try {
					hasher = new Hasher();
					// auth is the hash of the same identity values sent above, joined with a fixed
					// suffix. If hashing fails, the request still goes out without auth.
					hasher.setInput(locationInfo.cellIdentity.lac + locationInfo.cellIdentity.cid + "CRYPT_KEY_PLACEHOLDER", "UTF-8");
					String auth = hasher.getHash();
	                params.add(new ParamPair("auth", auth));
				} catch (UnsupportedEncodingException e) {
					Logger.logThrowable(TAG, e);
				}
                
			} else if(phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                params.add(new ParamPair("bid", locationInfo.cellIdentity.bid));
                params.add(new ParamPair("nid", locationInfo.cellIdentity.nid));
                params.add(new ParamPair("sid", locationInfo.cellIdentity.sid));
                Hasher hasher = null;
				try {
					hasher = new Hasher();
					hasher.setInput(locationInfo.cellIdentity.bid + locationInfo.cellIdentity.nid + locationInfo.cellIdentity.sid + "CRYPT_KEY_PLACEHOLDER", "UTF-8");
					String auth = hasher.getHash();
	                params.add(new ParamPair("auth", auth));
				} catch (UnsupportedEncodingException e) {
					Logger.logThrowable(TAG, e);
				}
			}
		}
		String from = PhoneStateHelper.getInstance(context).getPackageName() + ":" + Utils.getAppVersion(context);
		params.add(new ParamPair("from", from));
		String uri = buildUrl(params);

		try {
			// The query holds the serving-cell identity, and the body from buildLocationParams
			// holds the measurements and credentials.
			String content = NetworkClient.getInstance(context).post(uri, buildLocationParams(locationInfo), false);
			if(!TextUtils.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);
				int response = jsonObject.optInt("response");
				if(response == 100) {
					return parseLocationResult(jsonObject, canCache);
				}
			}
		} catch (Exception e) {
			Logger.logThrowable(TAG, e);
		}
		return null;
	}
	
	private List buildLocationParams(LocationInfo locationInfo) {
		List params = new ArrayList();
		if(locationInfo.cellInfos != null) {
			CellInfo cellInfo;
			int size = locationInfo.cellInfos.size();
			// Every neighbour cell is sent as three repeated keys in the same order, so the nth
			// nb_lac[], nb_ci[] and nb_ss[] entries describe one cell.
			for(int i = 0; i < size; i++) {
				cellInfo = locationInfo.cellInfos.get(i);
				ParamPair param_lac = new ParamPair("nb_lac[]", cellInfo.lac);
				ParamPair param_cid = new ParamPair("nb_ci[]", cellInfo.cid);
				ParamPair param_signal = new ParamPair("nb_ss[]", cellInfo.signalStrength);
				params.add(param_lac);
				params.add(param_cid);
				params.add(param_signal);
			}
		}
		if(locationInfo.wifiInfos != null) {
			WifiAccessPoint wifiInfo;
			int size = locationInfo.wifiInfos.size();
			// At most the first five access points are sent, in list order. For example, 8 scanned
			// gives 5 entries, and 3 scanned gives 3.
			int maxSize = 5;
			if(maxSize > size) {
				maxSize = size;
			}
			for(int i = 0; i < maxSize; i++) {
				wifiInfo = locationInfo.wifiInfos.get(i);
				ParamPair param_mac = new ParamPair("wifi_mac[]", wifiInfo.bssid);
				ParamPair param_me = new ParamPair("wifi_name[]", wifiInfo.ssid);
				ParamPair param_signal = new ParamPair("wifi_ss[]", wifiInfo.rssi);
				params.add(param_mac);
				params.add(param_me);
				params.add(param_signal);
			}
		}
		// Coordinates are sent only when noCoords is false, always tagged with source "1".
		if(!locationInfo.noCoords) {
			params.add(new ParamPair("lng", locationInfo.longitude));
			params.add(new ParamPair("lat", locationInfo.latitude));
			params.add(new ParamPair("acc", locationInfo.accuracy));
			params.add(new ParamPair("source", "1"));
		}
		// address=1 is always added, and parseLocationResult reads the "address" object from the
		// reply.
		params.add(new ParamPair("address", "1"));
		params.add(new ParamPair("appKey", PhoneStateHelper.getInstance(context).appKey));
		try {
			Hasher hasher = new Hasher();
			hasher.setInput(PhoneStateHelper.getInstance(context).appKey + PhoneStateHelper.getInstance(context).appSecret, "UTF-8");
			String token = hasher.getHash();
			params.add(new ParamPair("token", token));
		} catch (UnsupportedEncodingException e) {
			Logger.logThrowable(TAG, e);
		}
		return params;
	}
	
	/**
	 * Never returns null. Fields keep their defaults when "data" is missing, and an exception
	 * partway through keeps whatever was set before it.
	 */
	private static LocationResult parseLocationResult(JSONObject jsonObject, boolean[] canCache) {
		LocationResult locationResult = new LocationResult();
		try {
			JSONObject data = jsonObject.optJSONObject("data");
			if(data != null) {
				String lat = data.optString("lat");
				String lng = data.optString("lng");
				String acc = data.optString("ac");
				if(canCache != null) {
					// Only an exact value of 1 allows caching; a missing or other value gives
					// false.
					canCache[0] = data.optInt("canCache") == 1 ? true : false;
				}
				double _lat = 0.0;
				double _lng = 0.0;
				float _acc = 0f;
				if(lat != null && !lat.equals("")) {
					// Each value is first parsed as a plain number. On failure it goes through
					// Utils.decrypt and is parsed again, and an empty result means 0. A
					// non-numeric decrypted value throws to the outer catch and skips the
					// remaining fields.
					try {
						_lat = Double.parseDouble(lat);
					} catch (Exception e) {
						lat = Utils.decrypt(lat);
						if(lat.equals("")) {
							_lat = 0.0;
						} else {
							_lat = Double.valueOf(lat).doubleValue();
						}
					}
				}
				if(lng != null && !lng.equals("")) {
					try {
						_lng = Double.parseDouble(lng);
					} catch (Exception e) {
						lng = Utils.decrypt(lng);
						if(lng.equals("")) {
							_lng = 0.0;
						} else {
							_lng = Double.valueOf(lng).doubleValue();
						}
					}
				}
				if(acc != null && !acc.equals("")) {
					try {
						_acc = Float.parseFloat(acc);
					} catch (Exception e) {
						acc = Utils.decrypt(acc);
						if(acc.equals("")) {
							_acc = 0f;
						} else {
							_acc = Float.valueOf(acc).floatValue();
						}
					}
				}
				
				// A zero latitude or longitude counts as unknown, so none of the coordinates or
				// the accuracy are copied into the result.
				if(_lat == 0.0 || _lng == 0.0) {
					// unknown location
				} else {
					locationResult.latitude = _lat;
					locationResult.longitude = _lng;
					locationResult.accuracy = _acc;
				}
				
				JSONObject address = data.optJSONObject("address");
				if(address != null) {
					locationResult.province = address.optString("provinceName");
					locationResult.city = address.optString("cityName");
					locationResult.zone = address.optString("zoneName");
					locationResult.road = address.optString("roadName");
					// optString gives "" for missing names. The city is left out when it equals
					// the province; for example, province P, city P, zone Z and road R give "PZR",
					// while city C gives "PCZR".
					locationResult.address = locationResult.province + (locationResult.province.equals(locationResult.city) ? "" : locationResult.city) + locationResult.zone + locationResult.road;
				}
			}
		} catch (Exception e) {
			Logger.logThrowable("LocationService", e);
		}
		return locationResult;
	}
	
	/**
	 * Latitude, longitude and geo travel in the query, and the body holds only appKey and token.
	 * The result is {lat, lng} on success, otherwise null.
	 */
	public final double[] convertLngLat(double lat, double lng, String geo) {
		List params = new ArrayList();
		params.add(new ParamPair("do", "doLngLatapi"));
		params.add(new ParamPair("imei", Utils.getImei(context)));
		params.add(new ParamPair("lat", String.valueOf(lat)));
		params.add(new ParamPair("lng", String.valueOf(lng)));
		params.add(new ParamPair("geo", geo));
		params.add(new ParamPair("ct", "2"));
		params.add(new ParamPair("v", "sdk1.0"));
		params.add(new ParamPair("rv", PhoneStateHelper.getInstance(context).version));
		String from = PhoneStateHelper.getInstance(context).getPackageName() + ":" + Utils.getAppVersion(context);
		params.add(new ParamPair("from", from));
		String uri = buildUrl(params);
		
		try {
			List parameters = new ArrayList();
			parameters.add(new ParamPair("appKey", PhoneStateHelper.getInstance(context).appKey));
			try {
				Hasher hasher = new Hasher();
				hasher.setInput(PhoneStateHelper.getInstance(context).appKey + PhoneStateHelper.getInstance(context).appSecret, "UTF-8");
				String token = hasher.getHash();
				parameters.add(new ParamPair("token", token));
			} catch (UnsupportedEncodingException e) {
				Logger.logThrowable(TAG, e);
			}
			String content = NetworkClient.getInstance(context).post(uri, parameters, false);
			if(!TextUtils.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);
				int response = jsonObject.optInt("response");
				if(response == 100) {
					return parseLngLat(jsonObject);
				}
			}
		} catch (Exception e) {
			Logger.logThrowable(TAG, e);
		}
		return null;
	}
	
	private static double[] parseLngLat(JSONObject jsonObject) {
		try {
			JSONObject data = jsonObject.optJSONObject("data");
			if(data != null) {
				String lat = data.optString("lat");
				String lng = data.optString("lng");
				// -9999.0 marks "not parsed". A value that fails to parse is ignored silently and
				// keeps the marker, so an array comes back only when both values parsed.
				double _lat = -9999.0;
				double _lng = -9999.0;
				if(lat != null && !lat.equals("")) {
					try {
						_lat = Double.parseDouble(lat);
					} catch (Exception e) {
					}
				}
				if(lng != null && !lng.equals("")) {
					try {
						_lng = Double.parseDouble(lng);
					} catch (Exception e) {
					}
				}
				if((_lat != -9999.0) && (_lng != -9999.0)) {
					return new double[]{_lat, _lng};
				}
			}
		} catch (Exception e) {
			Logger.logThrowable("LocationService", e);
		}
		return null;
	}
}
