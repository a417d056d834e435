/*
 * Sets up the toolbar, fills the ViewPager with TabsAdapter's pages and links the TabLayout to the
 * pager. It also adds a favourites action to the menu, which opens FavoritosActivity.
 */
package app.com.asn.zapreligiao;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.com.asn.zapreligiao.adapters.TabsAdapter;

/**
 * The main screen: the nine feed tabs, the fab the tabs use, and the way in to the favourites.
 */
public class PrincipalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_main);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_tabs);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager(), this));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tl_tabs);
        // setupWithViewPager builds the tabs from the pager adapter's pages and titles, so it must
        // follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added in code rather than inflated, and SHOW_AS_ACTION_ALWAYS keeps it on
        // the toolbar instead of in the overflow.
        menu.add(Menu.NONE, R.id.action_favoritos, Menu.NONE, R.string.favoritos)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favoritos) {
            startActivity(new Intent(this, FavoritosActivity.class));
            return true;
        }
        // Any other item is left to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
