/*
 * Shows the entries of one category, fetched from the backend, in a list whose column layout
 * depends on two flag strings. onCreate reads the category ID, count, description and flags from
 * the launching intent, shows the count and description, and then starts the fetch. The Volley
 * response goes to parseData, which turns each JSON object into a model, rebuilds the adapter over
 * the shared list and picks the layout manager. CategoryDetailAdapter reads the flags back through
 * the two public getters, so they must be set before any adapter is built. The buttons open the
 * add form with the ID and the blood-group flag, open notifications, or close the screen.
 */
package com.braneto.yuva;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

public class CategoryDetail extends AppCompatActivity {
    private RecyclerView CategoryDetailRV;
    /**
     * Grows as parseData runs and is handed to each new adapter, so every adapter sees all entries
     * parsed so far.
     */
    private List<CategoryDetailModel> CategoryDetailList = new ArrayList<>();
    private CategoryDetailAdapter categoryDetailAdapter;
    private ImageView notify, backBtn;
    String count, countDesc, categoryID,url,addressExists, bloodGroupExists;
    private TextView counttv, countDesctv;
    private Button addBtn;
    private GridLayoutManager gm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        CategoryDetailRV = findViewById(R.id.CategoryDetailRV);
        CategoryDetailRV.setHasFixedSize(true);
        // Single-column default; parseData swaps in a two-column grid when the address flag is
        // "0".
        CategoryDetailRV.setLayoutManager(new LinearLayoutManager(this));
        CategoryDetailRV.setNestedScrollingEnabled(false);

        Bundle extras = getIntent().getExtras();
        count = extras.getString("count");
        countDesc = extras.getString("countDesc");
        addressExists = extras.getString("addressExists");
        bloodGroupExists = extras.getString("bloodGroupExists");
        counttv = findViewById(R.id.count);
        countDesctv = findViewById(R.id.countDesc);
        notify = findViewById(R.id.notify);
        backBtn = findViewById(R.id.backBtn);
        counttv.setText(count);
        countDesctv.setText(countDesc);
        categoryID = extras.getString("categoryID");
        Log.d("-->", "onCreate: "+categoryID);
        // Runs only after the flags and categoryID are read, because the URL and the later parsing
        // both use them.
        populateCategoryDetailList();
        addBtn = findViewById(R.id.addBtn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CategoryDetail.this, FormAdd.class);
                intent.putExtra("categoryID",categoryID);
                intent.putExtra("bloodGroupExists",bloodGroupExists);
                startActivity(intent);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CategoryDetail.this,Notifications.class);
                startActivity(intent);
            }
        });

    }
    private void populateCategoryDetailList(){
        // The dialog cannot be cancelled and is dismissed in both the success and the error
        // listener, so the screen stays blocked until the request finishes either way.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Loading...");
        loading.show();
        loading.setCancelable(false);
        // Uri.encode escapes the ID, so characters such as spaces or & cannot break the query
        // string.
        String url = Backend.url() + "getCategoryDetail.php?categoryID="+Uri.encode(categoryID);
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        loading.dismiss();
                        parseData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Log.d("Error",error.toString());
                    }
                });
        // Caching is off, so every visit refetches and shows entries added since the last one.
        request.setShouldCache(false);
        // A new queue is created on each call; Volley delivers both listeners on the main thread,
        // which lets parseData touch views.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }
    private void parseData(JSONArray array){
        // Each element needs name, mobile, address and bloodGroup strings; if any getString
        // throws, that element is skipped before it is added and the loop goes on to the next one.
        for(int i = 0; i<array.length();i++){
            CategoryDetailModel categoryDetailModel = new CategoryDetailModel();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);
                categoryDetailModel.setName(json.getString("name"));
                categoryDetailModel.setMobile(json.getString("mobile"));
                categoryDetailModel.setAddress(json.getString("address"));
                categoryDetailModel.setBloodGroup(json.getString("bloodGroup"));
                CategoryDetailList.add(categoryDetailModel);
                Log.d("okokClass", "okokClass: " + json.getString("address"));
                categoryDetailAdapter = new CategoryDetailAdapter(CategoryDetailList, this);

                // matches("0") is a full-string regex match, so only the exact text "0" counts. An
                // address flag of "0" gives a two-column grid whatever the blood-group flag is;
                // any other address value keeps the linear layout set in onCreate.
                if(addressExists.matches("0") && bloodGroupExists.matches("0")){

                    gm = new GridLayoutManager(this, 2);
                    CategoryDetailRV.setLayoutManager(gm);
                }else if(addressExists.matches("0") && !bloodGroupExists.matches("0")){
                    gm = new GridLayoutManager(this, 2);
                    CategoryDetailRV.setLayoutManager(gm);
                }else if(!addressExists.matches("0") && bloodGroupExists.matches("0")){

                }


                CategoryDetailRV.setAdapter(categoryDetailAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public String checkIfAddressExists(){
        return addressExists;
    }
    public String checkIfBloodGroupExists(){
        return bloodGroupExists;
    }
}
