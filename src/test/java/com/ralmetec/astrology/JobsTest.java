/*
 * Starts each screen of the app under Robolectric and checks what it shows and which activity it
 * starts, with all HTTP traffic sent to one StubServer that the JVM uses as its proxy, so the app
 * keeps its own URLs. The server lives in a static field shared by all tests; one test stops it
 * and starts a new one on the same port, which reloads the posts that test had cleared. Network
 * replies come from background threads through the paused main looper, so every wait goes through
 * waitFor, which alternates real sleeps with looper time.
 */
package com.ralmetec.astrology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.ralmetec.astrologyodia.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** Each job of the app, started as the app starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Prefix of the picture links the served list carries; the tests compare item links and intent
     * extras against it.
     */
    private static final String PICTURES = "http://sambad.in/wp-content/uploads/2017/09/";
    /**
     * Store page link that the update dialog, the share text and the rate fallback are all
     * expected to carry.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.ralmetec.astrologyodia";
    /**
     * Shared by every test; the restart test replaces it, so stopServer always stops the current
     * instance.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port; start then sets http.proxyHost and
        // http.proxyPort to it.
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the network threads work (10 s at most). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is checked before each round, so a condition that never holds fails the
        // test after about 10 s instead of hanging it.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Sleeping gives the network threads real time to finish, and idleFor then advances
            // the main looper's clock by 20 ms and runs what has come due; a delay of 3 s
            // therefore takes about 150 rounds.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Home with its grid's pictures shown: a picture load left running when a test ends would stall a later one. */
    private static HomeActivity loadedHome(HomeActivity home) throws InterruptedException {
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                // One cell without a drawable keeps the wait going.
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.iv_cat_img)).getDrawable() == null) return false;
            }
            // Without this check an empty grid, before the adapter is filled, would pass at once
            // because the loop above finds no cell.
            return grid.getChildCount() > 0;
        });
        return home;
    }

    private static HomeActivity loadedHome() throws InterruptedException {
        // setup() runs create, start and resume, which is what sets the screen's loading going.
        return loadedHome(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    /** Picks the drawer item, runs the drawer's closing frames (nothing draws here) and gives the started intent. */
    private static Intent pickInDrawer(HomeActivity home, int item) throws InterruptedException {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is fully open before the item is picked.
        drawer.openDrawer(Gravity.START, false);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(Gravity.START);
        });
        // getNextStartedActivity removes the intent it returns, so two picks on the same home, as
        // in the rate test, each read their own intent.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void splashOpensHomeAfterThreeSeconds() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The first child of the content root is the splash's text view.
        assertEquals("Astrology Odia", ((TextView) content.getChildAt(0)).getText().toString());
        // Nothing is started right after setup: the switch to home is delayed.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Passes once the delay has run out on the looper's clock, which waitFor advances 20 ms
        // per round.
        waitFor(splash::isFinishing);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Exact equality: home must start as the root of a new task with no other flags, so back
        // does not return to the splash.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void homeFillsTheGridFromTheServer() throws Exception {
        HomeActivity home = loadedHome();
        assertEquals("Astrology Odia", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        // getShownDialogs keeps dialogs after they close, so this proves the loading dialog was
        // shown, and the next lines that it was closed after the grid filled.
        assertTrue(ShadowDialog.getShownDialogs().contains(home.progressDialog));
        assertEquals("Loading ...", shadowOf(home.progressDialog).getMessage().toString());
        assertFalse(home.progressDialog.isShowing());

        RecyclerView grid = home.findViewById(R.id.recyclerView);
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View first = grid.getChildAt(0);
        // The cell shows the dash decoded, while the details intent tested below carries the raw
        // title with its HTML entity.
        assertEquals("Mina \u2013 Pisces", ((TextView) first.findViewById(R.id.tv_cat_title)).getText().toString());
        // Index 0 and 11 are the first and last items, in the order the server sorted them.
        assertEquals(PICTURES + "mina-300x300.png", home.horoscopeList.get(0).get("link"));
        assertEquals(PICTURES + "mesha-2-300x300.png", home.horoscopeList.get(11).get("link"));

        Rect offsets = new Rect();
        grid.getItemDecorationAt(0).getItemOffsets(offsets, first, grid, null);
        int spacing = home.getResources().getDimensionPixelSize(R.dimen.item_offset);
        // The decoration must give every cell item_offset on all four sides.
        assertEquals(new Rect(spacing, spacing, spacing, spacing), offsets);
    }

    @Test
    public void emptyListClosesTheDialogAndFailedOneIsAskedAgainUntilTheServerAnswers() throws Exception {
        // With no posts the server answers an empty array; the loading dialog must still close.
        server.posts.clear();
        HomeActivity empty = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> !empty.progressDialog.isShowing());
        assertTrue(empty.horoscopeList.isEmpty());

        // Reads the port that StubServer.start set, so the new server can take the same address.
        int port = Integer.getInteger("http.proxyPort");
        // From here every request fails at the proxy, so the first load fails.
        server.stop();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ProgressDialog firstTry = home.progressDialog;
        // A new dialog object shows that the app asked again after the failure.
        waitFor(() -> home.progressDialog != firstTry);
        assertFalse(firstTry.isShowing());
        assertTrue(home.horoscopeList.isEmpty());

        // The new server reads posts.tsv again, so the posts cleared above are back for this and
        // later tests.
        server = StubServer.start(port);
        // Passes only if a retry made after the restart fills the grid.
        loadedHome(home);
        assertEquals(12, home.horoscopeList.size());
    }

    @Test
    public void updateCheckOffersTheStoreOnlyWhenTheServerNamesANewerVersion() throws Exception {
        HomeActivity home = loadedHome();
        // The latest dialog stops being the loading one once the update dialog appears.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's listener runs from a message posted to the main looper, so the looper must
        // run before the started intent exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());

        // Clears the recorded dialogs so only the second home's dialogs are checked below.
        ShadowDialog.reset();
        // Raising the installed version means the version file no longer names a newer one.
        shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).versionName = "1.1";
        loadedHome();
        // A dialog that is absent can't be awaited, so this allows one second of wall time for the
        // update reply to arrive.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertTrue(dialog instanceof ProgressDialog);
    }

    @Test
    public void drawerShareSendsTheStoreLink() throws Exception {
        Intent share = pickInDrawer(loadedHome(), R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void drawerRateOpensTheStoreAppOrElseTheStorePage() throws Exception {
        HomeActivity home = loadedHome();
        // Without activity checks the shadow accepts any intent, so the first pick gives the
        // market link.
        assertEquals("market://details?id=com.ralmetec.astrologyodia", pickInDrawer(home, R.id.nav_send).getDataString());

        // From now on starting an intent that no activity resolves throws; only the store page is
        // made to resolve, so the second pick must fall back to it.
        shadowOf(home.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        assertEquals(STORE, pickInDrawer(home, R.id.nav_send).getDataString());
    }

    @Test
    public void clickingASignOpensItsDetailsAndAnItemWithoutPictureSaysSo() throws Exception {
        HomeActivity home = loadedHome();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // Child 1 is the second sign; its click must carry the raw rendered title, picture link
        // and content.
        grid.getChildAt(1).performClick();
        Intent details = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(HoroscopeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Kumbha &#8211; Aquarius", details.getStringExtra("title"));
        assertEquals(PICTURES + "kumbha-1-300x300.png", details.getStringExtra("images"));
        assertEquals("<p>Kumbha: a calm day; good news from a friend.</p>", details.getStringExtra("content"));

        HashMap<String, String> noPicture = new HashMap<>();
        noPicture.put("cat_titles", "Mina");
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        items.add(noPicture);
        // The item has no link key, which is what makes binding it raise the toast.
        HoroscopeAdapter adapter = new HoroscopeAdapter(home, items);
        adapter.onBindViewHolder(adapter.onCreateViewHolder(grid, 0), 0);
        assertEquals("No Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signDetailsShowTitlePictureAndTextAndGoBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HoroscopeDetailsActivity.class)
                .putExtra("title", "Tula").putExtra("images", PICTURES + "tula-1-300x300.png")
                .putExtra("content", "<p>Tula: <b>a calm day</b>.</p>");
        HoroscopeDetailsActivity details = Robolectric.buildActivity(HoroscopeDetailsActivity.class, intent).setup().get();
        Toolbar toolbar = details.findViewById(R.id.toolbar);
        assertEquals("Tula", toolbar.getTitle().toString());
        // The HTML is shown as text without its tags; trim drops the line breaks a paragraph
        // leaves at the end.
        assertEquals("Tula: a calm day.", ((TextView) details.findViewById(R.id.detail)).getText().toString().trim());
        waitFor(() -> ((ImageView) details.findViewById(R.id.image)).getDrawable() != null);
        // The InterstitialAd stub's a() always returns false, so no ad is shown before leaving.
        assertFalse(details.interstitialAd.a());

        // The toolbar's navigation button is an ImageButton; clicking it must finish the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(details.isFinishing());
    }

    /** Post details with their cover picture shown. */
    private static ActivityDetail postDetail(String postId) throws InterruptedException {
        // The title carries markup, which the header must show without its tags.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class)
                .putExtra("postId", postId).putExtra("title", "<b>Tula</b> today")
                .putExtra("metaValue", PICTURES + "tula-1-300x300.png");
        ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class, intent).setup().get();
        // Waiting for the cover keeps its load from running past the test.
        waitFor(() -> detail.coverImageView.getDrawable() != null);
        return detail;
    }

    @Test
    public void postDetailsShowTheServersContentAndHomeFinishes() throws Exception {
        ActivityDetail detail = postDetail("106");
        assertEquals("Tula today", detail.headerView.getText().toString());
        // The content comes from a POST to postDetails after the screen opens, so it is awaited.
        waitFor(() -> shadowOf(detail.contentView).getLastLoadData() != null);
        assertEquals("<p>Tula: a calm day; good news from a friend.</p>", shadowOf(detail.contentView).getLastLoadData().data);

        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void postDetailsForAnUnknownPostStayEmptyAndSaySo() throws Exception {
        // The server answers 404 for an id that no post has.
        ActivityDetail detail = postDetail("999");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to load the post", ShadowToast.getTextOfLatestToast());
        // Nothing was loaded into the web view and the screen stays open.
        assertNull(shadowOf(detail.contentView).getLastLoadData());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void backOnPostDetailsAsksFirst() throws Exception {
        ActivityDetail detail = postDetail("106");
        detail.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog holds an ad banner as the first child of banner_full.
        assertTrue(((LinearLayout) dialog.findViewById(R.id.banner_full)).getChildAt(0) instanceof AdView);
        dialog.findViewById(R.id.dialogButtoncancle).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only closes the dialog; OK, tried next, must finish the screen.
        assertFalse(detail.isFinishing());

        detail.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(again.isShowing());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void mainScreenShowsItsLayout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        assertEquals("Astrology Odia", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
