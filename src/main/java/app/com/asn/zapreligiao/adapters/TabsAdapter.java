/*
 * Supplies the nine pages of a tabbed pager. getCount and getPageTitle read the titles array, and
 * getItem builds a new fragment for the requested index, passing that index as a "position"
 * argument. Titles, icons and getItem's branches share one index order, so a change to one must be
 * matched in the others.
 */
package app.com.asn.zapreligiao.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.com.asn.zapreligiao.R;
import app.com.asn.zapreligiao.fragments.AleatoriasFragment;
import app.com.asn.zapreligiao.fragments.CarFragment;
import app.com.asn.zapreligiao.fragments.GifsFragment;
import app.com.asn.zapreligiao.fragments.MaisCurtidosFragment;
import app.com.asn.zapreligiao.fragments.PopularFragment;
import app.com.asn.zapreligiao.fragments.VideosFragment;
import app.com.asn.zapreligiao.fragments.cat11_reflexaoFragment;
import app.com.asn.zapreligiao.fragments.cat12_religiosasFragment;
import app.com.asn.zapreligiao.fragments.oracoesFragment;

public class TabsAdapter extends FragmentStatePagerAdapter {

    /**
     * Index order here fixes each tab's label, e.g. index 5 is "VÍDEOS" and is paired with
     * VideosFragment in getItem.
     */
    private String[] titles = { "NOVAS", "ALEATÓRIAS", "POPULARES", "MAIS CURTIDAS", "GIFS", "VÍDEOS", "REFLEXÃO", "RELIGIÃO", "ORAÇÃO" };
    private int[] icons = { R.drawable.i_5, R.drawable.i_4, R.drawable.i_2, R.drawable.i_2, R.drawable.car_2,
            R.drawable.car_2, R.drawable.car_2, R.drawable.car_2, R.drawable.car_2 };

    private Context mContext;
    private int heightIcon;

    public TabsAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        double scale = context.getResources().getDisplayMetrics().density;
        // Converts 24 dp to pixels, rounding to nearest; at density 2.0, 24 * 2.0 + 0.5 = 48.5,
        // which truncates to 48.
        heightIcon = (int) (24 * scale + 0.5);
    }

    @Override
    public Fragment getItem(int i) {

        // getCount limits indices to 0–8, so every index the pager asks for matches one branch
        // below.
        Fragment fragment = null;

        if (i == 0){

            fragment = new CarFragment();

        } else if(i == 1){

            fragment = new AleatoriasFragment();

        } else if(i == 2){

            fragment = new PopularFragment();

        }  else if(i == 3){

            fragment = new MaisCurtidosFragment();

        }  else if(i == 4){

            fragment = new GifsFragment();

        }  else if(i == 5){

            fragment = new VideosFragment();

        }  else if(i == 6){

            fragment = new cat11_reflexaoFragment();

        }  else if(i == 7){

            fragment = new cat12_religiosasFragment();

        }  else if(i == 8){

            fragment = new oracoesFragment();
        }

        Bundle args = new Bundle();
        // Lets the created fragment read which tab it was built for.
        args.putInt("position", i);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        // Adding a title raises the page count, so it needs its own branch in getItem.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
