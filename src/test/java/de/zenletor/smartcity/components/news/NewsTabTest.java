/*
 * Drives the news list fragment that MainActivity shows in R.id.container through Robolectric,
 * against a local test server that runs once for the whole class. Before each test the activity is
 * built, the fragment is read from the container, and the test waits until the list's adapter
 * holds six items, so every test starts from a loaded list. Helpers lay out a RecyclerView to
 * reach its rows, click them and idle the main looper so that fragment transactions finish. The
 * tests then check the SugarRecord tables, the visible views and the intents that were started;
 * rows stored in one step stay for the later steps of the same test.
 */
package de.zenletor.smartcity.components.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarRecord;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.swacity.R;
import de.zenletor.smartcity.StandInTestSupport;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.components.news.dialogs.NewsSearchDialog;
import de.zenletor.smartcity.components.news.fragment.NewsDetailFragment;
import de.zenletor.smartcity.components.news.fragment.NewsListFragment;
import de.zenletor.smartcity.components.news.sugaritem.NewsItem;
import de.zenletor.smartcity.components.news.sugaritem.NewsTrackingItem;
import de.zenletor.smartcity.components.news.uielements.NewsEmptyView;
import de.zenletor.smartcity.uielements.SideMenu;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.StandInBackend;

/**
 * The news tab from MainActivity's first screen against the stand-in's News.json
 * (six news from three sources), then the branches these jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    private static StandInBackend server;

    /**
     * One server serves every test in the class and is stopped after the last one.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StandInTestSupport.stopServer(server);
    }

    private MainActivity activity;
    private NewsListFragment news;

    @Before
    public void openNewsTab() throws Exception {
        // background tasks run at once, so none outlives its test and writes to the next one's database
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() takes the activity through create, start and resume, so its first tab is already
        // attached.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast fails with a ClassCastException if the container holds any fragment other than
        // the news list.
        news = (NewsListFragment) shown();
        waitFor(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 6);
    }

    private static void waitFor(final BooleanSupplier done) {
        StandInTestSupport.waitFor(done, 10_000);
    }

    /**
     * Idling the main looper first lets pending fragment transactions commit; without it the
     * lookup can still return the previous fragment.
     */
    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private RecyclerView list() {
        return (RecyclerView) news.binding.subject;
    }

    private NewsEmptyView emptyView() {
        return (NewsEmptyView) news.binding.recipients;
    }

    /**
     * Robolectric runs no layout pass by itself, so the list is measured and laid out at exactly
     * 1080 by 8000 pixels to create its view holders; a position that was not laid out gives a
     * null holder and a NullPointerException here.
     */
    private static View row(final RecyclerView rows, final int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 8000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapRow(final RecyclerView rows, final int position) {
        // The idle runs whatever the click posted, such as a fragment transaction, before the
        // caller looks at the screen.
        row(rows, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(final View root, final int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private NewsDetailFragment openFirstNews() {
        tapRow(list(), 0);
        return (NewsDetailFragment) shown();
    }

    /**
     * Clicks the view and returns the next intent the activity started; a chooser is unwrapped to
     * the intent in its EXTRA_INTENT, so callers check the real share intent. If nothing was
     * started, Robolectric returns null and the getAction call throws.
     */
    private Intent started(final int id) {
        activity.findViewById(id).performClick();
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    @Test
    public void browsingShowsTheServersNewsAsCards() {
        final View first = row(list(), 0);
        assertEquals("Stadtpark: Neue Spielplätze eröffnet", text(first, R.id.news_viewholder_title_textview));
        // Six rows on screen and six stored rows show that the list was filled from what was
        // saved.
        assertEquals(6, SugarRecord.count(NewsItem.class));
        assertEquals(3, news.newsSources.size());
        assertEquals(View.GONE, emptyView().binding.f.getVisibility());
        assertTrue(com.bumptech.glide.Glide.with(activity) instanceof de.zenletor.smartcity.utils.AppRequestManager);
    }

    @Test
    public void reloadFetchesTheNewsAgain() throws Exception {
        // With the table emptied first, a count back at six can only come from a new fetch, not
        // from leftover rows.
        SugarRecord.deleteAll(NewsItem.class);
        emptyView().binding.g.performClick();
        waitFor(() -> SugarRecord.count(NewsItem.class) == 6);
        assertEquals(6, list().getAdapter().getItemCount());
    }

    // also: a filter that hides every source shows the filter state
    @Test
    public void filteringBySourceHidesItsNewsAndClearingShowsAllAgain() throws Exception {
        final SideMenu sideMenu = (SideMenu) news.binding.attachment;
        final View filterIcon = news.menu.findItem(R.id.action_news_filter).getActionView();
        filterIcon.performClick();
        assertTrue(sideMenu.isOpen);
        // Tapping the first source in the side menu deselects it; its two news leave the list, so
        // six becomes four.
        tapRow(sideMenu.getRecyclerView(), 0);
        waitFor(() -> list().getAdapter().getItemCount() == 4);
        assertEquals(1, com.bumptech.glide.h.deselectedNewsSources().size());
        assertEquals(View.VISIBLE, filterIcon.findViewById(R.id.filter_bubble).getVisibility());

        // Deselecting the other two sources hides all three, so the adapter drops to zero and the
        // empty view takes over.
        tapRow(sideMenu.getRecyclerView(), 1);
        tapRow(sideMenu.getRecyclerView(), 2);
        waitFor(() -> emptyView().getVisibility() == View.VISIBLE && emptyView().binding.c.getVisibility() == View.VISIBLE);
        assertEquals(0, list().getAdapter().getItemCount());

        // Afterwards the list is back to six and no source is left deselected.
        emptyView().binding.b.performClick();
        waitFor(() -> list().getAdapter().getItemCount() == 6);
        assertTrue(com.bumptech.glide.h.deselectedNewsSources().isEmpty());
    }

    @Test
    public void searchFindsByTitleAndOpensTheResult() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_news_search);
        final NewsSearchDialog dialog = (NewsSearchDialog) ShadowDialog.getLatestDialog();
        // The results come in asynchronously, hence the wait; exactly one title matches "Linie 3".
        dialog.searchEdit.setText("Linie 3");
        waitFor(() -> dialog.resultList.getAdapter().getItemCount() == 1);
        tapRow(dialog.resultList, 0);
        // Tapping a result both closes the dialog and opens that news in the container.
        assertFalse(dialog.isShowing());
        assertEquals("Linie 3: Umleitung wegen Bauarbeiten", text(shown().getView(), R.id.news_detail_title_textview));
    }

    // the text reads plainly, with no markup
    @Test
    public void detailShowsTitleTextSourceAndDate() {
        final View detail = openFirstNews().getView();
        assertEquals("Stadtpark: Neue Spielplätze eröffnet", text(detail, R.id.news_detail_title_textview));
        assertTrue(text(detail, R.id.news_detail_content_textview).startsWith("Nach sechs Monaten Bauzeit"));
        assertFalse(text(detail, R.id.news_detail_content_textview).contains("<"));
        assertEquals("STADT LINDENFELD", text(detail, R.id.news_detail_source_textview));
        // The release text must start as two digits, a dot, two digits, a dot, four digits, a
        // space and hh:mm; anything may follow.
        assertTrue(text(detail, R.id.news_detail_release_textview).matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d.*"));
    }

    // the two messenger buttons show only when their apps are installed
    @Test
    public void articleLinkOpensAndSharesByMailAndChooser() {
        final NewsDetailFragment detail = openFirstNews();
        // The link from the opened item is the value that each started intent is compared against.
        final String link = detail.newsItem.getLink();
        assertEquals(link, started(R.id.news_detail_article_link).getDataString());
        final Intent mail = started(R.id.news_detail_share_email);
        // message/rfc822 is the MIME type for mail, so only mail apps offer to handle this intent.
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(link));
        assertTrue(started(R.id.news_detail_share_selection).getStringExtra(Intent.EXTRA_TEXT).contains(link));
        // Robolectric's package manager has no messenger packages installed, so both buttons stay
        // hidden.
        assertEquals(View.GONE, detail.binding.newsDetailShareWhatsapp.getVisibility());
        assertEquals(View.GONE, detail.binding.newsDetailShareTwitter.getVisibility());
    }

    // tracking is sent once per item
    @Test
    public void openingANewsTwiceTracksItOnce() throws Exception {
        openFirstNews();
        // Opening the detail stores exactly one tracking row for the item.
        waitFor(() -> SugarRecord.count(NewsTrackingItem.class) == 1);
        activity.getSupportFragmentManager().popBackStack();
        // shown() idles the looper so the pop finishes and the list is back before the second tap.
        shown();
        openFirstNews();
        // The pause gives a second tracking request, if one were sent, time to store its row
        // before the count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SugarRecord.count(NewsTrackingItem.class));
    }

    // Branches: offline, the stored news stay and no_internet shows; a new load drops stale items.
    @Test
    public void offlineKeepsTheStoredNewsAndANewLoadDropsStaleOnes() throws Exception {
        // Server id 9999 with update time 1 is not among the server's news, so it counts as stale
        // on the next online load.
        final NewsItem stale = new NewsItem();
        stale.setServerId(9999);
        stale.setTitle("alt");
        stale.setUpdateTime(1L);
        stale.save();

        final ConnectivityManager manager = (ConnectivityManager) SwaApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        final android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network the app treats the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        news.loadNews();
        shadowOf(Looper.getMainLooper()).idle();
        final TextView message = LunamasUtils.currentMessage.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.no_internet), message.getText().toString());
        // Six loaded plus the stale one make seven: the offline load deleted nothing.
        assertEquals(7, SugarRecord.count(NewsItem.class));

        shadowOf(manager).setActiveNetworkInfo(online);
        news.loadNews();
        // Back online, the count returns to six, which shows that the stale row 9999 was removed.
        waitFor(() -> SugarRecord.count(NewsItem.class) == 6);
    }
}
