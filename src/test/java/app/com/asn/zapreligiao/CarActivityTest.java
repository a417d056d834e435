/*
 * Drives CarActivity under Robolectric against the local test server (StandInServer). Each test
 * opens the screen with an item that Gson builds from the server's own JSON, presses a control,
 * then checks what the app starts, shows or stores. The app reports counters over the network, so
 * counter checks poll through Screen.waitFor instead of asserting at once; count and
 * clickAndWaitForCount wrap that pattern.
 */
package app.com.asn.zapreligiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.like.LikeButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import app.com.asn.zapreligiao.datacontroller.DbController;
import app.com.asn.zapreligiao.domain.Car;
import server.StandInServer;

/** The image screen, opened as a card opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CarActivityTest {

    private static final long ID = 11; // "Bênção do dia": 12345 shares

    private StandInServer server;
    private CarActivity activity;

    /**
     * Each test starts the server and opens a new screen for item 11.
     */
    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        Screen.forgetFileProviderRoots();
        activity = open(ID);
    }

    /**
     * The item passes through Gson just as the feed's items do, so the screen sees the same field
     * values the server holds.
     */
    private CarActivity open(long id) {
        return Screen.open(CarActivity.class, new Gson().fromJson(server.item(id), Car.class));
    }

    /**
     * Reads the server's current value on each call, so it reflects increments the app has
     * reported.
     */
    private int count(String field) {
        return server.item(ID).get(field).getAsInt();
    }

    /**
     * Waits for exactly one increment: a counter at 12345 must reach 12346, and a click that
     * reports twice or not at all never satisfies the wait.
     */
    private void clickAndWaitForCount(int viewId, String field) {
        int before = count(field);
        activity.findViewById(viewId).performClick();
        Screen.waitFor(() -> count(field) == before + 1);
    }

    /**
     * Registers the package with Robolectric's package manager, after which the app treats it as
     * installed.
     */
    private static void install(Context context, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Large share counts are shortened, 12345 to "12K", while likes and downloads are asserted in
     * full as String.valueOf of the server's value.
     */
    @Test
    public void showsTheItemWithItsCounters() {
        assertEquals("Bênção do dia", ((Toolbar) activity.findViewById(R.id.tb_main)).getTitle());
        assertEquals("Bênção do dia", ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertEquals("Bênção do dia: mensagem de oração.", Screen.text(activity.getWindow().getDecorView(), R.id.tv_description));
        assertEquals("11/11/2026", Screen.text(activity.getWindow().getDecorView(), R.id.tv_data));
        assertEquals("12K", Screen.text(activity.getWindow().getDecorView(), R.id.tv_cliques));
        assertEquals(String.valueOf(count("liked")), Screen.text(activity.getWindow().getDecorView(), R.id.tv_likes));
        assertEquals(String.valueOf(count("downloads")), Screen.text(activity.getWindow().getDecorView(), R.id.tv_download));
        // The stand-in's thumbnail is 64 px wide; the placeholders are 48.
        ImageView image = activity.findViewById(R.id.iv_car);
        Screen.waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
    }

    @Test
    public void zeroCountersKeepTheLayoutText() {
        // Item 1 has no shares; the asserted "0" is the layout's own text, which a zero counter
        // leaves in place.
        CarActivity first = open(1); // no shares
        assertEquals("0", Screen.text(first.getWindow().getDecorView(), R.id.tv_cliques));
    }

    @Test
    public void shareButtonAndFabSendTheImageThroughTheChooser() {
        // Both controls must take the same path; getNextStartedActivity consumes each intent, so
        // the second pass checks the fab's own chooser.
        for (int button : new int[] {R.id.bt_share, R.id.fab}) {
            clickAndWaitForCount(button, "cliques");
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
            // The authority is the app package, so the image goes out as a content Uri from the
            // app's file provider rather than as a file path.
            assertEquals("app.com.asn.zapreligiao", image.getAuthority());
        }
    }

    /**
     * Each app is checked twice. With the app absent, the click still reports one send and then
     * toasts that the app is missing. Once the app is installed, the click reports another send
     * and starts an intent aimed at that package.
     */
    @Test
    public void eachAppGetsTheImageOrSaysItIsMissing() {
        int[] buttons = {R.id.ic_whatsapp, R.id.facebook, R.id.instagram, R.id.twitter};
        String[] fields = {"whatsapp", "facebook", "instagram", "twitter"};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.twitter.android"};
        String[] names = {"WhatsApp", "Facebook", "Instagram", "Twitter"};
        for (int i = 0; i < buttons.length; i++) {
            clickAndWaitForCount(buttons[i], fields[i]);
            assertEquals("Você não possui " + names[i] + " instalado!", ShadowToast.getTextOfLatestToast());
            install(activity, packages[i]);
            clickAndWaitForCount(buttons[i], fields[i]);
            Intent sent = shadowOf(activity).getNextStartedActivity();
            // The app may address the package directly or wrap the send in a chooser; the test
            // accepts both and checks the inner intent.
            if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(packages[i], sent.getPackage());
            assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void saveQueuesTheDownloadIntoPictures() {
        clickAndWaitForCount(R.id.iv_download, "downloads");
        assertEquals("Salvando na sua galeria...", ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is expected, so a second enqueue for the same press fails here.
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertEquals(server.item(ID).get("urlPhoto").getAsString(), shadowOf(request).getUri().toString());
    }

    /**
     * Liking raises the server's count and the shown label by one. It stores the item in "fav"
     * under "id" plus the item id and as one DbController row, and a newly opened screen for the
     * item starts with the heart on. Pressing again on the first screen restores the count and
     * clears both stores.
     */
    @Test
    public void favouriteStoresTheItemAndIsShownOnReopen() {
        int liked = count("liked");
        clickAndWaitForCount(R.id.fabcoracao, "liked");
        assertEquals(String.valueOf(liked + 1), Screen.text(activity.getWindow().getDecorView(), R.id.tv_likes));
        assertNotNull(activity.getSharedPreferences("fav", 0).getString("id" + ID, null));
        assertEquals(1, new DbController(activity).selectAllRegistros().size());
        assertTrue(((LikeButton) open(ID).findViewById(R.id.fabcoracao)).isLiked());

        activity.findViewById(R.id.fabcoracao).performClick();
        Screen.waitFor(() -> count("liked") == liked);
        assertNull(activity.getSharedPreferences("fav", 0).getString("id" + ID, null));
        assertEquals(0, new DbController(activity).selectAllRegistros().size());
    }

    @Test
    public void menuShowsTheSearchBoxAndUpFinishes() {
        Menu menu = ((Toolbar) activity.findViewById(R.id.tb_main)).getMenu();
        MenuItem search = menu.findItem(R.id.action_searchable_activity);
        assertEquals(activity.getString(R.string.search_hint), ((SearchView) search.getActionView()).getQueryHint().toString());
        // A RoboMenuItem with android.R.id.home is what the up arrow delivers.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnItemItSaysFailAndFinishes() {
        // The activity is built with no intent extra, so the screen has no item to show.
        CarActivity empty = Robolectric.buildActivity(CarActivity.class).setup().get();
        assertEquals("Fail!", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }
}
