/*
 * Robolectric tests that drive the launcher screen HomeTapActivity and the screens its entries
 * open. Each test starts from a freshly set-up home activity, clicks an entry, takes the intent it
 * started, launches that screen and then checks texts, list rows, dialogs, toasts and player
 * state. Shared helpers idle the main looper after each click and lay out lists so their rows
 * exist. Other helpers register media so the shadow player can play it and seed collected voices
 * and saved recordings. tearDown stops the shared player and resets the Rx hooks so state held by
 * singletons does not carry into the next test.
 */
package com.belvovia.soundtouch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.activity.*;
import com.belvovia.soundtouch.api.response.VoiceList;
import com.belvovia.soundtouch.dailog.InfoDialog;
import com.belvovia.soundtouch.utils.MediaPlayerUtil;
import com.belvovia.soundtouch.utils.SharedPreferencesUtil;
import com.belvovia.soundtouch.widget.MyFloatView;
import com.google.gson.Gson;
import com.permissionx.guolindev.dialog.RationaleDialog;
import com.yhao.floatwindow.FloatWindow;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The entries of the launcher screen (HomeTapActivity) and the screens they open.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {
    /**
     * These are the permissions the float-window flow requests; the tests grant or refuse all of
     * them together.
     */
    private static final String[] PERMS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WAKE_LOCK};
    /**
     * These URLs are never fetched; playable registers them with ShadowMediaPlayer so playback can
     * start offline.
     */
    private static final String URL_A = "http://voices.test/a.mp3", URL_B = "http://voices.test/b.mp3";

    private Application app;
    private HomeTapActivity home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Storage is set to mounted before home starts, so any code checking external storage
        // state sees it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup() runs the activity through create, start and resume, so its views exist and are
        // shown before any click.
        home = Robolectric.buildActivity(HomeTapActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // MediaPlayerUtil is a singleton, so a player left running here would be seen by the next
        // test. RxJavaPlugins.reset undoes the scheduler overrides that the panel test installs.
        MediaPlayerUtil.getInstance().stopPlay();
        RxJavaPlugins.reset();
    }

    private static void click(View view) {
        // performClick returns false when the view has no click listener, so an unwired entry
        // fails here. Idling then runs whatever the click posted.
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static String text(Object parent, int id) {
        // The parent can be an Activity, a Dialog or a View, and the lookup starts from the
        // matching root view.
        View root = parent instanceof Activity ? ((Activity) parent).getWindow().getDecorView()
                : parent instanceof Dialog ? ((Dialog) parent).getWindow().getDecorView() : (View) parent;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Intent clickEntry(int id) {
        click(home.findViewById(id));
        // getNextStartedActivity removes the intent from the shadow's queue and gives null when
        // the click started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView list(View rv) {
        // A RecyclerView binds no view holders until it is measured and laid out. Without this
        // step, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return (RecyclerView) rv;
    }

    private static View row(RecyclerView rv, int position, int id) {
        // Only positions inside the laid-out 1080x1920 area have a holder; for any other position
        // this throws a NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String sharedText(Intent chooser) {
        // Sharing goes through a chooser, so the shared text is in the wrapped intent under
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The player that MediaPlayerUtil holds, or null. */
    private static MediaPlayer player() throws Exception {
        // The private field mPlayer is read by reflection, so renaming it breaks these tests. A
        // null value means the util holds no player.
        Field field = MediaPlayerUtil.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(MediaPlayerUtil.getInstance());
    }

    private static String playable(String url) {
        // MediaInfo(5000, 0) means 5000 ms of duration and no preparation delay. The 5-second idle
        // in the player test depends on that duration, and without registration the shadow player
        // cannot prepare the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        return url;
    }

    private void collect(String name, String url) {
        VoiceList.VoicesBean bean = new VoiceList.VoicesBean();
        bean.setVoicename(name);
        bean.setVoiceurl(playable(url));
        // The url is passed as the key as well. The store test shows that saving the same url
        // again replaces the earlier entry.
        SharedPreferencesUtil.saveUserVoiceCollection(app, new Gson().toJson(bean), url);
    }

    private static File savedFile(String name) throws Exception {
        // An empty file is created in the app's saved folder, which the local list and the panel
        // read. Its path is registered as playable.
        File file = new File(App.getApplication().getSavedPath(), name);
        new FileOutputStream(file).close();
        playable(file.getPath());
        return file;
    }

    @Test
    public void launcherShowsTitleBarEntriesAndHoldToRecord() {
        assertEquals("变声器", text(home, R.id.nav_title));
        assertEquals(View.VISIBLE, home.findViewById(R.id.action_image).getVisibility());
        // ids and texts are paired by index, so reordering one array means reordering the other.
        int[] ids = {R.id.fragment_one_user_guide, R.id.fragment_one_open_floatwin, R.id.fragment_one_voice_change,
                R.id.fragment_one_collection, R.id.fragment_one_setting, R.id.fragment_one_recordsave, R.id.hold_view};
        String[] texts = {"语音库", "悬浮开启", "声音修音", "我的收藏", "设置", "本地录音", "变声指南"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], text(home, ids[i]));
        }
        assertTrue(home.findViewById(R.id.icon_sound_recording) instanceof ImageView);
    }

    @Test
    public void shareIconOpensChooserWithAppText() {
        // The share icon is the action_image view that NavigationBar adds.
        Intent chooser = clickEntry(R.id.action_image);
        assertEquals("分享给朋友", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("这款吃鸡变声器真的很6，快来下载吧~~", sharedText(chooser));
    }

    @Test
    public void settingsEntriesWork() {
        SettingActivity setting = start(SettingActivity.class, clickEntry(R.id.fragment_one_setting));
        Object[][] entries = {{R.id.openVip, VipActivity.class}, {R.id.about_view, AboutActivity.class},
                {R.id.feedback, FeedbackActivity.class}};
        for (Object[] entry : entries) {
            click(setting.findViewById((Integer) entry[0]));
            // Each entry must start exactly the expected activity. The intent is popped here, so
            // the next entry's check starts from an empty queue.
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        }
        click(setting.findViewById(R.id.update));
        // The update entry opens no screen and only shows this toast.
        assertEquals("您当前已是最新版本!", ShadowToast.getTextOfLatestToast());

        // VIP, About and Feedback are started with a null intent, so they must not rely on extras
        // from settings.
        assertEquals(app.getString(R.string.home_vip_opened), text(start(VipActivity.class, null), R.id.vip_state));
        assertEquals("变声器", text(start(AboutActivity.class, null), R.id.nav_title));
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        click(feedback.findViewById(R.id.submit));
        assertEquals("反馈成功!", ShadowToast.getTextOfLatestToast());
        // Submitting feedback shows a toast and closes the screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void guideTopicsShowTheirExplanations() {
        StringListActivity guide = start(StringListActivity.class, clickEntry(R.id.hold_view));
        assertEquals("变声指南", text(guide, R.id.nav_title));
        RecyclerView rv = list(guide.findViewById(R.id.string_list));
        int[] notes = {R.string.no_float_window_note, R.string.using_in_game, R.string.using_in_wechat,
                R.string.using_in_qq, R.string.using_chiji_wangzhe};
        // There is one row per note, and row i must open note i.
        assertEquals(notes.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < notes.length; i++) {
            click(row(rv, i, R.id.item));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(notes[i]), text(dialog, android.R.id.message));
            // Each dialog is closed before the next row is tapped, so getLatestDialog always
            // returns the dialog that row just opened.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    @Test
    public void collectionListPlaysSharesAndDeletes() throws Exception {
        collect("吃鸡男", URL_A);
        collect("萝莉", URL_B);
        Intent intent = clickEntry(R.id.fragment_one_collection);
        RecyclerView rv = list(start(CollectionListActivity.class, intent).findViewById(R.id.recycleView));
        // Two different URLs give two rows.
        assertEquals(2, rv.getAdapter().getItemCount());
        // The row order is not assumed, so the first row's name is read here and checked after the
        // delete.
        String name = text(row(rv, 0, R.id.lay), R.id.name);

        click(row(rv, 0, R.id.lay));
        // Tapping a row plays its voice through MediaPlayerUtil.
        assertTrue(player().isPlaying());
        click(row(rv, 0, R.id.share));
        // The share chooser is started through the application context, so it is read from the
        // application's shadow rather than the activity's.
        assertEquals(name, sharedText(shadowOf(app).getNextStartedActivity()));
        click(row(rv, 0, R.id.delete));
        assertEquals(1, rv.getAdapter().getItemCount());
        // Reopening the screen shows that the delete reached the saved store and not only the
        // adapter.
        rv = list(start(CollectionListActivity.class, intent).findViewById(R.id.recycleView));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertNotEquals(name, text(row(rv, 0, R.id.lay), R.id.name));
    }

    @Test
    public void localRecordingsPlayShareAndDelete() throws Exception {
        File file = savedFile("my.wav");
        Intent intent = clickEntry(R.id.fragment_one_recordsave);
        RecyclerView rv = list(start(LocalActivity.class, intent).findViewById(R.id.recycleView));
        assertEquals(1, rv.getAdapter().getItemCount());
        click(row(rv, 0, R.id.lay));
        assertTrue(player().isPlaying());
        click(row(rv, 0, R.id.share));
        assertEquals("my.wav", sharedText(shadowOf(app).getNextStartedActivity()));
        click(row(rv, 0, R.id.delete));
        assertEquals(0, rv.getAdapter().getItemCount());
        // Deleting a local recording also removes the file from disk.
        assertFalse(file.exists());
    }

    /** 悬浮开启 before the permissions: the tips dialog, whose 去设置 asks for them. */
    private void tipsThenGoSetting() {
        // Without the permissions, the float entry shows the tips dialog first.
        click(home.findViewById(R.id.fragment_one_open_floatwin));
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_android), text(tips, android.R.id.message));
        // The negative button is the one that goes on to the permission request.
        click(tips.getButton(DialogInterface.BUTTON_NEGATIVE));
    }

    private <T extends View> T window(Class<T> type) {
        // Floating views are added through the WindowManager rather than to an activity, so they
        // are searched in the shadow's view list. The class must match exactly, so subclasses are
        // skipped.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : wm.getViews()) {
            if (view.getClass() == type) return type.cast(view);
        }
        return null;
    }

    /** 悬浮开启 with the permissions granted, through the overlay settings screen. */
    private MyFloatView openFloatWindow() {
        shadowOf(app).grantPermissions(PERMS);
        // Overlays are refused first so the flow opens the overlay settings screen. They are then
        // allowed before the result arrives, so the window is created on return.
        ShadowSettings.setCanDrawOverlays(false);
        tipsThenGoSetting();
        Intent overlay = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // receiveResult delivers the overlay intent's result to home, as when returning from the
        // settings screen.
        shadowOf(home).receiveResult(overlay, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        return window(MyFloatView.class);
    }

    @Test
    public void floatWindowOpensAfterPermissionsAndSwaps() {
        MyFloatView panel = openFloatWindow();
        // The collapsed icon is the window view whose class is exactly ImageView.
        ImageView icon = window(ImageView.class);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, icon.getVisibility());
        // small1 collapses the panel into the icon, and tapping the icon expands it again. Exactly
        // one of the two is visible at a time.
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
        // Refused: the reason dialog (it reads the platform's permission entries, as on a device),
        // then the toast listing the refused permissions.
        for (String name : PERMS) {
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            shadowOf(app.getPackageManager()).addPermissionInfo(info);
            // A rationale flag of true sends the refusal down the path that shows the reason
            // dialog.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(name, true);
        }
        tipsThenGoSetting();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Robolectric does not answer permission requests itself, so an all-denied result of the
        // same length is delivered directly.
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        ShadowLooper.idleMainLooper();
        // The negative button of the reason dialog gives up, which leads to the toast listing the
        // refused permissions.
        click(((RationaleDialog) ShadowDialog.getLatestDialog()).getNegativeButton());
        String toast = ShadowToast.getTextOfLatestToast();
        // Only the first two permission names are checked in the toast text.
        assertTrue(toast.startsWith("您拒绝了以下权限[") && toast.contains(PERMS[0]) && toast.contains(PERMS[1]));
        // No float layout is registered under the home tag after a refusal.
        assertNull(FloatWindow.get(HomeTapActivity.FLOW_WINDOW_TAG_LAYOUT));

        // Granted, but the overlay still refused on return: no window.
        shadowOf(app).grantPermissions(PERMS);
        ShadowSettings.setCanDrawOverlays(false);
        tipsThenGoSetting();
        // The permissions are granted but overlays stay refused and the result is RESULT_CANCELED,
        // so no window is created.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(FloatWindow.get(HomeTapActivity.FLOW_WINDOW_TAG_LAYOUT));
    }

    @Test
    public void panelListsLocalAndCollectedVoices() throws Exception {
        TestScheduler clock = new TestScheduler();
        // The computation scheduler is replaced by a clock the test moves by hand, so the
        // countdown advances only on advanceTimeBy. IO work runs inline on trampoline, so the
        // lists load synchronously.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        savedFile("one.wav");
        savedFile("two.wav");
        collect("吃鸡男", URL_A);
        MyFloatView panel = openFloatWindow();

        click(panel.findViewById(R.id.local));
        assertEquals(View.GONE, panel.findViewById(R.id.recordLay).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.recycleLay).getVisibility());
        assertEquals("我的录音", text(panel, R.id.title));
        RecyclerView rv = list(panel.findViewById(R.id.recycleView));
        // Each of the two saved files gives one row.
        assertEquals(2, rv.getAdapter().getItemCount());
        click(row(rv, 0, R.id.lay));
        // Each pass runs the due timer actions and lets the main looper apply them. The row then
        // shows 3, 2 and 1 in turn, with no player created yet, before the clock moves one second.
        for (String count : new String[]{"3", "2", "1"}) {
            clock.triggerActions();
            ShadowLooper.idleMainLooper();
            assertEquals(count, text(row(rv, 0, R.id.lay), R.id.num));
            assertNull(player());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
        }
        // After the third second, playback starts once the main looper runs.
        ShadowLooper.idleMainLooper();
        assertTrue(player().isPlaying());

        // Another row tapped before the countdown ends: the first row shows its icon again.
        list(rv);
        click(row(rv, 0, R.id.lay));
        clock.triggerActions();
        ShadowLooper.idleMainLooper();
        assertEquals("3", text(row(rv, 0, R.id.lay), R.id.num));
        click(row(rv, 1, R.id.lay));
        // Tapping row 1 clears row 0's countdown text and shows its icon again.
        assertEquals("", text(row(rv, 0, R.id.lay), R.id.num));
        assertEquals(View.VISIBLE, row(rv, 0, R.id.img).getVisibility());

        // back2 leaves the list and shows the record layout again.
        click(panel.findViewById(R.id.back2));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.recordLay).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.recycleLay).getVisibility());
        click(panel.findViewById(R.id.myCollect));
        assertEquals("我的收藏", text(panel, R.id.title));
        // The same RecyclerView now holds the single collected voice.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void infoDialogShowsTheIconSetOnItsBuilder() {
        // The builder accepts either a resource id or a Bitmap. The first is checked through the
        // shadow drawable's source id, the second by checking that the very same bitmap instance
        // is shown.
        ImageView icon = new InfoDialog.Builder(home).setIcon(R.mipmap.ic_launcher).create().findViewById(R.id.iv_icon);
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        icon = new InfoDialog.Builder(home).setIcon(bitmap).create().findViewById(R.id.iv_icon);
        assertSame(bitmap, ((BitmapDrawable) icon.getDrawable()).getBitmap());
    }

    @Test
    public void collectionStoreRoundTripAndDeleteUrlTarget() throws Exception {
        collect("a", URL_A);
        collect("b", URL_B);
        collect("b2", URL_B);
        List<VoiceList.VoicesBean> saved = SharedPreferencesUtil.getUserVoiceCollection(app);
        // Three saves over two URLs leave two entries, because b2 replaced b under the same url.
        assertEquals(2, saved.size());
        // The stored order is not assumed, so entry a is picked out by its name.
        VoiceList.VoicesBean a = saved.get(0).getVoicename().equals("a") ? saved.get(0) : saved.get(1);
        assertEquals(URL_A, a.getVoiceurl());
        // Calling deleteUrlTarget on a collected voice with a web URL removes that entry from the
        // store.
        a.deleteUrlTarget();
        saved = SharedPreferencesUtil.getUserVoiceCollection(app);
        assertEquals(1, saved.size());
        assertEquals("b2", saved.get(0).getVoicename());
        SharedPreferencesUtil.removeUserVoiceCollectionByVoiceUrl(app, URL_B);
        // Once the last entry is gone, the store returns null rather than an empty list.
        assertNull(SharedPreferencesUtil.getUserVoiceCollection(app));

        File file = savedFile("x.wav");
        VoiceList.VoicesBean local = new VoiceList.VoicesBean();
        local.setVoiceurl(file.getPath());
        // When the url is a local path, deleteUrlTarget deletes the file itself.
        local.deleteUrlTarget();
        assertFalse(file.exists());
    }

    @Test
    public void mediaPlayerUtilPlaysStopsAndToggles() throws Exception {
        MediaPlayerUtil util = MediaPlayerUtil.getInstance();
        String url = playable(URL_A);
        boolean[] done = {false};
        // player starts playback and calls the listener when playback completes.
        util.player(url, mp -> done[0] = true);
        ShadowLooper.idleMainLooper();
        assertTrue(player().isPlaying());
        // Idling for 5 seconds covers the registered 5000 ms duration, so playback completes, the
        // listener runs and the player is released.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(done[0]);
        assertNull(player());

        // playOrStop toggles: the first call starts playback, and a second call with the same url
        // stops it and releases the player.
        util.playOrStop(url, null);
        ShadowLooper.idleMainLooper();
        assertTrue(player().isPlaying());
        util.playOrStop(url, null);
        assertNull(player());
    }
}
