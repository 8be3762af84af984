package com.jaltelio.QDReader.GameTwo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.GameCatalog;
import com.jaltelio.QDReader.Game.GameCatalog.GameGiftItem;
import com.jaltelio.QDReader.Game.GameDetailActivity;
import com.jaltelio.QDReader.Game.service.DownloadTask;
import com.jaltelio.QDReader.Game.service.GameDownloadManager;
import com.jaltelio.QDReader.Game.service.GameService;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.BrowserActivity;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C6080.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The game centre's jobs, each from the find tab's game tile, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {
    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats("/", 262144, 262144, 262144);
    }

    /** The app from its launcher, the find tab, then its game tile. */
    private QDGameActivity gameCentre() {
        app.getDataAccess().saveLabel("SettingSkipIntro3_1_0", "1");
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class,
                new Intent(app, MainGroupActivity.class).putExtra("MainScreen", 2)).setup().get();
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.layout0).performClick();
        QDGameActivity centre = (QDGameActivity) open(QDGameActivity.class);
        await(() -> texts(centre).contains("星海远征"));
        return centre;
    }

    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds; the app's requests run on its own threads. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        fail("timed out");
    }

    static <T extends View> T page(Activity activity, Class<T> type) {
        ViewGroup pager = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gamePagerLayout)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) {
                return type.cast(pager.getChildAt(i));
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    static void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Starts the services the app asked for, as the system would. */
    private Service startedService() throws Exception {
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("no service started", intent);
        @SuppressWarnings("unchecked")
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    private static File gameFile(GameGiftItem game) {
        return new File(BaseApplication.getInstance().getAppHelper().getGameDir() + game.getFileName());
    }

    private static GameGiftItem hallGame(QDGameActivity centre, String name) {
        for (List<GameGiftItem> games : page(centre, GameHallViewManage.class).getGameLists()) {
            for (GameGiftItem game : games) {
                if (game.getGameName().equals(name)) {
                    return game;
                }
            }
        }
        throw new AssertionError("no game " + name);
    }

    private static GameDetailActivity detail(QDGameActivity centre, String name) {
        Intent intent = new Intent(centre, GameDetailActivity.class).putExtra("gameId", hallGame(centre, name).getGameId());
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        await(() -> texts(detail).contains(name) && texts(detail).contains("发表评论"));
        return detail;
    }

    private static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void theHallShowsTheCataloguesGroupsBannersAndNewGameAndItsTabsTurnThePages() {
        QDGameActivity centre = gameCentre();
        GameHallViewManage hall = page(centre, GameHallViewManage.class);
        assertEquals(List.of("精品推荐", "角色扮演", "休闲益智", "竞速体育", "策略经营"), hall.getGroupNames());
        assertEquals(3, hall.getGameLists().get(0).size());
        assertEquals(3, GameHallViewManage.getItems(hall).size());
        assertTrue(texts(centre).containsAll(List.of("剑影江湖", "星海远征", "96K", "角色扮演", "热")));
        assertEquals("下载", ((Button) centre.findViewById(R.id.downLoadBtn)).getText().toString());
        ImageView icon = centre.findViewById(R.id.gameImg);
        await(() -> icon.getDrawable() != null);
        assertEquals(Math.round(48 * app.getResources().getDisplayMetrics().density), icon.getHeight());

        centre.findViewById(R.id.newGameText).performClick();
        assertEquals("2", shadowOf(app).getNextStartedActivity().getStringExtra("gameId"));
        centre.findViewById(R.id.myGameTab).performClick();
        await(() -> texts(centre).contains("还没有游戏，去游戏大厅看看吧"));
        assertEquals(1, QDGameActivity.getViewPager(centre).getCurrentItem());
        assertTrue(centre.findViewById(R.id.myGameTab).isSelected());
        centre.findViewById(R.id.hallTab).performClick();
        assertEquals(0, QDGameActivity.getViewPager(centre).getCurrentItem());
    }

    @Test
    public void aGameDownloadedFromTheHallIsOfferedForInstallInMyGamesAndItsFileCanBeDeleted() throws Exception {
        QDGameActivity centre = gameCentre();
        GameGiftItem game = hallGame(centre, "星海远征");
        gameFile(game).delete();
        click(centre, R.id.downLoadBtn);
        assertEquals("停止", centre.findViewById(R.id.downLoadBtn).getTag());
        startedService();
        await(() -> gameFile(game).length() == 98304 && notification(1) != null);
        assertEquals("星海远征下载完成", ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(notification(1).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(gameFile(game)), install.getData());

        centre.findViewById(R.id.myGameTab).performClick();
        MyGameViewManage myGames = page(centre, MyGameViewManage.class);
        await(() -> texts(centre).contains("角色扮演") && myGames.findViewById(R.id.actionBtn) != null);
        assertEquals("安装", ((Button) myGames.findViewById(R.id.actionBtn)).getText().toString());
        click(myGames, R.id.actionBtn);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        click(myGames, R.id.detailText);
        assertEquals(game.getGameId(), shadowOf(app).getNextStartedActivity().getStringExtra("gameId"));

        click(myGames, R.id.deleteFileText);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gameFile(game).exists());
        assertEquals("本地文件已删除", ShadowToast.getTextOfLatestToast());
        myGames.adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载", ((Button) myGames.findViewById(R.id.actionBtn)).getText().toString());
        click(myGames, R.id.actionBtn);
        assertEquals("停止", ((Button) myGames.findViewById(R.id.actionBtn)).getText().toString());
        assertEquals(game.getDownloadUrl(), ((DownloadTask) shadowOf(app).getNextStartedService().getSerializableExtra("downLoadQueueMember")).getKey());
        click(myGames, R.id.actionBtn);
        assertFalse(GameDownloadManager.getInstance().getTasks().containsKey(game.getDownloadUrl()));
    }

    @Test
    public void anInstalledOlderVersionShowsInMyGamesWithUpdateAllUninstallAndStopThenContinue() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.games.petmatch";
        installed.versionCode = 300;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        QDGameActivity centre = gameCentre();
        GameGiftItem game = hallGame(centre, "萌宠消消乐");
        centre.findViewById(R.id.myGameTab).performClick();
        MyGameViewManage myGames = page(centre, MyGameViewManage.class);
        await(() -> texts(centre).contains("萌宠消消乐") && myGames.findViewById(R.id.actionBtn) != null);
        assertEquals("(1)", ((TextView) myGames.findViewById(R.id.updateNumber)).getText().toString());
        assertEquals("进入", myGames.findViewById(R.id.actionBtn).getTag());

        click(myGames, R.id.unInstallText);
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.games.petmatch", uninstall.getDataString());

        click(myGames, R.id.updateLayout);
        Intent queued = shadowOf(app).getNextStartedService();
        assertEquals(game.getDownloadUrl(), ((DownloadTask) queued.getSerializableExtra("downLoadQueueMember")).getKey());
        assertTrue(GameDownloadManager.getInstance().getTasks().containsKey(game.getDownloadUrl()));
        ((View) myGames.findViewById(R.id.actionBtn).getParent().getParent()).performClick();
        TextView update = myGames.findViewById(R.id.updateText);
        assertTrue(update.isShown());
        assertEquals("停止", update.getText().toString());
        update.performClick();
        assertEquals("继续", update.getText().toString());
        update.performClick();
        assertEquals("停止", update.getText().toString());
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theDetailPageFoldsItsDescriptionEndorsesPostsACommentAndPagesComments() {
        QDGameActivity centre = gameCentre();
        centre.findViewById(R.id.gameImg).performClick();
        assertEquals(GameDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        GameDetailActivity detail = detail(centre, "星海远征");
        TextView info = detail.findViewById(R.id.gameInfoText);
        assertTrue(info.getText().toString().endsWith("..."));
        info.performClick();
        assertTrue(info.getText().toString().endsWith("稀有战舰图纸。"));
        info.performClick();
        assertEquals(63, info.getText().length());
        assertEquals("下载", ((Button) detail.findViewById(R.id.actionBtn)).getText().toString());

        TextView endorse = detail.findViewById(R.id.pointNum);
        int before = Integer.parseInt(endorse.getText().toString());
        endorse.performClick();
        await(() -> endorse.getText().toString().equals(String.valueOf(before + 1)));
        endorse.performClick();
        await(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));

        click(detail, R.id.commentText);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.commentEdit)).setText("补给很及时");
        popup.getContentView().findViewById(R.id.sendCommentBtn).performClick();
        List<?> comments = GameDetailViewManage.commentsOf(page(detail, GameDetailViewManage.class));
        await(() -> comments.size() == 3 && "补给很及时".equals(((GameCatalog.CommentItem) comments.get(0)).getComments()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());

        GameDetailActivity many = detail(centre, "萌宠消消乐");
        GameDetailViewManage page = page(many, GameDetailViewManage.class);
        assertEquals(20, GameDetailViewManage.commentsOf(page).size());
        ((View) GameDetailViewManage.footerNameOf(page).getParent()).performClick();
        await(() -> GameDetailViewManage.commentsOf(page).size() == 21);
    }

    @Test
    public void aGiftCodeIsClaimedOnceShownInTheDialogAndCopiedAndAnExhaustedGiftSaysSo() {
        QDGameActivity centre = gameCentre();
        GameDetailActivity detail = detail(centre, "星海远征");
        click(detail, R.id.giftTab);
        GameGiftBagViewManage gifts = page(detail, GameGiftBagViewManage.class);
        await(() -> texts(detail).contains("新手补给包（能量x50）"));
        click(gifts, R.id.actionBtn);
        await(() -> ShadowDialog.getLatestDialog() instanceof GiftBagDialog);
        GiftBagDialog dialog = (GiftBagDialog) ShadowDialog.getLatestDialog();
        String code = ((TextView) dialog.findViewById(R.id.activationCodeValue)).getText().toString();
        assertTrue(code, code.startsWith("SEA1-"));
        assertEquals("领取成功", ((TextView) dialog.findViewById(R.id.titleText)).getText().toString());
        dialog.findViewById(R.id.copyText).performClick();
        assertEquals(code, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("激活码已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        await(() -> texts(detail).contains(code));

        GameDetailActivity sword = detail(centre, "剑影江湖");
        click(sword, R.id.giftTab);
        await(() -> texts(sword).contains("论剑台限定礼包") && texts(sword).contains("激活码已领完"));
    }

    @Test
    public void messagesAndNewsListClearAndOpen() {
        QDGameActivity centre = gameCentre();
        click(centre, R.id.newsTab);
        await(() -> texts(centre).contains("《剑影江湖》论剑台开启"));
        GameNewsViewManage news = page(centre, GameNewsViewManage.class);
        ListView newsList = news.findViewById(R.id.newsListView);
        newsList.getChildAt(1).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("Url"), page.getStringExtra("Url").endsWith("GameNewsInfo.aspx?nid=2"));

        click(centre, R.id.messageTab);
        await(() -> texts(centre).contains("欢迎来到游戏中心") && texts(centre).contains("06-10 08:00"));
        GameMessageViewManage messages = page(centre, GameMessageViewManage.class);
        click(messages, R.id.clearText);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GameMessageViewManage.getMessageList(messages).isEmpty());
        click(messages, R.id.refreshText);
        await(() -> messages.findViewById(R.id.emptyText).isShown());
        assertTrue(GameMessageViewManage.getMessageList(messages).isEmpty());
    }

    @Test
    public void theChooserGoesToReadOrLeaves() {
        EnterQDReaderDialog chooser = Robolectric.buildActivity(EnterQDReaderDialog.class).setup().get();
        chooser.findViewById(R.id.goToReadText).performClick();
        assertEquals(MainGroupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(chooser.isFinishing());
        EnterQDReaderDialog exit = Robolectric.buildActivity(EnterQDReaderDialog.class).setup().get();
        exit.findViewById(R.id.exitGameText).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void aFullCardStopsTheDownloadAndTheSecondServiceNotifiesInstallOrFailure() throws Exception {
        ShadowStatFs.reset();
        ShadowStatFs.registerStats("/", 262144, 0, 0);
        QDGameActivity centre = gameCentre();
        GameGiftItem game = hallGame(centre, "星海远征");
        gameFile(game).delete();
        click(centre, R.id.downLoadBtn);
        startedService();
        await(() -> "内存卡空间不足！".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> !GameDownloadManager.getInstance().getTasks().containsKey(game.getDownloadUrl()));
        assertFalse(gameFile(game).exists());

        Service service = Robolectric.buildService(GameService.class, new Intent(app, GameService.class)
                .putExtra("url", game.getDownloadUrl()).putExtra("key", "starsea").putExtra("name", "星海远征")).create().startCommand(0, 1).get();
        await(() -> shadowOf(notification(100)).getContentTitle().toString().equals("星海远征下载完成"));
        assertTrue(new File(BaseApplication.getInstance().getAppHelper().getGameDir() + "starsea.apk").exists());
        service.onStartCommand(new Intent(app, GameService.class).putExtra("url", "http://game.example/files/none.apk")
                .putExtra("key", "none").putExtra("name", "无"), 0, 2);
        await(() -> "下载无失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }
}
