/*
 * Robolectric tests for the secondary screens: my-voice tabs and folders, collection lists,
 * search, the FAQ page, the web pages and the daily list. Taps go through click, which asserts
 * that a listener took the click and then drains the main looper. New-folder flows go through
 * confirmDialog on the latest shown dialog. List rows are read through rowName, which first lays
 * the RecyclerView out at a fixed size so that view holders exist. Audio import is answered by
 * AudioProvider, registered per test under its own authority, whose reply depends on the last path
 * segment of the picked URI. The @Before method re-enables ButterKnife's static click flag before
 * each test.
 */
package com.belvovia.soundtouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.activity.CollectionActivity;
import com.belvovia.soundtouch.activity.CollectionListActivity;
import com.belvovia.soundtouch.activity.DalyListActivity;
import com.belvovia.soundtouch.activity.MyVoiceActivity;
import com.belvovia.soundtouch.activity.PrivacyActivity;
import com.belvovia.soundtouch.activity.ProblemActivity;
import com.belvovia.soundtouch.activity.SearchActivity;
import com.belvovia.soundtouch.activity.StringListActivity;
import com.belvovia.soundtouch.activity.VipActivity;
import com.belvovia.soundtouch.activity.WebActivity;
import com.belvovia.soundtouch.activity.WebViewActivity;
import com.belvovia.soundtouch.fragment.BackGroundVoiceFragment;
import com.belvovia.soundtouch.fragment.CollectionFragment;
import com.belvovia.soundtouch.fragment.ImportLocalFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** My voices, folders, search, FAQ, web pages, voice list. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /** Answers the picked audio file as the content resolver of a device would. */
    public static class AudioProvider extends ContentProvider {
        /**
         * Returning true marks the provider as ready once Robolectric creates it.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // A URI ending in "2" gets the document-provider form with name and size only; any
            // other URI gets a row with _id, a _data path, mime type and display name.
            if ("2".equals(uri.getLastPathSegment())) {
                // A document provider: the openable columns only, the name first.
                MatrixCursor c = new MatrixCursor(new String[]{"_display_name", "_size"});
                // A single row, the display name first and then a size of 1024.
                c.addRow(new Object[]{"第二段.mp3", 1024});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "mime_type", "_display_name"});
            // Both forms carry a _display_name, and that is the name the imported row is expected
            // to show.
            c.addRow(new Object[]{1, "/sdcard/Music/my.mp3", "audio/mpeg", "我的录音.mp3"});
            return c;
        }
        /**
         * Type, insert, delete and update only fill in ContentProvider's abstract methods,
         * answering null or 0.
         */
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void enableButterKnifeClicks() throws Exception {
        // ButterKnife re-enables clicks from a posted runnable that a test ending unidled drops.
        Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
    }

    private static void click(View v) {
        // performClick returns true only when a click listener ran, so tapping a view with no
        // listener fails here rather than passing silently.
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types a name into the open VipInviteDialog and confirms it. */
    private static void confirmDialog(String title, String name) {
        // The most recently shown dialog, which must still be open when the name is typed.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(title, ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
        ((EditText) d.findViewById(R.id.dialog_edit)).setText(name);
        // Confirming must dismiss the dialog, as the next assertion checks.
        click(d.findViewById(R.id.dialog_bt));
        assertFalse(d.isShowing());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(MyVoiceActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recycleView);
    }

    private static String rowName(RecyclerView rv, int position) {
        // A 1080x4000 layout leaves room for the rows these tests read;
        // findViewHolderForAdapterPosition gives null for a row that was not laid out, and the
        // chained call then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name))
                .getText().toString();
    }

    @Test
    public void myVoiceTabsAddFolderAndImportAudio() {
        ActivityController<MyVoiceActivity> c = Robolectric.buildActivity(MyVoiceActivity.class).setup();
        MyVoiceActivity a = c.get();
        // The tab layout is found under this id from the activity's layout.
        TabLayout tabs = a.findViewById(R.id.mtrl_calendar_main_pane);
        assertEquals(3, tabs.getTabCount());
        assertEquals("收藏夹", tabs.getTabAt(0).getText().toString());
        assertEquals("背景音", tabs.getTabAt(1).getText().toString());
        assertEquals("本地导入", tabs.getTabAt(2).getText().toString());

        RecyclerView folders = list(fragment(a, CollectionFragment.class));
        // Three folders at start; adding one makes four, and the new one is last, at position 3.
        assertEquals(3, folders.getAdapter().getItemCount());
        click(a.findViewById(R.id.action_image));
        confirmDialog("新建收藏夹", "我的新收藏");
        assertEquals(4, folders.getAdapter().getItemCount());
        assertEquals("我的新收藏", rowName(folders, 3));

        tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        Fragment local = fragment(a, ImportLocalFragment.class);
        RecyclerView audio = list(local);
        // Five audio rows at start; each import appends a row, so the first import lands at
        // position 5.
        assertEquals(5, audio.getAdapter().getItemCount());
        click(local.getView().findViewById(R.id.importT));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("audio/*", pick.getType());
        // Registers the provider under the authority that the picked URIs below use, before any
        // result is delivered.
        Robolectric.buildContentProvider(AudioProvider.class).create("com.belvovia.soundtouch.test.audio");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.belvovia.soundtouch.test.audio/1")));
        assertEquals(6, audio.getAdapter().getItemCount());
        assertEquals("我的录音.mp3", rowName(audio, 5));
        click(local.getView().findViewById(R.id.importT));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.belvovia.soundtouch.test.audio/2")));
        assertEquals("第二段.mp3", rowName(audio, 6));
        // Destroying the controller runs the activity's teardown at the end of the test.
        c.destroy();
    }

    @Test
    public void myVoiceAddIconActsOnTheCurrentTab() {
        ActivityController<MyVoiceActivity> c = Robolectric.buildActivity(MyVoiceActivity.class).setup();
        MyVoiceActivity a = c.get();
        TabLayout tabs = a.findViewById(R.id.mtrl_calendar_main_pane);
        View add = a.findViewById(R.id.action_image);
        CollectionFragment folders = fragment(a, CollectionFragment.class);

        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        BackGroundVoiceFragment bg = fragment(a, BackGroundVoiceFragment.class);
        assertEquals(View.VISIBLE, add.getVisibility());
        click(add);
        confirmDialog("新建收藏夹", "背景音乐夹");
        // On the second tab the add icon creates the folder in the background-voice list, four
        // entries, while the folders list stays at three.
        assertEquals(4, bg.list.size());
        assertEquals("背景音乐夹", bg.list.get(3).name);
        assertEquals(3, folders.list.size());

        tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        // On the third tab the add icon is hidden, and calling add directly shows no new dialog.
        assertEquals(View.GONE, add.getVisibility());
        Dialog last = ShadowDialog.getLatestDialog();
        a.add();
        // Reference equality: the latest dialog is still the one shown before add was called.
        assertTrue(last == ShadowDialog.getLatestDialog());
        tabs.getTabAt(0).select();
        // The icon is visible again as soon as the tab is selected, before the looper is drained.
        assertEquals(View.VISIBLE, add.getVisibility());

        // Back from the third tab the folder page is built again: the same three folders, one dialog.
        ShadowLooper.idleMainLooper();
        assertEquals(3, folders.list.size());
        click(add);
        confirmDialog("新建收藏夹", "又一个收藏夹");
        assertEquals(4, list(folders).getAdapter().getItemCount());
        // Every dialog shown in this test must be closed, so a second dialog left open by the
        // rebuilt page would fail here.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
        c.destroy();
    }

    @Test
    public void collectionAddsFolderAndOpensItsList() {
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycleView);
        assertEquals(3, rv.getAdapter().getItemCount());
        click(a.findViewById(R.id.action_image));
        confirmDialog("新建收藏夹", "新的收藏夹");
        assertEquals("新的收藏夹", rowName(rv, 3));

        click(rv.findViewHolderForAdapterPosition(3).itemView);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CollectionListActivity.class.getName(), next.getComponent().getClassName());
        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class, next).setup().get();
        assertEquals("新的收藏夹", text(list, R.id.nav_title));
    }

    @Test
    public void searchFromSuggestionAndTypedQuery() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView history = a.findViewById(R.id.recycleView);
        RecyclerView results = a.findViewById(R.id.recycleView1);
        // A tap on the suggestion runs a search: the history panel hides, seven results show, and
        // the term goes into history.
        click(a.findViewById(R.id.tx1));
        assertEquals(View.GONE, a.findViewById(R.id.searchListLay).getVisibility());
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(7, results.getAdapter().getItemCount());
        assertEquals(1, history.getAdapter().getItemCount());

        // Clearing the text before typing brings the history panel back, so the typed query starts
        // from the history view.
        click(a.findViewById(R.id.deleted));
        ((EditText) a.findViewById(R.id.edit)).setText("萝莉");
        click(a.findViewById(R.id.goSearch));
        // The typed query is appended after the suggestion, at position 1.
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("萝莉", rowName(history, 1));
        assertEquals(View.VISIBLE, results.getVisibility());
    }

    @Test
    public void searchRules() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = a.findViewById(R.id.edit);
        View delete = a.findViewById(R.id.deleted);
        RecyclerView history = a.findViewById(R.id.recycleView);
        View results = a.findViewById(R.id.recycleView1);

        // An empty query does nothing.
        click(a.findViewById(R.id.goSearch));
        // The empty query adds no history and leaves the results hidden.
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(View.GONE, results.getVisibility());

        // The delete icon shows only with text, and clears it back to the history.
        assertEquals(View.GONE, delete.getVisibility());
        edit.setText("大叔");
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(a.findViewById(R.id.goSearch));
        click(delete);
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.searchListLay).getVisibility());
        assertEquals(View.GONE, results.getVisibility());

        // A history row searches again, and is added again.
        rowName(history, 0);
        click(history.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("大叔", edit.getText().toString());
        assertEquals(View.VISIBLE, results.getVisibility());
        // Searching again from the history row appends the same term once more, giving two rows.
        assertEquals(2, history.getAdapter().getItemCount());

        // Clear empties the history.
        click(delete);
        // clear is tapped with the text emptied, so the history panel it acts on is the one shown.
        click(a.findViewById(R.id.clear));
        assertEquals(0, history.getAdapter().getItemCount());
    }

    @Test
    public void problemArrowsToggleAnswersAndFeedbackOpensDialog() {
        ProblemActivity a = Robolectric.buildActivity(ProblemActivity.class).setup().get();
        int[] arrows = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5};
        int[] answers = {R.id.de1, R.id.de2, R.id.de3, R.id.de4, R.id.de5};
        // Each of the five arrows toggles only its own answer, and its icon is checked by the
        // resource it was created from.
        for (int i = 0; i < 5; i++) {
            ImageView arrow = a.findViewById(arrows[i]);
            View answer = a.findViewById(answers[i]);
            assertEquals(View.GONE, answer.getVisibility());
            click(arrow);
            assertEquals(View.VISIBLE, answer.getVisibility());
            assertEquals(R.drawable.pay_ic_up_black, shadowOf(arrow.getDrawable()).getCreatedFromResId());
            click(arrow);
            assertEquals(View.GONE, answer.getVisibility());
            assertEquals(R.drawable.pay_ic_bottom_black, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        }
        // The feedback button opens a dialog titled 意见反馈.
        click(a.findViewById(R.id.bt));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("意见反馈", ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
    }

    @Test
    public void webViewLoadsUrlGoesBackAndOpensGuide() {
        Intent in = new Intent().putExtra("title", "变声教程").putExtra("url", "http://localhost/guide.html");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, in).setup().get();
        WebView web = a.findViewById(R.id.webView);
        assertEquals("变声教程", text(a, R.id.nav_title));
        assertEquals("http://localhost/guide.html", shadowOf(web).getLastLoadedUrl());

        // The page history: the guide, then a link followed from it.
        shadowOf(web).pushEntryToHistory("http://localhost/guide.html");
        shadowOf(web).pushEntryToHistory("http://localhost/page2.html");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The key press is consumed and leads to exactly one goBack on the WebView.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // After that goBack the shadow history has one entry left, so canGoBack is false.
        assertFalse(web.canGoBack());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // With no page to go back to, the second press does not call goBack again and the count
        // stays at 1.
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        click(a.findViewById(R.id.action_image));
        Intent guide = shadowOf(a).getNextStartedActivity();
        assertEquals(StringListActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("变声教程", guide.getStringExtra("title"));
    }

    @Test
    public void webActivityTitleByFlagAndPrivacyPage() {
        // privateRule set to false gives the 用户协议 title; the second page, with no privateRule
        // extra, gets 隐私政策.
        Intent agreement = new Intent().putExtra("url", "http://localhost/agreement.html").putExtra("privateRule", false);
        WebActivity a = Robolectric.buildActivity(WebActivity.class, agreement).setup().get();
        assertEquals("用户协议", text(a, R.id.ystitle));
        assertEquals("http://localhost/agreement.html", shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        a.findViewById(R.id.ll_fanhui).performClick();
        // The back row finishes the activity.
        assertTrue(a.isFinishing());

        WebActivity policy = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "http://localhost/policy.html")).setup().get();
        assertEquals("隐私政策", text(policy, R.id.ystitle));

        PrivacyActivity p = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals("隐私协议", text(p, R.id.nav_title));
        // Only the path of the privacy URL is checked, so the test holds whatever host comes
        // before it.
        assertTrue(shadowOf((WebView) p.findViewById(R.id.text)).getLastLoadedUrl().endsWith("/voicebag/policy"));
    }

    @Test
    public void dalyListSharesAndOpensVip() {
        DalyListActivity a = Robolectric.buildActivity(DalyListActivity.class).setup().get();
        // The list starts empty.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycleView)).getAdapter().getItemCount());

        // The view under this id acts as the share button here; it starts a chooser around an
        // ACTION_SEND intent.
        click(a.findViewById(R.id.main_tab_radio_group));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("来自啊哦噢噢噢噢的分享", send.getStringExtra(Intent.EXTRA_TEXT));

        // direct opens VipActivity.
        click(a.findViewById(R.id.direct));
        assertEquals(VipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
