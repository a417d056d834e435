package app.com.asn.zapreligiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.com.asn.zapreligiao.datacontroller.DbController;
import app.com.asn.zapreligiao.datamodel.ItemLogin;
import app.com.asn.zapreligiao.domain.Car;
import server.StandInServer;

/** The favourites list and its screens FavActivity and FavVideoActivity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FavoritosTest {

    private static final long IMAGE = 14; // "Amor ao próximo"
    private static final long VIDEO = 16; // "Santo Anjo", clip16.mp4

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        // FileProvider caches its roots statically, so without this the content URIs built in a
        // later test would point into the first test's temporary folder.
        Screen.forgetFileProviderRoots();
    }

    /** Favourites the item as its detail screen does. */
    private void favourite(long id) {
        Car car = new Gson().fromJson(server.item(id), Car.class);
        // An empty size marks an image item, which goes to CarActivity; any other size goes to
        // VideoActivity.
        Class<? extends Activity> screen = car.getSize().isEmpty() ? CarActivity.class : VideoActivity.class;
        // Clicking the heart stores the favourite through the screen's own code, so the database
        // row and preference key are the ones the app writes.
        Screen.open(screen, car).findViewById(R.id.fabcoracao).performClick();
    }

    private RecyclerView list(FavoritosActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Lets the adapter load and lay out its rows before any holder is looked up.
        Screen.settle();
        return list;
    }

    private View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out; the tests
        // only ask for positions 0 and 1, both laid out after settle.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<ItemLogin> rows() {
        // In the tests below index 0 is the latest favourite: after favouriting IMAGE and then
        // VIDEO, rows().get(0) is the one opened on the video screen.
        return new DbController(app()).selectAllRegistros();
    }

    private static Context app() {
        // The application context, so the database and preferences can be read without holding any
        // activity.
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void theMainScreenOpensTheListNewestFirst() {
        PrincipalActivity main = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        // The favourites menu entry is only checked for the activity it starts; the list itself is
        // built separately below.
        shadowOf(main).clickMenuItem(R.id.action_favoritos);
        assertEquals(FavoritosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // With nothing favourited yet, the list's adapter holds zero rows.
        assertEquals(0, list(Robolectric.buildActivity(FavoritosActivity.class).setup().get()).getAdapter().getItemCount());

        favourite(IMAGE);
        favourite(VIDEO);
        // Built again after favouriting, so it reads the two new rows.
        RecyclerView list = list(Robolectric.buildActivity(FavoritosActivity.class).setup().get());
        assertEquals(2, list.getAdapter().getItemCount());
        // The video, favourited last, sits at position 0, so the list is newest first; video rows
        // show ver2 and hide ver, image rows show ver.
        assertEquals("Santo Anjo", Screen.text(row(list, 0), R.id.tv_nomegrupo));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ver2).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ver).getVisibility());
        assertEquals("Amor ao próximo", Screen.text(row(list, 1), R.id.tv_nomegrupo));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ver).getVisibility());
    }

    @Test
    public void deleteRemovesTheRowAndTheKey() {
        favourite(IMAGE);
        favourite(VIDEO);
        FavoritosActivity activity = Robolectric.buildActivity(FavoritosActivity.class).setup().get();
        RecyclerView list = list(activity);
        // Deletes row 0, the video favourite.
        row(list, 0).findViewById(R.id.btnDelete).performClick();
        Screen.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        // Only the image row is left in the database.
        assertEquals(1, rows().size());
        assertEquals(IMAGE, (long) rows().get(0).getIdbanco_grupo());
        // Its preference key, "id" plus the id, for example "id16", is gone as well.
        assertNull(activity.getSharedPreferences("fav", 0).getString("id" + VIDEO, null));
    }

    @Test
    public void rowActionsShareTheImageOrTheSavedVideo() throws Exception {
        favourite(IMAGE);
        favourite(VIDEO);
        // A saved copy in Movies lets the video row share at once, without queueing a download.
        Screen.movie("clip16.mp4");
        FavoritosActivity activity = Robolectric.buildActivity(FavoritosActivity.class).setup().get();
        RecyclerView list = list(activity);

        // There is no such app installed in the test environment, so the image row's ver button
        // ends in this toast.
        row(list, 1).findViewById(R.id.ver).performClick();
        assertEquals("Você não possui Whatsapp instalado!", ShadowToast.getTextOfLatestToast());
        row(list, 1).findViewById(R.id.compartilhar).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/*", ((Intent) image.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        row(list, 0).findViewById(R.id.compartilhar2).performClick();
        // The video share only starts its chooser after background work, so this waits for an
        // activity start to be queued.
        Screen.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, video.getAction());
        assertTrue(((Intent) video.getParcelableExtra(Intent.EXTRA_INTENT)).getType().startsWith("video/"));
    }

    @Test
    public void aRowSharesAVideoOnlyOnceItsDownloadHasEnded() throws Exception {
        favourite(VIDEO);
        FavoritosActivity activity = Robolectric.buildActivity(FavoritosActivity.class).setup().get();
        // No saved copy exists, so sharing the video row has to queue a download first.
        row(list(activity), 0).findViewById(R.id.compartilhar2).performClick();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Waits until the request has reached the DownloadManager.
        Screen.waitFor(() -> shadowOf(dm).getRequestCount() == 1);
        Screen.settle();
        // Five seconds of looper time with the request still pending, and no chooser has been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // The file is created before success is reported, so it exists by the time the screen
        // reacts to the finished download.
        Screen.movie("clip16.mp4");
        shadowOf(shadowOf(dm).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Two seconds of looper time let the screen notice the finished download and open the
        // chooser.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void tappingTheImageOpensItsScreen() {
        favourite(IMAGE);
        favourite(VIDEO);
        FavoritosActivity activity = Robolectric.buildActivity(FavoritosActivity.class).setup().get();
        RecyclerView list = list(activity);
        // Tapping the image row's picture opens FavActivity with the stored row in the "car"
        // extra.
        row(list, 1).findViewById(R.id.imageView).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(IMAGE, (long) ((ItemLogin) image.getParcelableExtra("car")).getIdbanco_grupo());
        // The video row's picture opens FavVideoActivity instead.
        row(list, 0).findViewById(R.id.imageView).performClick();
        assertEquals(FavVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theScreensRefreshAKnownItemFromTheServer() throws Exception {
        favourite(IMAGE);
        // The click count stored with the favourite, taken before the server's copy changes.
        int cliques = rows().get(0).getCliquesapp();
        HttpURLConnection bump = (HttpURLConnection) new URL("http://www.photoshare.example/appreligiao/package/apl/update.php?id=" + IMAGE).openConnection();
        assertEquals(200, bump.getResponseCode());
        // Opening FavActivity with the stored row makes it fetch the item again.
        Screen.open(FavActivity.class, rows().get(0));
        // The screen rewrites the row from the server, so its count becomes the old one plus one.
        Screen.waitFor(() -> rows().get(0).getCliquesapp() == cliques + 1);
        // The photo URL is rewritten from the server's copy too.
        assertEquals("http://www.photoshare.example/imagens/thumb/foto14.png", rows().get(0).getUrl_foto());
    }

    @Test
    public void anItemTheServerNoLongerHoldsIsDroppedWithADialog() {
        // Both detail screens are checked in turn; the row is inserted again on each pass because
        // the previous pass removed it.
        for (Class<? extends Activity> screen : List.of(FavActivity.class, FavVideoActivity.class)) {
            // The size is empty for the image screen and non-empty for the video screen, the same
            // split favourite() uses.
            String size = screen == FavActivity.class ? "" : "2 MB";
            new DbController(app()).insertRegistro("Antigo", "11", "Reflexão", 999, "http://www.photoshare.example/imagens/thumb/x.png",
                    1, 0, 3, "01/01/2020", "old.mp4", "removido", 0, 0, 0, size, 0, 0, "nulo", "nulo", "nulo", 0);
            // Preference key for the stale item, so its removal can be checked below.
            app().getSharedPreferences("fav", 0).edit().putString("id999", "id999").commit();
            Activity activity = Screen.open(screen, rows().get(0));
            // The screen deletes the row once the server's answer shows the item is gone.
            Screen.waitFor(() -> rows().isEmpty());
            assertNull(activity.getSharedPreferences("fav", 0).getString("id999", null));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The dialog's positive button leads back to PrincipalActivity.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screen.settle();
            assertEquals(PrincipalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void anAnswerThatIsNotTheServersKeepsTheFavourite() throws Exception {
        favourite(IMAGE);
        favourite(VIDEO);
        // Counts the getData.php requests answered by the fake page.
        AtomicInteger asked = new AtomicInteger();
        // A local HttpServer on a free loopback port answers every path with an HTML error page
        // and status 200.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/", ex -> {
            byte[] body = "<html>Erro</html>".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
            // Counted only after the reply is written, so when the count reaches 2 both answers
            // have been sent.
            if (ex.getRequestURI().getPath().endsWith("/getData.php")) {
                asked.incrementAndGet();
            }
        });
        page.start();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(page.getAddress().getPort()));
        try {
            // rows().get(1) is the image favourite and rows().get(0) the video one.
            Screen.open(FavActivity.class, rows().get(1));
            Screen.open(FavVideoActivity.class, rows().get(0));
            Screen.waitFor(() -> asked.get() == 2);
            Screen.settle();
        } finally {
            System.setProperty("http.proxyPort", port);
            page.stop(0);
        }
        // Both favourites are kept and no dialog was shown, unlike the case of the item the server
        // does not hold.
        assertEquals(2, rows().size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theVideoScreenKeepsItsItemWhenRecreatedAndEnlargesTheSavedFile() throws Exception {
        favourite(VIDEO);
        Screen.movie("clip16.mp4");
        Intent it = new Intent(Intent.ACTION_MAIN).setClassName("app.com.asn.zapreligiao", FavVideoActivity.class.getName())
                .putExtra("car", rows().get(0));
        // recreate() destroys and rebuilds the screen, so the item must outlive it for fabvideo to
        // still find its clip.
        FavVideoActivity activity = Robolectric.buildActivity(FavVideoActivity.class, it).setup().recreate().get();
        // fabvideo opens the saved file with ACTION_VIEW on a content URI that carries a read
        // grant.
        activity.findViewById(R.id.fabvideo).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath().endsWith("clip16.mp4"));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void theVideoScreenSharesAMissingClipOnlyOnceItsDownloadHasEnded() throws Exception {
        // No saved copy is created for this item, so its share needs a download.
        favourite(15); // "Luz divina", clip15.mp4, gif
        FavVideoActivity activity = Screen.open(FavVideoActivity.class, rows().get(0));
        activity.findViewById(R.id.bt_share).performClick();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Screen.waitFor(() -> shadowOf(dm).getRequestCount() == 1);
        // Five seconds of wall time; waitFor keeps idling the looper the whole while.
        long pause = System.currentTimeMillis() + 5000;
        Screen.waitFor(() -> System.currentTimeMillis() > pause);
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // The file exists before success is reported, so the share can go ahead.
        Screen.movie("clip15.mp4");
        shadowOf(shadowOf(dm).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Screen.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void favouritesSavedByTheSecondVersionStayAfterTheUpdate() {
        favourite(IMAGE);
        // Opens the database file directly and sets its version to 2, so the next DbController
        // open starts from version 2.
        SQLiteDatabase saved = SQLiteDatabase.openDatabase(app().getDatabasePath("tabelagrupos.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        saved.setVersion(2);
        saved.close();
        // The favourite saved before that is still readable afterwards.
        assertEquals("Amor ao próximo", rows().get(0).getNome_grupo());
    }

    @Test
    public void favActivitySharesAndReportsIt() {
        favourite(IMAGE);
        FavActivity activity = Screen.open(FavActivity.class, rows().get(0));
        // The server's count before sharing.
        int cliques = server.item(IMAGE).get("cliques").getAsInt();
        activity.findViewById(R.id.bt_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // Sharing reports to the server, which adds one to the item's cliques.
        Screen.waitFor(() -> server.item(IMAGE).get("cliques").getAsInt() == cliques + 1);
    }
}
