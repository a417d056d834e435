/*
 * Tests the feed cards that CarAdapter draws in PrincipalActivity's first tab. Each test presses a
 * card's controls and checks the local test server's counters, the SharedPreferences and
 * DbController stores, and the intents the activity starts. Counter reports travel over the
 * network, so those checks poll through waitForCount. The last test binds hand-made items to its
 * own RecyclerView to check labels and visibilities without the server.
 */
package app.com.asn.zapreligiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.like.LikeButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.com.asn.zapreligiao.adapters.CarAdapter;
import app.com.asn.zapreligiao.datacontroller.DbController;
import app.com.asn.zapreligiao.domain.Car;
import server.StandInServer;

/** The actions of a feed card (CarAdapter) in the first tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardActionsTest {

    // The first page of NOVAS: 16 video, 15 gif, 14 image, 13 image, 12 video, 11 gif.
    private static final int VIDEO = 0;
    /**
     * Position 2 of the first page is item 14, an image; VIDEO, at position 0, is item 16.
     */
    private static final int IMAGE = 2;

    private StandInServer server;
    private PrincipalActivity activity;
    private RecyclerView list;

    /**
     * The tab's list is filled from the server after the activity starts, so setup waits for the
     * list to exist and hold at least one item.
     */
    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        Screen.forgetFileProviderRoots();
        activity = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        Screen.waitFor(() -> Screen.list(activity, 0) != null && Screen.list(activity, 0).getAdapter().getItemCount() > 0);
        list = Screen.list(activity, 0);
    }

    /**
     * findViewHolderForAdapterPosition returns a holder only for rows currently laid out; the
     * tests use positions 0, 2 and 3.
     */
    private View card(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the server's live record for the item, so increments the app reported show up.
     */
    private int count(long id, String field) {
        return server.item(id).get(field).getAsInt();
    }

    /**
     * Polls until the counter equals value exactly, for example liked back at its starting number
     * after an unlike.
     */
    private void waitForCount(long id, String field, int value) {
        Screen.waitFor(() -> count(id, field) == value);
    }

    /**
     * One press on item 14's heart adds one like on the server and on the card label, sets "id14"
     * in "fav", and leaves exactly one DbController row for the item. A second press undoes all
     * three.
     */
    @Test
    public void favouriteStoresTheItemOnceShowsTheCountAndReportsIt() {
        int liked = count(14, "liked");
        LikeButton heart = card(IMAGE).findViewById(R.id.iv_coracao);
        heart.performClick();
        waitForCount(14, "liked", liked + 1);
        assertNotNull(activity.getSharedPreferences("fav", 0).getString("id14", null));
        assertTrue(new DbController(activity).selectRegistro("14", "13"));
        assertEquals(1, new DbController(activity).selectAllRegistros().size());
        assertEquals("Amor ao próximo", new DbController(activity).selectAllRegistros().get(0).getNome_grupo());
        assertEquals(String.valueOf(liked + 1), Screen.text(card(IMAGE), R.id.tv_like));

        heart.performClick();
        waitForCount(14, "liked", liked);
        assertNull(activity.getSharedPreferences("fav", 0).getString("id14", null));
        assertEquals(0, new DbController(activity).selectAllRegistros().size());
        assertEquals(String.valueOf(liked), Screen.text(card(IMAGE), R.id.tv_like));
    }

    /**
     * Reactions on item 13, at position 3. Happy sets "id13" in "favfeliz" and adds one. Sad then
     * sets the key in "favtriste" and clears the happy key, so at most one reaction is stored per
     * item. A second sad press takes its count back.
     */
    @Test
    public void happyAndSadExcludeEachOtherAndKeepTheirStateOnRebind() {
        int feliz = count(13, "feliz");
        int triste = count(13, "triste");
        ((LikeButton) card(3).findViewById(R.id.feliz)).performClick();
        waitForCount(13, "feliz", feliz + 1);
        assertNotNull(activity.getSharedPreferences("favfeliz", 0).getString("id13", null));
        assertEquals(String.valueOf(feliz + 1), Screen.text(card(3), R.id.tv_feliz));

        ((LikeButton) card(3).findViewById(R.id.tristeicon)).performClick();
        waitForCount(13, "triste", triste + 1);
        assertNotNull(activity.getSharedPreferences("favtriste", 0).getString("id13", null));
        assertNull(activity.getSharedPreferences("favfeliz", 0).getString("id13", null));

        // Rebinding makes the adapter redraw the card, so the liked flags must come from stored
        // state rather than the old view.
        list.getAdapter().notifyItemChanged(3);
        Screen.settle();
        assertFalse(((LikeButton) card(3).findViewById(R.id.feliz)).isLiked());
        assertTrue(((LikeButton) card(3).findViewById(R.id.tristeicon)).isLiked());

        ((LikeButton) card(3).findViewById(R.id.tristeicon)).performClick();
        waitForCount(13, "triste", triste);
        assertNull(activity.getSharedPreferences("favtriste", 0).getString("id13", null));
    }

    /**
     * Without the app, the press toasts at once yet still reports a send. With the app installed,
     * the card sends ACTION_SEND straight to the package, with no chooser, and attaches the image
     * as a content Uri. With the card's image cleared, there is nothing to send and an error toast
     * appears.
     */
    @Test
    public void whatsappSendsTheImageOrSaysItIsMissing() {
        int whatsapp = count(14, "whatsapp");
        card(IMAGE).findViewById(R.id.iv_whatsapp).performClick();
        // The toast is asserted before the wait because it appears during the click, while the
        // count arrives later.
        assertEquals("Você não possui Whatsapp instalado!", ShadowToast.getTextOfLatestToast());
        waitForCount(14, "whatsapp", whatsapp + 1);

        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(info);
        card(IMAGE).findViewById(R.id.iv_whatsapp).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("app.com.asn.zapreligiao", image.getAuthority());

        ((ImageView) card(IMAGE).findViewById(R.id.iv_car)).setImageDrawable(null);
        card(IMAGE).findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("Ops! Tente novamente!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheImageThroughTheChooserAndReportsIt() {
        int cliques = count(14, "cliques");
        card(IMAGE).findViewById(R.id.iv_context_menu).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        waitForCount(14, "cliques", cliques + 1);
    }

    /**
     * Tapping a card's picture opens CarActivity for an image item and VideoActivity for a video
     * item, each with the Car in the "car" extra. The video card's second control also opens
     * VideoActivity.
     */
    @Test
    public void tappingACardOpensTheImageOrTheVideoScreen() {
        card(IMAGE).findViewById(R.id.iv_car).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(14, ((Car) image.getParcelableExtra("car")).getId());

        card(VIDEO).findViewById(R.id.iv_car).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(16, ((Car) video.getParcelableExtra("car")).getId());

        card(VIDEO).findViewById(R.id.iv_context_menu2).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Without the server, cliques of 0 and 1 both show the novidade string, while 1500 shows
     * "1.5K" plus the comp string. Likes of 1500 read "1.5K", and a nonzero triste shows its
     * count. Video cards hide the send control and show linearLayout. Only saved.mp4 goes to
     * Screen.movie, and only its card shows linearLayoutcp; the other video card shows
     * linearLayoutc.
     */
    @Test
    public void labelsFollowTheCountsAndTheKindOfItem() throws Exception {
        Gson gson = new Gson();
        List<Car> cars = new ArrayList<>();
        // Fields left out keep 0 or null, so card 1 has no video.
        cars.add(gson.fromJson("{id:1,model:'a',cliques:1,size:'',liked:1500,triste:2}", Car.class));
        cars.add(gson.fromJson("{id:2,model:'b',cliques:1500,size:'2 MB',video:'saved.mp4'}", Car.class));
        cars.add(gson.fromJson("{id:3,model:'c',cliques:0,size:'2 MB',video:'missing.mp4'}", Car.class));
        Screen.movie("saved.mp4");
        RecyclerView own = new RecyclerView(activity);
        // A separate list with its own CarAdapter, so these cards don't depend on the server's
        // page.
        own.setAdapter(new CarAdapter(activity, cars));

        View image = Screen.card(own, 0);
        assertEquals(activity.getString(R.string.novidade), Screen.text(image, R.id.tv_share));
        assertEquals(View.VISIBLE, image.findViewById(R.id.iv_whatsapp).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.linearLayout).getVisibility());
        assertEquals("1.5K", Screen.text(image, R.id.tv_like));
        assertEquals(View.VISIBLE, image.findViewById(R.id.tv_triste).getVisibility());
        assertEquals("2", Screen.text(image, R.id.tv_triste));

        View saved = Screen.card(own, 1);
        assertEquals("1.5K " + activity.getString(R.string.comp), Screen.text(saved, R.id.tv_share));
        assertEquals(View.GONE, saved.findViewById(R.id.iv_whatsapp).getVisibility());
        assertEquals(View.VISIBLE, saved.findViewById(R.id.linearLayout).getVisibility());
        assertEquals(View.VISIBLE, saved.findViewById(R.id.linearLayoutcp).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.linearLayoutc).getVisibility());

        View missing = Screen.card(own, 2);
        assertEquals(activity.getString(R.string.novidade), ((TextView) missing.findViewById(R.id.tv_share)).getText().toString());
        assertEquals(View.GONE, missing.findViewById(R.id.linearLayoutcp).getVisibility());
        assertEquals(View.VISIBLE, missing.findViewById(R.id.linearLayoutc).getVisibility());
    }
}
