/*
 * Toggles a separate empty view to match the adapter's item count. An observer on the current
 * adapter re-checks after each full change, insertion or removal, and both setAdapter and
 * setEmptyView re-check at once, so either can be called first. For example, an adapter with 0
 * items shows the empty view, and inserting one item hides it (GONE).
 */
package app.com.asn.zapreligiao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows its empty view while the adapter holds no item.
 */
public class EmptyRecyclerView extends RecyclerView {

    private View mEmptyView;

    /**
     * Moves and in-place item changes are not overridden, since they leave the count unchanged.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void checkIfEmpty() {
        if (mEmptyView != null && getAdapter() != null) {
            mEmptyView.setVisibility(getAdapter().getItemCount() == 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer comes off the old adapter first, so that adapter's later changes stop
        // toggling this view.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkIfEmpty();
    }
}
