/*
 * Stand-in for the book store API (BookStoreAPI/*.ashx on api.bookstore.example, bookstore.example,
 * api.books.example, 4.api.example, api.example and api.reader.example), which can't be had here:
 * channel, stack and completed-book pages, rankings, recommend groups, filters, book info, search,
 * shake, reviews and votes, the book interaction panels (recommend and month tickets, tips,
 * ratings, urges, impressions), and the user centre (info, sign-in, gifts, nickname, picture,
 * SMS charge info, charge and consume logs, vouchers). Lists are ranked, filtered and paged
 * (BookData.PAGE_SIZE a page) from BookData; what users do is kept there in memory. No charge
 * takes money here: balances come only from tests (BookData.giveBalance).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import standin.BookData.Book;
import standin.BookData.Review;
import standin.BookData.User;

public final class StoreHost implements StandInServer.Handler {
    static final String[] HOSTS = {"api.bookstore.example", "bookstore.example", "api.books.example", "4.api.example",
            "api.example", "api.reader.example"};

    private final BookData d = BookData.DATA;
    private final Random random = new Random();

    static void register(java.util.Map<String, StandInServer.Handler> hosts) {
        StoreHost handler = new StoreHost();
        for (String host : HOSTS) {
            hosts.put(host, handler);
        }
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
        String path = r.path.toLowerCase(Locale.ROOT);
        if (!path.startsWith("/bookstoreapi/")) {
            return null;
        }
        synchronized (d) {
            JSONObject json = answer(r, path.substring(path.lastIndexOf('/') + 1).replace(".ashx", ""));
            return json == null ? StandInServer.Reply.notFound() : StandInServer.Reply.json(json);
        }
    }

    private JSONObject answer(StandInServer.Request r, String api) throws Exception {
        User u = d.user(r);
        Book b = d.books.get(BookData.parse(first(r, "BookId", "bookid", "BookID"), 0));
        int page = BookData.pageOf(r);
        switch (api) {
            case "getchanneldata":
                return r.get("ChannelId") != null ? channel(BookData.parse(r.get("ChannelId"), 0)) : channelPage(BookData.parse(r.get("categoryId"), 0));
            case "gettopbooks": {
                int topId = BookData.parse(r.get("TopId"), 1);
                String[] top = null;
                for (String[] t : d.tops) {
                    top = t[1].equals(String.valueOf(topId)) ? t : top;
                }
                top = top != null ? top : d.tops.get(topId % d.tops.size());
                List<JSONObject> rows = ranked(d.books.values(), top[3], top[2]);
                JSONArray notices = new JSONArray();
                for (String[] g : d.gifts) {
                    notices.put(new JSONObject().put("Text", g[1]).put("BookId", BookData.parse(g[2], 0)).put("Url", g[3]).put("Color", "#cc3300"));
                }
                return ok(topId == 23 ? new JSONArray(rows) : d.page(rows, page, BookData.PAGE_SIZE)).put("PublickData", notices);
            }
            case "getnewupdatebooks": return ok(d.page(ranked(d.books.values(), "updated", "最近更新"), page, BookData.PAGE_SIZE));
            case "getrecommenddetail": {
                int group = BookData.parse(r.get("GroupId"), 0), channel = BookData.parse(r.get("ChannelId"), 0);
                List<Book> in = new ArrayList<>();
                for (Book x : d.books.values()) {
                    if (x.groups.contains(group) && (channel == 0 || inChannel(x, channel))) {
                        in.add(x);
                    }
                }
                return ok(d.page(ranked(in, "clicks", d.groups.get(group)), page, BookData.PAGE_SIZE));
            }
            case "getfinishdatav3": return finished(r, BookData.parse(r.get("siteId"), 0), page);
            case "getstackdata": return stack(BookData.parse(r.get("siteid"), 0) + 1);
            case "getfilterbooks": {
                int channel = BookData.parse(r.get("siteId"), 0);
                List<Book> in = new ArrayList<>();
                for (Book x : d.books.values()) {
                    if ((channel == 0 || inChannel(x, channel)) && (!"1".equals(r.get("IsYuncheng")) || x.id > 50000000)
                            && matches(x, String.valueOf(r.get("filter")))) {
                        in.add(x);
                    }
                }
                return ok(d.page(ranked(in, "clicks", null), page, BookData.PAGE_SIZE));
            }
            case "getbookinfo": return b == null ? BookData.result(-1, "书籍不存在") : BookData.result(0, "").put("Data", d.bookJson(b, null, null));
            case "search": return search(String.valueOf(r.get("Key")).trim(), page);
            case "getshakebook": {
                List<Book> all = new ArrayList<>(d.books.values());
                return BookData.result(0, "").put("Data", d.bookJson(all.get(random.nextInt(all.size())), null, null));
            }
            case "getuserrecommend": {
                List<Book> in = new ArrayList<>();
                for (Book x : d.books.values()) {
                    if (u == null || !u.shelf.containsKey(x.id)) {
                        in.add(x);
                    }
                }
                if (u != null) {
                    in.sort(Comparator.comparing(x -> !readsSite(u, d.catSite.get(x.cat))));
                }
                return ok(d.page(ranked(in, u == null ? "clicks" : null, "为你推荐"), page, BookData.PAGE_SIZE));
            }
            case "getreviewlist": {
                List<JSONObject> rows = new ArrayList<>();
                for (Review v : d.reviews) {
                    if (b != null && v.bookId == b.id) {
                        rows.add(new JSONObject().put("Id", v.id).put("VoteId", v.id).put("UserName", v.user.nick)
                                .put("UserHeadIcon", v.user.headUrl()).put("CreateTime", v.created).put("Content", v.content)
                                .put("VoteYes", v.yes).put("VoteAgainst", v.against).put("PostCount", v.posts.size())
                                .put("isVote", u != null && u.votes.contains(v.id)));
                    }
                }
                return b == null ? BookData.result(-1, "书籍不存在") : ok(d.page(rows, page, 10));
            }
            case "getreviewdetail": {
                Review v = review(r);
                if (v == null) return BookData.result(-1, "书评不存在");
                JSONArray rows = new JSONArray().put(new JSONObject().put("ReviewId", v.id).put("VoteYes", v.yes).put("VoteAgainst", v.against)
                        .put("PostCount", v.posts.size()).put("From", v.from).put("Color", "").put("UserHeadIcon", v.user.headUrl())
                        .put("PostContent", v.content).put("NickName", v.user.nick).put("CreateTime", v.created));
                for (JSONObject p : v.posts) {
                    rows.put(p);
                }
                return ok(rows).put("Review", new JSONObject().put("Id", v.id).put("UserName", v.user.nick).put("Content", v.content)
                        .put("BookId", v.bookId).put("CreateTime", v.created));
            }
            case "getmessagechargelist": {
                JSONArray data = new JSONArray();
                for (String[] s : d.sms) {
                    data.put(new JSONObject().put("Key", s[1]).put("Value", s[2]).put("Coins", Integer.parseInt(s[3])));
                }
                return ok(data).put("Tips", "短信充值按所选金额发送短信，到账后计入余额。");
            }
            case "getmessagechargeinfo": {
                for (String[] s : d.sms) {
                    if (s[1].equals(r.get("key"))) {
                        return BookData.result(0, "").put("Data", "短信充值" + s[2] + "（" + s[3] + "点）暂不可用，未发生任何扣款。");
                    }
                }
                return BookData.result(-1, "充值金额不存在");
            }
            case "getgiftlist": {
                JSONArray data = new JSONArray();
                for (String[] g : d.gifts) {
                    int id = BookData.parse(g[2], 0);
                    data.put(new JSONObject().put("Title", g[1]).put("BookId", id).put("Url", g[3])
                            .put("ImageUrl", id > 0 ? NetworkCover.url(id) : "http://images.example/Images/Gift/" + g[1].hashCode() + ".jpg"));
                }
                return ok(data);
            }
            default: break;
        }
        if (u == null) {
            return BookData.result(api.equals("getusercenterinfo") || api.contains("interaction") ? -1 : -2, "请先登录");
        }
        switch (api) {
            case "getbookinteraction": return b == null ? BookData.result(-3, "书籍不存在") : interaction(b, u);
            case "submitbookinteraction": return b == null ? BookData.result(-3, "书籍不存在") : interact(r, b, u);
            case "addreview": {
                String content = String.valueOf(r.get("Content")).trim();
                if (b == null || content.length() < 5) return BookData.result(-3, b == null ? "书籍不存在" : "书评至少5个字");
                d.addReview(b.id, u, content, "Android客户端");
                return BookData.result(0, "发表成功");
            }
            case "addreviewpost": {
                Review v = review(r);
                String content = String.valueOf(r.get("Content")).trim();
                if (v == null || content.isEmpty()) return BookData.result(-3, v == null ? "书评不存在" : "请输入回复内容");
                v.posts.add(new JSONObject().put("ReviewId", v.id).put("Id", v.posts.size() + 1).put("UserHeadIcon", u.headUrl())
                        .put("PostContent", content).put("NickName", u.nick).put("CreateTime", System.currentTimeMillis()).put("Color", ""));
                return BookData.result(0, "回复成功");
            }
            case "votereview": {
                Review v = review(r);
                if (v == null) return BookData.result(-3, "书评不存在");
                if (!u.votes.add(v.id)) return BookData.result(-4, "您已经投过票了");
                if ("0".equals(r.get("VoteType"))) v.yes++; else v.against++;
                return BookData.result(0, "投票成功").put("VoteYes", v.yes).put("VoteAgainst", v.against);
            }
            case "getcheckinlist": {
                JSONArray days = new JSONArray();
                String month = d.today().substring(0, 8);
                for (String day : u.checkIns) {
                    if (day.startsWith(month)) {
                        days.put(Integer.parseInt(day.substring(8)));
                    }
                }
                return BookData.result(0, "").put("Data", new JSONObject().put("CheckInDays", days).put("NobreakTimes", d.nobreak(u)));
            }
            case "checkin": {
                if (!u.checkIns.add(d.today())) return BookData.result(-4, "今天已经签到过了");
                int reward = d.nobreak(u) % 7 == 0 ? 2 : 1;
                u.recTickets += reward;
                return BookData.result(0, "签到成功，获得" + reward + "张推荐票，已连续签到" + d.nobreak(u) + "天");
            }
            case "getusercenterinfo": return BookData.result(0, "").put("Data", userInfo(u));
            case "changenickname": {
                String name = String.valueOf(r.get("NickName")).trim();
                if (name.length() < 2 || name.length() > 12) return BookData.result(-3, "昵称须为2到12个字");
                for (User x : d.users.values()) {
                    if (x != u && x.nick.equals(name)) return BookData.result(-3, "昵称已被使用");
                }
                u.nick = name;
                return BookData.result(0, "修改成功").put("UserToken", u.token());
            }
            case "checkheadimage": return BookData.result(0, "可以上传头像");
            case "uploadheadimage": {
                byte[] image = filePart(r.body);
                if (image == null || image.length == 0) return BookData.result(-3, "没有收到图片");
                u.head = image;
                return BookData.result(0, "上传成功").put("HeadImage", u.headUrl());
            }
            case "getchargelog": return ok(new JSONArray(u.charges));
            case "getuserconsumelog": return ok(d.page(u.consumed, page, 10));
            case "exchangedushuquan": {
                String code = String.valueOf(r.get("actionCode")).trim().toUpperCase(Locale.ROOT);
                String tickets = d.cards.get(code);
                if (tickets == null) return BookData.result(-3, "兑换码无效");
                if (!u.cards.add(code)) return BookData.result(-4, "该兑换码已使用");
                u.recTickets += Integer.parseInt(tickets);
                return BookData.result(0, "兑换成功，获得" + tickets + "张推荐票");
            }
            default: return null;
        }
    }

    static String first(StandInServer.Request r, String... names) {
        for (String n : names) {
            if (r.get(n) != null) {
                return r.get(n);
            }
        }
        return null;
    }

    static JSONObject ok(JSONArray data) throws Exception {
        return BookData.result(0, "").put("Data", data);
    }

    /** Books in the order a ranking names (clicks, recommends, tickets, new, finished, updated, free), as list rows. */
    List<JSONObject> ranked(Iterable<Book> books, String order, String title) throws Exception {
        List<Book> list = new ArrayList<>();
        for (Book b : books) {
            if (order == null || (!order.equals("finished") || b.finished) && (!order.equals("free") || d.last(b, true) == null)) {
                list.add(b);
            }
        }
        Comparator<Book> by;
        String extra;
        if ("recommends".equals(order)) {
            by = Comparator.comparingLong(b -> -b.recommends);
            extra = "推荐票：";
        } else if ("tickets".equals(order)) {
            by = Comparator.comparingLong(b -> -b.tickets);
            extra = "月票：";
        } else if ("new".equals(order)) {
            by = Comparator.comparingLong(b -> -b.list.get(0).time);
            extra = "上架：";
        } else if ("updated".equals(order)) {
            by = Comparator.comparingLong(b -> -b.updated);
            extra = "更新：";
        } else {
            by = Comparator.comparingLong(b -> order == null ? 0 : -b.clicks);
            extra = "点击：";
        }
        list.sort(by);
        List<JSONObject> rows = new ArrayList<>();
        for (Book b : list) {
            Object value = extra.startsWith("推荐") ? b.recommends : extra.startsWith("月票") ? b.tickets
                    : extra.startsWith("上架") ? new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(b.list.get(0).time)) : extra.startsWith("更新") ? d.last(b, d.last(b, true) != null).name : b.clicks;
            rows.add(d.bookJson(b, extra, value).put("OrderIdEx", rows.size() + 1).put("GroupName", title == null ? "" : title));
        }
        return rows;
    }

    boolean inChannel(Book b, int channel) {
        return b.cat == channel || d.catSite.get(b.cat) == channel;
    }

    boolean readsSite(User u, int site) {
        for (int id : u.shelf.keySet()) {
            if (d.catSite.get(d.books.get(id).cat) == site) {
                return true;
            }
        }
        return false;
    }

    /** The filter's "type:value" conditions: 5:0a… free only, 2:5 finished, 2:2 ongoing, 1:n category n. */
    boolean matches(Book b, String filter) {
        for (String c : filter.split(",")) {
            String[] p = c.split(":");
            if (p.length < 2) continue;
            if (p[0].equals("5") && d.last(b, true) != null) return false;
            if (p[0].equals("2") && p[1].equals("5") && !b.finished) return false;
            if (p[0].equals("2") && p[1].equals("2") && b.finished) return false;
            if (p[0].equals("1") && !String.valueOf(b.cat).equals(p[1])) return false;
        }
        return true;
    }

    /** The store channel page of categoryId (a site, else all): cover books and the sites' categories. */
    private JSONObject channelPage(int channel) throws Exception {
        List<Book> in = new ArrayList<>();
        for (Book b : d.books.values()) {
            if (!d.sites.containsKey(channel) || inChannel(b, channel)) {
                in.add(b);
            }
        }
        JSONArray groups = new JSONArray();
        for (Map.Entry<Integer, String> s : d.sites.entrySet()) {
            JSONArray cats = new JSONArray();
            for (Map.Entry<Integer, String> c : d.cats.entrySet()) {
                if (d.catSite.get(c.getKey()).equals(s.getKey())) {
                    int count = 0, yuncheng = 0;
                    for (Book b : d.books.values()) {
                        count += b.cat == c.getKey() ? 1 : 0;
                        yuncheng |= b.cat == c.getKey() && b.id > 50000000 ? 1 : 0;
                    }
                    cats.put(new JSONObject().put("CategoryId", c.getKey()).put("CategoryName", c.getValue())
                            .put("CategoryDataCount", count).put("IsYuncheng", yuncheng).put("Key", c.getValue()).put("Value", c.getKey()));
                }
            }
            groups.put(new JSONObject().put("GroupName", s.getValue()).put("CategoryList", cats));
        }
        List<JSONObject> cover = ranked(in, "clicks", null);
        return BookData.result(0, "").put("Data", new JSONObject().put("CoverBookList", d.page(cover, 1, 4)).put("GroupList", groups));
    }

    /** A channel (a category or a site): its top books as pictures and its books by clicks and by update. */
    private JSONObject channel(int channel) throws Exception {
        List<Book> in = new ArrayList<>();
        for (Book b : d.books.values()) {
            if (inChannel(b, channel) || !d.cats.containsKey(channel) && !d.sites.containsKey(channel)) {
                in.add(b);
            }
        }
        JSONArray pics = new JSONArray();
        for (JSONObject o : ranked(in, "clicks", null).subList(0, Math.min(3, in.size()))) {
            pics.put(o.put("ImageUrl", NetworkCover.url(o.getInt("BookId"))));
        }
        JSONArray data = new JSONArray()
                .put(new JSONObject().put("GroupName", "热门作品").put("GroupList", new JSONArray(ranked(in, "clicks", "热门作品"))))
                .put(new JSONObject().put("GroupName", "最近更新").put("GroupList", new JSONArray(ranked(in, "updated", "最近更新"))));
        return BookData.result(0, "").put("CategoryTopPic", pics).put("Data", data);
    }

    /** Completed books of a site: the page (index of sites, recommend list, covers), or with paging or filters the list. */
    private JSONObject finished(StandInServer.Request r, int site, int page) throws Exception {
        boolean list = r.params.size() > 1;
        int cat = BookData.parse(r.get("categoryId"), -1), words = BookData.parse(r.get("wordRange"), -1), unit = BookData.parse(r.get("unitType"), -1);
        int want = site != 0 ? site : list ? 0 : d.sites.keySet().iterator().next();
        List<Book> in = new ArrayList<>();
        for (Book b : d.books.values()) {
            int w = 0;
            for (BookData.Chapter c : b.list) {
                w += d.words(c);
            }
            boolean wordsOk = words <= 0 || (words == 1 ? w < 1500 : words == 2 ? w >= 1500 && w < 2500 : w >= 2500);
            if (b.finished && (want == 0 || d.catSite.get(b.cat) == want)
                    && (cat <= 0 || b.cat == cat) && wordsOk && (unit <= 0 || b.unitSize > 0)) {
                in.add(b);
            }
        }
        if (list) {
            return ok(d.page(ranked(in, "clicks", "完本"), page, BookData.PAGE_SIZE));
        }
        JSONArray index = new JSONArray();
        for (Map.Entry<Integer, String> s : d.sites.entrySet()) {
            index.put(new JSONObject().put("Key", s.getKey()).put("Value", s.getValue()));
        }
        JSONArray recommend = new JSONArray();
        for (JSONObject o : ranked(in, "clicks", null)) {
            Book b = d.books.get(o.getInt("BookId"));
            recommend.put(o.put("GroupId", b.groups.get(0)).put("GroupName", d.groups.get(b.groups.get(0))));
        }
        return BookData.result(0, "").put("Data", new JSONObject().put("RecommendIndex", index).put("RecommendList", recommend)
                .put("CoverVouchSpeciaList", d.page(ranked(in, "tickets", null), 1, 3)));
    }

    /** The store's front page for a site: covers, recommend list by group, categories and rankings. */
    private JSONObject stack(int site) throws Exception {
        List<Book> in = new ArrayList<>();
        for (Book b : d.books.values()) {
            if (d.catSite.get(b.cat) == site) {
                in.add(b);
            }
        }
        JSONArray recommend = new JSONArray(), cats = new JSONArray(), tops = new JSONArray();
        for (Map.Entry<Integer, String> g : d.groups.entrySet()) {
            for (JSONObject o : ranked(in, "clicks", null)) {
                if (d.books.get(o.getInt("BookId")).groups.contains(g.getKey())) {
                    recommend.put(o.put("GroupId", g.getKey()).put("GroupName", g.getValue()));
                }
            }
        }
        for (Map.Entry<Integer, String> c : d.cats.entrySet()) {
            if (d.catSite.get(c.getKey()) == site) {
                cats.put(new JSONObject().put("Key", c.getValue()).put("Value", c.getKey()));
            }
        }
        for (String[] t : d.tops) {
            if (Integer.parseInt(t[1]) < 20) {
                tops.put(new JSONObject().put("Key", t[2]).put("Value", t[1]));
            }
        }
        return BookData.result(0, "").put("Data", new JSONObject().put("CoverBookList", d.page(ranked(in, "clicks", null), 1, 4))
                .put("RecommendList", recommend).put("CategoryList", cats).put("TopBooksList", tops));
    }

    /** Books whose name, author, category or description holds the key; an author's card when the key names one. */
    private JSONObject search(String key, int page) throws Exception {
        List<Book> in = new ArrayList<>();
        for (Book b : d.books.values()) {
            if (!key.isEmpty() && (b.name.contains(key) || b.author.contains(key) || d.cats.get(b.cat).equals(key) || b.desc.contains(key))) {
                in.add(b);
            }
        }
        JSONObject json = ok(d.page(ranked(in, "clicks", "搜索"), page, BookData.PAGE_SIZE)).put("Count", in.size());
        for (String[] a : d.authors.values()) {
            if (!key.isEmpty() && a[1].contains(key)) {
                JSONArray books = new JSONArray();
                for (Book b : d.books.values()) {
                    if (b.author.equals(a[1])) {
                        books.put(new JSONObject().put("BookId", b.id).put("BookName", b.name));
                    }
                }
                json.put("Author", new JSONObject().put("AuthorName", a[1]).put("AuthorFrom", a[2]).put("AuthorFansCount", a[3])
                        .put("AuthorResume", a[4]).put("BookReview", a[5]).put("ListBookInfo", books)
                        .put("AuthorImageUrl", "http://images.example/Images/Author/" + Math.abs(a[1].hashCode()) + ".jpg"));
                break;
            }
        }
        return json;
    }

    private Review review(StandInServer.Request r) {
        long id = BookData.parseLong(r.get("ReviewId"));
        for (Review v : d.reviews) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }

    private JSONObject userInfo(User u) throws Exception {
        JSONObject json = new JSONObject().put("UserId", u.id).put("NickName", u.nick).put("Balance", u.balance)
                .put("HeadImage", u.headUrl()).put("MobileCharge", 0).put("MonthTicket", u.monthTickets)
                .put("ticketAvailableMain", u.recTickets).put("ticketAvallableMM", 0).put("ticketAvallableWX", 0)
                .put("UserType", u.userType).put("CheckInRewardList", new JSONArray())
                .put("CheckInInfo", new JSONObject().put("NobreakTimes", d.nobreak(u)).put("TodayCheckIn", u.checkIns.contains(d.today()) ? 1 : 0))
                .put("SuperButtonList", new JSONArray().put(new JSONArray()
                        .put(new JSONObject().put("Text", "推荐票说明").put("Url", "http://www.reader.example/help/tuijianpiao.aspx"))
                        .put(new JSONObject().put("Text", "签到说明").put("Url", "http://www.reader.example/help/qiandao.aspx"))));
        if (u.bags > 0) {
            json.put("UserUnitBag", new JSONObject().put("CurrBagCnt", u.bags).put("AvailableBag", u.availableBags)
                    .put("ExpiredTime", u.bagExpires).put("CreateTime", u.bagCreated));
        }
        return json;
    }

    private int tipped(User u, Book b) {
        return u.tipped.getOrDefault(b.id, 0);
    }

    /** The book's interaction panels for the user: tickets, balance, fan level, ratings, urges, impressions. */
    private JSONObject interaction(Book b, User u) throws Exception {
        int site = d.catSite.get(b.cat), tips = tipped(u, b);
        int rated = 0, ratings = 0;
        for (User x : d.users.values()) {
            if (x.ratings.containsKey(b.id)) {
                rated += x.ratings.get(b.id);
                ratings++;
            }
        }
        JSONArray labels = new JSONArray();
        for (Map.Entry<String, Integer> e : d.labels.getOrDefault(b.id, Map.of()).entrySet()) {
            labels.put(new JSONObject().put("Name", e.getKey()).put("Count", e.getValue()));
        }
        int urges = 0;
        for (User x : d.users.values()) {
            urges += x.urged.getOrDefault(b.id, 0);
        }
        return BookData.result(0, "").put("BookId", b.id).put("UserType", u.userType)
                .put("TuiJian", new JSONObject().put("Enable", 1).put("ticketAvailableMain", site == 1 ? u.recTickets : 0)
                        .put("ticketAvallableMM", site == 2 ? u.recTickets : 0).put("ticketAvallableWX", site == 3 ? u.recTickets : 0)
                        .put("CommendedCount", u.commended.getOrDefault(b.id, 0)).put("CommendAvailable", u.recTickets).put("Count", b.recommends))
                .put("YuePiao", new JSONObject().put("Enable", site != 2 ? 1 : 0).put("ticketAvailable", u.monthTickets).put("Count", b.tickets))
                .put("FenHongPiao", new JSONObject().put("Enable", site == 2 ? 1 : 0).put("ticketAvailable", u.monthTickets).put("Count", b.tickets))
                .put("DaShang", new JSONObject().put("Enable", 1).put("balance", u.balance).put("fansLevel", tips >= 10000 ? "盟主" : tips >= 1000 ? "舵主" : tips > 0 ? "学徒" : "见习"))
                .put("PingJia", new JSONObject().put("Enable", 1).put("ticketAvailable", u.pjTickets).put("balance", u.balance)
                        .put("Score", ratings == 0 ? 0 : rated / (double) ratings).put("Count", ratings))
                .put("CuiGeng", new JSONObject().put("Enable", b.finished ? 0 : 1).put("ticketAvailable", u.cgTickets).put("balance", u.balance).put("Count", urges))
                .put("YinXiang", new JSONObject().put("Enable", 1).put("LabelList", labels).put("DefaultLabel", new JSONArray(d.defaultLabels)));
    }

    /** One interaction: Type tj/yp/fhp (Count tickets), ds (Amount points), pj (Score 1-5), cg (Count urge tickets), yx (Labels). */
    private JSONObject interact(StandInServer.Request r, Book b, User u) throws Exception {
        String type = String.valueOf(r.get("Type"));
        int count = Math.max(1, BookData.parse(r.get("Count"), 1));
        switch (type) {
            case "tj":
                if (u.recTickets < count) return BookData.result(-4, "推荐票不足，您还有" + u.recTickets + "张");
                u.recTickets -= count;
                b.recommends += count;
                u.commended.merge(b.id, count, Integer::sum);
                return BookData.result(0, "投推荐票成功");
            case "yp":
            case "fhp":
                if (u.monthTickets < count) return BookData.result(-4, "月票不足，您还有" + u.monthTickets + "张");
                u.monthTickets -= count;
                b.tickets += count;
                return BookData.result(0, "投票成功");
            case "ds": {
                int amount = BookData.parse(r.get("Amount"), 0);
                if (amount < 100) return BookData.result(-4, "打赏至少100点");
                if (!d.pay(u, amount, "打赏 " + b.name, "打赏")) return BookData.result(-5, "余额不足，您的余额为" + u.balance + "点，请先充值");
                u.tipped.merge(b.id, amount, Integer::sum);
                int give = amount >= 1000 ? amount / 1000 : 0;
                u.monthTickets += give;
                JSONObject json = BookData.result(0, "打赏成功").put("GiveMonthTicket", give);
                return give == 0 ? json : json.put("MonthTicketMessage", "打赏获赠" + give + "张月票").put("MonthTicketMessage2", "是否现在投给《" + b.name + "》？");
            }
            case "pj": {
                int score = BookData.parse(r.get("Score"), 0);
                if (score < 1 || score > 5) return BookData.result(-4, "请选择1到5分");
                if (u.pjTickets < 1) return BookData.result(-4, "评价票不足");
                u.pjTickets--;
                u.ratings.put(b.id, score);
                return BookData.result(0, "评价成功");
            }
            case "cg":
                if (b.finished) return BookData.result(-4, "本书已完本");
                if (u.cgTickets < count) return BookData.result(-4, "催更票不足，您还有" + u.cgTickets + "张");
                u.cgTickets -= count;
                u.urged.merge(b.id, count, Integer::sum);
                return BookData.result(0, "催更成功");
            case "yx": {
                int added = 0;
                for (String label : String.valueOf(r.get("Labels")).split("[,，\\s]+")) {
                    if (!label.isEmpty() && !label.equals("null") && label.length() <= 6 && u.labelled.add(b.id + "/" + label)) {
                        d.labels.computeIfAbsent(b.id, k -> new java.util.LinkedHashMap<>()).merge(label, 1, Integer::sum);
                        added++;
                    }
                }
                return added > 0 ? BookData.result(0, "提交成功") : BookData.result(-4, "请填写新的印象");
            }
            default: return BookData.result(-3, "不支持的互动");
        }
    }

    /** The bytes of the multipart body's file part. */
    static byte[] filePart(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int header = text.indexOf("filename=\"");
        if (header < 0) {
            return null;
        }
        int start = text.indexOf("\r\n\r\n", header) + 4;
        int end = text.indexOf("\r\n--", start);
        return end < start ? null : text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The cover address the app uses for a book (as its NetworkApi.ChannelDataManager.coverUrl). */
    static final class NetworkCover {
        static String url(int bookId) {
            return bookId >= 50000000 ? "http://cover.bookcloud.example/GetBookCover.ashx?bookid=" + bookId
                    : "http://image.bookcloud.example/books/" + bookId + "/" + bookId + ".jpg";
        }
    }
}
