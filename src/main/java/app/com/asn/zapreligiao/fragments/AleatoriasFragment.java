package app.com.asn.zapreligiao.fragments;

/**
 * The ALEATÓRIAS (random order) tab.
 */
public class AleatoriasFragment extends CarFragment {

    @Override
    protected int getCategory() {
        return 2;
    }
}
