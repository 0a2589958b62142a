package com.belvovia.soundtouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.activity.CollectionListActivity;
import com.belvovia.soundtouch.activity.LocalActivity;
import com.belvovia.soundtouch.activity.StringListActivity;
import com.belvovia.soundtouch.activity.TabActivity;
import com.belvovia.soundtouch.activity.WebViewActivity;
import com.belvovia.soundtouch.api.ApiRetrofit;
import com.belvovia.soundtouch.fragment.MyFragment;
import com.belvovia.soundtouch.fragment.VCFragment;
import com.belvovia.soundtouch.fragment.VChangeFragment;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import voiceserver.VoiceServer;

/** TabActivity, its fragment cache and VCFragment's entries and float panel. */
@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {

    private VoiceServer server;
    private TabActivity activity;

    @Before
    public void setUp() throws Exception {
        // VChangeFragment loads its labels: from the voice server stand-in on this machine.
        server = new VoiceServer().start(0);
        System.setProperty(ApiRetrofit.SERVER_PROPERTY, "http://127.0.0.1:" + server.port() + "/");
        activity = Robolectric.buildActivity(TabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ApiRetrofit.SERVER_PROPERTY);
    }

    private List<Fragment> fragments() {
        return activity.getSupportFragmentManager().getFragments();
    }

    private void selectTab(int index) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(index).select();
        ShadowLooper.idleMainLooper();
    }

    private VCFragment vc() {
        return (VCFragment) fragments().get(0);
    }

    private Intent click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void threeTabsEachFragmentKeptAcrossSwitches() {
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        VCFragment first = vc();
        assertEquals(1, fragments().size());

        selectTab(1);
        assertTrue(fragments().get(1) instanceof VChangeFragment);
        assertTrue(first.isHidden());
        selectTab(2);
        assertTrue(fragments().get(2) instanceof MyFragment);
        assertTrue(fragments().get(1).isHidden());

        selectTab(0);
        assertEquals(3, fragments().size());
        assertSame(first, fragments().get(0));
        assertFalse(first.isHidden());
        assertTrue(fragments().get(1).isHidden());
        assertTrue(fragments().get(2).isHidden());
    }

    @Test
    public void switchToTheShownTabAddsAndHidesNothing() {
        activity.switchFragment(0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, fragments().size());
        assertFalse(vc().isHidden());
    }

    @Test
    public void vcFragmentEntriesOpenTheirScreens() {
        View root = vc().getView();
        Banner banner = root.findViewById(R.id.banner);
        assertEquals(2, banner.getChildCount());
        banner.getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("轮播图标题0", web.getStringExtra("title"));

        Intent share = click(root, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("变声器分享", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        Intent collection = click(root, R.id.lab2);
        assertEquals(CollectionListActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("我的收藏", collection.getStringExtra("title"));
        Intent guide = click(root, R.id.lab3);
        assertEquals(StringListActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("教程与反馈", guide.getStringExtra("title"));
        assertEquals(LocalActivity.class.getName(), click(root, R.id.lab4).getComponent().getClassName());
    }

    private View openPanel() {
        ShadowSettings.setCanDrawOverlays(true);
        vc().getView().findViewById(R.id.lab1).performClick();
        ShadowLooper.idleMainLooper();
        return ReflectionHelpers.getField(vc(), "floatView");
    }

    private static void touch(View view, int action) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void quickRecordOpensThePanelAsFloatWindowThatRecordsAndPlays() {
        View panel = openPanel();
        assertTrue(panel.isAttachedToWindow());
        assertEquals(View.VISIBLE, panel.getVisibility());

        touch(panel.findViewById(R.id.img), MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.recordingLay).getVisibility());
        touch(panel.findViewById(R.id.img), MotionEvent.ACTION_UP);
        assertEquals(View.GONE, panel.findViewById(R.id.recordingLay).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.playLay).getVisibility());
        assertTrue(new File(App.getApplication().getOriginRecording()).exists());

        panel.findViewById(R.id.playImg).performClick();
        assertEquals(1, vc().status);
        panel.findViewById(R.id.playImg).performClick();
        assertEquals(0, vc().status);

        panel.findViewById(R.id.small2).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    private RecyclerView showList(View panel, int entry) {
        panel.findViewById(entry).performClick();
        RecyclerView list = panel.findViewById(R.id.recycleView);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        return list;
    }

    private static String rowText(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void panelLocalAndCollectionListsPlayTheTappedEntry() throws Exception {
        File saved = new File(App.getApplication().getRootDirectoryBySave(), "saved.wav");
        new FileOutputStream(saved).close();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        View panel = openPanel();

        RecyclerView local = showList(panel, R.id.local);
        assertEquals("我的录音", ((TextView) panel.findViewById(R.id.title)).getText().toString());
        assertEquals(1, local.getAdapter().getItemCount());
        assertEquals("saved.wav", rowText(local, 0));
        local.getChildAt(0).performClick();
        ShadowMediaPlayer player = shadowOf((android.media.MediaPlayer) ReflectionHelpers.getField(vc(), "player"));
        assertEquals(DataSource.toDataSource(saved.getPath()), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        activity.getSharedPreferences("voice", Context.MODE_PRIVATE).edit()
                .putInt("御姐", R.drawable.ic_play).apply();
        RecyclerView collected = showList(panel, R.id.myCollect);
        assertEquals("我的收藏", ((TextView) panel.findViewById(R.id.title)).getText().toString());
        assertEquals("御姐", rowText(collected, 0));
        collected.getChildAt(0).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertFalse(DataSource.toDataSource(saved.getPath()).equals(player.getDataSource()));

        // Back to 本地 after 收藏: the tap plays the local file again.
        showList(panel, R.id.local).getChildAt(0).performClick();
        assertEquals(DataSource.toDataSource(saved.getPath()), player.getDataSource());
    }
}
