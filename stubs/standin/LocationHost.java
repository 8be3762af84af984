/*
 * Stand-in for the location server (mobile2.location-service.example), which can't be had here.
 * getloc locates the cells and Wi-Fi access points a request names from the table in location.tsv
 * (answering the position encrypted, as the SDK's Utils.decrypt reads it),
 * loclogapi keeps the uploaded logs and answers the collection settings, doLngLatapi converts
 * WGS-84 coordinates to the GCJ-02 grid.
 */
package standin;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocationHost implements StandInServer.Handler {
    /** The uploaded location logs, oldest first. */
    public static final List<String> LOGS = new ArrayList<>();

    private final Map<String, String[]> places = new HashMap<>();

    LocationHost() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                LocationHost.class.getResourceAsStream("/standin/location.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.isBlank()) {
                    String[] row = line.split("\t");
                    places.put(row[1].toLowerCase(), row);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("location.tsv", e);
        }
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
        String action = String.valueOf(request.get("do"));
        switch (action) {
            case "getloc":
                return locate(request);
            case "loclogapi":
                synchronized (LOGS) {
                    LOGS.add(request.get("data"));
                }
                return ok(new JSONObject().put("timeStamp", System.currentTimeMillis() / 1000)
                        .put("start_time", 7).put("end_time", 22).put("cdma", 0).put("system", 0));
            case "doLngLatapi":
                double[] converted = toGcj(Double.parseDouble(request.get("lat")), Double.parseDouble(request.get("lng")));
                return ok(new JSONObject().put("lat", converted[0]).put("lng", converted[1]));
            default:
                return StandInServer.Reply.json(new JSONObject().put("response", 400));
        }
    }

    private StandInServer.Reply locate(StandInServer.Request request) throws Exception {
        List<String[]> known = new ArrayList<>();
        for (String mac : request.all("wifi_mac[]")) {
            add(known, mac);
        }
        String mcc = request.get("mcc"), mnc = request.get("mnc");
        add(known, mcc + ":" + mnc + ":" + request.get("lac") + ":" + request.get("cid"));
        List<String> lacs = request.all("nb_lac[]"), cids = request.all("nb_ci[]");
        for (int i = 0; i < Math.min(lacs.size(), cids.size()); i++) {
            add(known, mcc + ":" + mnc + ":" + lacs.get(i) + ":" + cids.get(i));
        }
        double lat = 0, lng = 0, acc = Double.MAX_VALUE;
        String[] place = null;
        if (!known.isEmpty()) {
            for (String[] row : known) {
                lat += Double.parseDouble(row[2]) / known.size();
                lng += Double.parseDouble(row[3]) / known.size();
                acc = Math.min(acc, Double.parseDouble(row[4]));
            }
            place = known.get(0);
        } else if (request.get("lat") != null && request.get("lng") != null) {
            lat = Double.parseDouble(request.get("lat"));
            lng = Double.parseDouble(request.get("lng"));
            acc = Double.parseDouble(request.get("acc"));
            place = nearest(lat, lng);
        } else {
            return StandInServer.Reply.json(new JSONObject().put("response", 101));
        }
        JSONObject data = new JSONObject().put("lat", encrypt(String.valueOf(lat))).put("lng", encrypt(String.valueOf(lng)))
                .put("ac", String.valueOf(acc)).put("canCache", known.isEmpty() ? 0 : 1);
        if (place != null && "1".equals(request.get("address"))) {
            data.put("address", new JSONObject().put("provinceName", place[5]).put("cityName", place[6])
                    .put("zoneName", place[7]).put("roadName", place[8]));
        }
        return ok(data);
    }

    private void add(List<String[]> known, String key) {
        String[] row = key == null ? null : places.get(key.toLowerCase());
        if (row != null && !known.contains(row)) {
            known.add(row);
        }
    }

    /** The known place nearest to a position, within 5 km. */
    private String[] nearest(double lat, double lng) {
        String[] best = null;
        double bestDistance = 0.05;
        for (String[] row : places.values()) {
            double distance = Math.hypot(Double.parseDouble(row[2]) - lat, Double.parseDouble(row[3]) - lng);
            if (distance < bestDistance) {
                best = row;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** AES/ECB under the first 16 hex digits of md5("CRYPT_KEY_PLACEHOLDER"), in base 64. */
    static String encrypt(String text) throws Exception {
        byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest("CRYPT_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) {
            hex.append(String.format("%02x", b));
        }
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE,
                new javax.crypto.spec.SecretKeySpec(hex.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
        return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static StandInServer.Reply ok(JSONObject data) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("response", 100).put("data", data));
    }

    /** WGS-84 to GCJ-02, the offset grid used by maps in China; positions outside China stay as they are. */
    static double[] toGcj(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[] {lat, lng};
        }
        double a = 6378245.0, ee = 0.00669342162296594323;
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[] {lat + dLat, lng + dLng};
    }
}
