/*
 * Row callback given only the adapter position; FavoritosActivity's delete uses it.
 */
package app.com.asn.zapreligiao.view;

public interface RecyclerOnClickListener {

    void onClickListener(int position);
}
