/*
 * Feed tab whose requests carry category 11; everything else comes from CarFragment.
 */
package app.com.asn.zapreligiao.fragments;

/**
 * The REFLEXÃO tab.
 */
public class cat11_reflexaoFragment extends CarFragment {

    @Override
    protected int getCategory() {
        return 11;
    }
}
