/*
 * Feed tab whose requests carry category 88; everything else comes from CarFragment.
 */
package app.com.asn.zapreligiao.fragments;

/**
 * The VÍDEOS tab.
 */
public class VideosFragment extends CarFragment {

    @Override
    protected int getCategory() {
        return 88;
    }
}
