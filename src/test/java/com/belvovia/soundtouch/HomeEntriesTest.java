package com.belvovia.soundtouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.activity.AboutActivity;
import com.belvovia.soundtouch.activity.CollectionListActivity;
import com.belvovia.soundtouch.activity.FeedbackActivity;
import com.belvovia.soundtouch.activity.HomeTapActivity;
import com.belvovia.soundtouch.activity.LocalActivity;
import com.belvovia.soundtouch.activity.SettingActivity;
import com.belvovia.soundtouch.activity.StringListActivity;
import com.belvovia.soundtouch.activity.VipActivity;
import com.belvovia.soundtouch.api.response.VoiceList;
import com.belvovia.soundtouch.utils.MediaPlayerUtil;
import com.belvovia.soundtouch.utils.SharedPreferencesUtil;
import com.belvovia.soundtouch.widget.MyFloatView;
import com.google.gson.Gson;
import com.permissionx.guolindev.dialog.RationaleDialog;
import com.yhao.floatwindow.FloatWindow;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The entries of the home screen (HomeTapActivity) and the screens they open.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {

    private Application app;
    private HomeTapActivity home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        home = Robolectric.buildActivity(HomeTapActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        MediaPlayerUtil.getMediaPlayer().stopPlay();
        RxJavaPlugins.reset();
    }

    private static void click(View view) {
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    private Intent clickEntry(int id) {
        click(home.findViewById(id));
        return shadowOf(home).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView list(Activity activity, int id) {
        return list((RecyclerView) activity.findViewById(id));
    }

    private static RecyclerView list(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static View row(RecyclerView rv, int position, int id) {
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static Intent sharedIntent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The player that MediaPlayerUtil holds, or null. */
    private static MediaPlayer player() throws Exception {
        Field field = MediaPlayerUtil.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(MediaPlayerUtil.getMediaPlayer());
    }

    private static String playable(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        return url;
    }

    private void collect(String name, String url) {
        VoiceList.VoicesBean bean = new VoiceList.VoicesBean();
        bean.setVoicename(name);
        bean.setVoiceurl(playable(url));
        SharedPreferencesUtil.saveUserVoiceCollection(app, new Gson().toJson(bean), url);
    }

    private File savedFile(String name) throws Exception {
        File file = new File(App.getApplication().getSavedPath(), name);
        new FileOutputStream(file).close();
        playable(file.getPath());
        return file;
    }

    @Test
    public void launcherShowsTitleBarEntriesAndHoldToRecord() {
        View bar = home.findViewById(R.id.layout_title_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("变声器", ((TextView) bar.findViewById(R.id.nav_title)).getText().toString());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.action_image).getVisibility());
        int[] ids = {R.id.fragment_one_user_guide, R.id.fragment_one_open_floatwin, R.id.fragment_one_voice_change,
                R.id.fragment_one_collection, R.id.fragment_one_setting, R.id.fragment_one_recordsave, R.id.hold_view};
        String[] texts = {"语音库", "悬浮开启", "声音修音", "我的收藏", "设置", "本地录音", "变声指南"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) home.findViewById(ids[i])).getText().toString());
        }
        assertTrue(home.findViewById(R.id.icon_sound_recording) instanceof ImageView);
        assertEquals(View.GONE, home.findViewById(R.id.recordLay).getVisibility());
    }

    @Test
    public void shareIconOpensChooserWithAppText() {
        Intent chooser = clickEntry(R.id.action_image);
        assertEquals("分享给朋友", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("这款吃鸡变声器真的很6，快来下载吧~~", sharedIntent(chooser).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsEntriesWork() {
        Intent intent = clickEntry(R.id.fragment_one_setting);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity setting = start(SettingActivity.class, intent);
        Object[][] entries = {{R.id.openVip, VipActivity.class}, {R.id.about_view, AboutActivity.class},
                {R.id.feedback, FeedbackActivity.class}};
        for (Object[] entry : entries) {
            click(setting.findViewById((Integer) entry[0]));
            Intent next = shadowOf(setting).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
        }
        click(setting.findViewById(R.id.update));
        assertEquals("您当前已是最新版本!", ShadowToast.getTextOfLatestToast());

        VipActivity vip = start(VipActivity.class, new Intent(setting, VipActivity.class));
        assertEquals(app.getString(R.string.home_vip_opened), ((TextView) vip.findViewById(R.id.vip_state)).getText().toString());
        AboutActivity about = start(AboutActivity.class, new Intent(setting, AboutActivity.class));
        assertEquals("变声器", ((TextView) about.findViewById(R.id.nav_title)).getText().toString());
        FeedbackActivity feedback = start(FeedbackActivity.class, new Intent(setting, FeedbackActivity.class));
        click(feedback.findViewById(R.id.submit));
        assertEquals("反馈成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void guideTopicsShowTheirExplanations() {
        StringListActivity guide = start(StringListActivity.class, clickEntry(R.id.hold_view));
        assertEquals("变声指南", ((TextView) guide.findViewById(R.id.nav_title)).getText().toString());
        RecyclerView rv = list(guide, R.id.string_list);
        int[] notes = {R.string.no_float_window_note, R.string.using_in_game, R.string.using_in_wechat,
                R.string.using_in_qq, R.string.using_chiji_wangzhe};
        assertEquals(notes.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < notes.length; i++) {
            click(row(rv, i, R.id.item));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(notes[i]), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    @Test
    public void collectionListPlaysSharesAndDeletes() throws Exception {
        collect("吃鸡男", "http://voices.test/a.mp3");
        collect("萝莉", "http://voices.test/b.mp3");
        Intent intent = clickEntry(R.id.fragment_one_collection);
        RecyclerView rv = list(start(CollectionListActivity.class, intent), R.id.recycleView);
        assertEquals(2, rv.getAdapter().getItemCount());
        String name = ((TextView) row(rv, 0, R.id.name)).getText().toString();

        click(row(rv, 0, R.id.lay));
        assertTrue(player().isPlaying());
        click(row(rv, 0, R.id.share));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(name, sharedIntent(chooser).getStringExtra(Intent.EXTRA_TEXT));

        click(row(rv, 0, R.id.delete));
        assertEquals(1, rv.getAdapter().getItemCount());
        rv = list(start(CollectionListActivity.class, intent), R.id.recycleView);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertFalse(name.equals(((TextView) list(rv).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.name)).getText().toString()));
    }

    @Test
    public void localRecordingsPlayShareAndDelete() throws Exception {
        File file = savedFile("my.wav");
        RecyclerView rv = list(start(LocalActivity.class, clickEntry(R.id.fragment_one_recordsave)), R.id.recycleView);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("my.wav", ((TextView) row(rv, 0, R.id.name)).getText().toString());
        click(row(rv, 0, R.id.lay));
        assertTrue(player().isPlaying());
        click(row(rv, 0, R.id.share));
        assertEquals("my.wav", sharedIntent(shadowOf(app).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));
        click(row(rv, 0, R.id.delete));
        assertEquals(0, rv.getAdapter().getItemCount());
        assertFalse(file.exists());
    }

    private AlertDialog tipsThenGoSetting() {
        click(home.findViewById(R.id.fragment_one_open_floatwin));
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("使用悬浮窗变声需要存储和悬浮窗权限，请允许后再使用。",
                ((TextView) tips.findViewById(android.R.id.message)).getText().toString());
        click(tips.getButton(DialogInterface.BUTTON_NEGATIVE));
        return tips;
    }

    private List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private <T extends View> T window(Class<T> type) {
        for (View view : windows()) {
            if (view.getClass() == type) return type.cast(view);
        }
        return null;
    }

    /** 悬浮开启 with the permissions granted, through the overlay settings screen. */
    private MyFloatView openFloatWindow() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WAKE_LOCK);
        ShadowSettings.setCanDrawOverlays(false);
        tipsThenGoSetting();
        Intent overlay = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(home).receiveResult(overlay, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        return window(MyFloatView.class);
    }

    @Test
    public void floatWindowOpensAfterPermissionsAndSwaps() {
        MyFloatView panel = openFloatWindow();
        ImageView icon = window(ImageView.class);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, icon.getVisibility());
        click(panel.findViewById(R.id.small1));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());
        click(icon);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, icon.getVisibility());
        // Back on an app screen: the panel hides and the icon shows.
        Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void floatWindowPermissionBranches() {
        // Refused: the reason dialog, then the toast listing the refused permissions. The dialog
        // reads the platform's permission entries, as a device has them.
        for (String name : new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WAKE_LOCK}) {
            android.content.pm.PermissionInfo info = new android.content.pm.PermissionInfo();
            info.name = name;
            shadowOf(app.getPackageManager()).addPermissionInfo(info);
        }
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WAKE_LOCK, true);
        tipsThenGoSetting();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        int[] refused = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(refused, android.content.pm.PackageManager.PERMISSION_DENIED);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        ShadowLooper.idleMainLooper();
        Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(reason instanceof RationaleDialog);
        click(((RationaleDialog) reason).getNegativeButton());
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast.startsWith("您拒绝了以下权限[") && toast.contains(Manifest.permission.READ_MEDIA_AUDIO)
                && toast.contains(Manifest.permission.WAKE_LOCK));
        assertNull(FloatWindow.get(HomeTapActivity.FLOW_WINDOW_TAG_LAYOUT));

        // Granted, but the overlay still refused on return: no window.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WAKE_LOCK);
        ShadowSettings.setCanDrawOverlays(false);
        tipsThenGoSetting();
        Intent overlay = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        assertNull(FloatWindow.get(HomeTapActivity.FLOW_WINDOW_TAG_LAYOUT));
    }

    @Test
    public void panelListsLocalAndCollectedVoices() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        savedFile("one.wav");
        savedFile("two.wav");
        collect("吃鸡男", "http://voices.test/a.mp3");
        MyFloatView panel = openFloatWindow();

        click(panel.findViewById(R.id.local));
        assertEquals(View.GONE, panel.findViewById(R.id.recordLay).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.recycleLay).getVisibility());
        assertEquals("我的录音", ((TextView) panel.findViewById(R.id.title)).getText().toString());
        RecyclerView rv = panel.findViewById(R.id.recycleView);
        list(rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        click(row(rv, 0, R.id.lay));
        for (String count : new String[]{"3", "2", "1"}) {
            clock.triggerActions();
            ShadowLooper.idleMainLooper();
            assertEquals(count, ((TextView) row(rv, 0, R.id.num)).getText().toString());
            assertNull(player());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(player().isPlaying());

        click(panel.findViewById(R.id.back2));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.recordLay).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.recycleLay).getVisibility());
        click(panel.findViewById(R.id.myCollect));
        assertEquals("我的收藏", ((TextView) panel.findViewById(R.id.title)).getText().toString());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void collectionStoreRoundTripAndDeleteUrlTarget() throws Exception {
        collect("a", "http://voices.test/a.mp3");
        collect("b", "http://voices.test/b.mp3");
        collect("b2", "http://voices.test/b.mp3");
        List<VoiceList.VoicesBean> saved = SharedPreferencesUtil.getUserVoiceCollection(app);
        assertEquals(2, saved.size());
        VoiceList.VoicesBean a = saved.get(0).getVoicename().equals("a") ? saved.get(0) : saved.get(1);
        assertEquals("http://voices.test/a.mp3", a.getVoiceurl());
        a.deleteUrlTarget();
        saved = SharedPreferencesUtil.getUserVoiceCollection(app);
        assertEquals(1, saved.size());
        assertEquals("b2", saved.get(0).getVoicename());
        SharedPreferencesUtil.removeUserVoiceCollectionByVoiceUrl(app, "http://voices.test/b.mp3");
        assertNull(SharedPreferencesUtil.getUserVoiceCollection(app));

        // A local path deletes the file; an empty url does nothing.
        File file = savedFile("x.wav");
        VoiceList.VoicesBean local = new VoiceList.VoicesBean();
        local.setVoiceurl(file.getPath());
        local.deleteUrlTarget();
        assertFalse(file.exists());
        new VoiceList.VoicesBean().deleteUrlTarget();
    }

    @Test
    public void mediaPlayerUtilPlaysStopsAndToggles() throws Exception {
        MediaPlayerUtil util = MediaPlayerUtil.getMediaPlayer();
        String url = playable("http://voices.test/a.mp3");
        boolean[] done = {false};
        util.player(url, mp -> done[0] = true);
        ShadowLooper.idleMainLooper();
        assertTrue(player().isPlaying());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(done[0]);
        assertNull(player());

        util.playOrStop(url, null);
        ShadowLooper.idleMainLooper();
        assertTrue(player().isPlaying());
        util.playOrStop(url, null);
        assertNull(player());
        util.player("", null);
        assertNull(player());
    }
}
