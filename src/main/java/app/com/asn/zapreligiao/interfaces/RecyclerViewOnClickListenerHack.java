/*
 * Row callbacks for a tap and a long press, each given the row's view and position.
 */
package app.com.asn.zapreligiao.interfaces;

import android.view.View;

public interface RecyclerViewOnClickListenerHack {

    void onClickListener(View view, int position);

    void onLongPressClickListener(View view, int position);
}
