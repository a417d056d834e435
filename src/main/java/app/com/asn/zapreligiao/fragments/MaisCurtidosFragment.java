package app.com.asn.zapreligiao.fragments;

/**
 * The MAIS CURTIDAS (most liked first) tab.
 */
public class MaisCurtidosFragment extends CarFragment {

    @Override
    protected int getCategory() {
        return 4;
    }
}
