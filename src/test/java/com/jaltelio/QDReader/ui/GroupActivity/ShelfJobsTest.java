package com.jaltelio.QDReader.ui.GroupActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.service.download.DownloadManager;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.FileBrowserActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.woa.LoginActivity;
import com.jaltelio.QDReader_C6080.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The shelf tab's jobs, from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobsTest {
    private BaseApplication app;
    private MainGroupActivity main;
    private final List<Service> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getDataAccess().saveLabel("SettingSkipIntro3_1_0", "1");
    }

    @After
    public void tearDown() throws Exception {
        // The database helper is a static of the app's process: the next test starts on a new one.
        java.lang.reflect.Field helper = Class.forName("com.jaltelio.QDReader.DataAccess.DbHelper").getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private void signIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.emailEdit)).setText("reader01");
        ((TextView) login.findViewById(R.id.passwordEdit)).setText("pass1234");
        login.findViewById(R.id.loginBtn).performClick();
        await(login::isFinishing);
    }

    private BooksViewActivity shelf() throws Exception {
        main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (BooksViewActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The view of the shelf with the id whose tag is the book. */
    private static View bookView(View v, int id, int bookId) {
        if (v.getId() == id && v.getTag() instanceof BookItem && ((BookItem) v.getTag()).bookId == bookId) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = bookView(((ViewGroup) v).getChildAt(i), id, bookId);
            if (found != null) return found;
        }
        return null;
    }

    private void runServices() throws Exception {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
            Service running = null;
            for (Service s : services) if (s.getClass() == type) running = s;
            if (running == null) services.add(Robolectric.buildService(type, i).create().startCommand(0, 1).get());
            else running.onStartCommand(i, 0, services.size() + 1);
        }
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void clickItem(AlertDialog dialog, String text) {
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                shadowOf(list).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no item " + text);
    }

    private static void clickMore(BooksViewActivity shelf, int id) {
        shelf.findViewById(R.id.main_top_more).performClick();
        shelf.morePopupWindow.getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signedOutShelfShowsItsCategoriesPagesListTypesAndSorts() throws Exception {
        BooksViewActivity shelf = shelf();
        List<String> tabs = new ArrayList<>();
        ViewGroup bar = shelf.bookGroupLayout.findViewById(R.id.booksview_activity_top_category);
        for (int i = 0; i < bar.getChildCount(); i++) tabs.add(((TextView) bar.getChildAt(i)).getText().toString());
        assertEquals(List.of("最近阅读", "完本特惠", "VIP书架", "书架1", "书架2", "书架3", "试读历史"), tabs);
        List<String> drawer = texts(shelf.bookListView);
        assertTrue(drawer.toString(), drawer.containsAll(List.of("最近阅读", "书架1")));
        assertEquals(8, find(shelf.bookListView, ListView.class).getAdapter().getCount());
        assertTrue(shown(shelf).contains("本书架暂无书籍,去起点书库看看吧"));

        int listType = shelf.listType;
        clickMore(shelf, R.id.booksview_activity_more_swtich);
        assertEquals(1 - listType, shelf.listType);
        assertEquals(String.valueOf(1 - listType), app.getDataAccess().getSetting("SettingListType"));

        clickMore(shelf, R.id.booksview_activity_more_sort);
        clickItem(dialog(), "按书名(倒序Z-A)");
        assertEquals("BookNamePinyin desc", shelf.sortField);
        assertEquals("BookNamePinyin desc", app.getDataAccess().getSetting("SettingSortField"));
    }

    @Test
    public void syncFillsTheShelfAndDownloadingABookFetchesItsChapters() throws Exception {
        signIn();
        BooksViewActivity shelf = shelf();
        await(() -> shown(shelf).contains("山海行记") && shown(shelf).contains("雨落南城"));
        assertEquals("我的书架", ((TextView) shelf.findViewById(R.id.main_top_textview)).getText().toString());

        bookView(shelf.getWindow().getDecorView(), R.id.booksview_list_item_menu_download, 1001001).performClick();
        runServices();
        await(() -> DownloadManager.getInstance().getRequest(1001001) == null
                && app.getDataAccess().getBook(1001001, 10001).state == 0);
        // The five free chapters are on the device; the VIP ones are not bought.
        File dir = new File(app.getAppHelper().getBookDir(10001, 1001001));
        System.out.println(java.util.Arrays.toString(dir.list()));
        assertEquals(5, dir.list((d, n) -> n.endsWith(".cpt")).length);
        await(() -> !shown(shelf).contains("尚未下载") || shown(shelf).indexOf("尚未下载") > shown(shelf).indexOf("雨落南城"));
    }

    @Test
    public void aSharedGroupCountsTheSignedInUsersBooksAndNotAnotherUsers() throws Exception {
        // Made signed out, the groups are everyone's; the store's books go to the first one.
        app.getDataAccess().addCategory(new com.jaltelio.QDReader.model.BookCategory(0, "书架", 1));
        com.jaltelio.QDReader.model.BookCategory shared = new com.jaltelio.QDReader.model.BookCategory(0, "共享", 1);
        app.getDataAccess().addCategory(shared);
        com.jaltelio.QDReader.model.BookShelfHelper.importLocalBook(put("s/大家的.txt", "文字").getPath(), shared.categoryId, app.getDataAccess());
        BookItem theirs = com.jaltelio.QDReader.model.BookShelfHelper.importLocalBook(put("s/他的.txt", "文字").getPath(), shared.categoryId, app.getDataAccess());
        theirs.userId = 10002;
        app.getDataAccess().updateBook(theirs);
        signIn();
        List<String> drawer = texts(shelf().bookListView);
        assertEquals(drawer.toString(), "1", drawer.get(drawer.indexOf("共享") + 1));
    }

    @Test
    public void aSignInOnTheLoginScreenSyncsTheShelfThroughTheDownloadService() throws Exception {
        BooksViewActivity shelf = shelf();
        runServices();
        main.selectTab(3);
        signIn();
        await(() -> app.getDataAccess().getBook(1001001, 10001) != null);
        main.selectTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(shelf).toString(), shown(shelf).contains("山海行记"));
    }

    private static File put(String path, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
        return file;
    }

    @Test
    public void localImportAddsAndRemovesFilesAndTheShelfOpensEachByItsType() throws Exception {
        put("books/春夜.txt", "第一章 春夜\n雨下了一夜。\n");
        put("books/手册.chm", "chm");
        put("books/notes.doc", "not a book");
        com.jaltelio.QDReader.model.BookCategory mine = new com.jaltelio.QDReader.model.BookCategory(0, "我的本地", 1);
        app.getDataAccess().addCategory(mine);
        BooksViewActivity shelf = shelf();
        // The drawer's local shelf "我的本地" (after the seven categories and 本地书) shows its empty page.
        BooksViewActivity.selectBook(shelf, (com.jaltelio.QDReader.model.BookCategory) shelf.localShelfBookList.get(1));
        shadowOf(Looper.getMainLooper()).idle();
        View importButton = null;
        for (View v : shelf.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "导入书籍".equals(((TextView) v).getText().toString())
                    && v.getGlobalVisibleRect(new android.graphics.Rect())) importButton = v;
        }
        importButton.performClick();
        Intent open = shadowOf(shelf).getNextStartedActivityForResult().intent;
        assertEquals(mine.categoryId, open.getIntExtra("categoryId", -1));
        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, open).setup().get();
        // No local book yet: the browser scans the storage first.
        await(() -> ((TextView) browser.findViewById(R.id.filepath)).getText().toString().startsWith("扫描完成"));
        assertEquals("扫描完成,共找到2个文件", ((TextView) browser.findViewById(R.id.filepath)).getText().toString());
        browser.findViewById(R.id.btnSearchFiles).performClick();
        ListView files = browser.findViewById(R.id.localfilelist);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < files.getAdapter().getCount(); i++) names.add(((com.jaltelio.QDReader.model.FileItem) files.getAdapter().getItem(i)).name);
        assertEquals(List.of("上一层", "books"), names);
        shadowOf(files).performItemClick(1);
        files.measure(0, 0); files.layout(0, 0, 480, 800);
        for (int i = 1; i <= 2; i++) shadowOf(files).performItemClick(i);
        assertEquals("已添加至本地书架", ShadowToast.getTextOfLatestToast());
        assertEquals(2, app.getDataAccess().loadBooks(false, "BookName", 0).size());
        shadowOf(files).performItemClick(2);
        assertEquals("已从本地书架移除", ShadowToast.getTextOfLatestToast());
        shadowOf(files).performItemClick(2);
        browser.finish();

        shelf.onActivityResult(111, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> shown(shelf).contains("春夜") && shown(shelf).contains("手册"));
        ArrayList<BookItem> books = app.getDataAccess().loadBooks(false, "BookName", 0);
        for (BookItem book : books) {
            assertEquals(mine.categoryId, book.categoryId);
            com.jaltelio.QDReader.model.BookShelfHelper.openBook(shelf, book, false);
            Intent reader = shadowOf(shelf).getNextStartedActivity();
            assertEquals(book.type.equals("chm") ? "com.jaltelio.QDReader.ui.HtmlReadActivity" : "com.jaltelio.QDReader.ui.v3.TextReadActivity",
                    reader.getComponent().getClassName());
            assertEquals(book.localId, reader.getIntExtra("BookId", 0));
        }
    }

    private static void clickDialogItem(android.app.Dialog dialog, String text) {
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                list.performItemClick(list.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no item " + text);
    }

    private View editBarButton(String text) {
        for (View v : main.getWindow().getDecorView().getTouchables()) {
            if (v instanceof android.widget.Button && text.equals(((TextView) v).getText().toString())) return v;
        }
        return null;
    }

    @Test
    public void searchMenuAndBatchActOnTheSyncedShelf() throws Exception {
        signIn();
        BooksViewActivity shelf = shelf();
        await(() -> shown(shelf).contains("山海行记") && shown(shelf).contains("雨落南城"));

        // Search within the shelf by the pinyin initials of the name, then by a part of it.
        shelf.findViewById(R.id.main_top_search).performClick();
        shelf.searchEdit.setText("yl");
        await(() -> shown(shelf).contains("雨落南城") && !shown(shelf).contains("山海行记"));
        shelf.searchEdit.setText("");
        await(() -> shown(shelf).contains("山海行记"));
        shelf.searchEdit.setText("雨落");
        await(() -> shown(shelf).contains("雨落南城") && !shown(shelf).contains("山海行记"));
        shelf.findViewById(R.id.main_top_search).performClick();
        await(() -> shown(shelf).contains("山海行记"));
        // The search panel finds the book by its initials too.
        com.jaltelio.QDReader.ui.view.PullIndicator panel = new com.jaltelio.QDReader.ui.view.PullIndicator(shelf);
        panel.search("yl");
        ListView found = find(panel, ListView.class);
        await(() -> found.getAdapter().getCount() == 1 && "雨落南城".equals(found.getAdapter().getItem(0)));

        // The book's menu: the update notice, then a shortcut on the desktop.
        bookView(shelf.getWindow().getDecorView(), R.id.booksview_list_item_menu_more, 1001004).performClick();
        clickDialogItem(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "更新提醒");
        assertEquals("设置更新提醒成功，您可以在更多设置中取消", ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.getDataAccess().getBook(1001004, 10001).updateNotify);
        bookView(shelf.getWindow().getDecorView(), R.id.booksview_list_item_menu_more, 1001004).performClick();
        clickDialogItem(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "移至桌面");
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("雨落南城", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

        // Batch mode: select all, then delete both books.
        clickMore(shelf, R.id.booksview_activity_more_batch);
        assertTrue(shelf.bookGroupLayout.isEditing());
        editBarButton("删除").performClick();
        assertEquals("请选择要删除的书籍", String.valueOf(shadowOf(dialog()).getMessage()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        editBarButton("全选").performClick();
        assertEquals(2, shelf.bookGroupLayout.selectedBooks.size());
        editBarButton("删除").performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> app.getDataAccess().getBook(1001001, 10001) == null && app.getDataAccess().getBook(1001004, 10001) == null);
        await(() -> !shown(shelf).contains("山海行记") && !shown(shelf).contains("雨落南城"));
    }

    @Test
    public void theBookcaseListRowsShowTheirBooksNamesAndAuthors() throws Exception {
        signIn();
        BooksViewActivity shelf = shelf();
        await(() -> shown(shelf).contains("山海行记") && shown(shelf).contains("雨落南城"));
        ListView list = find(new com.jaltelio.QDReader.ui.view.BookCaseView(shelf, new com.jaltelio.QDReader.model.BookCategory(-1, "全部", 0)), ListView.class);
        View item = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The row lays out as the list draws it.
        item.measure(0, 0);
        List<String> row = texts(item);
        // The first row is one of the two shelf books, with its author and reading progress.
        assertTrue(row.toString(), (row.containsAll(List.of("山海行记", "林远舟")) || row.containsAll(List.of("雨落南城", "苏晚晴"))) && row.contains("0.00%"));
    }

    @Test
    public void theThumbnailShelfSwapsInReloadedBooksOnTheUiThread() throws Exception {
        signIn();
        BooksViewActivity shelf = shelf();
        await(() -> shown(shelf).contains("山海行记") && shown(shelf).contains("雨落南城"));
        clickMore(shelf, R.id.booksview_activity_more_swtich);
        await(() -> shown(shelf).contains("山海行记"));
        // The pager's page that shows the synced books.
        ViewGroup pager = (ViewGroup) find(shelf.bookGroupLayout, com.jaltelio.QDReader.ui.view.BookcaseThumbView.class).getParent();
        int page = 0;
        while (!texts(pager.getChildAt(page)).contains("山海行记")) page++;
        com.jaltelio.QDReader.ui.view.BookcaseThumbView thumbs = (com.jaltelio.QDReader.ui.view.BookcaseThumbView) pager.getChildAt(page);
        android.widget.BaseAdapter rows = thumbs.adapter;
        int before = rows.getCount();
        for (int i = 0; i < 3; i++) com.jaltelio.QDReader.model.BookShelfHelper.importLocalBook(put("t/" + i + ".txt", "文字").getPath(), 0, app.getDataAccess());
        java.util.Set<Thread> running = Thread.getAllStackTraces().keySet();
        thumbs.loadBooks();
        for (Thread worker : Thread.getAllStackTraces().keySet()) if (!running.contains(worker)) worker.join(5000);
        // The query is done; until the main thread handles its message the adapter reads the old books.
        assertEquals(before, rows.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(before, rows.getCount());
    }

    @Test
    public void theCategoriesManagerRenamesAndDeletesShelves() throws Exception {
        com.jaltelio.QDReader.model.BookCategory a = new com.jaltelio.QDReader.model.BookCategory(0, "小说", 1);
        com.jaltelio.QDReader.model.BookCategory b = new com.jaltelio.QDReader.model.BookCategory(0, "杂志", 1);
        app.getDataAccess().addCategory(a);
        app.getDataAccess().addCategory(b);
        BookItem book = com.jaltelio.QDReader.model.BookShelfHelper.importLocalBook(put("a/期刊.txt", "文字").getPath(), b.categoryId, app.getDataAccess());
        com.jaltelio.QDReader.ui.v3.BookShelfManager manager = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.BookShelfManager.class).setup().get();
        ListView list = manager.findViewById(R.id.shelf_category_list);
        await(() -> list.getAdapter().getCount() == 2);
        manager.findViewById(R.id.shelf_category_edit).performClick();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        android.widget.EditText name = list.getChildAt(0).findViewById(R.id.shelf_category_name_edit);
        name.requestFocus();
        name.setText("长篇小说");
        name.clearFocus();
        assertEquals("长篇小说", app.getDataAccess().getCategories().get(0).name);
        list.getChildAt(1).findViewById(R.id.shelf_category_delete).performClick();
        assertEquals("删除分组“杂志”？其中的书籍将移回默认书架。", String.valueOf(shadowOf(dialog()).getMessage()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> app.getDataAccess().getCategories().size() == 1);
        assertEquals(0, app.getDataAccess().getBookByPath(book.filePath).categoryId);
    }
}
