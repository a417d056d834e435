package app.com.asn.zapreligiao.fragments;

/**
 * The POPULARES (most shared first) tab.
 */
public class PopularFragment extends CarFragment {

    @Override
    protected int getCategory() {
        return 3;
    }
}
