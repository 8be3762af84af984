/*
 * Stand-in for the book and client servers, which can't be had here: the book API of
 * 4.if.bk.example (chapter lists, shelf sync, sign-in, purchases, month bags, VIP content), the
 * chapter files of files.bk.example, the client API and pages of 4.if.bookapp.example (config,
 * version, plugins, charge options, VIP upgrade, weibo binding), the covers of cover/image.bookcloud
 * .example, the user pictures of images.example, the account page of account.bookstore.example,
 * the help pages of www.reader.example and the sign-in redirect page of redirect.example.
 * Answers come from BookData (books.tsv and what users did). Charging is not served: a balance is
 * 0 unless a test gives one (BookData.giveBalance), and a purchase beyond it is refused.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.BookData.Book;
import standin.BookData.Chapter;
import standin.BookData.User;

public final class BookHost implements StandInServer.Handler {
    static final String[] HOSTS = {"4.if.bk.example", "files.bk.example", "4.if.bookapp.example", "cover.bookcloud.example",
            "image.bookcloud.example", "images.example", "account.bookstore.example", "www.reader.example", "redirect.example"};
    static final Charset GB = Charset.forName("GB2312");
    /** Feedback posted on the client's feedback page and the package lists reported, oldest first. */
    public static final List<String> FEEDBACK = new ArrayList<>(), PACKAGES = new ArrayList<>();

    private final BookData d = BookData.DATA;

    /** For tests only: gives the user amount points (see BookData.giveBalance). */
    public static void giveBalance(long userId, long amount) {
        BookData.giveBalance(userId, amount);
    }

    /** For tests only: requests that name no user are again without one, as on a fresh server. */
    public static void signOut() {
        synchronized (BookData.DATA) { BookData.DATA.current = null; }
    }

    static void register(java.util.Map<String, StandInServer.Handler> hosts) {
        BookHost handler = new BookHost();
        for (String host : HOSTS) {
            hosts.put(host, handler);
        }
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
        synchronized (d) {
            String path = r.path.toLowerCase(Locale.ROOT);
            switch (r.host) {
                case "files.bk.example": {
                    String[] p = r.path.split("/");
                    return p.length == 4 && p[1].equals("Author" + (BookData.parse(p[2], 0) % 8 + 1))
                            ? freeText(BookData.parse(p[2], 0), BookData.parse(p[3].replace(".txt", ""), 0)) : null;
                }
                case "cover.bookcloud.example":
                case "image.bookcloud.example": {
                    String id = r.host.startsWith("cover") ? r.get("bookid") : r.path.replaceAll(".*/", "").replace(".jpg", "");
                    return d.books.containsKey(BookData.parse(id, 0)) ? RecommendHost.image("/cover/" + id) : null;
                }
                case "images.example": {
                    User u = d.users.get((long) BookData.parse(r.path.replaceAll(".*/", "").replace(".jpg", ""), 0));
                    return u != null && u.head != null ? new StandInServer.Reply(200, "image/jpeg", u.head) : RecommendHost.image(r.path);
                }
                case "account.bookstore.example": return password(r);
                case "redirect.example":
                    return page("授权完成", r.get("code") != null || r.get("access_token") != null ? "授权已完成，请返回客户端。" : "授权未完成：" + r.get("error"));
                case "www.reader.example": return known(r.host + path);
                case "4.if.bookapp.example": return client(r, path);
                default: return book(r, path.substring(path.lastIndexOf('/') + 1), path);
            }
        }
    }

    private StandInServer.Reply book(StandInServer.Request r, String api, String path) throws Exception {
        User u = d.user(r);
        Book b = d.books.get(BookData.parse(r.get("BookId") != null ? r.get("BookId") : r.get("bookId"), 0));
        if (path.equals("/yuncheng/getcontent.ashx")) {
            return freeText(BookData.parse(r.get("bookId"), 0), BookData.parse(r.get("chapterId"), 0));
        }
        switch (api) {
            case "getchapterlist.ashx": return json(chapterList(b, u, BookData.parse(r.get("LastChapterId"), 0), "1".equals(r.get("IsAll"))));
            case "getnewchapters.ashx": {
                if (b == null) return json(BookData.result(-1, "书籍不存在"));
                JSONArray data = new JSONArray();
                Chapter from = d.chapters.get(BookData.parse(r.get("ChapterId"), 0));
                for (Chapter c : b.list) {
                    if (from != null && from.book == b ? c.no > from.no : c.time > BookData.parseLong(r.get("Time"))) {
                        data.put(d.chapterJson(c, u));
                    }
                }
                return json(BookData.result(0, "").put("Data", data));
            }
            case "getservertime.ashx": return json(BookData.result(0, "").put("ServerTime", System.currentTimeMillis()));
            case "login.ashx": {
                for (User x : d.users.values()) {
                    if (x.account.equalsIgnoreCase(String.valueOf(r.get("Account"))) && x.password.equals(r.get("Password"))) {
                        d.signIn(x);
                        return json(BookData.result(0, "登录成功").put("UserId", x.id).put("UserToken", x.token())
                                .put("CmfuToken", x.cmfuToken).put("NickName", x.nick));
                    }
                }
                return json(BookData.result(-1, "账号或密码错误"));
            }
            case "autologin.ashx": {
                for (User x : d.users.values()) {
                    if (x.autoKey.equals(r.get("Key"))) {
                        d.signIn(x);
                        return json(new JSONObject().put("woaResultCode", 0).put("woaToken", x.session)
                                .put("UserInfo", x.token()).put("cmfuToken", x.cmfuToken));
                    }
                }
                return json(new JSONObject().put("woaResultCode", -1).put("Message", "登录密钥无效"));
            }
            case "getfilepath.ashx": {
                long id = BookData.parse(r.get("FileId"), 0) - 900000L;
                User x = d.users.get(id);
                return json(x == null ? BookData.result(-1, "文件不存在")
                        : BookData.result(0, "").put("Url", "http://images.example/Images/UserImages/100x100/" + x.id + ".jpg"));
            }
            case "igetvipcontent.ashx": return vipContent(d.chapters.get(BookData.parse(r.get("c"), 0)), u);
            default: break;
        }
        if (u == null) {
            return json(BookData.result(api.equals("syncbookshelf.ashx") || api.equals("getuserinfo.ashx") ? -1 : -2, "请先登录"));
        }
        switch (api) {
            case "getuserinfo.ashx":
                return json(BookData.result(0, "").put("UserId", u.id).put("NickName", u.nick).put("Balance", u.balance));
            case "getuserbalance.ashx": return json(BookData.result(0, "").put("Balance", u.balance));
            case "syncbookshelf.ashx": return json(sync(r, u));
            case "addreadprogress.ashx":
                if (b == null) return json(BookData.result(-1, "书籍不存在"));
                u.progress.put(b.id, new int[] {BookData.parse(r.get("ChapterId"), 0), BookData.parse(r.get("Position"), 0)});
                return json(BookData.result(0, ""));
            case "addreadlog.ashx":
                if (b == null) return json(BookData.result(-1, "书籍不存在"));
                b.clicks++;
                u.shelf.putIfAbsent(b.id, 1);
                return json(BookData.result(0, ""));
            case "setautobuy.ashx":
                if (b == null) return json(BookData.result(-1, "书籍不存在"));
                if ("1".equals(r.get("IsAutoBuy"))) u.autoBuy.add(b.id); else u.autoBuy.remove(b.id);
                return json(BookData.result(0, "设置成功"));
            case "getautobuybooks.ashx": {
                JSONArray data = new JSONArray();
                for (int id : u.autoBuy) {
                    data.put(new JSONObject().put("BookId", id).put("BookName", d.books.get(id).name));
                }
                return json(BookData.result(0, "").put("Data", data));
            }
            case "getbuyinfo.ashx": return json(buyInfo(b, d.chapters.get(BookData.parse(r.get("ChapterId"), 0)), u));
            case "getchapterpricelist.ashx": return json(priceList(r, b, u));
            case "buychapters.ashx": return json(buy(r, b, u));
            case "getbookunitinfo.ashx": return json(units(b, u));
            case "getunitchapterlist.ashx": return json(unitChapters(r, u));
            case "getunitchapterids.ashx": return json(unitIds(r, u));
            case "orderbookunits.ashx": {
                JSONObject order = lease(r, b, u, "2".equals(r.get("UnitType")));
                return json(order.put("Data", new JSONArray().put(new JSONObject().put("ChapterIds", order.optJSONArray("ChapterIds") == null ? new JSONArray() : order.optJSONArray("ChapterIds")))));
            }
            case "getmonthbaglist.ashx": {
                boolean extend = "extend".equals(r.get("a"));
                if (extend && u.bags == 0) return json(BookData.result(-1, "您还没有月租包，请先购买"));
                return json(BookData.result(0, "").put("Balance", u.balance).put("HasUserBag", u.bags > 0 ? 1 : 0).put("Data", offers(extend)));
            }
            case "buymonthbag.ashx": return json(buyBag(u, BookData.parse(r.get("TypeId"), 0), 0, 0));
            case "extendmonthbag.ashx":
                return json(buyBag(u, BookData.parse(r.get("BookId"), 0), BookData.parse(r.get("Count"), 0), BookData.parse(r.get("Count"), 0)));
            default: return null;
        }
    }

    private JSONObject chapterList(Book b, User u, int lastChapterId, boolean all) throws Exception {
        if (b == null) {
            return BookData.result(-1, "书籍不存在");
        }
        Chapter free = d.last(b, false), vip = d.last(b, true), last = d.chapters.get(lastChapterId);
        boolean units = b.unitSize > 0;
        JSONObject book = new JSONObject().put("BookId", b.id).put("BookName", b.name).put("AuthorName", b.author)
                .put("BookStatus", d.status(b)).put("SignStatus", "签约").put("IscanPraise", 1)
                .put("EnableBookUnitLease", units ? 1 : 0).put("EnableBookUnitBuy", units ? 1 : 0).put("PageCount", 0).put("HasCover", 1)
                .put("LastChapterId", free == null ? 0 : free.id).put("LastChapterName", free == null ? "" : free.name)
                .put("LastChapterTime", free == null ? 0 : free.time).put("LastVipChapterId", vip == null ? 0 : vip.id)
                .put("LastVipChapterName", vip == null ? "" : vip.name).put("LastVipChapterTime", vip == null ? 0 : vip.time);
        JSONArray chapters = new JSONArray(), updated = new JSONArray(), volumes = new JSONArray();
        Map<String, String> vols = new LinkedHashMap<>();
        for (Chapter c : b.list) {
            vols.put(c.volumeCode(), c.volumeName());
            if (all || last == null || last.book != b || c.no > last.no) {
                chapters.put(d.chapterJson(c, u));
            } else if (c.time > last.time) {
                updated.put(d.chapterJson(c, u));
            }
        }
        for (Map.Entry<String, String> v : vols.entrySet()) {
            volumes.put(new JSONObject().put("VolumeCode", v.getKey()).put("VolumeName", v.getValue()));
        }
        return BookData.result(0, "").put("Book", book).put("Chapters", chapters).put("UpdateChapters", updated)
                .put("Volumes", volumes).put("PageOffsets", new JSONArray());
    }

    /** Adds the books read recently to the user's shelf and answers the shelf and each book's newer chapters. */
    private JSONObject sync(StandInServer.Request r, User u) throws Exception {
        String[] ids = String.valueOf(r.get("BookIds")).split(","), chapters = String.valueOf(r.get("ChapterIds")).split(",");
        JSONArray updates = new JSONArray(), hasNew = new JSONArray();
        for (int i = 0; i < ids.length; i++) {
            Book b = d.books.get(BookData.parse(ids[i], 0));
            if (b == null) {
                continue;
            }
            u.shelf.putIfAbsent(b.id, 1);
            Chapter read = d.chapters.get(i < chapters.length ? BookData.parse(chapters[i], 0) : 0);
            JSONArray newer = new JSONArray();
            for (Chapter c : b.list) {
                if (read != null && read.book == b && c.no > read.no) {
                    newer.put(d.chapterJson(c, u));
                }
            }
            if (newer.length() > 0) {
                updates.put(new JSONObject().put("BookId", b.id).put("Chapters", newer));
                hasNew.put(b.id);
            }
        }
        JSONArray insert = new JSONArray(), cases = new JSONArray();
        for (Map.Entry<Integer, Integer> e : u.shelf.entrySet()) {
            insert.put(d.bookJson(d.books.get(e.getKey()), null, null).put("FavoriteGroup", e.getValue()));
        }
        for (String g : u.groups) {
            cases.put(new JSONObject().put("CaseName", g));
        }
        return BookData.result(0, "").put("InsertList", insert).put("DeleteList", new JSONArray()).put("UpdateChapters", updates)
                .put("FavoriteCategory", cases).put("HasNewList", hasNew).put("ServerTime", System.currentTimeMillis());
    }

    /** The month bags on offer, or with extend the extensions of a bag (with AddAmount). */
    private JSONArray offers(boolean extend) throws Exception {
        JSONArray data = new JSONArray();
        for (String[] f : extend ? d.extends_ : d.bags) {
            JSONObject o = new JSONObject().put("TypeId", Integer.parseInt(f[1])).put("Name", f[2]).put("Price", Integer.parseInt(f[3]));
            data.put(extend ? o.put("AddAmount", Integer.parseInt(f[4])) : o.put("Bags", Integer.parseInt(f[4])).put("Months", Integer.parseInt(f[5])));
        }
        return data;
    }

    private JSONObject bag(User u) throws Exception {
        return new JSONObject().put("CurrBagCnt", u.bags).put("AvailableBag", u.availableBags).put("CreateTime", u.bagCreated)
                .put("ExpiredCnt", 0).put("ExpiredTime", u.bagExpires).put("LastUpdateTime", u.bagUpdated);
    }

    /** Result 1: the chapter is the user's already (free, bought, or in a unit bought or leased); 0: it must be bought. */
    private JSONObject buyInfo(Book b, Chapter c, User u) throws Exception {
        if (b == null || c == null || c.book != b) {
            return BookData.result(-1, "章节不存在");
        }
        boolean owned = d.owns(u, c);
        JSONObject json = BookData.result(owned ? 1 : 0, owned ? "已订阅" : "").put("Balance", u.balance).put("MobileCharge", 0)
                .put("Price", owned ? 0 : c.price).put("ChapterName", c.name).put("AddPrice", 0)
                .put("IsAutoBuy", u.autoBuy.contains(b.id) ? 1 : 0).put("UnitId", c.unitId).put("BookName", b.name)
                .put("EnableBookUnitBuy", b.unitSize > 0 ? 1 : 0).put("EnableBookUnitLease", b.unitSize > 0 ? 1 : 0);
        if (u.bags > 0) {
            json.put("UserUnitBag", bag(u));
        }
        json.put("MonthBagList", offers(u.bags > 0));
        if (c.unitId > 0) {
            JSONArray ids = new JSONArray();
            for (Chapter x : b.list) {
                if (x.unitId == c.unitId) {
                    ids.put(x.id);
                }
            }
            Long lease = u.leasedUnits.get(c.unitId);
            json.put("ChapterIds", ids).put("BookUnitLeaseExpiredTime", lease == null ? 0 : lease);
        }
        return json;
    }

    /**
     * The VIP chapters the user has not bought: from ChapterId on, Count of them (Count), or page
     * PageIndex of PageSize in order Sort (1 newest first). The current chapter comes checked.
     */
    private JSONObject priceList(StandInServer.Request r, Book b, User u) throws Exception {
        if (b == null) {
            return BookData.result(-1, "书籍不存在");
        }
        List<Chapter> open = new ArrayList<>();
        int total = 0;
        Chapter from = d.chapters.get(BookData.parse(r.get("ChapterId"), 0));
        for (Chapter c : b.list) {
            if (c.vip && !d.owns(u, c)) {
                total += c.price;
                if (from == null || from.book != b || c.no >= from.no) {
                    open.add(c);
                }
            }
        }
        if ("1".equals(r.get("Sort"))) {
            java.util.Collections.reverse(open);
        }
        int size = r.get("Count") != null ? Math.max(1, BookData.parse(r.get("Count"), 20)) : BookData.parse(r.get("PageSize"), 20);
        int page = Math.max(1, BookData.parse(r.get("PageIndex"), 1));
        List<JSONObject> rows = new ArrayList<>();
        for (Chapter c : open) {
            rows.add(new JSONObject().put("ChapterId", c.id).put("ChapterName", c.name).put("Price", c.price)
                    .put("IsChecked", from != null && c.id == from.id ? 1 : 0));
        }
        return BookData.result(0, "").put("Chapter", d.page(rows, page, size)).put("TotalPrice", total).put("WholeSale", 0)
                .put("Balance", u.balance);
    }

    /** Type 1 (the buy page's "all") and 4 the whole book, 2 the next Count unbought VIP chapters from it, 3 the ChapterIds. */
    private JSONObject buy(StandInServer.Request r, Book b, User u) throws Exception {
        if (b == null) {
            return BookData.result(-1, "书籍不存在");
        }
        int type = BookData.parse(r.get("Type"), 1), count = BookData.parse(r.get("Count"), 1);
        Chapter from = d.chapters.get(BookData.parse(r.get("ChapterId"), 0));
        List<String> listed = java.util.Arrays.asList(String.valueOf(r.get("ChapterIds")).split(","));
        List<Chapter> buy = new ArrayList<>();
        for (Chapter c : b.list) {
            boolean wanted = type == 4 || type == 1 || (type == 2 && from != null && c.no >= from.no)
                    || (type == 3 && (listed.contains(String.valueOf(c.id)) || from == c));
            if (wanted && c.vip && !d.owns(u, c) && (type != 2 || buy.size() < count)) {
                buy.add(c);
            }
        }
        if (buy.isEmpty()) {
            return BookData.result(1, "章节已订阅").put("Balance", u.balance);
        }
        int price = 0;
        for (Chapter c : buy) {
            price += c.price;
        }
        if (!d.pay(u, price, b.name + " " + buy.size() + "章", "订阅")) {
            return BookData.result(-3, "余额不足，需要" + price + "点，您的余额为" + u.balance + "点，请先充值").put("Balance", u.balance);
        }
        for (Chapter c : buy) {
            u.bought.add(c.id);
        }
        u.shelf.putIfAbsent(b.id, 1);
        return BookData.result(0, "订阅成功，共" + buy.size() + "章，" + price + "点").put("Balance", u.balance);
    }

    private JSONObject units(Book b, User u) throws Exception {
        if (b == null) {
            return BookData.result(-1, "书籍不存在");
        }
        Map<Long, List<Chapter>> units = new LinkedHashMap<>();
        for (Chapter c : b.list) {
            if (c.unitId > 0) {
                units.computeIfAbsent(c.unitId, k -> new ArrayList<>()).add(c);
            }
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<Long, List<Chapter>> e : units.entrySet()) {
            int price = 0;
            for (Chapter c : e.getValue()) {
                price += c.price;
            }
            Long lease = u.leasedUnits.get(e.getKey());
            data.put(new JSONObject().put("UnitId", e.getKey()).put("UnitName", "第" + (e.getKey() % 10) + "册")
                    .put("ChapterCount", e.getValue().size()).put("Price", price * 8 / 10).put("PriceLease", 1)
                    .put("IsBought", u.boughtUnits.contains(e.getKey()) ? 1 : 0).put("IsChecked", 0)
                    .put("LeaseExpiredTime", lease == null ? 0 : lease));
        }
        JSONObject json = BookData.result(0, "").put("BookName", b.name).put("Balance", u.balance).put("Data", data)
                .put("EnableBookUnitBuy", units.isEmpty() ? 0 : 1).put("EnableBookUnitLease", units.isEmpty() ? 0 : 1);
        return u.bags > 0 ? json.put("UserUnitBag", bag(u)) : json;
    }

    /** The chapters of one unit, named by UnitId (or by BookId, as the unit page sends it). */
    private JSONObject unitChapters(StandInServer.Request r, User u) throws Exception {
        long unit = Long.parseLong(r.get("UnitId") != null ? r.get("UnitId") : String.valueOf(r.get("BookId")).replaceAll("\\D", "0"));
        JSONArray data = new JSONArray();
        for (Chapter c : d.chapters.values()) {
            if (c.unitId == unit) {
                data.put(new JSONObject().put("ChapterId", c.id).put("ChapterName", c.name).put("Price", c.price)
                        .put("IsBought", d.owns(u, c) ? 1 : 0));
            }
        }
        return data.length() == 0 ? BookData.result(-1, "分册不存在") : BookData.result(0, "").put("UnitId", unit).put("Data", data);
    }

    /** The user's units of a book, UnitType 1 bought, 2 leased and not expired, each with its chapter ids. */
    private JSONObject unitIds(StandInServer.Request r, User u) throws Exception {
        Book b = d.books.get(BookData.parse(r.get("BookId"), 0));
        if (b == null) {
            return BookData.result(-1, "书籍不存在");
        }
        boolean leased = "2".equals(r.get("UnitType"));
        Map<Long, JSONArray> units = new LinkedHashMap<>();
        for (Chapter c : b.list) {
            Long lease = u.leasedUnits.get(c.unitId);
            if (c.unitId > 0 && (leased ? lease != null && lease > System.currentTimeMillis() : u.boughtUnits.contains(c.unitId))) {
                units.computeIfAbsent(c.unitId, k -> new JSONArray()).put(c.id);
            }
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<Long, JSONArray> e : units.entrySet()) {
            data.put(new JSONObject().put("UnitId", e.getKey()).put("ChapterIds", e.getValue()));
        }
        return BookData.result(0, "").put("Data", data);
    }

    /**
     * Leases the units UnitIds of the book, one available month-bag volume each, until the bag
     * expires; or (buy) buys them for good at 80% of their chapters' price.
     */
    private JSONObject lease(StandInServer.Request r, Book b, User u, boolean buy) throws Exception {
        if (buy) {
            JSONArray ids = new JSONArray();
            List<Long> units = new ArrayList<>();
            int price = 0;
            for (String id : String.valueOf(r.get("UnitIds")).split(",")) {
                long unit = id.matches("\\d+") ? Long.parseLong(id) : 0;
                for (Chapter c : b == null || u.boughtUnits.contains(unit) ? new ArrayList<Chapter>() : b.list) {
                    if (c.unitId == unit) {
                        price += c.price * 8 / 10;
                        ids.put(c.id);
                        if (!units.contains(unit)) units.add(unit);
                    }
                }
            }
            if (units.isEmpty()) return BookData.result(-1, "没有可购买的分册");
            if (!d.pay(u, price, b.name + " " + units.size() + "册", "分册购买")) {
                return BookData.result(-3, "余额不足，需要" + price + "点，您的余额为" + u.balance + "点，请先充值");
            }
            u.boughtUnits.addAll(units);
            return BookData.result(0, "购买成功").put("ChapterIds", ids).put("Balance", u.balance);
        }
        if (u.bags == 0 || u.bagExpires < System.currentTimeMillis()) {
            return BookData.result(-3, "您还没有有效的月租包，请先购买");
        }
        JSONArray ids = new JSONArray();
        int leased = 0, failed = 0;
        for (String id : String.valueOf(r.get("UnitIds")).split(",")) {
            long unit = id.matches("\\d+") ? Long.parseLong(id) : 0;
            if (b == null || unit / 10 != b.id || u.leasedUnits.containsKey(unit)) {
                continue;
            }
            if (u.availableBags == 0) {
                failed++;
                continue;
            }
            u.availableBags--;
            u.bagUpdated = System.currentTimeMillis();
            u.leasedUnits.put(unit, u.bagExpires);
            leased++;
            for (Chapter c : b.list) {
                if (c.unitId == unit) {
                    ids.put(c.id);
                }
            }
        }
        return BookData.result(leased > 0 ? 0 : -1, leased > 0 ? "租赁成功" : "没有可租赁的分册").put("Leased", leased)
                .put("Failed", failed).put("ChapterIds", ids).put("UserUnitBag", bag(u));
    }

    /**
     * A month bag or an extension: the option whose TypeId is a (a bag's TypeId) or b (an extension
     * sends its TypeId as Count); with none, count more volumes for an existing bag at 125 points each.
     */
    private JSONObject buyBag(User u, int a, int b, int count) throws Exception {
        String[] option = null;
        boolean extend = false;
        for (String[] f : d.bags) {
            option = f[1].equals(String.valueOf(a)) || f[1].equals(String.valueOf(b)) ? f : option;
        }
        for (String[] f : d.extends_) {
            if (f[1].equals(String.valueOf(a)) || f[1].equals(String.valueOf(b))) {
                option = f;
                extend = true;
            }
        }
        if (option == null && count <= 0) {
            return BookData.result(-1, "月租包不存在");
        }
        extend |= option == null;
        if (extend && (u.bags == 0 || u.bagExpires < System.currentTimeMillis())) {
            return BookData.result(-1, "您还没有有效的月租包，请先购买");
        }
        int price = option == null ? count * 125 : Integer.parseInt(option[3]);
        int volumes = option == null ? count : Integer.parseInt(option[4]);
        if (!d.pay(u, price, option == null ? "月租包扩容" + count + "册" : option[2], "月租包")) {
            return BookData.result(-3, "余额不足，需要" + price + "点，您的余额为" + u.balance + "点，请先充值");
        }
        long now = System.currentTimeMillis();
        if (!extend) {
            if (u.bags == 0 || u.bagExpires < now) {
                u.bagCreated = now;
                u.bagExpires = now;
            }
            u.bagExpires += Integer.parseInt(option[5]) * 30L * BookData.DAY;
        }
        u.bags += volumes;
        u.availableBags += volumes;
        u.bagUpdated = now;
        return BookData.result(0, "购买成功").put("Balance", u.balance).put("UserUnitBag", bag(u));
    }

    /** A free chapter as the chapter files hold it: GB2312 text with <p> between paragraphs. */
    private StandInServer.Reply freeText(int bookId, int chapterId) {
        Chapter c = d.chapters.get(chapterId);
        if (c == null || c.book.id != bookId) {
            return StandInServer.Reply.notFound();
        }
        if (c.vip) {
            return new StandInServer.Reply(403, "text/plain", "VIP".getBytes(StandardCharsets.UTF_8));
        }
        return new StandInServer.Reply(200, "text/plain; charset=gb2312", d.text(c).replace("\n\n", "<p>").getBytes(GB));
    }

    /**
     * A VIP chapter for a user who owns it (a book on auto-buy is bought here when the balance
     * allows), as the reader's chapter file: int length, 3DES header "name,size", int length, GB2312 text.
     */
    private StandInServer.Reply vipContent(Chapter c, User u) throws Exception {
        if (c == null) {
            return StandInServer.Reply.notFound();
        }
        if (!d.owns(u, c) && u != null && u.autoBuy.contains(c.book.id) && d.pay(u, c.price, c.book.name + " " + c.name, "自动订阅")) {
            u.bought.add(c.id);
        }
        if (!d.owns(u, c)) {
            return new StandInServer.Reply(403, "text/plain", "not bought".getBytes(StandardCharsets.UTF_8));
        }
        byte[] text = d.text(c).getBytes(GB);
        byte[] key = new byte[24];
        byte[] given = "YOUR_CIPHER_KEY".getBytes(StandardCharsets.UTF_8);
        System.arraycopy(given, 0, key, 0, given.length);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
        byte[] header = cipher.doFinal((c.name + "," + text.length).getBytes(StandardCharsets.UTF_8));
        ByteBuffer out = ByteBuffer.allocate(8 + header.length + text.length).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(header.length).put(header).putInt(text.length).put(text);
        return new StandInServer.Reply(200, "application/octet-stream", out.array());
    }

    private StandInServer.Reply client(StandInServer.Request r, String path) throws Exception {
        User u = d.user(r);
        switch (path) {
            case "/api/getclientconfig.ashx": {
                JSONObject config = new JSONObject();
                for (String key : new String[] {"EnableCPA", "EnableCPABalanceValue", "EnableCPAStartTimes"}) {
                    config.put(key, d.client.get(key));
                }
                JSONArray tops = new JSONArray();
                for (String[] t : d.tops) {
                    if (Integer.parseInt(t[1]) < 20) {
                        tops.put(new JSONObject().put("Key", t[1]).put("Title", t[2]));
                    }
                }
                return json(BookData.result(0, "").put("Config", config).put("TopCategories", tops));
            }
            case "/api/checkversion.ashx": {
                boolean newer = BookData.parse(r.get("VersionCode"), 0) < Integer.parseInt(d.client.get("LatestVersionCode"));
                return json(BookData.result(newer ? 1 : 0, newer ? "有新版本" : "已是最新版本").put("Url", newer ? d.client.get("LatestUrl") : ""));
            }
            case "/api/getplugininfo.ashx": {
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<plugins>\n");
                String[] names = {"pluginId", "package", "apk", "className", "name", "flag", "versionCode", "versionName", "title", "description"};
                for (String[] p : d.plugins) {
                    xml.append("  <plugin");
                    for (int i = 0; i < names.length; i++) {
                        xml.append(' ').append(names[i]).append("=\"").append(p[i + 1]).append('"');
                    }
                    xml.append(" updateDescription=\"").append(p[10]).append("\" minVersionCode=\"").append(p[11]).append("\"/>\n");
                }
                return new StandInServer.Reply(200, "text/xml; charset=utf-8", xml.append("</plugins>\n").toString().getBytes(StandardCharsets.UTF_8));
            }
            case "/api/addpackageinfo.ashx":
                PACKAGES.add(r.get("DeviceId") + " " + r.get("Packages"));
                return json(BookData.result(0, ""));
            case "/api/getchargelist.ashx": {
                JSONArray data = new JSONArray();
                for (String[] c : d.charges) {
                    data.put(new JSONObject().put("Key", c[1]).put("Name", c[2]).put("Url", "http://4.if.bookapp.example/Charge.aspx?key=" + c[1]));
                }
                return json(BookData.result(0, "").put("Data", data));
            }
            case "/api/vipupgrade.ashx": {
                if (u == null) return json(BookData.result(-2, "请先登录"));
                int spent = 0;
                for (JSONObject o : u.consumed) {
                    spent += o.getInt("Price");
                }
                if (u.userType == 3 || u.userType == 1) return json(BookData.result(1, "您已是VIP会员"));
                if (spent < 100) return json(BookData.result(-1, "累计消费满100点即可升级为VIP会员，您已消费" + spent + "点"));
                if ("u".equals(r.get("a"))) u.userType = 3;
                return json(BookData.result(0, "u".equals(r.get("a")) ? "升级成功，您已是VIP会员" : "您可以升级为VIP会员"));
            }
            case "/api/bindweibo.ashx": {
                if (u == null) return json(BookData.result(-2, "请先登录"));
                if ("tencent".equals(r.get("type"))) u.qqToken = r.get("token"); else u.sinaToken = r.get("token");
                return json(BookData.result(0, "绑定成功"));
            }
            case "/dailyreading.htm": {
                List<Book> all = new ArrayList<>(d.books.values());
                Book b = all.get((int) (System.currentTimeMillis() / BookData.DAY % all.size()));
                return page("每日一读", "《" + b.name + "》 " + b.author + "<br>" + b.desc + "<br><br>" + d.text(b.list.get(0)).replace("\n", "<br>"));
            }
            case "/vipupgrade.htm":
                return page("VIP升级", u == null ? "请先登录。" : u.nick + "，您当前是" + (u.userType == 3 || u.userType == 1 ? "VIP会员" : "普通会员")
                        + "。累计消费满100点即可升级为VIP会员。");
            case "/feedback.aspx":
                if (r.get("Content") != null) {
                    FEEDBACK.add((u == null ? "0" : String.valueOf(u.id)) + " " + r.get("Content"));
                    return page("意见反馈", "感谢您的反馈。");
                }
                return page("意见反馈", "<form method=post><textarea name=Content></textarea><input type=submit value=提交></form>");
            case "/charge.aspx":
                if (r.get("channel") != null) { // the SMS charge of the huajianpay keys lists its amounts for the channel here
                    JSONArray data = new JSONArray();
                    for (String[] s : d.sms) data.put(new JSONObject().put("Key", s[1]).put("Value", s[2]).put("Coins", Integer.parseInt(s[3])));
                    return json(BookData.result(0, "").put("Data", data).put("Tips", r.get("channel") + "短信充值按所选金额发送短信，到账后计入余额。"));
                }
                return page("充值", "充值服务暂不可用，未发生任何扣款。");
            default:
                break;
        }
        if (path.startsWith("/plugins/")) {
            for (String[] p : d.plugins) {
                if (path.equals("/plugins/" + p[3].toLowerCase(Locale.ROOT))) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    for (int i = 0; i < 200; i++) {
                        out.write((p[2] + " " + p[8] + "\n").getBytes(StandardCharsets.UTF_8));
                    }
                    return new StandInServer.Reply(200, "application/vnd.android.package-archive", out.toByteArray());
                }
            }
            return StandInServer.Reply.notFound();
        }
        return known(r.host + path);
    }

    /** The account page: changes the signed-in user's password (OldPassword, NewPassword). */
    private StandInServer.Reply password(StandInServer.Request r) throws Exception {
        User u = d.user(r);
        if (u == null) {
            return page("修改密码", "请先登录。");
        }
        if (r.get("NewPassword") == null) {
            return page("修改密码", "<form method=post>原密码<input name=OldPassword type=password> 新密码<input name=NewPassword type=password><input type=submit value=修改></form>");
        }
        if (!u.password.equals(r.get("OldPassword")) || r.get("NewPassword").length() < 6) {
            return page("修改密码", "原密码错误或新密码少于6位。");
        }
        u.password = r.get("NewPassword");
        return page("修改密码", "密码已修改。");
    }

    private StandInServer.Reply known(String key) throws Exception {
        String[] p = d.pages.get(key.toLowerCase(Locale.ROOT));
        return p == null ? null : page(p[2], p[3]);
    }

    static StandInServer.Reply page(String title, String body) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
        return new StandInServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static StandInServer.Reply json(JSONObject json) {
        return StandInServer.Reply.json(json);
    }
}
