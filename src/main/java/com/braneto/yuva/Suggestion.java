/*
 * Collects a name, email, mobile number and suggestion and sends them to the backend. The add
 * button checks that no field is empty and then calls submitSuggestion, which shows a blocking
 * progress dialog, URL-encodes the four values into a GET query string and queues a JSON-array
 * request. parseData reads the reply: "1" opens a success dialog whose OK goes to MainActivity,
 * and any other value opens an error dialog. A failed request opens an error dialog from the error
 * listener. The loading field is shared, so whichever callback runs can dismiss the dialog
 * submitSuggestion opened.
 */
package com.braneto.yuva;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Suggestion extends AppCompatActivity {

    /**
     * notify opens the Notifications screen; backBtn closes this one.
     */
    private ImageView backBtn,notify;
    EditText name,email,mobile,suggestion;
    /**
     * Kept as a field rather than a local so that parseData, a separate method, can dismiss it.
     */
    ProgressDialog loading;
    Button addBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);

        notify = findViewById(R.id.notify);
        backBtn = findViewById(R.id.backBtn);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        mobile = findViewById(R.id.mobile);
        suggestion = findViewById(R.id.suggestion);
        addBtn = findViewById(R.id.addBtn);

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only exact emptiness is rejected: a field holding just spaces counts as filled,
                // and email and mobile are not checked for format.
                boolean namebool = !name.getText().toString().equals("");
                boolean emailbool = !email.getText().toString().equals("");
                boolean mobbool = !mobile.getText().toString().equals("");
                boolean suggestionbool = !suggestion.getText().toString().equals("");

                // Without braces, only the submitSuggestion call belongs to the if branch.
                if (namebool && emailbool && mobbool && suggestionbool)

                    submitSuggestion();
                else {
                    Toast.makeText(getApplicationContext(), "Please fill all the fields", Toast.LENGTH_SHORT).show();
                }

            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Suggestion.this,Notifications.class);
                startActivity(intent);
            }
        });

    }

    private void submitSuggestion() {

            String nameraw = name.getText().toString();
            String emailraw = email.getText().toString();
            String mobileraw = mobile.getText().toString();
            String suggestionraw = suggestion.getText().toString();

            loading = new ProgressDialog(this);
            loading.setMessage("Submitting...");
            loading.show();
            loading.setCancelable(false);
            // On failure the remaining values are sent unencoded
            try {

                // Form encoding turns spaces into "+" and "&" into "%26", so a suggestion "a & b"
                // is sent as "a+%26+b" and cannot split the query string.
                nameraw = URLEncoder.encode(nameraw , "UTF-8");
                emailraw = URLEncoder.encode(emailraw , "UTF-8");
                mobileraw = URLEncoder.encode(mobileraw , "UTF-8");
                suggestionraw = URLEncoder.encode(suggestionraw , "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            // All four values travel in the URL of a GET request; no body is sent.
            String url = Backend.url() + "submitSuggestion.php?name=" + nameraw +
                        "&email=" + emailraw +
                        "&mobile=" + mobileraw +
                        "&suggestion=" + suggestionraw;

            // The reply must be a top-level JSON array; an object or plain text reaches the error
            // listener as a parse error.
            JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {

                @Override
                public void onResponse(JSONArray response) {

                    Log.d("onResponse", "onResponse--->: " + response);
                    parseData(response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error", error.toString());

                    // The progress dialog is dismissed before the error dialog is shown, so the
                    // two never overlap.
                    loading.dismiss();
                    new SweetAlertDialog(Suggestion.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Error!")
                            .setContentText("There was a problem submitting your request!")
                            .show();
                }
            });

            request.setShouldCache(false);

            RequestQueue queue = Volley.newRequestQueue(Suggestion.this);
            queue.add(request);

    }

    /**
     * Each element is handled separately, so an array of two objects opens two dialogs. getString
     * coerces a numeric 1 to "1". A missing "response" key throws JSONException, which skips that
     * element without dismissing loading.
     */
    private void parseData(JSONArray array) {

        for (int i = 0; i < array.length(); i++) {

            JSONObject json = null;
            try {
                json = array.getJSONObject(i);

                Log.d("parseData", "parseData--->: " + json.getString("response"));

                if (json.getString("response").equals("1")) {
                    loading.dismiss();
                    SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
                    dialog.setTitleText("Suggestion Submitted!");
                    dialog.setConfirmText("OK");
                    // OK opens MainActivity and finishes this screen, so Back from there does not
                    // return to the filled form.
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            Intent i = new Intent(Suggestion.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    });
                    dialog.show();

                    // Looked up after show(), because the dialog's content views are created when
                    // it is first shown.
                    Button button = dialog.findViewById(R.id.confirm_button);
                    button.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));

                    GradientDrawable gd = new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{
                                    ContextCompat.getColor(Suggestion.this, R.color.mainGradient1),
                                    ContextCompat.getColor(Suggestion.this, R.color.mainGradient2)});
                    gd.setCornerRadius(10);

                    // setBackground exists from API 16; older devices use the deprecated
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        //apply drawable to view
                        button.setBackground(gd);
                    } else button.setBackgroundDrawable(gd);

                } else {
                    // Any value other than "1", such as "0", counts as a failed submission.
                    loading.dismiss();
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Error!")
                            .setContentText("There was a problem submitting your Suggestion!")
                            .show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
