/*
 * Stand-in for the APK-info server (apk.example), which can't be had here. getApk.php reads the
 * base-64 para (model, cpu, src, version) and answers the APK listed for src in apks.tsv, with the
 * md5 and size of the file it serves under /files/.
 */
package standin;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class ApkHost implements StandInServer.Handler {
    private final Map<String, String[]> apks = new HashMap<>();

    ApkHost() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ApkHost.class.getResourceAsStream("/standin/apks.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.isBlank()) {
                    String[] row = line.split("\t");
                    apks.put(row[0], row);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("apks.tsv", e);
        }
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
        if (request.path.startsWith("/files/")) {
            byte[] file = file(request.path.substring("/files/".length()));
            return file == null ? StandInServer.Reply.notFound()
                    : new StandInServer.Reply(200, "application/vnd.android.package-archive", file);
        }
        if (!request.path.equals("/getApk.php") || request.get("para") == null) {
            return StandInServer.Reply.notFound();
        }
        StandInServer.Request para = new StandInServer.Request();
        StandInServer.addParams(para, new String(Base64.getDecoder().decode(request.get("para")), StandardCharsets.UTF_8));
        String[] row = apks.get(para.get("src"));
        if (row == null || !"1".equals(para.get("version"))) {
            return StandInServer.Reply.json(new JSONObject().put("error", "unknown src"));
        }
        byte[] file = file(row[5]);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(file)) {
            md5.append(String.format("%02x", b));
        }
        return StandInServer.Reply.json(new JSONObject().put("md5", md5).put("size", file.length).put("pkgname", row[1])
                .put("name", row[2]).put("versionName", row[3]).put("versionCode", Integer.parseInt(row[4]))
                .put("url", "http://apk.example/files/" + row[5]));
    }

    private static byte[] file(String name) throws Exception {
        if (name.contains("/") || name.contains("..")) {
            return null;
        }
        try (InputStream in = ApkHost.class.getResourceAsStream("/standin/apk/" + name)) {
            return in == null ? null : StandInServer.readAll(in);
        }
    }
}
