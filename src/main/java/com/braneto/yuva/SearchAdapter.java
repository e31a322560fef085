/*
 * Binds SearchModel rows into cards and filters them by a text query. It holds two lists:
 * SearchRV, the full list it was given, and searchFiltered, the rows currently shown; both start
 * as the same list, and getItemCount and onBindViewHolder read only searchFiltered. getFilter
 * builds a Filter whose performFiltering collects matches from SearchRV and whose publishResults
 * swaps them into searchFiltered and refreshes the list. Tapping a mobile number places a call, or
 * first asks for the call permission if it is not granted.
 */
package com.braneto.yuva;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> implements Filterable {
    /**
     * Never changed here, and every filter pass scans it, so clearing the query brings back every
     * row.
     */
    private List<SearchModel> SearchRV;
    /**
     * Rows currently shown; only publishResults replaces it, on the main thread.
     */
    private List<SearchModel> searchFiltered;
    Context context;
    /**
     * Request code that identifies the CALL_PHONE permission request.
     */
    private static final int REQUEST_PHONE_CALL = 1;
    private SearchAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView initials,name,mobile,address,categoryName;

        /**
         * The card's text views are looked up once per holder, so binding does not search the view
         * tree again.
         */
        public MyViewHolder(View view) {
            super(view);
            initials = view.findViewById(R.id.initials);
            name = view.findViewById(R.id.name);
            mobile = view.findViewById(R.id.mobile);
            address = view.findViewById(R.id.address);
            categoryName = view.findViewById(R.id.categoryName);

        }
    }


    /**
     * searchFiltered starts as the same list as SearchRV, so every row is shown until a filter
     * runs.
     */
    public SearchAdapter(List<SearchModel> SearchRV, Context context, SearchAdapterListener listener) {
        this.SearchRV = SearchRV;
        this.context = context;
        this.listener = listener;
        this.searchFiltered = SearchRV;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Each run of non-space characters is reduced to its first character, so "Alpha beta"
        // becomes "A b"; a one-letter word stays as it is.
        String initials = searchFiltered.get(position).getName().replaceAll("([^\\s])[^\\s]+", "$1");
        // Spaces are removed and the letters upper-cased, so "R k" gives "RK"; the setText below
        // keeps at most two characters, and an empty name gives empty initials.
        initials = initials.replaceAll("\\s","").toUpperCase();

        // Three words such as "a b c" give "ABC", which is cut to "AB".
        holder.initials.setText(initials.substring(0, Math.min(initials.length(), 2)));
        holder.name.setText(searchFiltered.get(position).getName());
        holder.mobile.setText(searchFiltered.get(position).getMobile());
        holder.categoryName.setText("In "+searchFiltered.get(position).getCategoryName());


        holder.mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The number is read from searchFiltered when the tap happens, using the position
                // captured when the row was bound.
                intent.setData(Uri.parse("tel:" + searchFiltered.get(position).getMobile()));
                // ACTION_CALL dials without user confirmation and needs CALL_PHONE granted at run
                // time, so the intent is started only when the check passes.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // The cast needs the adapter to be built with an Activity context, as Search
                    // passes itself; the tap that asks for permission places no call, and a later
                    // tap does once it is granted.
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_PHONE_CALL);

                } else {
                    context.startActivity(intent);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return searchFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // An empty query restores the full list; otherwise a row matches on name or
                // category (case-insensitive) or on mobile (case-sensitive). This runs on a worker
                // thread, so the shown list is replaced only in publishResults, on the main thread.
                List<SearchModel> matches;
                if (charString.isEmpty()) {
                    matches = SearchRV;
                } else {
                    List<SearchModel> filteredList = new ArrayList<>();
                    Log.d("onQueryTextChange", "inAdapter: "+filteredList);
                    for (SearchModel row : SearchRV) {
                        // For example, the query "beta" matches the name "Alpha Beta" because both
                        // sides are lower-cased before comparing.
                        if (row.getName().toLowerCase().contains(charString.toLowerCase()) || row.getCategoryName().toLowerCase().contains(charString.toLowerCase())|| row.getMobile().contains(charSequence)) {
                            filteredList.add(row);

                        }
                    }
                    matches = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                return filterResults;


            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast requires values to be an ArrayList; the full list from performFiltering is
                // one only when the activity passes an ArrayList, as Search does.
                searchFiltered = (ArrayList<SearchModel>) filterResults.values;
                // Every visible row is rebound, so the positions captured by the call listeners
                // refer to the new list.
                notifyDataSetChanged();
            }
        };
    }

    public interface SearchAdapterListener {
        void onSearchSelected(SearchModel searchModel);
    }

}
