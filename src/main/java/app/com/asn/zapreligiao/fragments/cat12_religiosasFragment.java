/*
 * Feed tab whose requests carry category 12; everything else comes from CarFragment.
 */
package app.com.asn.zapreligiao.fragments;

/**
 * The RELIGIÃO tab.
 */
public class cat12_religiosasFragment extends CarFragment {

    @Override
    protected int getCategory() {
        return 12;
    }
}
