/*
 * Checks sharing through the WXEntryActivity share sheet: the app link to a chat or to moments, a
 * downloaded ring to moments, and a ring to Weibo through SinaShareActivity. Results are read from
 * fields on the SDK classes rather than from screens. The @Before method resets the Weibo
 * singleton and those recorded fields, so each test starts signed out with nothing recorded.
 * openTab launches, declines the update offer and switches tab. openSheet builds the sheet from
 * the intent the click started, as the system would. Ring tests first insert a downloaded ring
 * with downloadedRing, then shareTheRingFromTheLocalList expands its row on the Local tab and
 * presses its share button.
 */
package com.calranex.happyring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calranex.database.LocalDataAccess;
import com.calranex.database.entity.LocalRing;
import com.calranex.happyring.activity.MainActivity;
import com.calranex.happyring.sina.SinaShareActivity;
import com.calranex.happyring.sina.WeiboShare;
import com.calranex.happyring.util.FileUtils;
import com.calranex.happyring.wxapi.WXEntryActivity;
import com.calranex.net.json.objects.OnlineRing;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.j;
import com.weibo.sdk.android.api.StatusesAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareJobTest extends HostTest {
    /**
     * The ring page that ring shares must carry as musicUrl and that is appended to each Weibo
     * status; its id matches ring 1001 from downloadedRing.
     */
    private static final String LINK = "http://www.happyring.example/ring.html?app=RBT_HAPPY&pt=100&id=1001";

    /** Clears what a new process would not have: the stand-ins' records and the Weibo session. */
    @Before
    public void clearStandIns() throws ReflectiveOperationException {
        // The static instance of WeiboShare is nulled by reflection, so the Sina test's first
        // screen must ask to sign in.
        Field session = WeiboShare.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
        e.lastRequest = null;
        StatusesAPI.lastImagePath = null;
    }

    /** Launches, answers the launch's update offer with no, and opens the given tab. */
    private MainActivity openTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the dialog's existence is awaited before its negative button is clicked; the tab
        // click follows with no idle in between.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        main.findViewById(tab).performClick();
        idle();
        return main;
    }

    /** The share sheet started by the last click, opened as Android would. */
    private static WXEntryActivity openSheet(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails early if the click started any activity other than the share sheet.
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    /** A ring as DownloadService leaves it: a row with its online ring, status 0, file present. */
    private LocalRing downloadedRing() throws IOException {
        OnlineRing online = new OnlineRing();
        online.id = 1001;
        online.name = "月光下的约定";
        online.artist = "苏晴";
        online.duration = 1;
        // The mp3 address on the test server that the moments share must carry as musicDataUrl.
        online.mp3Url = server.baseUrl() + "/ring/1001.mp3";
        LocalRing ring = LocalDataAccess.insertOnlineRing(online);
        // Places the file under the ring directory, named after the ring with .mp3, and the row
        // below is updated to point at that path.
        String path = FileUtils.ensureFilePath(FileUtils.ringDir, online.name, ".mp3");
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Writes 8044 zero bytes, the same number stored as file_size below, so the file on
            // disk and the row agree.
            out.write(new byte[8044]);
        }
        ContentValues values = new ContentValues();
        values.put("file_uri", path);
        values.put("file_size", 8044);
        // download_status 0 marks the row as a finished download, so it shows in the Local list
        // with its share button.
        values.put("download_status", 0);
        LocalDataAccess.updateLocalRing(ring.id, values);
        return ring;
    }

    @Test
    public void shareTheAppToWechatFriendAndMoments() {
        MainActivity main = openTab(R.id.tab_more);
        main.findViewById(R.id.button_get_weixin).performClick();
        WXEntryActivity sheet = openSheet(main);
        sheet.findViewById(R.id.wxentry_chat_share_layout).performClick();
        j request = e.lastRequest;
        // The chat layout must give a request with c of 0 that carries a webpage object with the
        // app's link and title, and the sheet must finish.
        assertEquals(0, request.c);
        assertEquals("http://www.happyring.example/", ((WXWebpageObject) request.b.mediaObject).webpageUrl);
        assertEquals("快乐铃声", request.b.title);
        assertTrue(sheet.isFinishing());

        main.findViewById(R.id.button_get_weixin).performClick();
        sheet = openSheet(main);
        sheet.findViewById(R.id.wxentry_moments_share_layout).performClick();
        // The moments layout gives c of 1 and still carries a webpage object, unlike a ring share,
        // which carries a music object.
        assertEquals(1, e.lastRequest.c);
        assertTrue(e.lastRequest.b.mediaObject instanceof WXWebpageObject);
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void shareTheAppWithoutNetworkShowsTheToast() {
        MainActivity main = openTab(R.id.tab_more);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        main.findViewById(R.id.button_get_weixin).performClick();
        idle();
        assertEquals("分享需要联网，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // With no network, the toast is shown and no share sheet is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Opens the Local tab with a downloaded ring, taps its row and then its share button, and
     * returns the share sheet.
     */
    private WXEntryActivity shareTheRingFromTheLocalList() throws IOException {
        downloadedRing();
        MainActivity main = openTab(R.id.tab_local);
        ListView list = (ListView) main.findViewById(R.id.local_ringtone_list);
        // Exactly one row is expected, the ring inserted by downloadedRing.
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("月光下的约定", ((TextView) row.findViewById(R.id.ring_name)).getText().toString());
        list.performItemClick(row, 0, 0);
        // Tapping the row expands it, and its ltmp button is pressed only once abstract_layout is
        // shown.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.abstract_layout).isShown());
        list.getChildAt(0).findViewById(R.id.ltmp).performClick();
        return openSheet(main);
    }

    @Test
    public void shareADownloadedRingToMoments() throws IOException {
        WXEntryActivity sheet = shareTheRingFromTheLocalList();
        sheet.findViewById(R.id.wxentry_moments_share_layout).performClick();
        j request = e.lastRequest;
        assertEquals(1, request.c);
        WXMusicObject music = (WXMusicObject) request.b.mediaObject;
        // musicUrl is the ring page LINK, and musicDataUrl is the ring's mp3 address on the test
        // server.
        assertEquals(LINK, music.musicUrl);
        assertEquals(server.baseUrl() + "/ring/1001.mp3", music.musicDataUrl);
        assertEquals("月光下的约定", request.b.title);
        assertEquals("我在快乐铃声发现了一首好听的铃声，快来听听吧！", request.b.description);
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void shareARingToSinaSignsInOnceAndPostsTextWithImage() throws IOException {
        WXEntryActivity sheet = shareTheRingFromTheLocalList();
        sheet.findViewById(R.id.wxentry_sina_share_layout).performClick();
        assertTrue(sheet.isFinishing());
        // The sheet finishes and starts SinaShareActivity, which is then built from that same
        // intent.
        Intent sinaIntent = shadowOf(sheet).getNextStartedActivity();
        assertEquals(SinaShareActivity.class.getName(), sinaIntent.getComponent().getClassName());

        SinaShareActivity sina = Robolectric.buildActivity(SinaShareActivity.class, sinaIntent).setup().get();
        TextView status = (TextView) sina.findViewById(R.id.sina_share_auth_status);
        EditText content = (EditText) sina.findViewById(R.id.sina_share_content_edit_text);
        TextView counter = (TextView) sina.findViewById(R.id.sina_share_word_count_view);
        // With no saved token, the status label asks to sign in and share.
        assertEquals("登录并分享", status.getText().toString());
        String text = "我正在用快乐铃声听《月光下的约定》，很好听，推荐给大家！";
        assertEquals(text, content.getText().toString());
        // The counter shows the characters left, 140 minus the text length: this text is 28
        // characters, so it reads 112.
        assertEquals(String.valueOf(140 - text.length()), counter.getText().toString());

        sina.findViewById(R.id.sina_share_logoff_button).performClick();
        // One click both signs in and posts, and the screen finishes once the post is done.
        waitFor(sina::isFinishing);
        // The posted status is the text followed directly by LINK, with no separator between them.
        assertEquals(text + LINK, StatusesAPI.lastStatus);
        assertEquals(FileUtils.appDir + "sina_share_happy_ring.png", StatusesAPI.lastImagePath);
        // The image posted is the sina_share.png asset written into the app directory, and its
        // file length must equal the asset's size.
        assertEquals(sina.getAssets().open("sina_share.png").available(), new File(StatusesAPI.lastImagePath).length());
        // Signing in saves a token in these preferences, and the second screen's state depends on
        // it being there.
        SharedPreferences prefs = app.getSharedPreferences("com.nmhai.qms.fm.token", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        assertNotNull(token);

        // A fresh screen from the same intent finds the saved token, so it only offers to share.
        sina = Robolectric.buildActivity(SinaShareActivity.class, sinaIntent).setup().get();
        status = (TextView) sina.findViewById(R.id.sina_share_auth_status);
        content = (EditText) sina.findViewById(R.id.sina_share_content_edit_text);
        counter = (TextView) sina.findViewById(R.id.sina_share_word_count_view);
        assertEquals("分享", status.getText().toString());
        // 141 copies of one character, one over the limit, give a counter of 140 - 141 = -1.
        String tooLong = new String(new char[141]).replace('\0', '铃');
        content.setText(tooLong);
        assertEquals("-1", counter.getText().toString());
        sina.findViewById(R.id.sina_share_logoff_button).performClick();
        idle();
        assertEquals("分享内容超过140字", ShadowToast.getTextOfLatestToast());
        // Nothing is posted and the screen stays for the text to be shortened.
        assertFalse(sina.isFinishing());
        // Shortening the text to two characters lets the same button post and finish the screen.
        content.setText("好听");
        sina.findViewById(R.id.sina_share_logoff_button).performClick();
        waitFor(sina::isFinishing);
        assertEquals("好听" + LINK, StatusesAPI.lastStatus);
        // The token is unchanged, so the second post reused the saved sign-in rather than signing
        // in again.
        assertEquals(token, prefs.getString("token", null));
    }
}
