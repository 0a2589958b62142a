/*
 * Robolectric tests that tap through HomeActivity, MainTapActivity and TabActivity and check which
 * screen, share chooser or float window each tap brings up. Every tap goes through click, which
 * performs the click, drains the main looper and pops the next started intent, so each assertion
 * sees exactly what that one tap started. setUp sets the server property and re-enables
 * ButterKnife clicks, and tearDown clears the property again. The TabActivity helpers all read the
 * activity field, so startTabs must run first. The float window tests walk the runtime-permission
 * and overlay checks in order by granting permissions and toggling ShadowSettings before each tap.
 */
package com.belvovia.soundtouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.activity.AlterActivity;
import com.belvovia.soundtouch.activity.CollectionListActivity;
import com.belvovia.soundtouch.activity.HomeActivity;
import com.belvovia.soundtouch.activity.LocalActivity;
import com.belvovia.soundtouch.activity.MainTapActivity;
import com.belvovia.soundtouch.activity.SettingActivity;
import com.belvovia.soundtouch.activity.StringListActivity;
import com.belvovia.soundtouch.activity.TabActivity;
import com.belvovia.soundtouch.activity.VoiceLibraryActivity;
import com.belvovia.soundtouch.activity.WebViewActivity;
import com.belvovia.soundtouch.activity.changeVoice.ChangeVoiceActivity;
import com.belvovia.soundtouch.api.ApiRetrofit;
import com.belvovia.soundtouch.fragment.BaseFragment;
import com.belvovia.soundtouch.fragment.MyFragment;
import com.belvovia.soundtouch.fragment.VCFragment;
import com.belvovia.soundtouch.fragment.VChangeFragment;
import com.belvovia.soundtouch.widget.MyFloatView;
import com.google.android.material.tabs.TabLayout;
import com.yhao.floatwindow.FloatWindow;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;

