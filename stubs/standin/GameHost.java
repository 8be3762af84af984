/*
 * Stand-in for the game centre's servers, which can't be had here: the GameArea API under
 * game.example, games.example, game-api.example, news.example, 4.if.bookapp.example and
 * api.reader.example (hall, game info, comments, endorsements, gift bags and codes, news, messages,
 * their web pages, recharge info and recharge), the images the lists load and each game's APK.
 * Answers are computed from the catalogue in games.tsv and from what users did, kept in memory.
 * The game requests carry no user: a request's UserId parameter names the user when there is one,
 * else it is the guest "0". Recharge is billing: a user's balance is 0 unless a test gives one.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class GameHost implements StandInServer.Handler {
    static final String[] HOSTS = {"game.example", "games.example", "game-api.example", "news.example",
            "4.if.bookapp.example", "api.reader.example"};

    /** Balances in 阅读币 by user id; only tests give any (see giveBalance). */
    private static final Map<String, Long> BALANCES = new HashMap<>();
    /** Recharges that went through, as "user gid aid price extra", oldest first. */
    public static final List<String> RECHARGES = new ArrayList<>();

    private final Map<String, String[]> games = new LinkedHashMap<>();
    private final Map<String, String[]> gifts = new LinkedHashMap<>();
    private final List<String[]> banners = new ArrayList<>(), news = new ArrayList<>(), messages = new ArrayList<>(),
            areas = new ArrayList<>();
    /** Comments by game id, newest first. */
    private final Map<String, List<JSONObject>> comments = new HashMap<>();
    private final Map<String, Set<String>> endorsers = new HashMap<>();
    /** Claimed codes: gift id to (user id to code). */
    private final Map<String, Map<String, String>> claims = new HashMap<>();
    private int commentIds = 1;

    /** For tests only: adds amount 阅读币 to the user's balance (the guest is "0"). */
    public static void giveBalance(String userId, long amount) {
        synchronized (BALANCES) {
            BALANCES.merge(userId, amount, Long::sum);
        }
    }

    static long balance(String userId) {
        synchronized (BALANCES) {
            return BALANCES.getOrDefault(userId, 0L);
        }
    }

    /**
     * Registers the game hosts and the ad server. A host that another handler answers already keeps
     * that handler for the paths not answered here (those give null).
     */
    static void register(Map<String, StandInServer.Handler> hosts) {
        GameHost game = new GameHost();
        AdHost ads = new AdHost();
        for (String host : HOSTS) {
            StandInServer.Handler mine = host.equals("api.reader.example") ? either(ads, game) : game;
            hosts.merge(host, mine, (old, added) -> either(added, old));
        }
    }

    static StandInServer.Handler either(StandInServer.Handler first, StandInServer.Handler second) {
        return r -> {
            StandInServer.Reply reply = first.handle(r);
            return reply != null ? reply : second.handle(r);
        };
    }

    GameHost() {
        for (String[] f : rows("games.tsv")) {
            switch (f[0]) {
                case "game": games.put(f[1], f); break;
                case "banner": banners.add(f); break;
                case "gift": gifts.put(f[1], f); break;
                case "news": news.add(f); break;
                case "msg": messages.add(f); break;
                case "area": areas.add(f); break;
                case "comment": addComment(f[1], f[2], f[3], f[4], f[5]); break;
                default: throw new IllegalStateException("games.tsv: " + f[0]);
            }
        }
        news.sort((a, b) -> b[3].compareTo(a[3]));
        messages.sort((a, b) -> Long.compare(Long.parseLong(b[1]), Long.parseLong(a[1])));
    }

    static List<String[]> rows(String file) {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                GameHost.class.getResourceAsStream("/standin/" + file), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.isBlank()) {
                    rows.add(line.split("\t", -1));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(file, e);
        }
        return rows;
    }

    /** The request's user: its UserId parameter, else the guest "0". */
    static String user(StandInServer.Request r) {
        String id = r.get("UserId");
        return id == null || id.isBlank() ? "0" : id.trim();
    }

    static String nick(String user) {
        return user.equals("0") ? "游客" : "书友" + user;
    }

    @Override
    public synchronized StandInServer.Reply handle(StandInServer.Request r) throws Exception {
        String path = r.path.toLowerCase(Locale.ROOT);
        if (r.host.equals("game.example") && path.startsWith("/apk/")) {
            return apk(r);
        }
        if (r.host.equals("game.example") && path.startsWith("/img/")) {
            return RecommendHost.image(r.path);
        }
        if (!path.startsWith("/gamearea/") && !path.equals("/api/addgamerecharg.ashx")) {
            return null;
        }
        String user = user(r);
        String gid = r.get("gid");
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "getgamefnewpagelist.ashx": return StandInServer.Reply.json(hall());
            case "getnewgameinfo.ashx":
            case "getgameinfo.ashx": return StandInServer.Reply.json(info(gid));
            case "getgamecommentlist.ashx":
                return ok(new JSONArray(page(comments.getOrDefault(gid, List.of()), r)));
            case "addcomments.ashx": return StandInServer.Reply.json(comment(gid, user, r.get("content")));
            case "addgameendorse.ashx": return StandInServer.Reply.json(endorse(gid, user));
            case "getgamegiftbaglist.ashx": return StandInServer.Reply.json(giftList(gid, user, r));
            case "getactivationcode.ashx": return StandInServer.Reply.json(claim(r.get("giftId"), user));
            case "getgamenewslist.ashx": return ok(newsList(news, r));
            case "getgamemessagelist.ashx": return ok(newsList(messages, r));
            case "gamenewsinfo.aspx": return newsPage(r.get("nid"));
            case "giftbaglist.aspx": return giftPage(gid != null ? gid : r.get("bid"), null, user);
            case "giftbaginfo.aspx": return giftPage(gid, r.get("giftId"), user);
            case "getgamerechageinfo.ashx": return StandInServer.Reply.json(rechargeInfo(r.get("appId"), r.get("areaid"), user));
            case "addgamerecharg.ashx": return StandInServer.Reply.json(recharge(r, user));
            default: return null;
        }
    }

    private static StandInServer.Reply ok(JSONArray data) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("Result", "0").put("Data", data));
    }

    private static JSONObject result(String code, String message) throws Exception {
        return new JSONObject().put("Result", code).put("Message", message);
    }

    /** One page of a list by pageIndex (from 1) and pageSize (20 unless given). */
    static <T> List<T> page(List<T> all, StandInServer.Request r) {
        int index = Math.max(1, number(r.get("pageIndex"), 1)), size = Math.max(1, number(r.get("pageSize"), 20));
        int from = Math.min(all.size(), (index - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    // ---- the hall and the game info

    /** The hall: the newest game, the banners and each group's games in catalogue order. */
    private JSONObject hall() throws Exception {
        String[] newest = null;
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (String[] g : games.values()) {
            if (newest == null || g[11].compareTo(newest[11]) > 0) {
                newest = g;
            }
            for (String group : g[3].split(",")) {
                groups.computeIfAbsent(group, k -> new JSONArray()).put(item(g));
            }
        }
        JSONArray banner = new JSONArray();
        for (String[] b : banners) {
            banner.put(new JSONObject().put("GameId", b[2].equals("1") ? b[3] : "").put("GameName", b[4]).put("Type", b[2])
                    .put("Url", b[3]).put("ImageUrl", "http://game.example/img/banner-" + b[1] + ".png"));
        }
        JSONArray groupList = new JSONArray();
        for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
            groupList.put(new JSONObject().put("GroupName", group.getKey()).put("GameList", group.getValue()));
        }
        JSONObject data = new JSONObject().put("Banner", banner).put("GameGroup", groupList);
        if (newest != null) {
            data.put("NewGame", new JSONObject().put("GameId", newest[1]).put("GameName", newest[2]));
        }
        return new JSONObject().put("Result", "0").put("Data", data);
    }

    /** A game as the hall and "my games" read it. */
    private JSONObject item(String[] g) throws Exception {
        return new JSONObject().put("GameId", g[1]).put("GameName", g[2]).put("GameKey", g[8].substring(g[8].lastIndexOf('.') + 1))
                .put("DownloadId", g[1] + "-" + g[7]).put("GroupId", g[1]).put("Mark", g[4]).put("Type", g[5])
                .put("GameSize", size(g)).put("IconUrl", icon(g)).put("ImageUrl", icon(g)).put("Url", "")
                .put("GameAppUrl", apkUrl(g)).put("PackageName", g[8]).put("ClassName", launch(g))
                .put("VersionCode", Integer.parseInt(g[7]));
    }

    static String size(String[] g) {
        long bytes = Long.parseLong(g[10]);
        return bytes >= 1 << 20 ? String.format(Locale.ROOT, "%.1fM", bytes / 1048576.0) : (bytes + 1023) / 1024 + "K";
    }

    static String icon(String[] g) {
        return "http://game.example/img/icon-" + g[1] + ".png";
    }

    static String apkUrl(String[] g) {
        return "http://game.example/apk/" + g[8] + "_" + g[7] + ".apk";
    }

    static String launch(String[] g) {
        return g[9].equals("-") ? "" : g[9];
    }

    private int endorsements(String[] g) {
        return Integer.parseInt(g[12]) + endorsers.getOrDefault(g[1], Set.of()).size();
    }

    /** The detail page: the game's info and the first page of its comments. */
    private JSONObject info(String gid) throws Exception {
        String[] g = games.get(gid);
        if (g == null) {
            return result("1", "游戏不存在");
        }
        long updated = new SimpleDateFormat("yyyy-MM-dd").parse(g[11]).getTime();
        JSONObject info = new JSONObject().put("GameId", g[1]).put("GameName", g[2]).put("VerSion", g[6])
                .put("UpDateTime", "/Date(" + updated + ")/").put("GameSize", size(g)).put("Description", g[13])
                .put("Gametype", g[5]).put("ImageUrl", icon(g)).put("EndOrseNum", String.valueOf(endorsements(g)))
                .put("GameAppUrl", apkUrl(g)).put("PackageName", g[8]).put("ClassName", launch(g));
        for (int i = 1; i <= 4; i++) {
            info.put("ImageUrl" + i, "http://game.example/img/shot-" + g[1] + "-" + i + ".png");
        }
        List<JSONObject> first = comments.getOrDefault(gid, List.of());
        return new JSONObject().put("Result", "0").put("Data", new JSONObject().put("GameInfo", info)
                .put("GetGameCommentList", new JSONArray(first.subList(0, Math.min(20, first.size())))));
    }

    private void addComment(String gid, String user, String nick, String time, String text) {
        try {
            comments.computeIfAbsent(gid, k -> new ArrayList<>()).add(0, new JSONObject().put("Id", String.valueOf(commentIds++))
                    .put("GameId", gid).put("UserId", user).put("NickName", nick).put("Comments", text).put("CeateTime", time));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject comment(String gid, String user, String content) throws Exception {
        if (!games.containsKey(gid)) {
            return result("1", "游戏不存在");
        }
        if (content == null || content.isBlank()) {
            return result("1", "评论不能为空");
        }
        if (content.length() > 200) {
            return result("1", "评论不能超过200字");
        }
        addComment(gid, user, nick(user), now(), content.trim());
        return result("0", "评论成功");
    }

    private JSONObject endorse(String gid, String user) throws Exception {
        String[] g = games.get(gid);
        if (g == null) {
            return result("1", "游戏不存在");
        }
        if (!endorsers.computeIfAbsent(gid, k -> new LinkedHashSet<>()).add(user)) {
            return result("1", "您已经赞过了");
        }
        return result("0", "赞成功").put("Data", new JSONObject().put("EndOrseNum", String.valueOf(endorsements(g))));
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date());
    }

    // ---- gift bags

    private List<String> codes(String[] gift) {
        return gift[4].isBlank() ? List.of() : Arrays.asList(gift[4].split(","));
    }

    private int surplus(String[] gift) {
        return codes(gift).size() - claims.getOrDefault(gift[1], Map.of()).size();
    }

    private JSONObject giftList(String gid, String user, StandInServer.Request r) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (String[] gift : gifts.values()) {
            if (gift[2].equals(gid)) {
                String code = claims.getOrDefault(gift[1], Map.of()).get(user);
                all.add(new JSONObject().put("GiftId", gift[1]).put("Title", gift[3]).put("Status", code == null ? "0" : "1")
                        .put("Surplus", surplus(gift)).put("GiftCode", code == null ? "" : code)
                        .put("IconUrl", "http://game.example/img/gift-" + gift[1] + ".png"));
            }
        }
        return new JSONObject().put("Result", "0").put("GiftBagId", gid == null ? "" : gid).put("Data", new JSONArray(page(all, r)));
    }

    /** Gives the user the gift's next unclaimed code; a user who has one gets it again. */
    private JSONObject claim(String giftId, String user) throws Exception {
        String[] gift = giftId == null ? null : gifts.get(giftId);
        if (gift == null) {
            return result("2", "礼包不存在");
        }
        Map<String, String> claimed = claims.computeIfAbsent(giftId, k -> new LinkedHashMap<>());
        String code = claimed.get(user);
        if (code == null) {
            List<String> left = new ArrayList<>(codes(gift));
            left.removeAll(claimed.values());
            if (left.isEmpty()) {
                return result("2", "激活码已领完");
            }
            code = left.get(0);
            claimed.put(user, code);
        }
        return result("0", "领取成功").put("Data", new JSONObject().put("ActivationCode", code));
    }

    // ---- news, messages and the web pages

    private static JSONArray newsList(List<String[]> rows, StandInServer.Request r) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (String[] n : rows) {
            boolean isNews = n[0].equals("news");
            all.add(new JSONObject().put("NewsId", n[1]).put("Title", n[4]).put("CreateTime", n[3])
                    .put("Type", isNews ? (n[2].equals("0") ? "1" : "2") : n[2]));
        }
        return new JSONArray(page(all, r));
    }

    private StandInServer.Reply newsPage(String nid) {
        for (List<String[]> rows : List.of(news, messages)) {
            for (String[] n : rows) {
                if (n[1].equals(nid)) {
                    return html(n[4], "<p>" + esc(n[3]) + "</p><p>" + esc(n[5]).replace("&lt;br&gt;", "<br>") + "</p>");
                }
            }
        }
        return StandInServer.Reply.notFound();
    }

    /** A game's gift bag page, or one gift of it: titles, codes left and the user's codes. */
    private StandInServer.Reply giftPage(String gid, String giftId, String user) {
        String[] g = games.get(gid);
        if (g == null) {
            return StandInServer.Reply.notFound();
        }
        StringBuilder body = new StringBuilder();
        for (String[] gift : gifts.values()) {
            if (gift[2].equals(gid) && (giftId == null || gift[1].equals(giftId))) {
                String code = claims.getOrDefault(gift[1], Map.of()).get(user);
                body.append("<h3>").append(esc(gift[3])).append("</h3><p>剩余激活码：").append(surplus(gift)).append("</p>")
                        .append(code == null ? "" : "<p>您的激活码：" + esc(code) + "</p>");
            }
        }
        return body.length() == 0 ? StandInServer.Reply.notFound() : html(g[2] + " 礼包", body.toString());
    }

    static StandInServer.Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h2>"
                + esc(title) + "</h2>" + body + "</body></html>";
        return new StandInServer.Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- recharge (billing: answers unpaid unless a test gave the user a balance)

    private String[] area(String gid, String aid) {
        for (String[] a : areas) {
            if (a[1].equals(gid) && a[2].equals(aid)) {
                return a;
            }
        }
        return null;
    }

    private JSONObject rechargeInfo(String gid, String aid, String user) throws Exception {
        String[] a = area(gid, aid);
        if (a == null) {
            return result("1", "该游戏区暂不支持充值");
        }
        JSONArray money = new JSONArray();
        int rate = Integer.parseInt(a[5]);
        for (String price : a[6].split(",")) {
            money.put(new JSONObject().put("Price", price).put("ReChageValue", Integer.parseInt(price) / rate + a[4]));
        }
        return new JSONObject().put("Result", "0").put("Data", new JSONObject().put("gameName", games.get(gid)[2])
                .put("gameAreaName", a[3]).put("userName", nick(user)).put("userBlance", String.valueOf(balance(user)))
                .put("Money", money));
    }

    private JSONObject recharge(StandInServer.Request r, String user) throws Exception {
        String[] a = area(r.get("gid"), r.get("aid"));
        if (a == null) {
            return result("1", "该游戏区暂不支持充值");
        }
        String price = String.valueOf(r.get("price")).trim();
        if (!Arrays.asList(a[6].split(",")).contains(price)) {
            return result("1", "充值金额无效");
        }
        long amount = Long.parseLong(price);
        synchronized (BALANCES) {
            if (balance(user) < amount) {
                return result("2", "阅读币余额不足，请先充值");
            }
            BALANCES.merge(user, -amount, Long::sum);
        }
        synchronized (RECHARGES) {
            RECHARGES.add(user + " " + a[1] + " " + a[2] + " " + amount + " " + r.get("extra"));
        }
        return result("0", "充值成功");
    }

    // ---- the APK files

    /** A game's APK: a placeholder of the listed size (not an installable package); Range resumes. */
    private StandInServer.Reply apk(StandInServer.Request r) {
        for (String[] g : games.values()) {
            if (apkUrl(g).equals("http://game.example" + r.path)) {
                byte[] all = placeholder(g);
                String range = ((com.sun.net.httpserver.Headers) r.headers).getFirst("Range");
                boolean partial = range != null && range.matches("bytes=\\d+-\\d*");
                int from = 0, to = all.length - 1;
                if (partial) {
                    String[] ends = range.substring(6).split("-", -1);
                    from = (int) Math.min(Long.parseLong(ends[0]), Integer.MAX_VALUE);
                    to = ends[1].isEmpty() ? to : (int) Math.min(Long.parseLong(ends[1]), to);
                    if (from > to) {
                        return new StandInServer.Reply(416, "text/plain", new byte[0]);
                    }
                }
                return new StandInServer.Reply(partial ? 206 : 200, "application/vnd.android.package-archive",
                        Arrays.copyOfRange(all, from, to + 1));
            }
        }
        return StandInServer.Reply.notFound();
    }

    static byte[] placeholder(String[] g) {
        byte[] head = ("Placeholder for " + g[8] + " " + g[6] + " (" + g[7] + "), not an installable package.\n")
                .getBytes(StandardCharsets.UTF_8);
        byte[] all = new byte[Integer.parseInt(g[10])];
        for (int i = 0; i < all.length; i++) {
            all[i] = i < head.length ? head[i] : (byte) ('a' + (i * 7 + g[8].length()) % 26);
        }
        return all;
    }
}
