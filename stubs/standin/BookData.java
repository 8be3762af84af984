/*
 * The data the book, store and user-centre stand-ins (BookHost, StoreHost) share: the catalogue of
 * books.tsv (sites, categories, books, authors, groups, reviews, ...) with chapters generated from
 * it, and what users did, kept in memory (sessions, shelves, purchases, tickets, sign-ins, reviews,
 * votes, logs). A user's balance is 0 unless a test gives one with giveBalance.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

final class BookData {
    static final long DAY = 24L * 3600 * 1000;
    static final int PAGE_SIZE = 5;
    static final BookData DATA = new BookData();

    static final class Book {
        int id, cat, chapters, free, price, unitSize, row;
        String name, author, desc;
        boolean finished;
        long clicks, recommends, tickets, updated;
        List<Integer> groups = new ArrayList<>();
        final List<Chapter> list = new ArrayList<>();
    }

    static final class Chapter {
        int id, no, price;
        Book book;
        String name;
        boolean vip;
        long time;
        long unitId;

        String volumeCode() {
            return book.id + (vip ? "02" : "01");
        }

        String volumeName() {
            return vip ? "VIP卷" : "正文卷";
        }
    }

    static final class User {
        long id;
        String account, password, nick, autoKey, session, cmfuToken;
        int userType, monthTickets, recTickets, pjTickets, cgTickets;
        long balance;
        final LinkedHashMap<Integer, Integer> shelf = new LinkedHashMap<>();
        final List<String> groups = new ArrayList<>();
        final Set<Integer> bought = new HashSet<>(), autoBuy = new HashSet<>();
        final Set<Long> boughtUnits = new HashSet<>(), votes = new HashSet<>();
        final Set<String> cards = new HashSet<>(), labelled = new HashSet<>();
        final Map<Integer, Integer> tipped = new HashMap<>(), ratings = new HashMap<>(), urged = new HashMap<>();
        final Map<Long, Long> leasedUnits = new HashMap<>();
        final Map<Integer, int[]> progress = new HashMap<>();
        final Map<Integer, Integer> commended = new HashMap<>();
        final TreeSet<String> checkIns = new TreeSet<>();
        final List<JSONObject> consumed = new ArrayList<>(), charges = new ArrayList<>();
        int bags, availableBags;
        long bagCreated, bagExpires, bagUpdated;
        byte[] head;
        String sinaToken, qqToken;

        String token() {
            return id + "|" + nick + "|" + session + "|0|" + userType + "|-|-|-|" + (900000 + id) + "|0|-";
        }

        String headUrl() {
            return "http://images.example/Images/UserImages/100x100/" + (head == null ? "1" : String.valueOf(id)) + ".jpg";
        }
    }

    static final class Review {
        long id, created;
        int bookId;
        User user;
        String content, from;
        int yes, against;
        final List<JSONObject> posts = new ArrayList<>();
    }

    final Map<Integer, String> sites = new LinkedHashMap<>(), cats = new LinkedHashMap<>(), groups = new LinkedHashMap<>();
    final Map<Integer, Integer> catSite = new HashMap<>();
    final Map<Integer, Book> books = new LinkedHashMap<>();
    final Map<Integer, Chapter> chapters = new HashMap<>();
    final Map<String, String[]> authors = new LinkedHashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final List<Review> reviews = new ArrayList<>();
    final Map<Integer, Map<String, Integer>> labels = new HashMap<>();
    final List<String[]> gifts = new ArrayList<>(), charges = new ArrayList<>(), sms = new ArrayList<>(),
            bags = new ArrayList<>(), extends_ = new ArrayList<>(), plugins = new ArrayList<>(), tops = new ArrayList<>();
    final Map<String, String> client = new LinkedHashMap<>(), cards = new HashMap<>();
    final Map<String, String[]> pages = new HashMap<>();
    final List<String> paragraphs = new ArrayList<>();
    String[] defaultLabels = new String[0];
    final long now = System.currentTimeMillis() / 3600000 * 3600000;
    /** The user of requests that name none: the last one who signed in here (the app sends no cookies). */
    User current;
    long nextReviewId = 1;

    private BookData() {
        List<String[]> reviewRows = new ArrayList<>(), bookRows = new ArrayList<>();
        for (String[] f : GameHost.rows("books.tsv")) {
            switch (f[0]) {
                case "site": sites.put(Integer.valueOf(f[1]), f[2]); break;
                case "cat": cats.put(Integer.valueOf(f[1]), f[2]); catSite.put(Integer.valueOf(f[1]), Integer.valueOf(f[3])); break;
                case "group": groups.put(Integer.valueOf(f[1]), f[2]); break;
                case "book": bookRows.add(f); break;
                case "author": authors.put(f[1], f); break;
                case "user": addUser(f); break;
                case "review": reviewRows.add(f); break;
                case "label": labels.computeIfAbsent(Integer.valueOf(f[1]), k -> new LinkedHashMap<>()).put(f[2], Integer.valueOf(f[3])); break;
                case "deflabel": defaultLabels = f[1].split(","); break;
                case "gift": gifts.add(f); break;
                case "charge": charges.add(f); break;
                case "sms": sms.add(f); break;
                case "bag": bags.add(f); break;
                case "extend": extends_.add(f); break;
                case "card": cards.put(f[1], f[2]); break;
                case "plugin": plugins.add(f); break;
                case "client": client.put(f[1], f[2]); break;
                case "top": tops.add(f); break;
                case "page": pages.put(f[1].toLowerCase(), f); break;
                case "text": paragraphs.add(f[1]); break;
                default: throw new IllegalStateException("books.tsv: " + f[0]);
            }
        }
        for (String[] f : bookRows) {
            addBook(f, books.size() + 1);
        }
        for (String[] f : reviewRows) {
            Review r = addReview(Integer.parseInt(f[1]), users.get(Long.valueOf(f[2])), f[4], f[7]);
            r.created = now - Long.parseLong(f[3]) * DAY;
            r.yes = Integer.parseInt(f[5]);
            r.against = Integer.parseInt(f[6]);
        }
        reviews.sort((a, b) -> Long.compare(b.created, a.created));
    }

    private void addBook(String[] f, int row) {
        Book b = new Book();
        b.row = row;
        b.id = Integer.parseInt(f[1]); b.name = f[2]; b.author = f[3]; b.cat = Integer.parseInt(f[4]);
        b.finished = f[5].equals("1"); b.chapters = Integer.parseInt(f[6]); b.free = Integer.parseInt(f[7]);
        b.price = Integer.parseInt(f[8]); b.unitSize = Integer.parseInt(f[9]); b.clicks = Long.parseLong(f[10]);
        b.recommends = Long.parseLong(f[11]); b.tickets = Long.parseLong(f[12]);
        b.updated = now - Long.parseLong(f[13]) * DAY;
        for (String g : f[14].split(",")) {
            b.groups.add(Integer.valueOf(g));
        }
        b.desc = f[15];
        for (int no = 1; no <= b.chapters; no++) {
            Chapter c = new Chapter();
            c.book = b;
            c.no = no;
            c.id = row * 1000 + no;
            c.vip = no > b.free;
            c.name = "第" + no + "章 " + paragraphs.get(paragraph(b, no, 0)).substring(0, 4);
            c.time = b.updated - (b.chapters - no) * DAY;
            c.price = c.vip ? b.price : 0;
            if (c.vip && b.unitSize > 0) {
                c.unitId = b.id * 10L + (no - b.free - 1) / b.unitSize + 1;
            }
            b.list.add(c);
            chapters.put(c.id, c);
        }
        books.put(b.id, b);
    }

    private void addUser(String[] f) {
        User u = new User();
        u.id = Long.parseLong(f[1]); u.account = f[2]; u.password = f[3]; u.nick = f[4];
        u.userType = Integer.parseInt(f[5]); u.autoKey = f[6]; u.monthTickets = Integer.parseInt(f[7]);
        u.recTickets = Integer.parseInt(f[8]);
        u.pjTickets = 1;
        u.cgTickets = 1;
        for (String s : f[9].split(",")) {
            String[] p = s.split(":");
            u.shelf.put(Integer.valueOf(p[0]), Integer.valueOf(p[1]));
        }
        for (String g : f[10].split(",")) {
            u.groups.add(g);
        }
        users.put(u.id, u);
    }

    Review addReview(int bookId, User user, String content, String from) {
        Review r = new Review();
        r.id = nextReviewId++;
        r.bookId = bookId;
        r.user = user;
        r.content = content;
        r.from = from;
        r.created = System.currentTimeMillis();
        reviews.add(0, r);
        return r;
    }

    /** The chapter's text: its title line, then paragraphs chosen by book and chapter. */
    String text(Chapter c) {
        return c.name + "\n\n" + paragraphs(c.book, c.no, 6).replace("\n", "\n\n");
    }

    private String paragraphs(Book b, int no, int count) {
        StringBuilder text = new StringBuilder();
        for (int k = 0; k < count; k++) {
            if (k > 0) {
                text.append('\n');
            }
            text.append("　　").append(paragraphs.get(paragraph(b, no, k)));
        }
        return text.toString();
    }

    private int paragraph(Book b, int no, int k) {
        return (b.id % 97 + no * 7 + k * 5) % paragraphs.size();
    }

    int words(Chapter c) {
        return text(c).length();
    }

    /** Signs the user in: a new session, kept as the user of requests that name none. */
    User signIn(User u) {
        if (u.session == null) {
            u.session = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            u.cmfuToken = UUID.randomUUID().toString().replace("-", "");
        }
        current = u;
        return u;
    }

    /**
     * The user a request is for: the UserId/Token pair when the request has one (the token is the
     * user record the sign-in gave, its third field the session), else the last user signed in.
     */
    User user(StandInServer.Request r) {
        String id = r.get("UserId") != null ? r.get("UserId") : r.get("userid");
        if (id == null) {
            return current;
        }
        User u;
        try {
            u = users.get(Long.valueOf(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
        String token = r.get("Token");
        if (u == null || u.session == null) {
            return null;
        }
        if (token != null && token.length() > 0) {
            String[] f = token.split("\\|");
            if (f.length < 3 || !f[2].equals(u.session)) {
                return null;
            }
        }
        return u;
    }

    /** For tests only: adds amount points to the user's balance, recorded as a charge of amount/100 yuan. */
    public static void giveBalance(long userId, long amount) {
        synchronized (DATA) {
            User u = DATA.users.get(userId);
            if (u == null) {
                throw new IllegalArgumentException("no user " + userId);
            }
            u.balance += amount;
            try {
                u.charges.add(0, new JSONObject().put("CreateTime", System.currentTimeMillis()).put("Price", amount / 100.0)
                        .put("Name", "测试充值").put("Coins", amount).put("Status", "成功"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Takes price points from the user for what; false (and nothing taken) when the balance is short. */
    boolean pay(User u, int price, String what, String service) throws Exception {
        if (price > u.balance) {
            return false;
        }
        u.balance -= price;
        if (price > 0) {
            u.consumed.add(0, new JSONObject().put("Name", what).put("Service", service).put("Price", price)
                    .put("LogTime", System.currentTimeMillis()).put("Area", "Android客户端"));
        }
        return true;
    }

    boolean owns(User u, Chapter c) {
        if (!c.vip) {
            return true;
        }
        if (u == null) {
            return false;
        }
        Long lease = u.leasedUnits.get(c.unitId);
        return u.bought.contains(c.id) || u.boughtUnits.contains(c.unitId)
                || (lease != null && lease > System.currentTimeMillis());
    }

    Chapter last(Book b, boolean vip) {
        Chapter last = null;
        for (Chapter c : b.list) {
            if (c.vip == vip) {
                last = c;
            }
        }
        return last;
    }

    String status(Book b) {
        return b.finished ? "已经完本" : "连载中";
    }

    String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Consecutive sign-in days up to today (or yesterday when today is not signed yet). */
    int nobreak(User u) {
        int days = 0;
        long t = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        if (!u.checkIns.contains(f.format(new Date(t)))) {
            t -= DAY;
        }
        while (u.checkIns.contains(f.format(new Date(t)))) {
            days++;
            t -= DAY;
        }
        return days;
    }

    /** The chapter in the list form the book API uses: {c,n,v,p,t,w,vc,vn,ui,pn,vf,ib}. */
    JSONObject chapterJson(Chapter c, User u) throws Exception {
        return new JSONObject().put("c", c.id).put("n", c.name).put("v", c.vip ? 2 : 1).put("p", c.no).put("t", c.time)
                .put("w", words(c)).put("vc", c.volumeCode()).put("vn", c.volumeName()).put("ui", c.id)
                .put("pn", 0).put("vf", c.vip ? 1 : 0).put("ib", c.vip && owns(u, c) ? 1 : 0);
    }

    /** A book as the store's lists give it; extra is the list's own figure (ExtraName, ExtraValue). */
    JSONObject bookJson(Book b, String extraName, Object extraValue) throws Exception {
        Chapter free = last(b, false), vip = last(b, true);
        int words = 0, units = 0;
        for (Chapter c : b.list) {
            words += words(c);
        }
        Set<Long> unitIds = new HashSet<>();
        for (Chapter c : b.list) {
            if (c.unitId > 0) {
                unitIds.add(c.unitId);
            }
        }
        units = unitIds.size();
        int unitsSold = 0, reviewCount = 0;
        for (User u : users.values()) {
            for (long id : unitIds) {
                unitsSold += u.boughtUnits.contains(id) ? 1 : 0;
            }
        }
        for (Review r : reviews) {
            reviewCount += r.bookId == b.id ? 1 + r.posts.size() : 0;
        }
        JSONObject json = new JSONObject().put("BookId", b.id).put("BookName", b.name).put("AuthorName", b.author)
                .put("Author", b.author).put("CategoryId", b.cat).put("CategoryName", cats.get(b.cat))
                .put("SiteId", catSite.get(b.cat)).put("Description", b.desc).put("BookStatus", status(b))
                .put("WordsCount", words).put("IsVip", vip != null ? 1 : 0).put("IsFree", vip == null ? 1 : 0)
                .put("IsShowCover", 1).put("IsYuncheng", b.id > 50000000 ? 1 : 0)
                .put("EnableBookUnitBuy", units > 0 ? 1 : 0).put("EnableBookUnitLease", units > 0 ? 1 : 0)
                .put("UnitCount", units).put("UnitBuyCount", unitsSold).put("ReviewPostCnt", reviewCount)
                .put("LastUpdateTime", b.updated).put("Text", b.name).put("Color", "")
                .put("ExtraName", extraName == null ? "点击：" : extraName).put("ExtraValue", extraName == null ? b.clicks : extraValue);
        if (free != null) {
            json.put("LastUpdateChapterID", free.id).put("LastUpdateChapterName", free.name).put("LastChapterUpdateTime", free.time);
        }
        json.put("LastVipUpdateChapterId", vip == null ? 0 : vip.id).put("LastVipUpdateChapterName", vip == null ? "" : vip.name)
                .put("LastVipChapterUpdateTime", vip == null ? 0 : vip.time);
        return json;
    }

    JSONArray page(List<JSONObject> items, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(items.size(), page * size); i++) {
            out.put(items.get(i));
        }
        return out;
    }

    /**
     * The page a list request asks for, from 1. The app names the paging parameter differently per
     * list (PageIndex, or the footer's text); an integer parameter other than the list's own is taken.
     */
    static int pageOf(StandInServer.Request r) {
        for (String name : new String[] {"PageIndex", "pageIndex", "page"}) {
            if (r.get(name) != null) {
                return Math.max(1, parse(r.get(name), 1));
            }
        }
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            String key = e.getKey();
            if ((key.equals("null") || !key.matches("[A-Za-z_]+")) && e.getValue().get(0).matches("\\d{1,4}")) {
                return Math.max(1, Integer.parseInt(e.getValue().get(0)));
            }
        }
        return 1;
    }

    static int parse(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JSONObject result(int code, String message) throws Exception {
        return new JSONObject().put("Result", code).put("Message", message);
    }
}