/** The older home screens, HomeActivity and MainTapActivity, and TabActivity with its VCFragment. */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeScreensTest {

    /**
     * The Robolectric application, used to grant permissions and to reach the window manager that
     * holds the float windows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until startTabs runs; tabs, selectTab, vc and the id-based assertOpens overload all
     * dereference it.
     */
    private TabActivity activity;

    @Before
    public void setUp() {
        // VChangeFragment asks the voice server: a closed port on this machine.
        System.setProperty(ApiRetrofit.SERVER_PROPERTY, "http://127.0.0.1:9/");
        // ButterKnife's static debouncing flag, if an earlier test left it off, drops a click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() {
        // Clearing the property keeps a later test class in the same JVM from inheriting the local
        // address.
        System.clearProperty(ApiRetrofit.SERVER_PROPERTY);
    }

    /**
     * Grants the permissions at application level, so the screens' permission checks pass and the
     * next tap goes on to the overlay check.
     */
    private void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK);
    }

    /**
     * Looks the id up in the activity's own layout; views inside a fragment need the View overload
     * instead.
     */
    private static Intent click(Activity activity, int id) {
        return click(activity, activity.findViewById(id));
    }

    private static Intent click(Activity activity, View view) {
        view.performClick();
        // Runs the work the click posted to the main looper, so any activity it starts is recorded
        // before the intent is read.
        ShadowLooper.idleMainLooper();
        // Pops one intent from the shadow's queue of started activities; when the tap started
        // nothing this is null, and callers that read it fail with a NullPointerException.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Activity activity, int id, Class<?> screen) {
        // Compares by class name, because the started intent names its target through its
        // component.
        assertEquals(screen.getName(), click(activity, id).getComponent().getClassName());
    }

    private static void assertShares(Intent chooser, String text) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the shared text is read from
        // that inner intent.
        assertEquals(text, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void homeActivityEntriesOpenTheirScreensAndShare() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertOpens(home, R.id.icon_voice_library, VoiceLibraryActivity.class);
        assertOpens(home, R.id.home_course, ChangeVoiceActivity.class);
        assertOpens(home, R.id.home_voice, LocalActivity.class);
        assertOpens(home, R.id.icon_my, SettingActivity.class);
        assertOpens(home, R.id.home_collection, CollectionListActivity.class);
        // The share button starts a chooser rather than a named screen, so its intent has no
        // component to check.
        assertShares(click(home, R.id.action_image), "变声器分享");
    }

    @Test
    public void mainTapActivityEntriesOpenTheirScreensAndShare() {
        MainTapActivity main = Robolectric.buildActivity(MainTapActivity.class).setup().get();
        assertOpens(main, R.id.iv_camera, VoiceLibraryActivity.class);
        assertOpens(main, R.id.re_driving, AlterActivity.class);
        assertOpens(main, R.id.topicture, SettingActivity.class);
        assertOpens(main, R.id.iv_idcard, CollectionListActivity.class);
        // MainTapActivity has two share entries, and each sends a different text.
        assertShares(click(main, R.id.action_image), "这款游戏变声器语音包真的很6，快来下载吧~~");
        assertShares(click(main, R.id.share), "变声器分享");
    }

    /** The float windows: the panel (MyFloatView) shown, the small icon hidden. */
    private void assertPanelShownIconHidden() {
        // The shadow of the window manager lists every view added as a window, which is where
        // FloatWindow puts its views.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        int windows = 0;
        for (View view : wm.getViews()) {
            // The exact-class test keeps ImageView subclasses out of the count; MyFloatView must
            // be visible, and a plain ImageView must be gone.
            if (view instanceof MyFloatView || view.getClass() == ImageView.class) {
                assertEquals(view instanceof MyFloatView ? View.VISIBLE : View.GONE, view.getVisibility());
                windows++;
            }
        }
        // Exactly one panel and one icon: a second panel added by a repeated open would raise the
        // count and fail.
        assertEquals(2, windows);
    }

    @Test
    public void homeActivityFloatWindowAsksPermissionsThenOverlayThenOpens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With no permissions granted the tap only requests them, and it uses request code 1000.
        click(home, R.id.home_window);
        assertEquals(1000, shadowOf(home).getLastRequestedPermission().requestCode);

        grantPermissions();
        // Overlay permission is refused, so the next tap goes to the overlay settings screen
        // instead of opening the window.
        ShadowSettings.setCanDrawOverlays(false);
        Intent overlay = click(home, R.id.home_window);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // Back from there HomeActivity only asks to tap again.
        ShadowSettings.setCanDrawOverlays(true);
        // Delivers the settings result to the activity's onActivityResult, as returning from that
        // screen would.
        shadowOf(home).receiveResult(overlay, Activity.RESULT_OK, null);
        assertEquals("请重新操作", ShadowToast.getTextOfLatestToast());
        // The toast is all that happens, so no float window exists yet under HomeActivity's tag.
        assertNull(FloatWindow.get(HomeActivity.FLOW_WINDOW_TAG_LAYOUT));

        // This third tap has every permission granted and the overlay allowed, so it opens the
        // windows.
        click(home, R.id.home_window);
        assertPanelShownIconHidden();
    }

    @Test
    public void mainTapActivityFloatWindowShowsTipsThenOpensOnReturnFromOverlaySettings() {
        MainTapActivity main = Robolectric.buildActivity(MainTapActivity.class).setup().get();
        click(main, R.id.iv_picture);
        // The first tap shows a tips dialog before any permission request; its message text is
        // checked against the resource.
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.permission_android),
                ((TextView) tips.findViewById(android.R.id.message)).getText().toString());
        // The negative button goes on to the permission request, with code 2000.
        tips.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2000, shadowOf(main).getLastRequestedPermission().requestCode);

        grantPermissions();
        ShadowSettings.setCanDrawOverlays(false);
        Intent overlay = click(main, R.id.iv_picture);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Unlike HomeActivity, MainTapActivity opens the windows directly on return from overlay
        // settings.
        shadowOf(main).receiveResult(overlay, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertPanelShownIconHidden();
    }

    private void startTabs() {
        activity = Robolectric.buildActivity(TabActivity.class).setup().get();
        // Drains the looper so the first tab's fragment transaction has been committed before
        // tests read it.
        ShadowLooper.idleMainLooper();
    }

    /** The tab fragments in the order added (not Glide's). */
    private List<Fragment> tabs() {
        // Keeps getFragments' order, so the index stands for the tab only while each tab's
        // fragment is added once, on its first selection.
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) {
                tabs.add(f);
            }
        }
        return tabs;
    }

    private void selectTab(int index) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(index).select();
        ShadowLooper.idleMainLooper();
    }

    private VCFragment vc() {
        // Index 0 is the fragment added at start, the first tab.
        return (VCFragment) tabs().get(0);
    }

    private void assertOpens(int id, Class<?> screen, String title) {
        // The id is looked up inside the fragment's view, because these entries are not in the
        // activity's own layout.
        Intent intent = click(activity, vc().getView().findViewById(id));
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Screens opened without a title extra give null, which the lab4 case asserts.
        assertEquals(title, intent.getStringExtra("title"));
    }

    @Test
    public void threeTabsEachFragmentKeptAcrossSwitches() {
        startTabs();
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        VCFragment first = vc();
        selectTab(1);
        assertTrue(tabs().get(1) instanceof VChangeFragment);
        // Switching hides the old fragment and keeps it in the manager rather than removing or
        // replacing it.
        assertTrue(first.isHidden());
        selectTab(2);
        assertTrue(tabs().get(2) instanceof MyFragment);
        assertTrue(tabs().get(1).isHidden());
        selectTab(0);
        assertEquals(3, tabs().size());
        // The same instance comes back after the round trip, so returning to a tab neither re-adds
        // nor rebuilds its fragment.
        assertSame(first, tabs().get(0));
        assertFalse(first.isHidden());
        assertTrue(tabs().get(2).isHidden());
    }

    @Test
    public void switchToTheShownTabAddsAndHidesNothing() {
        startTabs();
        // Switching to the tab already shown must leave the manager with its one fragment, still
        // visible.
        activity.switchFragment(0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, tabs().size());
        assertFalse(vc().isHidden());
    }

    @Test
    public void vcFragmentEntriesOpenTheirScreens() {
        startTabs();
        Banner banner = vc().getView().findViewById(R.id.banner);
        // Tapping the banner's child at index 1 is expected to open WebViewActivity with the title
        // asserted below.
        Intent web = click(activity, banner.getChildAt(1));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("轮播图标题1", web.getStringExtra("title"));
        assertShares(click(activity, vc().getView().findViewById(R.id.share)), "变声器分享");
        assertOpens(R.id.lab2, CollectionListActivity.class, "我的收藏");
        assertOpens(R.id.lab3, StringListActivity.class, "教程与反馈");
        assertOpens(R.id.lab4, LocalActivity.class, null);
    }

    private View openPanel() {
        // With overlay permission already given, lab1 opens the panel without a detour through
        // settings.
        ShadowSettings.setCanDrawOverlays(true);
        click(activity, vc().getView().findViewById(R.id.lab1));
        // floatView is a private field of VCFragment, so it is read by reflection.
        return ReflectionHelpers.getField(vc(), "floatView");
    }

    private static void touch(View view, int action) {
        // A single event at point (1,1) with zero times; idling lets the handlers' posted work run
        // before the next assertion.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void quickRecordOpensThePanelAsFloatWindowThatRecordsAndPlays() throws Exception {
        startTabs();
        // 6400 bytes of zeros are served as the recorded audio.
        byte[] pcm = new byte[6400];
        CountDownLatch heard = new CountDownLatch(1);
        // The source hands out pcm in chunks of the requested size until it is used up, then
        // returns 0 and opens the latch; recording reads on another thread, hence the latch.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int at;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // For example, with reads of 3200 bytes the first two calls return 3200, and the
                // third returns 0 and counts the latch down.
                int n = Math.min(size, pcm.length - at);
                at += n;
                if (n == 0) {
                    heard.countDown();
                }
                return n;
            }
        });
        View panel = openPanel();
        assertTrue(panel.isAttachedToWindow());
        assertEquals(View.VISIBLE, panel.getVisibility());

        touch(panel.findViewById(R.id.img), MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.recordingLay).getVisibility());
        // Waits until the recorder has drained the source before releasing, so every byte ends up
        // in the file.
        assertTrue(heard.await(5, TimeUnit.SECONDS));
        touch(panel.findViewById(R.id.img), MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.playLay).getVisibility());
        // The recording file must hold all 6400 bytes served plus 44 more, 6444 in all.
        assertEquals(44 + pcm.length, new File(App.getApplication().getOriginRecording()).length());

        panel.findViewById(R.id.playImg).performClick();
        // status is 1 while the recording plays.
        assertEquals(1, vc().status);
        // A voice tile while playing plays that tile's voice.
        vc().click("萝莉", R.drawable.ic_play, 2);
        // Tapping a voice tile during playback sets the shared static newPitch, asserted here as
        // 7.
        assertEquals(7, SoundTouchThread.newPitch);
        panel.findViewById(R.id.playImg).performClick();
        // A second tap on playImg stops playback, and status goes back to 0.
        assertEquals(0, vc().status);
        panel.findViewById(R.id.small2).performClick();
        // small2 hides the panel but leaves it attached.
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** Opens 本地 or 收藏, lays its list out and checks its one row; that row. */
    private View showList(View panel, int entry, String title, String row) {
        panel.findViewById(entry).performClick();
        assertEquals(title, ((TextView) panel.findViewById(R.id.title)).getText().toString());
        RecyclerView list = panel.findViewById(R.id.recycleView);
        // No parent lays this list out in a test, so an explicit 400x400 measure and layout makes
        // it bind its rows before getChildAt(0) is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(row, ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        return list.getChildAt(0);
    }

    @Test
    public void panelLocalAndCollectionListsPlayTheTappedEntry() throws Exception {
        startTabs();
        // An empty file in the save directory becomes the one row of the local list.
        File saved = new File(App.getApplication().getRootDirectoryBySave(), "saved.wav");
        assertTrue(saved.createNewFile());
        DataSource local = DataSource.toDataSource(saved.getPath());
        // Every data source reports a 1000 ms length, so prepare and start succeed on the empty
        // file and on the collected voice.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // One entry in the "voice" preferences gives the collection list its single row, 御姐.
        activity.getSharedPreferences("voice", Context.MODE_PRIVATE).edit().putInt("御姐", R.drawable.ic_play).apply();
        View panel = openPanel();
        // 快速录音 again shows the same panel, and its lists still answer.
        openPanel();
        // The fragment's private MediaPlayer, whose shadow shows what is playing.
        ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(vc(), "player"));

        showList(panel, R.id.local, "我的录音", "saved.wav").performClick();
        assertEquals(local, player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        showList(panel, R.id.myCollect, "我的收藏", "御姐").performClick();
        // The collected voice plays from a source other than the saved file.
        assertNotEquals(local, player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // 本地 again after 收藏: the file, not the collected voice.
        showList(panel, R.id.local, "我的录音", "saved.wav").performClick();
        // Local playback must switch back to the file's source rather than keep the collected
        // voice's.
        assertEquals(local, player.getDataSource());
    }
}
