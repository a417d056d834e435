/*
 * Shows a paged, pull-to-refresh grid of Car items from the network, and opens CarActivity for a
 * tapped item or for one named by an EventBus event. NetworkConnection calls doBefore to build
 * each request and doAfter with the JSON answer. Both read the SwipeRefreshLayout's refreshing
 * state to tell a refresh, which inserts at the top, from a page load, which appends. The scroll
 * listener asks for the next page when the last item is fully visible, guarded by isLoading and
 * isLastItem. mList is handed to the adapter and saved across recreation, and every request is
 * tagged with the class name so onStop can cancel them.
 */
package app.com.asn.zapreligiao.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.asn.zapreligiao.CarActivity;
import app.com.asn.zapreligiao.EmptyRecyclerView;
import app.com.asn.zapreligiao.PrincipalActivity;
import app.com.asn.zapreligiao.R;
import app.com.asn.zapreligiao.adapters.CarAdapter;
import app.com.asn.zapreligiao.domain.Car;
import app.com.asn.zapreligiao.domain.WrapObjToNetwork;
import app.com.asn.zapreligiao.extras.UtilTCM;
import app.com.asn.zapreligiao.interfaces.RecyclerViewOnClickListenerHack;
import app.com.asn.zapreligiao.network.NetworkConnection;
import app.com.asn.zapreligiao.network.Transaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.software.shell.fab.ActionButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Registered with EventBus from onAttach to onDetach. It is also the Transaction for all of its
 * requests and the click listener for both the list items and the floating button.
 */
public class FavoritosFragment extends Fragment implements RecyclerViewOnClickListenerHack, Transaction, View.OnClickListener {

