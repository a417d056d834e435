package app.com.asn.zapreligiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.software.shell.fab.ActionButton;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import server.StandInServer;

/** The nine feed tabs of PrincipalActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Kept so a test can recreate the activity and pick up the new instance.
     */
    private ActivityController<PrincipalActivity> controller;
    private PrincipalActivity activity;

    @Before
    public void start() throws Exception {
        StandInServer.start();
        controller = Robolectric.buildActivity(PrincipalActivity.class).setup();
        activity = controller.get();
        // Every test starts with tab 0's first page loaded.
        Screen.waitFor(() -> count(0) > 0);
    }

    private int count(int tab) {
        RecyclerView list = Screen.list(activity, tab);
        // The list is null until the tab's fragment has a view; counting that as zero lets waitFor
        // poll before the fragment exists.
        return list == null ? 0 : list.getAdapter().getItemCount();
    }

    private List<String> titles(int tab) {
        List<String> out = new ArrayList<>();
        RecyclerView list = Screen.list(activity, tab);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Screen.card binds a new holder, so titles of cards that are off screen can be read
            // too.
            out.add(Screen.text(Screen.card(list, i), R.id.tv_model));
        }
        return out;
    }

    private View tab(int tab) {
        // Two levels up from the list is a view that contains the tab's refresh layout, empty view
        // and progress bar.
        return (View) Screen.list(activity, tab).getParent().getParent();
    }

    private void refresh(int tab) throws Exception {
        SwipeRefreshLayout srl = tab(tab).findViewById(R.id.srl_swipe);
        // The refresh listener is private, so it is read by reflection and called as a swipe would
        // call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set running first, so tests can check that the tab turns it off again.
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
    }

    @Test
    public void firstTabShowsTheNewestCardsFromTheServer() {
        // The first load holds exactly one page of cards.
        assertEquals(StandInServer.PAGE, count(0));
        assertEquals("Santo Anjo", titles(0).get(0));
        View card = Screen.card(Screen.list(activity, 0), 0);
        assertEquals("Religião", Screen.text(card, R.id.brand));
        assertEquals("16/11/2026", Screen.text(card, R.id.tv_data));
    }

    @Test
    public void eachTabShowsItsOwnItems() {
        ViewPager pager = activity.findViewById(R.id.vp_tabs);
        // The expected first title of each tab, with null where a tab's first title is not
        // checked.
        String[] first = {"Santo Anjo", null, "Bênção do dia", "Ave Maria", "Luz divina", "Santo Anjo", "Luz divina", "Santo Anjo", "Amor ao próximo"};
        // The brand every card of a tab must show, with null where a tab is not checked.
        String[] brand = {null, null, null, null, null, null, "Reflexão", "Religião", "Oração"};
        // Starts at 1 because tab 0 is already loaded; selecting each tab lets its fragment load
        // its list.
        for (int tab = 1; tab < first.length; tab++) {
            pager.setCurrentItem(tab);
            final int t = tab;
            Screen.waitFor(() -> count(t) > 0);
            if (first[tab] != null) {
                assertEquals("tab " + tab, first[tab], titles(tab).get(0));
            }
            RecyclerView list = Screen.list(activity, tab);
            for (int i = 0; i < count(tab); i++) {
                View card = Screen.card(list, i);
                if (brand[tab] != null) {
                    assertEquals("tab " + tab, brand[tab], Screen.text(card, R.id.brand));
                }
            }
            if (tab == 1) {
                assertEquals(StandInServer.PAGE, count(tab));
            } else if (tab == 4) {
                assertEquals(List.of("Luz divina", "Bênção do dia", "Paz no coração", "Pai Nosso"), titles(tab));
            } else if (tab == 5) {
                assertEquals(List.of("Santo Anjo", "Oração da manhã", "Oração da noite", "Bom dia com Deus"), titles(tab));
            }
        }
    }

    @Test
    public void scrollingToTheLastCardLoadsTheNextPageUntilAnEmptyOne() {
        RecyclerView list = Screen.list(activity, 0);
        // Three more scrolls to the end: pages 1 and 2 add cards, and page 3 comes back empty, so
        // the count stays put.
        for (int page = 1; page < 4; page++) {
            int before = count(0);
            list.scrollToPosition(before - 1);
            // The large offset pushes the list past its last card, which is what asks for the next
            // page.
            list.scrollBy(0, 100000);
            Screen.settle();
            if (page < 3) {
                assertTrue("page " + page, count(0) > before);
            }
        }
        // 16 cards after the two extra pages, with the oldest one last.
        assertEquals(16, count(0));
        assertEquals("Fé que move montanhas", titles(0).get(15));
    }

    @Test
    public void scrollingAgainWhileAPageIsOnItsWayAsksForItOnce() {
        RecyclerView list = Screen.list(activity, 0);
        list.scrollToPosition(StandInServer.PAGE - 1);
        list.scrollBy(0, 100000);
        // Scrolling back and forth while the second page is still on its way must not ask for it
        // again.
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        Screen.settle();
        // Exactly two pages and no repeated titles, so the page was added only once.
        assertEquals(2 * StandInServer.PAGE, count(0));
        assertEquals(2 * StandInServer.PAGE, new HashSet<>(titles(0)).size());
    }

    @Test
    public void refreshPutsNewerItemsOnTopAndStopsTheSpinner() throws Exception {
        // Drop the two newest, as if they had been published after the tab loaded.
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) fieldOf(Screen.list(activity, 0).getAdapter(), "mList");
        // Removing the two newest cards from the adapter's private list makes them look newer than
        // the loaded page; refresh must put them back on top.
        list.remove(0);
        list.remove(0);
        Screen.list(activity, 0).getAdapter().notifyDataSetChanged();
        refresh(0);
        Screen.waitFor(() -> count(0) == StandInServer.PAGE);
        assertEquals("Santo Anjo", titles(0).get(0));
        assertEquals("Luz divina", titles(0).get(1));
        assertFalse(((SwipeRefreshLayout) tab(0).findViewById(R.id.srl_swipe)).isRefreshing());
    }

    @Test
    public void withoutConnectionRefreshShowsTheEmptyViewAndTheSnackbar() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so refresh fails without making a request.
        shadowOf(cm).setActiveNetworkInfo(null);
        refresh(0);
        Screen.settle();
        assertEquals(View.VISIBLE, tab(0).findViewById(R.id.todo_list_empty_view).getVisibility());
        assertEquals(View.GONE, tab(0).findViewById(R.id.pb_load).getVisibility());
        assertFalse(((SwipeRefreshLayout) tab(0).findViewById(R.id.srl_swipe)).isRefreshing());
        assertNotNull(Screen.find(activity.getWindow().getDecorView(), "Por favor, verifique sua conexão com a Internet."));
        // The cards already shown stay in the list.
        assertEquals(StandInServer.PAGE, count(0));
    }

    @Test
    public void aFailedRequestShowsTheEmptyView() throws Exception {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            refresh(0);
            Screen.waitFor(() -> tab(0).findViewById(R.id.todo_list_empty_view).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals(StandInServer.PAGE, count(0));
        assertFalse(((SwipeRefreshLayout) tab(0).findViewById(R.id.srl_swipe)).isRefreshing());
    }

    @Test
    public void theFabHidesScrollingDownShowsScrollingUpAndOpensTheMainScreen() {
        ActionButton fab = activity.findViewById(R.id.fab);
        RecyclerView list = Screen.list(activity, 0);
        // Scrolling down 300 pixels hides the floating button and scrolling back up shows it.
        list.scrollBy(0, 300);
        Screen.settle();
        assertTrue(fab.isHidden());
        list.scrollBy(0, -300);
        Screen.settle();
        assertFalse(fab.isHidden());
        fab.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrincipalActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRecreatedTabKeepsItsListWithoutLoadingAgain() {
        RecyclerView list = Screen.list(activity, 0);
        // Loads a second page, so keeping the list means 2 × PAGE cards and not a fresh first
        // page.
        list.scrollToPosition(StandInServer.PAGE - 1);
        list.scrollBy(0, 100000);
        Screen.waitFor(() -> count(0) == 2 * StandInServer.PAGE);
        // The fragments from before the recreate; none may stay registered on the EventBus
        // afterwards.
        List<Fragment> gone = activity.getSupportFragmentManager().getFragments();
        controller.recreate();
        activity = controller.get();
        Screen.settle();
        assertEquals(2 * StandInServer.PAGE, count(0));
        assertEquals("Santo Anjo", titles(0).get(0));
        for (Fragment f : gone) {
            assertFalse(EventBus.getDefault().isRegistered(f));
        }
    }

    /**
     * Reads a private field by reflection; used here on the adapter's mList.
     */
    private static Object fieldOf(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
