package com.braneto.yuva;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

/**
 * Lists the backend's notifications; tapping one shows its whole message in a dialog.
 */
public class Notifications extends AppCompatActivity {
    private List<NotificationsModel> NotificationsList = new ArrayList<>();
    private ImageView backBtn;
    private NotificationsAdapter notificationsAdapter;
    private RecyclerView NotificationsRV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        NotificationsRV = findViewById(R.id.notificationsRV);
        NotificationsRV.setLayoutManager(new LinearLayoutManager(this));
        // The adapter's dialog needs an Activity, so it is built with this one.
        notificationsAdapter = new NotificationsAdapter(NotificationsList, this);
        NotificationsRV.setAdapter(notificationsAdapter);

        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadNotifications();
    }

    private void loadNotifications() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Loading...");
        loading.show();
        loading.setCancelable(false);

        JsonArrayRequest request = new JsonArrayRequest(Backend.url() + "getNotifications.php", new Response.Listener<JSONArray>() {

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
        request.setShouldCache(false);

        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);
    }

    private void parseData(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            NotificationsModel model = new NotificationsModel();
            try {
                JSONObject json = array.getJSONObject(i);
                model.setTitle(json.getString("title"));
                model.setMessage(json.getString("message"));
                model.setDate(json.getString("date"));
                NotificationsList.add(model);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        notificationsAdapter.notifyDataSetChanged();
    }
}