    protected ProgressBar mPbLoad;
    protected EmptyRecyclerView mRecyclerView;
    protected List<Car> mList;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected Activity mActivity;
    protected static final String TAG = "LOG";
    /**
     * Set once an ordinary page load returns no items; after that scrolling stops requesting
     * pages, and no code in this class sets it back to false.
     */
    protected boolean isLastItem;
    // Set while a request sent by this fragment awaits its answer.
    protected boolean isLoading;
    protected LinearLayout empty;
    protected ActionButton fab;

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
        this.mActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reached through EventBus; finds the first list item whose photo URL matches, ignoring case,
     * and opens it in CarActivity. The class-name check is true only when the runtime class is
     * exactly FavoritosFragment, so a subclass ignores the event. mList must already exist, which
     * onCreateView ensures.
     */
    public void onEvent(Car car) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getUrlPhoto().equalsIgnoreCase(car.getUrlPhoto()) && this.getClass().getName().equalsIgnoreCase(FavoritosFragment.class.getName())) {
                Intent it = new Intent(mActivity, CarActivity.class);
                it.putExtra("car", mList.get(i));
                mActivity.startActivity(it);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car, container, false);
        // A fresh empty list for every new view; onActivityCreated replaces it when saved state
        // exists.
        mList = new ArrayList<Car>();

        // Instancia ProgressBar
        mPbLoad = (ProgressBar) view.findViewById(R.id.pb_load);

        mRecyclerView = (EmptyRecyclerView) view.findViewById(R.id.rv_list);

        View emptyView = view.findViewById(R.id.todo_list_empty_view);
        mRecyclerView.setEmptyView(emptyView);
        // The same empty view is kept as a LinearLayout so doBefore, doAfter and the refresh
        // listener can show or hide it directly.
        empty = (LinearLayout) view.findViewById(R.id.todo_list_empty_view);
        mRecyclerView.setHasFixedSize(true);

        /*
        Load more data
         */

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved up as the user scrolls down, so the button
                // hides; any other value, zero included, shows it.
                if (dy > 0) {
                    fab.hide();
                } else {
                    fab.show();
                }
                // The cast holds because onCreateView always installs a
                // StaggeredGridLayoutManager.
                StaggeredGridLayoutManager mlayoutManager = ((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager());

                int lastPosition = -1;
                // Each span reports its own last fully visible position, so the largest is kept; a
                // span with none reports -1, which leaves lastPosition at -1 when every span is
                // empty.
                int[] lastPositions = mlayoutManager.findLastCompletelyVisibleItemPositions(null);

                for (int i = 0; i < lastPositions.length; i++) {
                    if (lastPositions[i] > lastPosition) {
                        lastPosition = lastPositions[i];
                    }
                }

                // Turns the position into a count: with two spans reporting 8 and 9, lastPosition
                // becomes 10, which matches a ten-item list and triggers the next page.
                lastPosition++;

                if (!isLastItem) {
                    // lastPosition equals mList.size() only when the last item is fully visible. A
                    // refresh in progress blocks the page load so the two requests do not overlap,
                    // and so does a request still awaiting its answer, which would fetch the same
                    // page again. Once isLastItem is set, scrolling never asks for more.
                    if (!isLoading && mList.size() == lastPosition && (mSwipeRefreshLayout == null || !mSwipeRefreshLayout.isRefreshing())) {
                        NetworkConnection.getInstance(getActivity()).execute(FavoritosFragment.this, FavoritosFragment.class.getName());
                    }
                }
            }
        });
        // The button is looked up in the host activity's layout, not in this fragment's view; its
        // clicks go to onClick below.
        fab = (ActionButton) getActivity().findViewById(R.id.fab);
        fab.setOnClickListener(this);
        fab.playShowAnimation();
        //default
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("grid", Context.MODE_PRIVATE);
        // Any value stored under "grid" selects a single column; with no value the grid uses two
        // columns.
        String pacoteNome = sharedPreferences.getString("grid", null);
        if (pacoteNome == null) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
            mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        } else {
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
            mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        }

        // Iniciando Adapter
        CarAdapter adapter = new CarAdapter(getActivity(), mList);

        mRecyclerView.setAdapter(adapter);
        // Refreshes use the same class-name tag as page loads, so the cancel in onStop covers
        // both.
        activateSwipRefresh(view, this, FavoritosFragment.class.getName());
        return view;
    }

    /**
     * Wires pull-to-refresh to run the given listener's request under the given queue tag. The
     * spinner stays active while that request runs, and doBefore and doAfter read this state to
     * treat the request as a refresh. Without a connection the spinner stops at once, the empty
     * view is shown and a Snackbar offers to open Wi-Fi settings.
     */
    public void activateSwipRefresh(final View view, final Transaction listener, final String TAG_REQUEST_QUEUE) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_swipe);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (UtilTCM.verifyConnection(getActivity())) {
                    NetworkConnection.getInstance(getActivity()).execute(listener, TAG_REQUEST_QUEUE);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mPbLoad.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                    Snackbar.make(view, "Por favor, verifique sua conexão com a Internet.", Snackbar.LENGTH_LONG)
                            .setAction("Ok", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent dialogIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(dialogIntent);
                                }
                            })
                            .setActionTextColor(getActivity().getResources().getColor(R.color.google))
                            .show();
                }
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the list saved in onSaveInstanceState and installs a new adapter, since the
            // one from onCreateView holds the empty list.
            mList = savedInstanceState.getParcelableArrayList("mList");
            CarAdapter adapter = new CarAdapter(getActivity(), mList);
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when there is nothing to show, so coming back to a restored or filled list
        // does not fetch again.
        if (this.mList == null || this.mList.size() == 0) {
            callVolleyRequest();
        }
    }

    public void callVolleyRequest() {
        NetworkConnection.getInstance(getActivity()).execute(FavoritosFragment.this, FavoritosFragment.class.getName());
    }

    /**
     * Opens the tapped item in CarActivity, using position as an index into mList. From Lollipop
     * on, the row's image, model and brand views are paired with transition names for a
     * shared-element animation; older versions start the activity plainly.
     */
    @Override
    public void onClickListener(View view, int position) {
        Intent it = new Intent(getActivity(), CarActivity.class);
        it.putExtra("car", mList.get(position));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            View tvName = view.findViewById(R.id.iv_car);
            View tvModel = view.findViewById(R.id.tv_model);
            View tv_brand = view.findViewById(R.id.tv_brand);

            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(getActivity(), Pair.<View, String>create(tvName, "element1"), Pair.<View, String>create(tvModel, "element2"), Pair.<View, String>create(tv_brand, "element3"));

            getActivity().startActivity(it, options.toBundle());


        } else {
            getActivity().startActivity(it);
        }


    }


    @Override
    public void onLongPressClickListener(View view, int position) {

        // The same fixed message appears whatever item was pressed.
        Toast.makeText(getActivity(), "www.site.example", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Clearing after super drops whatever the base class stored, so the bundle holds only the
        // list. The cast holds because mList is only ever assigned an ArrayList.
        outState.clear();
        outState.putParcelableArrayList("mList", (ArrayList<? extends Parcelable>) mList);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels every pending request carrying this class name, page loads and refreshes alike.
        NetworkConnection.getInstance(getActivity())
                .getRequestQueue().cancelAll(FavoritosFragment.class.getName());
        // A cancelled request never reaches doAfter, so paging is let go here.
        isLoading = false;
    }


    @Override
    public void onClick(View v) {
        Intent it = new Intent(getActivity(), PrincipalActivity.class);
        startActivity(it);
    }

    /**
     * Builds the request just before it is sent. The progress bar stays hidden during a refresh
     * because the swipe spinner already shows activity. Offline it returns null without setting
     * isLoading.
     */
    @Override
    public WrapObjToNetwork doBefore() {
        mPbLoad.setVisibility(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing() ? View.GONE : View.VISIBLE);
        empty.setVisibility(View.GONE);
        if (UtilTCM.verifyConnection(getActivity())) {
            Car car = new Car();
            // Every request from this fragment asks for category 87.
            car.setCategory(87);
            if (mList != null && mList.size() > 0) {
                // Chooses the cursor id: with ids [50, 49, 48], a refresh sends 50 and a page load
                // sends 48; an empty list sends no id.
                int i = mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing() ? 0 : mList.size() - 1;
                car.setId(mList.get(i).getId());
            }
            isLoading = true;
            // The third argument is true only when the request comes from a pull-to-refresh.
            return new WrapObjToNetwork(car, "get-cars", mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing() ? true : false);
        }
        return null;
    }

    @Override
    public void doAfter(JSONArray response) {
        // isLoading and the progress bar are cleared first, so paging can resume whatever the
        // response holds.
        isLoading = false;
        mPbLoad.setVisibility(View.GONE);
        if (response != null) {

            CarAdapter adapter = (CarAdapter) mRecyclerView.getAdapter();
            Gson gson = new Gson();

            boolean isRefresh = false;

            // The refreshing state must be read before setRefreshing(false), since afterwards a
            // refresh and a page load look alike.
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
                isRefresh = true;

            }

            try {
                for (int i = 0, tot = response.length(); i < tot; i++) {
                    Car car = gson.fromJson(response.getJSONObject(i).toString(), Car.class);
                    int position = 0;
                    // A refresh inserts each item at 0, so a response [A, B] ends up as B then A
                    // above the old items; a page load appends in response order.
                    if (!isRefresh) {
                        position = mList.size();
                    }
                    adapter.addListItem(car, position);
                    if (isRefresh) {
                        mRecyclerView.getLayoutManager().smoothScrollToPosition(mRecyclerView, null, position);
                    }
                }
                // Only an empty page load marks the end of the data; an empty refresh changes
                // nothing.
                if (response.length() == 0 && !isRefresh) {
                    isLastItem = true;
                }

            } catch (JSONException e) {
                // A malformed element stops the loop, and items added before it stay in the list.
                Log.i(TAG, "doAfter(): " + e.getMessage());
            }


        } else {
            // A null response shows the empty view, stops a refresh's spinner and leaves the list
            // unchanged.
            empty.setVisibility(View.VISIBLE);
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
