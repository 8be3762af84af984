package com.jaltelio.QDReader.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.NetworkApi.ChapterRequest;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.tencentweibo.OAuthV2AuthorizeWebView;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.InteractionActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.BookForumCommentDetail;
import com.jaltelio.QDReader.ui.v3.BookForumCommentPublish;
import com.jaltelio.QDReader.ui.v3.view.InteractionView;
import com.jaltelio.QDReader_C6080.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Book interaction: the tabs from a book's menu, the forum and its replies, the vote panels, share binding. */
@RunWith(RobolectricTestRunner.class)
public class InteractionTest {
    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    private void signIn(String key) {
        String token = new ChapterRequest(app, 0).execute(key, "").optString("UserInfo");
        SettingsStore.putString(app.getDataAccess(), "SettingUserToken", token);
        app.loadUser();
    }

    /** Lets the worker threads and the main looper run until nothing is left to do. */
    private static void settle(InteractionView view) throws Exception {
        for (int i = 0; i < 12; i++) {
            if (view != null) view.joinWorkerThreads();
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return String.join("|", out);
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    private InteractionView open(Intent intent) throws Exception {
        InteractionActivity activity = Robolectric.buildActivity(InteractionActivity.class, intent).setup().get();
        InteractionView view = (InteractionView) ((ViewGroup) activity.findViewById(R.id.interaction_container)).getChildAt(0);
        settle(view);
        return view;
    }

    private InteractionView open(int bookId) throws Exception {
        return open(new Intent(app, InteractionActivity.class).putExtra("qdbookid", bookId));
    }

    private static void submit(InteractionView view, View button) throws Exception {
        button.performClick();
        settle(view);
    }

    @Test
    public void bookMenuOpensTheInteractionTabsOfTheBook() throws Exception {
        signIn("key-reader01");
        app.getDataAccess().saveLabel("SettingSkipIntro3_1_0", "1");
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Activity shelf = main.getLocalActivityManager().getCurrentActivity();
        java.lang.reflect.Field field = shelf.getClass().getDeclaredField("bookGroupLayout");
        field.setAccessible(true);
        BookItem book = new BookItem();
        book.bookId = 1001001;
        book.name = "山海行记";
        ((BookGroupLayout) field.get(shelf)).showBookMenu(book, true);
        ListView menu = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        int row = 0;
        while (!"投票互动".equals(menu.getAdapter().getItem(row))) row++;
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(1001001, intent.getIntExtra("qdbookid", 0));

        InteractionView view = open(intent);
        assertEquals("书 评|推 荐|月 票|打 赏|评 价|催 更|印 象", texts(((DragableTabCenter) view.findViewById(R.id.interaction_main)).tabContainer));
        assertTrue(texts(view.recommendPanel).contains("您已投当前作品"));
        assertTrue(texts(view.impressionPanel).contains("温暖|"));
        // UserType 0 has no month tickets to give
        assertTrue(texts(view.ticketPanel).contains("可惜我没有月票投给作者"));

        // a book past 50000000 has no interaction
        InteractionActivity none = Robolectric.buildActivity(InteractionActivity.class,
                new Intent(app, InteractionActivity.class).putExtra("qdbookid", 50000123)).setup().get();
        assertTrue(none.isFinishing());
        assertEquals("该书暂不支持互动", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNicknameWithADollarSignIsPutIntoTheMonthTicketMessage() throws Exception {
        signIn("key-reader01");
        String[] token = SettingsStore.getString(app.getDataAccess(), "SettingUserToken", "").split("\\|", -1);
        token[1] = "钱$1多"; // the nickname field of the token
        SettingsStore.putString(app.getDataAccess(), "SettingUserToken", String.join("|", token));
        app.loadUser();
        InteractionView view = open(1001001);
        assertNotNull("no 月票 tab", view.ticketPanel);
        assertEquals("在此鞠躬感谢钱$1多同学的支持，谢谢您的投票！", view.ticketPanel.messageEdit.getText().toString());
    }

    @Test
    public void forumListsVotesPostsAndRepliesToComments() throws Exception {
        signIn("key-reader02");
        InteractionView view = open(1001003);
        ForumView forum = view.forumView;
        assertEquals(1, forum.dataList.size());
        // on the screen the list has room and shows the review; the emoji grid waits for the face button
        assertTrue(texts(forum.forumListView).contains("守粮仓的小吏写得很立体。"));
        View row = forum.listAdapter.getView(0, null, forum.forumListView);
        assertTrue(texts(row).contains("守粮仓的小吏写得很立体。|支持20|反对0"));

        // a vote shows the new count; a second one is refused before it is sent
        ((ViewGroup) ((ViewGroup) row).getChildAt(2)).getChildAt(0).performClick();
        settle(view);
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(forum.listAdapter.getView(0, null, forum.forumListView)).contains("支持21"));
        ((ViewGroup) ((ViewGroup) row).getChildAt(2)).getChildAt(0).performClick();
        assertEquals("已经投过票了!", ShadowToast.getTextOfLatestToast());

        // posting: the server's rule on short comments, then a comment with an emoji on top of the list
        forum.commentInput.setText("好书");
        submit(view, forum.submitButton);
        assertEquals("书评至少5个字", ShadowToast.getTextOfLatestToast());
        forum.commentInput.setText("粮仓那一章写得真好");
        forum.onItemClick(null, null, 0, 0);
        assertEquals("粮仓那一章写得真好[fn=1]", forum.commentInput.getText().toString());
        submit(view, forum.submitButton);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, forum.dataList.size());
        String onScreen = texts(forum.forumListView);
        assertTrue(onScreen, onScreen.matches(".*粮仓那一章写得真好.*守粮仓的小吏.*"));

        // the next page is empty
        forum.footerView.performClick();
        settle(view);
        assertEquals("没有更多了", forum.footerName.getText().toString());
        assertEquals(2, forum.dataList.size());

        // a comment's replies, and a reply to it
        forum.forumListView.performItemClick(null, forum.forumListView.getHeaderViewsCount() + 1, 0);
        Intent detailIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(BookForumCommentDetail.class.getName(), detailIntent.getComponent().getClassName());
        BookForumCommentDetail detail = Robolectric.buildActivity(BookForumCommentDetail.class, detailIntent).setup().get();
        settle(null);
        ListView replies = (ListView) detail.findViewById(R.id.comment_list);
        assertEquals(1, replies.getAdapter().getCount());
        View head = replies.getAdapter().getView(0, null, replies);
        assertTrue(texts(head).contains("守粮仓的小吏写得很立体。"));
        head.findViewById(R.id.comment_head_comment).performClick();
        Intent publishIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        BookForumCommentPublish publish = Robolectric.buildActivity(BookForumCommentPublish.class, publishIntent).setup().get();
        ((TextView) publish.findViewById(R.id.comment_publish_content)).setText("同感");
        publish.findViewById(R.id.comment_publish_send).performClick();
        settle(null);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        shadowOf(detail).receiveResult(publishIntent, Activity.RESULT_OK, null);
        settle(null);
        assertEquals(2, replies.getAdapter().getCount());
        assertTrue(texts(replies.getAdapter().getView(1, null, replies)).contains("同感"));
    }

    private static int config(InteractionView view, String panel, String key) throws Exception {
        return view.featureConfig.getJSONObject(panel).getInt(key);
    }

    @Test
    public void panelsSubmitAndShowTheNewCountsOrTheServersRefusal() throws Exception {
        signIn("key-reader01");
        InteractionView view = open(1001001);
        int voted = config(view, "TuiJian", "CommendedCount");
        view.recommendPanel.spinner.setSelection(0);
        submit(view, view.recommendPanel.commit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("您已投当前作品 " + (voted + 1) + " 张推荐票", view.recommendPanel.tv.getText().toString());
        view.recommendPanel.spinner.setSelection(2);
        for (int i = 0; i < 10 && "提交成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            submit(view, view.recommendPanel.commit);
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("推荐票不足，您还有"));
        view.startInitThread();
        settle(view);

        int ratings = config(view, "PingJia", "ticketAvailable");
        view.commentPanel.spinner.setSelection(4);
        submit(view, view.commentPanel.button);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(view.commentPanel.ticketText.getText().toString().startsWith("您有 " + (ratings - 1) + " 张评价票"));

        int urges = config(view, "CuiGeng", "ticketAvailable");
        submit(view, view.urgePanel.button);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("您当前的剩余更新票 " + (urges - 1) + " 票", view.urgePanel.ticketText.getText().toString());

        view.impressionPanel.messageEdit.setText("耐读");
        submit(view, view.impressionPanel.voteButton);
        assertTrue(texts(view.impressionPanel).contains("(1)|耐读"));
        view.impressionPanel.messageEdit.setText("耐读");
        submit(view, view.impressionPanel.voteButton);
        assertEquals("请填写新的印象", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tipNeedsBalanceAndItsGiftedMonthTicketIsGivenAfterAsking() throws Exception {
        signIn("key-reader02");
        InteractionView view = open(1001003);
        assertTrue(config(view, "DaShang", "balance") < 10000);
        view.rewardPanel.spinner.setSelection(6);
        view.rewardPanel.button.performClick();
        assertEquals("您的阅读币不足,请先充值", ShadowToast.getTextOfLatestToast());

        standin.BookHost.giveBalance(10002, 1000);
        view.startInitThread();
        settle(view);
        int tickets = config(view, "YuePiao", "Count");
        view.rewardPanel.spinner.setSelection(3);
        submit(view, view.rewardPanel.button);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("打赏获赠1张月票"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(view);
        assertEquals(tickets + 1, config(view, "YuePiao", "Count"));
        assertTrue(view.rewardPanel.countText.getText().toString().contains("粉丝等级为：舵主"));
    }

    @Test
    public void shareTogglesStayOffWhileWeiboAndTencentAreNotBound() throws Exception {
        signIn("key-reader01");
        InteractionView view = open(1001001);
        TextView sina = ForumView.getSinaShareView(view.forumView);
        sina.performClick();
        assertEquals(R.drawable.sina_small_icon_dark, sina.getTag());
        assertEquals(0, ForumView.getSinaShared(view.forumView));

        ForumView.getQqShareView(view.forumView).performClick();
        Activity host = (Activity) view.getContext();
        org.robolectric.shadows.ShadowActivity.IntentForResult auth = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(OAuthV2AuthorizeWebView.class.getName(), auth.intent.getComponent().getClassName());
        assertEquals(2, auth.requestCode);
        shadowOf(host).receiveResult(auth.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, ForumView.getTencentShared(view.forumView));

        TextView panelSina = Interaction_tj.getSinaIcon(view.recommendPanel);
        panelSina.performClick();
        assertEquals(0, Interaction_tj.getSinaShareFlag(view.recommendPanel));
        SettingsStore.putString(app.getDataAccess(), "SettingUserToken", "");
        app.user = null;
        panelSina.performClick();
        assertEquals("你尚未登录示例账户", ShadowToast.getTextOfLatestToast());
    }
}
