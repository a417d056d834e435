package app.com.asn.zapreligiao;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The app's start (README): the server stand-in, then PrincipalActivity as the launcher opens it,
 * and what its screen shows once the first tab has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        PrincipalActivity activity = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        // The list is null until the first tab's fragment has a view.
        Screen.waitFor(() -> Screen.list(activity, 0) != null && Screen.list(activity, 0).getAdapter().getItemCount() > 0);

        StringBuilder out = new StringBuilder("\n== ").append(activity.getTitle()).append("\nTabs:");
        TabLayout tabs = activity.findViewById(R.id.tl_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The selected tab is printed inside brackets, as " [Name]".
            out.append(i == tabs.getSelectedTabPosition() ? " [" : " ").append(tabs.getTabAt(i).getText())
                    .append(i == tabs.getSelectedTabPosition() ? "]" : "");
        }
        RecyclerView list = Screen.list(activity, 0);
        out.append("\nCards of ").append(tabs.getTabAt(0).getText()).append(":\n");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View card = Screen.card(list, i);
            // Left-aligned columns 24, 10 and 11 characters wide for title, brand and date,
            // followed by the share field.
            out.append(String.format("  %-24s %-10s %-11s %s%n", Screen.text(card, R.id.tv_model),
                    Screen.text(card, R.id.brand), Screen.text(card, R.id.tv_data), Screen.text(card, R.id.tv_share)));
        }
        System.out.println(out);
    }
}
