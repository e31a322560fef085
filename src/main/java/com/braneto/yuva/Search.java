/*
 * Shows a searchable list of entries fetched from the backend. onCreate sets up the RecyclerView
 * and back button, then loadSearch sends one JSON-array request while a progress dialog covers the
 * screen. parseData turns each object into a SearchModel, appends it to SearchList and attaches a
 * SearchAdapter over that list. The SearchView passes every submitted or changed query to the
 * adapter's filter once the adapter exists; queries typed before then are dropped.
 */
package com.braneto.yuva;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search extends AppCompatActivity implements SearchAdapter.SearchAdapterListener {
    /**
     * Filled only by parseData; the adapter stores this same list object as its full, unfiltered
     * data rather than a copy.
     */
    private List<SearchModel> SearchList = new ArrayList<>();
    private ImageView backBtn;
    private SearchAdapter searchAdapter;
    private RecyclerView SearchRV;
    SearchView search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        SearchRV = findViewById(R.id.searchRV);
        SearchRV .setHasFixedSize(true);
        SearchRV.setLayoutManager(new LinearLayoutManager(this));
        SearchRV.setItemAnimator(new DefaultItemAnimator());
        SearchRV.setNestedScrollingEnabled(false);

        backBtn = findViewById(R.id.backBtn);

        // The response is delivered later on the main thread, so the query listener below is in
        // place before any adapter can exist.
        loadSearch();

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search = findViewById(R.id.search);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Until the first response has been parsed, searchAdapter is still null and there
                // is nothing to filter.
                if (searchAdapter != null) {
                    searchAdapter.getFilter().filter(query);
                }

                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d("onQueryTextChange", "onQueryTextChange: "+newText);

                if (searchAdapter != null) {
                    searchAdapter.getFilter().filter(newText);
                }
                Log.d("onQueryTextChangelater", "onQueryTextChangelater: "+searchAdapter);
                return false;
            }
        });
    }

    /**
     * Runs once per onCreate; the dialog is not cancelable and is dismissed when the response or
     * the error arrives.
     */
    private void loadSearch() {

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Loading...");
        loading.show();
        loading.setCancelable(false);

        // The endpoint is a fixed script name appended to the base returned by Backend.url().
        String url = Backend.url() + "getSearch.php";

        // With no body this constructor sends a GET; the reply must be a top-level JSON array,
        // otherwise Volley reports a parse error to the error listener below.
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                loading.dismiss();
                parseData(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d("Error", error.toString());
            }
        });

        // Disabling the cache makes each opening of the screen fetch fresh data from the server.
        request.setShouldCache(false);

        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);

    }

    /**
     * Each element must be an object with the four string keys; a missing key or a non-object
     * element throws JSONException, and that element is skipped while the loop goes on. An empty
     * array creates no adapter, so searchAdapter stays null and every query is ignored.
     */
    private void parseData(JSONArray array) {

        for(int i = 0; i<array.length(); i++) {
            SearchModel model = new SearchModel();

            JSONObject json = null;

            try {
                json = array.getJSONObject(i);
                model.setName(json.getString("name"));
                model.setMobile(json.getString("mobile"));
                model.setAddress(json.getString("address"));
                model.setCategoryName(json.getString("categoryName"));

                SearchList.add(model);
                Log.d("okokClass", "okokClass: "+json.getString("address"));

                // The adapter is rebuilt and reattached after every row that parses, so once the
                // loop ends the current adapter wraps all parsed entries.
                searchAdapter = new SearchAdapter(SearchList, this,this);
                SearchRV.setAdapter(searchAdapter);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onSearchSelected(SearchModel searchModel) {

    }
}
