package app.com.asn.zapreligiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.VideoView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.com.asn.zapreligiao.datacontroller.DbController;
import app.com.asn.zapreligiao.domain.Car;
import server.StandInServer;

/** VideoActivity, playvideo and VideoActivityBKP against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    /**
     * Video item with no gif mark; its banner uses the google2 colour.
     */
    private static final long VIDEO = 16; // "Santo Anjo", clip16.mp4
    /**
     * Gif item; its banner uses verde, and its clip is never saved up front, so sharing it needs a
     * download.
     */
    private static final long GIF = 15;   // "Luz divina", clip15.mp4, gif 1

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        // Without this, content URIs would point into the first test's temporary folder.
        Screen.forgetFileProviderRoots();
    }

    private VideoActivity open(long id) {
        return Screen.open(VideoActivity.class, new Gson().fromJson(server.item(id), Car.class));
    }

    private int count(long id, String field) {
        return server.item(id).get(field).getAsInt();
    }

    private static String playing(VideoView vv) {
        // The URI the shadow recorded as given to the VideoView.
        return shadowOf(vv).getVideoURIString();
    }

    private static DownloadManager.Request lastDownload(Context context) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The newest request, at index count minus one.
        return shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
    }

    @Test
    public void showsTheItemAndPlaysTheLocalCopyOrTheStream() throws Exception {
        VideoActivity activity = open(VIDEO);
        assertEquals("Santo Anjo", Screen.text(activity.getWindow().getDecorView(), R.id.tv_brand));
        assertEquals("16/11/2026", Screen.text(activity.getWindow().getDecorView(), R.id.tv_data));
        // The likes shown equal the server's liked counter.
        assertEquals(String.valueOf(count(VIDEO, "liked")), Screen.text(activity.getWindow().getDecorView(), R.id.tv_likes));
        assertEquals(activity.getResources().getColor(R.color.google2),
                ((ColorDrawable) activity.findViewById(R.id.bannertitulo).getBackground()).getColor());
        // With no saved copy, the clip is streamed from the server URL.
        assertEquals("https://www.videoapp.example/videos/video/clip16.mp4", playing(activity.findViewById(R.id.vv)));

        Screen.movie("clip16.mp4");
        VideoActivity saved = open(VIDEO);
        // Once the clip is saved, a new screen plays a content URI under the app's own authority.
        assertTrue(playing(saved.findViewById(R.id.vv)).startsWith("content://app.com.asn.zapreligiao/"));
        assertEquals(activity.getResources().getColor(R.color.verde),
                ((ColorDrawable) open(GIF).findViewById(R.id.bannertitulo).getBackground()).getColor());
    }

    @Test
    public void aSavedVideoIsSharedAtOnceToEachApp() throws Exception {
        Screen.movie("clip16.mp4");
        VideoActivity activity = open(VIDEO);
        int cliques = count(VIDEO, "cliques");
        activity.findViewById(R.id.bt_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Screen.waitFor(() -> count(VIDEO, "cliques") == cliques + 1);

        int whatsapp = count(VIDEO, "whatsapp");
        // Without the app installed the screen only toasts, yet the whatsapp counter still goes up
        // by one.
        activity.findViewById(R.id.ic_whatsapp).performClick();
        assertEquals("Você não possui WhatsApp instalado!", ShadowToast.getTextOfLatestToast());
        Screen.waitFor(() -> count(VIDEO, "whatsapp") == whatsapp + 1);

        // fabvideo opens the saved clip through a content URI with a read grant.
        activity.findViewById(R.id.fabvideo).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aMissingVideoIsDownloadedBeforeTheShare() throws Exception {
        VideoActivity activity = open(GIF);
        activity.findViewById(R.id.bt_share).performClick();
        // With no saved copy, sharing queues a download of the clip first.
        Screen.waitFor(() -> shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() == 1);
        assertEquals("http://www.videoapp.example/videos/video/clip15.mp4", shadowOf(lastDownload(activity)).getUri().toString());
        // Five seconds of wall time while waitFor idles the looper, and no chooser has been
        // started yet.
        long pause = System.currentTimeMillis() + 5000;
        Screen.waitFor(() -> System.currentTimeMillis() > pause);
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // The file exists before success is reported, so the share can go ahead.
        Screen.movie("clip15.mp4");
        shadowOf(lastDownload(activity)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Screen.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aRecreatedScreenKeepsItsItem() {
        Intent it = new Intent(Intent.ACTION_MAIN).setClassName("app.com.asn.zapreligiao", VideoActivity.class.getName())
                .putExtra("car", new Gson().fromJson(server.item(VIDEO), Car.class));
        // The item read from the intent extra survives the recreate.
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, it).setup().recreate().get();
        assertEquals("Santo Anjo", Screen.text(activity.getWindow().getDecorView(), R.id.tv_brand));
    }

    @Test
    public void saveQueuesTheVideoOrSaysItIsThere() throws Exception {
        VideoActivity activity = open(VIDEO);
        int downloads = count(VIDEO, "downloads");
        // Without a saved copy, the download button queues the clip and adds one to the server's
        // downloads counter.
        activity.findViewById(R.id.iv_download).performClick();
        assertEquals("Salvando em sua galeria...", ShadowToast.getTextOfLatestToast());
        assertEquals("http://www.videoapp.example/videos/video/clip16.mp4", shadowOf(lastDownload(activity)).getUri().toString());
        Screen.waitFor(() -> count(VIDEO, "downloads") == downloads + 1);

        Screen.movie("clip16.mp4");
        // Once the file exists, the same button only says it is already in the gallery.
        activity.findViewById(R.id.iv_download).performClick();
        assertEquals("Está disponível em seus vídeos na galeria!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteIsStoredAndBackFinishes() {
        VideoActivity activity = open(VIDEO);
        int liked = count(VIDEO, "liked");
        // The heart adds one to liked on the server, writes the "fav" key and stores a database
        // row.
        activity.findViewById(R.id.fabcoracao).performClick();
        Screen.waitFor(() -> count(VIDEO, "liked") == liked + 1);
        assertNotNull(activity.getSharedPreferences("fav", 0).getString("id" + VIDEO, null));
        assertEquals("Santo Anjo", new DbController(activity).selectAllRegistros().get(0).getNome_grupo());
        activity.findViewById(R.id.fabvoltar).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playvideoPlaysTheSavedFileOrDownloadsIt() throws Exception {
        // playvideo takes a clip name and a title in its extras instead of a Car.
        Intent it = new Intent(Intent.ACTION_MAIN).setClassName("app.com.asn.zapreligiao", playvideo.class.getName())
                .putExtra("videourl", "clip12.mp4").putExtra("videonome", "Oração da manhã");
        playvideo missing = Robolectric.buildActivity(playvideo.class, it).setup().get();
        // movie() only supplies the clip's path here; the file is deleted at once so the first
        // screen stays without a copy.
        File target = Screen.movie("clip12.mp4");
        target.delete();
        assertEquals("http://www.videoshost.example/videos/video/clip12.mp4", playing(missing.findViewById(R.id.playvideolayout)));
        // The first screen streams from the host and also queues a download of the same URL.
        assertEquals("http://www.videoshost.example/videos/video/clip12.mp4", shadowOf(lastDownload(missing)).getUri().toString());

        Screen.movie("clip12.mp4");
        playvideo saved = Robolectric.buildActivity(playvideo.class, it).setup().get();
        // With the file present, the second screen plays its path directly.
        assertEquals(target.getPath(), playing(saved.findViewById(R.id.playvideolayout)));
        DownloadManager dm = (DownloadManager) saved.getSystemService(Context.DOWNLOAD_SERVICE);
        // Still one request, so the second screen queued no download.
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void theBackupScreenStreamsTheClip() {
        Intent it = new Intent(Intent.ACTION_MAIN).setClassName("app.com.asn.zapreligiao", VideoActivityBKP.class.getName())
                .putExtra("videourl", "clip8.mp4");
        VideoActivityBKP activity = Robolectric.buildActivity(VideoActivityBKP.class, it).setup().get();
        // The backup screen streams the named clip from the host.
        assertEquals("http://www.videoshost.example/videos/video/clip8.mp4", playing(activity.findViewById(R.id.vv)));
    }
}
