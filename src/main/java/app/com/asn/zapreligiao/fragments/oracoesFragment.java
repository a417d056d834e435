/*
 * Feed tab whose requests carry category 13; everything else comes from CarFragment.
 */
package app.com.asn.zapreligiao.fragments;

/**
 * The ORAÇÃO tab.
 */
public class oracoesFragment extends CarFragment {

    @Override
    protected int getCategory() {
        return 13;
    }
}
