/*
 * Shows the home screen: a horizontal list of categories fetched from the backend's
 * getCategories.php, a greeting chosen from the device clock, and buttons leading to the search,
 * suggestion and notifications screens. onCreate attaches an adapter over the still-empty
 * CategoryList and then calls populateCategoryList to send the request. parseData fills
 * CategoryList from the reply and installs a new adapter over it, so categories appear only after
 * the response arrives.
 */
package com.braneto.yuva;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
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
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Filled only by parseData. Both adapters are built over this same list.
     */
    private List<CategoryModel> CategoryList = new ArrayList<>();
    private RecyclerView CategoryRV;
    private CategoryAdapter categoryAdapter;
    String url;
    TextView mainText, subText;
    Button search, suggestionBtn;
    ImageView notify;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        CategoryRV = findViewById(R.id.CategoryRV);
        CategoryRV.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
        // This first adapter gets the application context and an empty list, so the RecyclerView
        // is attached before any data exists.
        categoryAdapter = new CategoryAdapter(CategoryList, getApplicationContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
        CategoryRV.setLayoutManager(linearLayoutManager);

        CategoryRV.setAdapter(categoryAdapter);

        populateCategoryList();


        mainText = findViewById(R.id.mainText);
        subText = findViewById(R.id.subText);
        search = findViewById(R.id.search);
        suggestionBtn = findViewById(R.id.suggestionBtn);
        notify = findViewById(R.id.notify);

        // HOUR_OF_DAY runs from 0 to 23 in the device's time zone, so exactly one range matches:
        // 0-11 morning, 12-15 afternoon, 16-20 evening, 21-23 night. For example, 15:59 gives Good
        // Afternoon and 16:00 gives Good Evening.
        Calendar c = Calendar.getInstance();
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);

        if (timeOfDay >= 0 && timeOfDay < 12) {
            mainText.setText("Good Morning");
            subText.setText("Have a Great Day");
        } else if (timeOfDay >= 12 && timeOfDay < 16) {
            mainText.setText("Good Afternoon");
            subText.setText("Have an amazing afternoon");
        } else if (timeOfDay >= 16 && timeOfDay < 21) {
            mainText.setText("Good Evening");
            subText.setText("Have an amazing evening");
        } else if (timeOfDay >= 21 && timeOfDay < 24) {
            mainText.setText("Good Night");
            subText.setText("Sweet Dreams");
        }

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, Search.class);
                startActivity(i);
            }
        });

        suggestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, Suggestion.class);
                startActivity(i);
            }
        });

        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, Notifications.class);
                startActivity(i);
            }
        });
    }

    private void populateCategoryList() {
        // Declared final so the anonymous callbacks can dismiss it; both the success and the
        // failure callback do.
        final ProgressDialog loading = new ProgressDialog(MainActivity.this);
        loading.setMessage("Loading Categories...");
        loading.show();
        loading.setCancelable(false);

        url = Backend.url() + "getCategories.php";

        JsonArrayRequest ja = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The dialog closes before parsing, so it goes away even when the array is
                        // empty.
                        loading.dismiss();
                        parseData(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list stays empty and only a log line records the error.
                Log.d("Error", error.toString());
                loading.dismiss();
            }

        }
        );
        ja.setShouldCache(false);
        RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);
        requestQueue.add(ja);
    }

    /**
     * Builds one CategoryModel per array element. The model is added only after every key has been
     * read (categoryImage, categoryName, categoryCount, id, addressExists, bloodGroupExists), so
     * an element missing any key is skipped through the JSONException catch.
     */
    private void parseData(JSONArray response) {
        for (int i = 0; i < response.length(); i++) {
            CategoryModel categoryModel = new CategoryModel();
            try {
                JSONObject json = response.getJSONObject(i);
                categoryModel.setCategoryImage(json.getString("categoryImage"));
                String categoryName = json.getString("categoryName");

                // Card label: at most 10 characters, with "..." appended whenever the name has 10
                // or more. So "Blood Bank" (exactly 10) becomes "Blood Bank..." while "Doctors"
                // stays unchanged.
                String shortName = categoryName.substring(0, Math.min(categoryName.length(), 10));
                if (shortName.length() >= 10) {
                    categoryModel.setCategoryName(shortName + "...");
                } else {
                    categoryModel.setCategoryName(shortName);
                }

                // Count line: the count, a space and up to 14 characters of the name, with "..."
                // appended at 14 or more. For example, count 12 and "Ambulance Services" give "12
                // Ambulance Serv...".
                String countName;
                if (categoryName.length() >= 14) {
                    countName = categoryName.substring(0, 14) + "...";
                } else {
                    countName = categoryName;
                }
                categoryModel.setCategoryCount(json.getString("categoryCount") + " " + countName);

                // The untruncated name and the bare count are kept alongside the shortened labels.
                categoryModel.setCategoryNameFull(categoryName);
                categoryModel.setCategoryOnlyCount(json.getString("categoryCount"));
                categoryModel.setCategoryID(json.getString("id"));
                categoryModel.setAddressExists(json.getString("addressExists"));
                categoryModel.setBloodGroupExists(json.getString("bloodGroupExists"));
                CategoryList.add(categoryModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A new adapter, now with the activity context, is installed over the filled list, and the
        // adapter from onCreate is discarded.
        categoryAdapter = new CategoryAdapter(CategoryList, MainActivity.this);
        CategoryRV.setAdapter(categoryAdapter);
    }

}
