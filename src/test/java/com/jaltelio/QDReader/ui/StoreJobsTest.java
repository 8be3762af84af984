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
        finished.findViewById(R.id.all_book).performClick();
        AllFinishedBookActivity all = open(AllFinishedBookActivity.class, next(AllFinishedBookActivity.class));
        String list = waitFor(all, "海棠春深");
        assertTrue(list, list.contains("青石巷") && list.contains("最新：第8章"));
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
    }
}
