/*
 * Tests the voice library screens against a local VoiceServer started for each test on a free
 * port. The server's base URL reaches the app through the ApiRetrofit.SERVER_PROPERTY system
 * property. Answers arrive on network threads, so waitUntil alternates short real sleeps with
 * main-looper idling until a condition holds. findText searches the view tree for an exact text,
 * and openLibraryFromHome and openDetail reach the screens through the home button or a docid
 * intent. The tests then check tabs and cards, paging through pageIndex and loadFinish, the
 * playing mark, collections and the failure toasts.
 */
package com.belvovia.soundtouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvovia.soundtouch.activity.CollectionListActivity;
import com.belvovia.soundtouch.activity.HomeTapActivity;
import com.belvovia.soundtouch.activity.TabActivity;
import com.belvovia.soundtouch.activity.VoiceDetailActivity;
import com.belvovia.soundtouch.activity.VoiceLibraryActivity;
import com.belvovia.soundtouch.api.ApiRetrofit;
import com.belvovia.soundtouch.utils.SharedPreferencesUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import voiceserver.VoiceServer;

/**
 * The voice library against the voice server stand-in, started here on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceLibraryTest {

    /**
     * A fresh server for each test; the failure tests stop it partway through.
     */
    private VoiceServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which port() reads back.
        server = new VoiceServer().start(0);
        base = "http://127.0.0.1:" + server.port() + "/";
        // Set before any activity is built in the test.
        System.setProperty(ApiRetrofit.SERVER_PROPERTY, base);
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that later tests do not point at a stopped server.
        System.clearProperty(ApiRetrofit.SERVER_PROPERTY);
    }

    /** Runs the main looper (and the frames it owes) until the answer has arrived. */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // At most 200 rounds of a 20 ms real sleep plus 20 ms of looper time, about four seconds
        // of wall time. The real sleep lets network threads deliver, and the idle runs what they
        // posted.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // Checked once more so that a timeout fails as an assertion rather than returning quietly.
        assertTrue(done.call());
    }

    private static View findText(View view, String text) {
        // Depth-first, returning the first match in child order; visibility is not checked.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private VoiceLibraryActivity openLibraryFromHome() throws Exception {
        HomeTapActivity home = Robolectric.buildActivity(HomeTapActivity.class).setup().get();
        // Opens the library through the home screen's button, as a user would.
        home.findViewById(R.id.fragment_one_user_guide).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VoiceLibraryActivity.class.getName(), intent.getComponent().getClassName());
        VoiceLibraryActivity library = start(VoiceLibraryActivity.class, intent);
        // A card title appears only after the server's answer is shown, so this waits for the
        // first load.
        waitUntil(() -> findText(library.getWindow().getDecorView(), "搞笑配音") != null);
        return library;
    }

    private VoiceDetailActivity openDetail(int docid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceDetailActivity.class).putExtra("docid", docid);
        VoiceDetailActivity detail = start(VoiceDetailActivity.class, intent);
        RecyclerView recv = detail.findViewById(R.id.recv);
        // Waits until the adapter is set and at least one row is laid out.
        waitUntil(() -> recv.getAdapter() != null && recv.getChildCount() > 0);
        return detail;
    }

    private static View row(VoiceDetailActivity detail, int position) {
        RecyclerView recv = detail.findViewById(R.id.recv);
        // Only laid-out rows have a holder; an unbound position gives null and a
        // NullPointerException.
        return recv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void libraryShowsOneTabPerLabelAndEachTabItsCategoriesAsCards() throws Exception {
        VoiceLibraryActivity library = openLibraryFromHome();
        TabLayout tabs = library.findViewById(R.id.tab);
        // The server's labels give three tabs, checked by their first and third titles.
        assertEquals(3, tabs.getTabCount());
        assertEquals("搞笑", tabs.getTabAt(0).getText().toString());
        assertEquals("情侣", tabs.getTabAt(2).getText().toString());
        View root = library.getWindow().getDecorView();
        // The first tab's cards are present without selecting anything.
        assertNotNull(findText(root, "方言段子"));
        tabs.getTabAt(2).select();
        // Selecting the third tab loads its cards asynchronously.
        waitUntil(() -> findText(root, "甜蜜日常") != null && findText(root, "撒娇卖萌") != null);
    }

    @Test
    public void tappingACardOpensItsVoicesWithTheFirstPage() throws Exception {
        VoiceLibraryActivity library = openLibraryFromHome();
        ((View) findText(library.getWindow().getDecorView(), "方言段子").getParent()).performClick();
        Intent intent = shadowOf(library).getNextStartedActivity();
        assertEquals(VoiceDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The card passes its category id as an int extra named "docid".
        assertEquals(102, intent.getIntExtra("docid", 0));

        VoiceDetailActivity detail = start(VoiceDetailActivity.class, intent);
        RecyclerView recv = detail.findViewById(R.id.recv);
        waitUntil(() -> recv.getAdapter() != null && recv.getChildCount() > 0);
        assertEquals("方言段子", ((TextView) detail.findViewById(R.id.voice_name)).getText().toString());
        // The first page fills exactly PAGE_SIZE rows.
        assertEquals(VoiceServer.PAGE_SIZE, recv.getAdapter().getItemCount());
        View first = row(detail, 0);
        assertEquals("嘛呢", ((TextView) first.findViewById(R.id.yuyin_name)).getText().toString());
        // The first row's number reads "1".
        assertEquals("1", ((TextView) first.findViewById(R.id.yuyin_num)).getText().toString());
    }

    @Test
    public void loadMoreAppendsPagesUntilVoicesNullThenSendsNoMoreRequests() throws Exception {
        VoiceDetailActivity detail = openDetail(101);
        RecyclerView recv = detail.findViewById(R.id.recv);
        // Scrolling far past the end triggers load-more.
        recv.scrollBy(0, 100000);
        waitUntil(() -> recv.getAdapter().getItemCount() == 13);
        // After one load-more, pageIndex is 1 and loadFinish is still false.
        assertEquals(1, detail.pageIndex);
        assertFalse(detail.loadFinish);

        // Lets the scroll settle before the next one so it counts as a fresh reach of the end.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        recv.scrollBy(0, 100000);
        waitUntil(() -> detail.loadFinish);
        assertEquals(2, detail.pageIndex);
        // The next answer adds no rows: the count stays at 13, loadFinish becomes true and
        // pageIndex reaches 2.
        assertEquals(13, recv.getAdapter().getItemCount());

        // A request now would fail with the error toast: none comes.
        server.stop();
        // Scrolling up and back down reaches the list's end once more.
        recv.scrollBy(0, -100000);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        recv.scrollBy(0, 100000);
        // About 300 ms of polling; no toast and an unchanged pageIndex show that no request went
        // out.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, detail.pageIndex);
    }

    @Test
    public void failedLoadMoreShowsTheToastAndTheNextScrollTriesAgain() throws Exception {
        VoiceDetailActivity detail = openDetail(101);
        RecyclerView recv = detail.findViewById(R.id.recv);
        server.stop();
        for (int attempt = 1; attempt <= 2; attempt++) {
            // Each attempt scrolls away and back, and the toast count must reach the attempt
            // number. This shows that a failure does not stop the next scroll from trying again.
            recv.scrollBy(0, -100000);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            recv.scrollBy(0, 100000);
            int toasts = attempt;
            waitUntil(() -> ShadowToast.shownToastCount() == toasts);
        }
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAVoicePlaysItAndMovesThePlayingMarkUntilTheSoundEnds() throws Exception {
        for (int vid : new int[]{10101, 10102}) {
            // Registers the two voice URLs with a 500 ms duration and no preparation delay, so
            // ShadowMediaPlayer can play them.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "audio/" + vid + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        VoiceDetailActivity detail = openDetail(101);
        row(detail, 0).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The playing row shows jmp_img in place of its number.
        assertEquals(View.VISIBLE, row(detail, 0).findViewById(R.id.jmp_img).getVisibility());
        assertFalse(row(detail, 0).findViewById(R.id.yuyin_num).isShown());

        // Tapping another row moves the mark: row 0 gets its number back and row 1 shows the
        // image.
        row(detail, 1).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(row(detail, 0).findViewById(R.id.yuyin_num).isShown());
        assertFalse(row(detail, 0).findViewById(R.id.jmp_img).isShown());
        assertTrue(row(detail, 1).findViewById(R.id.jmp_img).isShown());

        // 1000 ms passes the 500 ms duration, so completion puts the number back.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(row(detail, 1).findViewById(R.id.jmp_img).isShown());
        assertTrue(row(detail, 1).findViewById(R.id.yuyin_num).isShown());
    }

    @Test
    public void collectSavesTheVoiceAndMyCollectionListsItTappingAgainRemovesIt() throws Exception {
        // The library stays open so its toolbar action can open the collection list later.
        VoiceLibraryActivity library = openLibraryFromHome();
        VoiceDetailActivity detail = openDetail(201);
        ImageView collect = row(detail, 2).findViewById(R.id.collection);
        collect.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Looked up again after the click, so the check reads the row as it is bound now.
        collect = row(detail, 2).findViewById(R.id.collection);
        assertEquals(R.drawable.collection_checked, shadowOf(collect.getDrawable()).getCreatedFromResId());
        assertEquals("撤退", SharedPreferencesUtil.getUserVoiceCollection(detail).get(0).getVoicename());
        // The popup shown after a collect holds a TextView with the success text.
        PopupWindow goodView = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("收藏成功", ((TextView) goodView.getContentView()).getText().toString());

        library.findViewById(R.id.action_image_second).performClick();
        Intent intent = shadowOf(library).getNextStartedActivity();
        assertEquals(CollectionListActivity.class.getName(), intent.getComponent().getClassName());
        CollectionListActivity list = start(CollectionListActivity.class, intent);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotNull(findText(list.getWindow().getDecorView(), "撤退"));

        // The second click on the same icon removes the collection again.
        collect.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        collect = row(detail, 2).findViewById(R.id.collection);
        assertEquals(R.drawable.collection, shadowOf(collect.getDrawable()).getCreatedFromResId());
        // After the only entry is removed, the stored collection reads back as null.
        assertNull(SharedPreferencesUtil.getUserVoiceCollection(detail));
    }

    @Test
    public void vChangeTabShowsTheLabelsWithACardPageEach() throws Exception {
        TabActivity tab = start(TabActivity.class, new Intent(RuntimeEnvironment.getApplication(), TabActivity.class));
        ((TabLayout) tab.findViewById(R.id.tabs)).getTabAt(1).select();
        View root = tab.getWindow().getDecorView();
        waitUntil(() -> findText(root, "搞笑配音") != null && findText(root, "开黑语音") != null);
        SlidingTabLayout tabs = tab.findViewById(R.id.tl_10);
        assertEquals(3, tabs.getTabCount());
        // getTitleView(1) is the second label.
        assertEquals("游戏", tabs.getTitleView(1).getText().toString());
        assertEquals(3, ((ViewPager) tab.findViewById(R.id.vp)).getAdapter().getCount());

        // The page's view built again on the same fragment: the labels come back without a request.
        Fragment vChange = tab.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Detach and attach drop and rebuild the fragment's view on the same instance; commitNow
        // runs each step at once, so getView() is ready for the checks.
        tab.getSupportFragmentManager().beginTransaction().detach(vChange).commitNow();
        tab.getSupportFragmentManager().beginTransaction().attach(vChange).commitNow();
        assertEquals(3, ((SlidingTabLayout) vChange.getView().findViewById(R.id.tl_10)).getTabCount());
        assertEquals(3, ((ViewPager) vChange.getView().findViewById(R.id.vp)).getAdapter().getCount());
    }

    @Test
    public void serverDownShowsTheNetworkToast() throws Exception {
        server.stop();
        // The library's failure toast ends in "!", while the detail screen's has none, so each
        // wait proves its own screen failed.
        Robolectric.buildActivity(VoiceLibraryActivity.class).setup();
        waitUntil(() -> "网络请求失败!".equals(ShadowToast.getTextOfLatestToast()));

        start(VoiceDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), VoiceDetailActivity.class)
                .putExtra("docid", 101));
        waitUntil(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
