package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.woa.LoginActivity;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader_C6080.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyJobsTest {
    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper and background work run; the screen given is drawn each frame, as a display would. */
    static void settle(Activity... shown) throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            for (Activity a : shown) {
                View root = a.getWindow().getDecorView();
                root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
            }
            Thread.sleep(30);
        }
    }

    void signIn(String account, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.emailEdit)).setText(account);
        ((TextView) login.findViewById(R.id.passwordEdit)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        settle();
        assertTrue(login.isFinishing());
        app.getDataAccess().saveLabel("SettingSkipIntro3_1_0", "1");
        Robolectric.buildActivity(MainGroupActivity.class).setup();
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        settle();
    }

    static String texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), out);
        return String.join(" | ", out);
    }

    static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    <T extends Activity> T open(Class<T> c, Intent i) throws Exception {
        T a = Robolectric.buildActivity(c, i == null ? new Intent(app, c) : i.setClass(app, c)).setup().get();
        settle(a);
        return a;
    }

    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private Intent chapter(int chapterId) {
        return new Intent().putExtra("QDBookId", 1001004).putExtra("ChapterId", chapterId).putExtra("isRead", true);
    }

    private Intent buyIntent(int chapterId) {
        return new Intent().putExtra("QDBookId", 1001001).putExtra("ChapterId", chapterId).putExtra("isRead", true);
    }

    @Test
    public void buyScreenBuysChaptersAndUnitsFromTheBalanceAndDownloadsThem() throws Exception {
        signIn("reader01", "pass1234");
        BuyActivity buy = open(BuyActivity.class, buyIntent(1006));
        buy.findViewById(R.id.buy_chapter_buy).performClick();
        settle(buy);
        assertTrue(texts(buy).contains("所需：12 点"));
        buy.findViewById(R.id.btnBuyChapter).performClick();
        assertTrue(texts(buy).contains("订阅1个章节，共计消费12点"));
        confirm();
        settle(buy);
        assertTrue(texts(buy), texts(buy).contains("余额不足，需要12点，您的余额为0点，请先充值"));

        standin.BookHost.giveBalance(10001, 50);
        buy.findViewById(R.id.btnBuyChapter).performClick();
        confirm();
        settle(buy);
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTER_SINGLE", download.getAction());
        assertEquals(1006, ((com.jaltelio.QDReader.model.ChapterItem) download.getParcelableExtra("Chapter")).chapterId);
        assertTrue(buy.isFinishing());

        // The unit of chapter 1007 (chapters 1006-1009 at 80%) on the unit page: 38 points, what is left.
        buy = open(BuyActivity.class, buyIntent(1007));
        buy.findViewById(R.id.buy_unit_buy).performClick();
        settle(buy);
        assertTrue(texts(buy), texts(buy).contains("合计：38 点"));
        buy.findViewById(R.id.buyunit_btn).performClick();
        assertTrue(texts(buy).contains("共计消费38点,目前账户余额38点"));
        confirm();
        settle(buy);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        download = shadowOf(app).getNextStartedService();
        assertEquals("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS", download.getAction());
        assertEquals(4, download.getParcelableArrayListExtra("ChapterList").size());

        // Now owned: the buy info answers 1 and the unit's chapters go straight to the download.
        buy = open(BuyActivity.class, buyIntent(1008));
        assertEquals("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void rentPageSendsToTheMonthBagWhichIsRefusedWithoutBalanceThenBoughtAndLeasesTheUnit() throws Exception {
        signIn("reader01", "pass1234");
        BuyActivity buy = open(BuyActivity.class, buyIntent(1010));
        buy.findViewById(R.id.rent_btn).performClick();
        Intent bagIntent = shadowOf(buy).getNextStartedActivity();
        assertEquals(com.jaltelio.QDReader.ui.v3.BugMonthBagActivity.class.getName(), bagIntent.getComponent().getClassName());
        com.jaltelio.QDReader.ui.v3.BugMonthBagActivity bag = open(com.jaltelio.QDReader.ui.v3.BugMonthBagActivity.class, bagIntent);
        assertTrue(texts(bag), texts(bag).contains("阅读币不足,请先充值"));
        bag.findViewById(R.id.buy_month_bag_ok_btn).performClick();
        assertEquals(ChargeMainActivity.class.getName(), started(bag));

        standin.BookHost.giveBalance(10001, 500);
        bag = open(com.jaltelio.QDReader.ui.v3.BugMonthBagActivity.class, bagIntent.putExtra("Balance", 500));
        bag.findViewById(R.id.buy_month_bag_ok_btn).performClick();
        settle(bag);
        assertEquals("购买月租包成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bag.isFinishing());

        // With the bag the rent page leases the unit of chapter 1010 and opens the reader.
        buy = open(BuyActivity.class, buyIntent(1010));
        assertTrue(texts(buy), texts(buy).contains("可用的月租包:4册"));
        find(buy.getWindow().getDecorView(), "第2册  1点").performClick();
        buy.findViewById(R.id.btnAddMonthPackage).performClick();
        settle(buy);
        assertEquals("分册租赁成功,请在有效期内阅读", ShadowToast.getTextOfLatestToast());
        assertEquals(3, shadowOf(app).getNextStartedService().getParcelableArrayListExtra("ChapterList").size());
    }

    @Test
    public void userCentreBagScreensBuyWithTheTypeIdAndRefuseWithoutBalance() throws Exception {
        signIn("reader02", "pass5678");
        BuyBagActivity bag = open(BuyBagActivity.class, null);
        assertTrue(texts(bag).contains("一个月月租包  500点"));
        bag.findViewById(R.id.rent_ok_btn).performClick();
        settle(bag);
        assertTrue(texts(bag), texts(bag).contains("余额不足，需要500点，您的余额为0点，请先充值"));
        standin.BookHost.giveBalance(10002, 500);
        bag.findViewById(R.id.rent_ok_btn).performClick();
        settle(bag);
        assertTrue(bag.isFinishing());

        // Extending it: the offers and balance handed on, the purchase paid from the balance.
        standin.BookHost.giveBalance(10002, 250);
        ExtendBagActivity extend = open(ExtendBagActivity.class, null);
        com.jaltelio.QDReader.ui.v3.ExtendMonthBagActivity more = open(com.jaltelio.QDReader.ui.v3.ExtendMonthBagActivity.class, shadowOf(extend).getNextStartedActivity());
        assertTrue(texts(more), texts(more).startsWith("返回 | 扩容2册 | 扩容5册 | 所需：250 点 | 余额：250 点 | 确定"));
        more.findViewById(R.id.extend_month_bag_ok_btn).performClick();
        settle(more);
        assertTrue(texts(more), texts(more).contains("扩容成功,月租包请在有效期内使用"));
        assertTrue(more.isFinishing());
    }

    @Test
    public void olderSubscribeScreenRefusesWithoutBalanceThenBuysAndReturnsTheChapter() throws Exception {
        signIn("reader02", "pass5678");
        BuyChapterActivity buy = open(BuyChapterActivity.class, new Intent().putExtra("QDBookId", 1001003).putExtra("ChapterId", 3005));
        assertTrue(texts(buy), texts(buy).contains("所需起点币：15 点"));
        buy.findViewById(R.id.btnBuyChapter).performClick();
        confirm();
        settle(buy);
        assertTrue(texts(buy) + ShadowToast.getTextOfLatestToast(), (texts(buy) + ShadowToast.getTextOfLatestToast()).contains("余额不足，需要15点"));
        standin.BookHost.giveBalance(10002, 15);
        buy.findViewById(R.id.btnBuyChapter).performClick();
        confirm();
        settle(buy);
        assertTrue(buy.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
        assertTrue(shadowOf(buy).getResultIntent().getIntegerArrayListExtra("ChapterIdList").contains(3005));
    }

    @Test
    public void olderSubscribeScreenBackFromTheTopUpListsEachChapterOnce() throws Exception {
        signIn("reader02", "pass5678");
        BuyChapterActivity buy = open(BuyChapterActivity.class, new Intent().putExtra("QDBookId", 1001003).putExtra("ChapterId", 3007));
        String shown = texts(buy);
        int rows = buy.bookListView.getCount();
        buy.findViewById(R.id.txtCharge).performClick();
        Intent charge = shadowOf(buy).getNextStartedActivity();
        assertEquals(ChargeMainActivity.class.getName(), charge.getComponent().getClassName());
        shadowOf(buy).receiveResult(charge, Activity.RESULT_OK, null);
        settle(buy);
        assertEquals(rows, buy.bookListView.getCount());
        assertEquals(shown, texts(buy));
    }

    @Test
    public void unitPageTapOnAUnitOpensItAndShowsItsChapters() throws Exception {
        signIn("reader02", "pass5678");
        BuyActivity buy = open(BuyActivity.class, new Intent().putExtra("QDBookId", 1001003).putExtra("ChapterId", 3008).putExtra("isRead", true));
        buy.findViewById(R.id.buy_unit_buy).performClick();
        settle(buy);
        android.widget.ExpandableListView units = (android.widget.ExpandableListView) buy.findViewById(R.id.buyunit_list);
        assertFalse(texts(buy), texts(buy).contains("第5章"));
        units.getChildAt(0).performClick();
        settle(buy);
        assertTrue(texts(buy), texts(buy).contains("第1册  36点 | 第5章 茶凉了又 | 第6章 集市上人 | 第7章 他把包袱 | 第2册  36点"));
        assertTrue(units.isGroupExpanded(0));
    }

    @Test
    public void chargeScreenRoutesEachOptionRemembersTheLastTwoAndEndsUnpaid() throws Exception {
        signIn("reader02", "pass5678");
        ChargeMainActivity charge = open(ChargeMainActivity.class, null);
        String[][] routes = {{"手机短信充值", "com.jaltelio.QDReader.ui.v3.MessageChargeActivity"},
                {"储蓄卡支付", "com.jaltelio.QDReader.alipay.AlipayChargeActivity"}, {"充值卡充值", "com.jaltelio.QDReader.ui.BrowserActivity"}};
        for (String[] route : routes) {
            find(charge.getWindow().getDecorView(), route[0]).performClick();
            assertEquals(route[1], started(charge));
        }
        assertTrue(texts(charge).startsWith("返回 | 最近充值: | 充值卡充值 | 上次充值: | 储蓄卡支付"));

        Intent shortcut = new Intent().putExtra("key", "g_4_alipay_shortcut");
        com.jaltelio.QDReader.alipay.AlipayChargeActivity alipay = open(com.jaltelio.QDReader.alipay.AlipayChargeActivity.class, shortcut);
        assertTrue(texts(alipay).contains("未检测到支付宝安全支付服务,本次充值未完成"));
        IAPActivity iap = open(IAPActivity.class, null);
        assertTrue(texts(iap).contains("5元 (500点)"));
        com.jaltelio.QDReader.ui.v3.MessageChargeActivity sms = open(com.jaltelio.QDReader.ui.v3.MessageChargeActivity.class, null);
        assertTrue(texts(sms).contains("充值起点币: 200起点币"));
    }

    @Test
    public void gameRechargeShowsTheGameAndRefusesWithoutBalance() throws Exception {
        android.os.Bundle data = new android.os.Bundle();
        data.putString("appId", "1");
        data.putString("areaId", "1");
        GameRechargeActivity game = open(GameRechargeActivity.class, new Intent().putExtra("data", data));
        assertTrue(texts(game), texts(game).contains("充值产品 : 星海远征"));
        game.findViewById(R.id.payBtn).performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chapterPageSwitchesAutoBuyAndNoticeAndBuysTheNextChaptersAndAll() throws Exception {
        signIn("reader01", "pass1234");
        BuyActivity buy = open(BuyActivity.class, chapter(4007));
        buy.findViewById(R.id.buy_chapter_buy).performClick();
        settle(buy);
        buy.findViewById(R.id.buychapter_main_autobuy_txt).performClick();
        assertEquals("订阅后将自动订阅本书后续VIP章节", ShadowToast.getTextOfLatestToast());
        buy.findViewById(R.id.buychapter_main_updatenotify_txt).performClick();
        assertEquals("设置更新提醒成功，您可以在更多设置中取消", ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.getDataAccess().getBook(1001004, 10001).updateNotify);

        buy.findViewById(R.id.btnBuyChapterForward).performClick();
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(choice).clickOnItem(0);
        assertTrue(texts(buy), texts(buy).contains("向后订阅10章"));
        confirm();
        settle(buy);
        assertTrue(texts(buy), texts(buy).contains("余额不足，需要30点"));

        standin.BookHost.giveBalance(10001, 50);
        buy = open(BuyActivity.class, chapter(4007));
        assertEquals(1, buy.isAutoBuy);
        buy.findViewById(R.id.buy_chapter_buy).performClick();
        settle(buy);
        buy.findViewById(R.id.btnBuyChapterForward).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        confirm();
        settle(buy);
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, open(BuyActivity.class, chapter(4009)).response.optInt("Result"));

        buy = open(BuyActivity.class, chapter(4005));
        buy.findViewById(R.id.buy_chapter_buy).performClick();
        settle(buy);
        buy.findViewById(R.id.btnBuyAllChapter).performClick();
        assertTrue(texts(buy), texts(buy).contains("共计消费20点,目前账户余额"));
        confirm();
        settle(buy);
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, open(BuyActivity.class, chapter(4006)).response.optInt("Result"));
    }

    @Test
    public void chargePagesWebCardSmsAndIapEndUnpaid() throws Exception {
        signIn("reader01", "pass1234");
        // The web charge page: loading shown until the page finishes, sms: links to the messaging app.
        String url = "http://4.if.bookapp.example/Charge.aspx?key=g_1_alipay_debitcard";
        ChargeActivity web = open(ChargeActivity.class, new Intent().putExtra("url", url));
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        android.webkit.WebViewClient client = shadowOf(web.webView).getWebViewClient();
        client.onPageFinished(web.webView, url);
        assertEquals(View.GONE, web.loadingView.getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "sms:10658000?body=CZ500"));
        Intent sms = shadowOf(web).getNextStartedActivity();
        assertEquals("smsto:10658000", sms.getDataString());
        assertEquals("CZ500", sms.getStringExtra("sms_body"));

        // The card deposit: the account, a tile's amount into the payment page.
        com.jaltelio.QDReader.ui.v3.DepositCardChargeActivity card = open(com.jaltelio.QDReader.ui.v3.DepositCardChargeActivity.class,
                new Intent().putExtra("url", url + "&amount={amount}"));
        assertTrue(texts(card).contains("充值账户:书虫小明"));
        card.findViewById(R.id.yibai).performClick();
        assertTrue(texts(card).contains("充值金额: 10000阅读币"));
        card.findViewById(R.id.pay).performClick();
        assertEquals(url + "&amount=100", shadowOf(card).getNextStartedActivity().getStringExtra("Url"));

        // IAP and the carriers' SMS charge pay to the end: unpaid, balance untouched.
        IAPActivity iap = open(IAPActivity.class, null);
        find(iap.getWindow().getDecorView(), "5元 (500点)").performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        com.jaltelio.QDReader.ui.v3.UnicomCdmaMessageChargeActivity cdma = open(com.jaltelio.QDReader.ui.v3.UnicomCdmaMessageChargeActivity.class,
                new Intent().putExtra("url", "http://4.if.bookapp.example/Charge.aspx?key=g_3_huajianpay_sms9165").putExtra("channel", "CDMA"));
        assertTrue(texts(cdma), texts(cdma).contains("CDMA短信充值按所选金额发送短信"));
        cdma.findViewById(R.id.pay).performClick();
        settle(cdma);
        assertTrue(texts(cdma), texts(cdma).contains("短信充值2元（200点）暂不可用，未发生任何扣款。"));
    }

    @Test
    public void gameRechargeChoosesAnAmountAndPaysFromTheGivenBalance() throws Exception {
        android.os.Bundle data = new android.os.Bundle();
        data.putString("appId", "1");
        data.putString("areaId", "1");
        data.putString("extra", "order7");
        // The game's requests carry no user: the recharge is the guest's ("0").
        standin.GameHost.giveBalance("0", 60);
        GameRechargeActivity game = open(GameRechargeActivity.class, new Intent().putExtra("data", data));
        for (int i = 0; i < 5 && !texts(game).contains("星海远征"); i++) settle(game);
        assertTrue(texts(game), texts(game).contains("充值账号： | 游客 | 游戏区： | 一区 银河港 | 游戏： | 星海远征 | 阅读币余额： | 60 | 充值金额： | 请选择"));
        game.findViewById(R.id.checkChargeNum).performClick();
        shadowOf((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.rechargeListView)).performItemClick(2);
        game.findViewById(R.id.payBtn).performClick();
        assertEquals("阅读币余额不足", ShadowToast.getTextOfLatestToast());
        game.findViewById(R.id.checkChargeNum).performClick();
        shadowOf((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.rechargeListView)).performItemClick(1);
        game.findViewById(R.id.payBtn).performClick();
        settle(game);
        assertEquals("充值成功,稍后将到账", ShadowToast.getTextOfLatestToast());
        assertTrue(standin.GameHost.RECHARGES.contains("0 1 1 50 order7"));
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }
}
