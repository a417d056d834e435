/*
 * Lists the favourites stored through DbController in a vertical list and rebuilds the adapter
 * from the database on every onResume. Each row's delete callback removes the record from the
 * database by its getId_usuario value, then drops the row from the adapter.
 */
package app.com.asn.zapreligiao;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.asn.zapreligiao.datacontroller.DbController;
import app.com.asn.zapreligiao.view.ItemLoginAdapter;
import app.com.asn.zapreligiao.view.RecyclerOnClickListener;

/**
 * The saved favourites, newest first; each row's delete button removes it.
 */
public class FavoritosActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritos);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, so items unliked or dropped in the detail screens leave the list.
        final ItemLoginAdapter adapter = new ItemLoginAdapter(this, new DbController(this).selectAllRegistros());
        // The listener captures this adapter instance, so a press maps to positions in the list it
        // was built from.
        adapter.setDeleteOnClickListener(new RecyclerOnClickListener() {
            @Override
            public void onClickListener(int position) {
                // The record is read before removeItem, because after the removal the same
                // position names the next row.
                new DbController(FavoritosActivity.this).deleteRegistro(adapter.getItemUser(position).getId_usuario());
                adapter.removeItem(position);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }
}
