package app.com.asn.zapreligiao.fragments;

/**
 * The NOVAS tab: the feed of GifsFragment, asking for the newest items. The other tabs extend it
 * and change only the category they ask for.
 */
public class CarFragment extends GifsFragment {

    @Override
    protected int getCategory() {
        return 1;
    }
}
