package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;
import com.jaltelio.QDReader.ui.v3.ChannelActivity;
import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.ui.v3.SearchMainActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C6080.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The store, find, search, book details, browser and banners, from the main screen as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getDataAccess().saveLabel("SettingSkipIntro3_1_0", "1");
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                all.append(((TextView) view).getText()).append('|');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    all.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return all.toString();
    }

    private static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static String waitFor(Activity a, String text) throws InterruptedException {
        until(() -> shown(a).contains(text));
        assertTrue(text + " in " + shown(a), shown(a).contains(text));
        return shown(a);
    }

    /** Taps a shown text as a finger would: its clickable panel, or its list row. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Intent next(Class<?> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View page(BookStoreActivity store, Class<?> type) {
        for (int i = 0; i < store.viewPager.getChildCount(); i++) {
            if (type.isInstance(store.viewPager.getChildAt(i))) {
                return store.viewPager.getChildAt(i);
            }
        }
        throw new AssertionError(type + " not paged in");
    }

    private BookStoreActivity store() throws InterruptedException {
        MainGroupActivity main = open(MainGroupActivity.class, new Intent(app, MainGroupActivity.class).putExtra("MainScreen", 1));
        BookStoreActivity store = (BookStoreActivity) main.getLocalActivityManager().getCurrentActivity();
        waitFor(store, "山海行记");
        return store;
    }

    @Test
    public void storePagesShowTheCatalogueRankedAndOpenBooks() throws Exception {
        BookStoreActivity store = store();
        View recommend = page(store, com.jaltelio.QDReader.ui.view.BookStoreRecommendView.class);
        tap(recommend, "山海行记");
        assertEquals(1001001, next(ShowBookActivity.class).getIntExtra("QDBookId", 0));

        store.findViewById(R.id.bookstore_btn3).performClick();
        String top = waitFor(store, "点击：58200");
        assertTrue(top, top.indexOf("山海行记") < top.indexOf("长河落日"));

        store.findViewById(R.id.bookstore_btn4).performClick();
        View finished = page(store, com.jaltelio.QDReader.ui.view.BookstoreView.class);
        until(() -> texts(finished).contains("[都市]青石巷"));
        tap(finished, "女生");
        until(() -> texts(finished).contains("[古言]海棠春深"));
        assertFalse(texts(finished).contains("青石巷"));
        // the reused first row marks the tab now chosen
        assertEquals(View.VISIBLE, finished.findViewById(R.id.arror2).getVisibility());
        assertEquals(View.INVISIBLE, finished.findViewById(R.id.arror1).getVisibility());
        finished.findViewById(R.id.all_book).performClick();
        AllFinishedBookActivity all = open(AllFinishedBookActivity.class, next(AllFinishedBookActivity.class));
        String list = waitFor(all, "海棠春深");
        assertTrue(list, list.contains("青石巷") && list.contains("最新：第8章"));
    }

    @Test
    public void rankingsFoldTheirCategoriesAwayAndTheButtonShowsThemAgain() throws Exception {
        BookStoreActivity store = store();
        store.findViewById(R.id.bookstore_btn3).performClick();
        waitFor(store, "点击：58200");
        com.jaltelio.QDReader.ui.view.BookStore_TopList top =
                (com.jaltelio.QDReader.ui.view.BookStore_TopList) page(store, com.jaltelio.QDReader.ui.view.BookStore_TopList.class);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        // a frame, as the screen would draw one, so the fold's scroll runs to its end
        top.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(top.getWidth(), top.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        TextView button = (TextView) top.findViewById(R.id.bookstore_toplist_btn);
        assertFalse("panel still shown", top.isExpanded());
        assertEquals("展开", button.getText().toString());
        button.performClick();
        assertTrue("panel not shown again", top.isExpanded());
        assertEquals("收起", button.getText().toString());
    }

    @Test
    public void channelOpensItsBooksLoadsMoreAndFilters() throws Exception {
        BookStoreActivity store = store();
        store.findViewById(R.id.bookstore_btn2).performClick();
        android.widget.ListView categories = (android.widget.ListView) store.findViewById(R.id.channelist);
        until(() -> categories.getAdapter().getCount() > 4);
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            View row = categories.getAdapter().getView(i, null, categories);
            if (find(row, "都市") != null) {
                tap(row, "都市");
            }
        }
        Intent intent = next(ChannelActivity.class);
        assertEquals("都市", intent.getStringExtra("channelName"));
        ChannelActivity channel = open(ChannelActivity.class, intent);
        String books = waitFor(channel, "青石巷");
        assertFalse(books, books.contains("星图"));
        channel.findViewById(R.id.bookstore_booklist_footer_name).performClick();
        until(() -> !"加载中...".contentEquals(((TextView) channel.findViewById(R.id.bookstore_booklist_footer_name)).getText()));

        channel.findViewById(R.id.titleChannel2).performClick();
        FilterActivity filter = open(FilterActivity.class, next(FilterActivity.class));
        String done = waitFor(filter, "青石巷");
        assertFalse(done, done.contains("山海行记") || done.contains("星图"));
    }

    @Test
    public void searchFindsTheAuthorAndHisBooksAndOpensOne() throws Exception {
        BookStoreActivity store = store();
        store.findViewById(R.id.bookstore_search_btn).performClick();
        SearchMainActivity search = open(SearchMainActivity.class, next(SearchMainActivity.class));
        search.findViewById(R.id.bookstore_search_btn).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.search_keyword)).setText("林远舟");
        search.findViewById(R.id.bookstore_search_btn).performClick();
        String found = waitFor(search, "青石巷  林远舟");
        assertTrue(found, found.contains("粉丝数:12800") && found.contains("山海行记  林远舟") && !found.contains("星图"));
        tap(search.getWindow().getDecorView(), "青石巷  林远舟");
        assertEquals(1001002, next(ShowBookActivity.class).getIntExtra("QDBookId", 0));
    }

    @Test
    public void bookDetailsShowTheBookPutItOnTheShelfAndRead() throws Exception {
        ShowBookActivity book = open(ShowBookActivity.class, new Intent(app, ShowBookActivity.class).putExtra("QDBookId", 1001005));
        String info = waitFor(book, "海棠春深");
        assertTrue(info, info.contains("作者: 苏晚晴") && info.contains("已经完本"));
        book.findViewById(R.id.show_book_add).performClick();
        until(() -> "已加入书架".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已加入书架", ShadowToast.getTextOfLatestToast());
        book.findViewById(R.id.show_book_directory).performClick();
        Intent read = next(TextReadActivity.class);
        assertEquals(1001005, read.getIntExtra("QDBookId", 0));
        assertTrue(read.getBooleanExtra("OpenDir", false));

        ShowBookActivity missing = open(ShowBookActivity.class, new Intent(app, ShowBookActivity.class).putExtra("QDBookId", 42));
        until(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findTabTilesOpenRankedListsThatPage() throws Exception {
        MainGroupActivity main = open(MainGroupActivity.class, new Intent(app, MainGroupActivity.class).putExtra("MainScreen", 2));
        Activity find = main.getLocalActivityManager().getCurrentActivity();
        waitFor(find, "# 完本佳作 #");
        find.findViewById(R.id.layout3).performClick();
        Intent intent = next(HotBookActivity.class);
        assertTrue(intent.getStringExtra("URL").endsWith("TopId=24"));
        HotBookActivity hot = open(HotBookActivity.class, intent);
        waitFor(hot, "长河落日");
        android.widget.ListView list = (android.widget.ListView) hot.findViewById(R.id.lstBooklist);
        int rows = list.getAdapter().getCount();
        View footer = list.getAdapter().getView(rows - 1, null, list);
        assertEquals("查看更多", ((TextView) footer.findViewById(R.id.bookstore_booklist_footer_name)).getText().toString());
        footer.performClick();
        until(() -> list.getAdapter().getCount() > rows);
        assertEquals(rows + 3, list.getAdapter().getCount());
        footer.performClick();
        until(() -> "没有更多了".contentEquals(((TextView) footer.findViewById(R.id.bookstore_booklist_footer_name)).getText()));
        assertEquals(rows + 3, list.getAdapter().getCount());
    }

    @Test
    public void browserLoadsAndHandsOnItsPageAndTheNavOpensAScreen() throws Exception {
        String url = "http://4.if.bookapp.example/About.htm";
        BrowserActivity browser = open(BrowserActivity.class, new Intent(app, BrowserActivity.class).putExtra("Url", url));
        org.robolectric.shadows.ShadowWebView web = shadowOf((android.webkit.WebView) browser.findViewById(R.id.appView));
        assertEquals(url, web.getLastLoadedUrl());
        browser.findViewById(R.id.browser_bottom_more).performClick();
        assertEquals(url, next(BrowserActivity.class).getStringExtra("Url"));

        open(HtmlNavActivity.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("qdreader://com.jaltelio.QDReader.ui.v3.ShowBookActivity?I.QDBookId=1001003&S.From=web")));
        Intent book = next(ShowBookActivity.class);
        assertEquals(1001003, book.getIntExtra("QDBookId", 0));
        assertEquals("web", book.getStringExtra("From"));
        // a parameter without a type, as a page may add, is left out and the screen still opens
        open(HtmlNavActivity.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("qdreader://com.jaltelio.QDReader.ui.v3.ShowBookActivity?I.QDBookId=1001003&from=web")));
        assertEquals(1001003, next(ShowBookActivity.class).getIntExtra("QDBookId", 0));
        // a link naming any other screen of the app opens nothing
        open(HtmlNavActivity.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("qdreader://com.jaltelio.QDReader.ui.BuyActivity?I.QDBookId=1001004")));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
    /** Lets the worker threads and the main looper run for a while with nothing in particular to wait for. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private android.widget.PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    private static <T extends View> T parentOf(View view, Class<T> type) {
        while (!type.isInstance(view)) {
            view = (View) view.getParent();
        }
        return type.cast(view);
    }

    @Test
    public void bannersShowTheAdServersLinesOpenThemAndStayClosed() throws Exception {
        MainGroupActivity main = open(MainGroupActivity.class, new Intent(app, MainGroupActivity.class));
        Activity shelf = main.getLocalActivityManager().getCurrentActivity();
        waitFor(shelf, "暑期游戏活动开始啦");
        tap(shelf.getWindow().getDecorView(), "暑期游戏活动开始啦");
        Intent news = next(BrowserActivity.class);
        assertTrue(news.getStringExtra("Url").endsWith("nid=3"));
        assertFalse(news.getBooleanExtra("isShowBottom", true));
        assertFalse(shown(shelf).contains("暑期游戏活动开始啦"));

        BookStoreActivity store = store();
        waitFor(store, "星海远征新手补给包免费领");
        tap(store.getWindow().getDecorView(), "星海远征新手补给包免费领");
        assertTrue(next(BrowserActivity.class).getStringExtra("Url").endsWith("GiftBagList.aspx?bid=1&gid=1"));
        com.jaltelio.QDReader.ui.view.AdView banner = parentOf(find(store.getWindow().getDecorView(), "星海远征新手补给包免费领"),
                com.jaltelio.QDReader.ui.view.AdView.class);
        banner.findViewById(999).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        banner.loadAd();
        settle();
        assertEquals(View.GONE, banner.getVisibility());
        // a read news line stays away on the next start, while the shelf's notice still comes
        MainGroupActivity again = open(MainGroupActivity.class, new Intent(app, MainGroupActivity.class));
        Activity shelf2 = again.getLocalActivityManager().getCurrentActivity();
        waitFor(shelf2, "今日推荐阅读已更新");
        settle();
        assertFalse(shown(shelf2).contains("暑期游戏活动开始啦"));
    }

    @Test
    public void downloadAppBannerWaitsForTheThirdStartAndOpensTheAppList() throws Exception {
        String token = new com.jaltelio.QDReader.NetworkApi.ChapterRequest(app, 0).execute("key-reader01", "").optString("UserInfo");
        com.jaltelio.QDReader.DataAccess.SettingsStore.putString(app.getDataAccess(), "SettingUserToken", token);
        app.loadUser();
        com.jaltelio.QDReader.DataAccess.SettingsStore.putString(app.getDataAccess(), "SettingOpenAppTimes", "0");
        View banner = null;
        for (int start = 1; start <= 3; start++) {
            MainGroupActivity main = open(MainGroupActivity.class, new Intent(app, MainGroupActivity.class).putExtra("MainScreen", 3));
            Activity centre = main.getLocalActivityManager().getCurrentActivity();
            waitFor(centre, "书虫小明");
            banner = centre.findViewById(R.id.down_load_view);
            assertEquals("start " + start, start < 3 ? View.GONE : View.VISIBLE, banner.getVisibility());
        }
        banner.performClick();
        Intent cpa = next(com.jaltelio.QDReader.cpa.CPAActivity.class);
        assertEquals("UserCenter", cpa.getStringExtra("Source"));
        Activity offer = open(com.jaltelio.QDReader.cpa.CPAActivity.class, cpa);
        assertTrue(offer.isFinishing());
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().startsWith("com.quararex.recommend.ui."));
    }

    @Test
    public void recommendPageSwitchesSitesAndItsRowMenuPutsABookOnTheShelfOnce() throws Exception {
        BookStoreActivity store = store();
        View recommend = page(store, com.jaltelio.QDReader.ui.view.BookStoreRecommendView.class);
        tap(recommend, "女生");
        waitFor(store, "雨落南城");
        assertFalse(texts(recommend).contains("山海行记"));
        android.widget.ListView rows = (android.widget.ListView) recommend.findViewById(R.id.lstRecommendlist);
        View add = null;
        for (int i = 0; i < rows.getAdapter().getCount() && add == null; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            add = row != null && find(row, "[言情]雨落南城") != null ? row.findViewById(R.id.add_book) : null;
        }
        add.performClick();
        for (String toast : new String[] {"已加入书架", "本书已存在"}) {
            add.performClick();
            android.widget.PopupWindow menu = popup();
            assertTrue(menu.isShowing());
            tap(menu.getContentView(), "加入书架");
            assertFalse(menu.isShowing());
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        assertNotNull(app.getDataAccess().getBook(1001004, app.getLoginUserId()));
        tap(recommend, "男生");
        until(() -> texts(recommend).contains("[玄幻]山海行记"));
    }

    @Test
    public void finishedBooksFilterPopupNarrowsTheListByCategory() throws Exception {
        AllFinishedBookActivity all = open(AllFinishedBookActivity.class, new Intent(app, AllFinishedBookActivity.class));
        waitFor(all, "海棠春深");
        all.findViewById(R.id.titleChannelButton).performClick();
        android.widget.PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        View menu = popup.getContentView();
        tap(menu, "取消");
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, all.findViewById(R.id.filter_result).getVisibility());
        all.findViewById(R.id.titleChannelButton).performClick();
        popup = popup();
        tap(popup.getContentView(), "都市");
        tap(popup.getContentView(), "确定");
        waitFor(all, "已选中：都市");
        // The full list stays on screen until the filtered page arrives.
        until(() -> shown(all).contains("青石巷") && !shown(all).contains("海棠春深"));
        String list = shown(all);
        assertTrue(list, list.contains("青石巷") && !list.contains("海棠春深"));
    }

    @Test
    public void channelOffersToContinueTheLastBookRead() throws Exception {
        ChannelActivity none = open(ChannelActivity.class, new Intent(app, ChannelActivity.class).putExtra("channelId", 22).putExtra("channelName", "都市"));
        assertEquals(View.GONE, none.findViewById(R.id.continue_read_view).getVisibility());
        ShowBookActivity book = open(ShowBookActivity.class, new Intent(app, ShowBookActivity.class).putExtra("QDBookId", 1001005));
        waitFor(book, "海棠春深");
        book.findViewById(R.id.show_book_read).performClick();
        TextReadActivity reader = open(TextReadActivity.class, next(TextReadActivity.class));
        until(() -> reader.getLastReadBook() != null);
        until(() -> reader.getLastReadBook() != null);
        assertEquals("海棠春深", reader.getLastReadBook().name);
        reader.finish();
        shadowOf(app).clearNextStartedActivities();
        ChannelActivity channel = open(ChannelActivity.class, new Intent(app, ChannelActivity.class).putExtra("channelId", 22).putExtra("channelName", "都市"));
        waitFor(channel, "继续阅读:  海棠春深");
        tap(channel.getWindow().getDecorView(), "继续阅读:  海棠春深");
        next(TextReadActivity.class);
        assertTrue(channel.isFinishing());
    }
}
