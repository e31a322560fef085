/*
 * Collects a name, a mobile number and, depending on the category, either an address or a blood
 * group, then sends them as query parameters to the backend's submitFormOne.php and shows the
 * outcome. The bloodGroupExists extra from the launching intent is read in onCreate, the submit
 * click handler and submitFormOne; it decides whether the blood group chips replace the address
 * field. The eight chip listeners call reset(), highlight one chip and copy its label into the
 * bloodGroup field, which is the value that is validated and submitted. submitFormOne opens a
 * progress dialog, and parseData or the error listener dismisses it.
 */
package com.braneto.yuva;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

public class FormAdd extends AppCompatActivity {

    private ImageView backBtn, notify;
    /**
     * Created in submitFormOne before the request is queued, so the response handlers that dismiss
     * it find it set.
     */
    ProgressDialog loading;
    TextView BG1, BG2, BG3, BG4, BG5, BG6, BG7, BG8, textView, label3;
    /**
     * bloodGroup is filled by the chip listeners with the tapped chip's text, and it is both
     * validated and sent.
     */
    EditText name, mobile, address, bloodGroup;
    RelativeLayout rl1;
    Button addBtn;
    CheckBox checkBox;

    /**
     * Both values come from the launching intent's extras. bloodGroupExists is tested with
     * matches("0"), which is true only when the whole string is exactly 0, meaning the category
     * has no blood group.
     */
    String categoryID, bloodGroupExists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_add);

        notify = findViewById(R.id.notify);
        backBtn = findViewById(R.id.backBtn);
        BG1 = findViewById(R.id.BG1);
        BG2 = findViewById(R.id.BG2);
        BG3 = findViewById(R.id.BG3);
        BG4 = findViewById(R.id.BG4);
        BG5 = findViewById(R.id.BG5);
        BG6 = findViewById(R.id.BG6);
        BG7 = findViewById(R.id.BG7);
        BG8 = findViewById(R.id.BG8);
        textView = findViewById(R.id.textView);
        label3 = findViewById(R.id.label3);
        rl1 = findViewById(R.id.rl1);
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        address = findViewById(R.id.address);
        bloodGroup = findViewById(R.id.bloodGroup);
        addBtn = findViewById(R.id.addBtn);
        checkBox = findViewById(R.id.checkBox);

        // The launching intent must carry both extras. Without bloodGroupExists, the matches call
        // below fails on null.
        Bundle extras = getIntent().getExtras();
        categoryID = extras.getString("categoryID");
        bloodGroupExists = extras.getString("bloodGroupExists");

        // Any value other than "0" switches the form to blood-group mode. The chip row and its
        // heading appear, and the address label and field are hidden, so an empty address is later
        // sent as "0".
        if (!bloodGroupExists.matches("0")) {
            textView.setVisibility(View.VISIBLE);
            rl1.setVisibility(View.VISIBLE);
            label3.setVisibility(View.GONE);
            address.setVisibility(View.GONE);
        }

        // All eight chip listeners follow this pattern: reset() returns every chip to the
        // unselected style, then the tapped chip gets the gradient background and white text. For
        // example, tapping BG3 and then BG5 leaves only BG5 highlighted and the bloodGroup field
        // holding BG5's label.
        BG1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                reset();
                BG1.setBackgroundResource(R.drawable.roundedtextviewgradient);
                BG1.setTextColor(Color.parseColor("#ffffff"));
                bloodGroup.setText(BG1.getText());
            }
        });

        BG2.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                reset();
                BG2.setBackgroundResource(R.drawable.roundedtextviewgradient);
                BG2.setTextColor(Color.parseColor("#ffffff"));
                bloodGroup.setText(BG2.getText());
            }
        });

        BG3.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                reset();
                BG3.setBackgroundResource(R.drawable.roundedtextviewgradient);
                BG3.setTextColor(Color.parseColor("#ffffff"));
                bloodGroup.setText(BG3.getText());
            }
        });

        BG4.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                reset();
                BG4.setBackgroundResource(R.drawable.roundedtextviewgradient);
                BG4.setTextColor(Color.parseColor("#ffffff"));
                bloodGroup.setText(BG4.getText());
            }
        });

        BG5.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                reset();
                BG5.setBackgroundResource(R.drawable.roundedtextviewgradient);
                BG5.setTextColor(Color.parseColor("#ffffff"));
                bloodGroup.setText(BG5.getText());
            }
        });

        BG6.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                reset();
                BG6.setBackgroundResource(R.drawable.roundedtextviewgradient);
                BG6.setTextColor(Color.parseColor("#ffffff"));
                bloodGroup.setText(BG6.getText());
            }
        });

        BG7.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                reset();
                BG7.setBackgroundResource(R.drawable.roundedtextviewgradient);
                BG7.setTextColor(Color.parseColor("#ffffff"));
                bloodGroup.setText(BG7.getText());
            }
        });

        BG8.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                reset();
                BG8.setBackgroundResource(R.drawable.roundedtextviewgradient);
                BG8.setTextColor(Color.parseColor("#ffffff"));
                bloodGroup.setText(BG8.getText());
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // valid starts as "name and mobile both non-empty". In blood-group mode the blood
                // group must also be non-empty. Text is not trimmed, so spaces alone count as
                // input.
                boolean hasName, hasMobile, valid = false;
                hasName = !name.getText().toString().equals("");
                hasMobile = !mobile.getText().toString().equals("");
                valid = hasName && hasMobile;
                if (!bloodGroupExists.matches("0")) {
                    valid = hasName && hasMobile && !bloodGroup.getText().toString().equals("");
                }
                // The terms checkbox is checked only after the fields pass, so an incomplete form
                // shows the missing-fields message even when the box is ticked.
                if (valid) {
                    if (checkBox.isChecked()) {
                        submitFormOne();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Accept our Terms & Conditions", Toast.LENGTH_SHORT).show();
                    }
                } else if (bloodGroupExists.matches("0")) {
                    Toast.makeText(getApplicationContext(), "Name and Contact Number is required", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Name, Contact Number and Blood Group is required", Toast.LENGTH_SHORT).show();
                }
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
                Intent i = new Intent(FormAdd.this, Notifications.class);
                startActivity(i);
            }
        });

    }

    /**
     * Reads the four fields, substitutes "0" for an empty address or blood group in blood-group
     * mode, URL-encodes the user text and sends a GET to submitFormOne.php. The JSON array reply
     * goes to parseData.
     */
    private void submitFormOne() {

        String nameS = name.getText().toString();
        String addressS = address.getText().toString();
        String mobileS = mobile.getText().toString();
        String bloodGroupS = bloodGroup.getText().toString();

        // Outside blood-group mode, empty values are sent as empty parameters, for example
        // "&address=".
        if (!bloodGroupExists.matches("0")) {
            if (addressS.equals("")) {
                addressS = "0";
            }
            if (bloodGroupS.equals("")) {
                bloodGroupS = "0";
            }
        }

        // The dialog is shown before the request is queued and cannot be cancelled, so the form
        // stays covered until a response handler dismisses it.
        loading = new ProgressDialog(FormAdd.this);
        loading.setMessage("Submitting...");
        loading.show();
        loading.setCancelable(false);

        // URLEncoder turns spaces into + and percent-escapes reserved characters, so "A B&C"
        // becomes "A+B%26C" and cannot split the query string. categoryID is appended as received,
        // without encoding.
        try {
            nameS = URLEncoder.encode(nameS, "UTF-8");
            addressS = URLEncoder.encode(addressS, "UTF-8");
            mobileS = URLEncoder.encode(mobileS, "UTF-8");
            bloodGroupS = URLEncoder.encode(bloodGroupS, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = Backend.url() + "submitFormOne.php?categoryID=" + categoryID +
                "&name=" + nameS +
                "&address=" + addressS +
                "&mobile=" + mobileS +
                "&bloodGroup=" + bloodGroupS;

        // Volley delivers both callbacks on the main thread, so they can touch the dialogs and
        // views directly.
        JsonArrayRequest ja = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("onResponse", "onResponse--->: " + response);
                        parseData(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                loading.dismiss();
                new SweetAlertDialog(FormAdd.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Error!")
                        .setContentText("There was a problem submitting your request!")
                        .show();
            }

        }
        );
        // Caching is off, so every submission reaches the server instead of being answered from
        // Volley's cache.
        ja.setShouldCache(false);
        RequestQueue requestQueue = Volley.newRequestQueue(FormAdd.this);
        requestQueue.add(ja);
    }

    /**
     * Walks every object in the reply and reads its "response" field. The value "1" shows the
     * success dialog, whose OK button opens MainActivity and finishes this form; any other value
     * shows the error dialog. Each element is handled on its own, so a reply like
     * [{"response":"1"}] produces one success dialog.
     */
    private void parseData(JSONArray response) {
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject json = response.getJSONObject(i);
                Log.d("parseData", "parseData--->: " + json.getString("response"));
                    if (json.getString("response").equals("1")) {
                        loading.dismiss();
                        SweetAlertDialog dialog = new SweetAlertDialog(FormAdd.this, SweetAlertDialog.SUCCESS_TYPE);
                        dialog.setTitleText("Entry Submitted!");
                        dialog.setConfirmText("OK");
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                Intent i = new Intent(FormAdd.this, MainActivity.class);
                                startActivity(i);
                                finish();
                            }
                        });
                        dialog.show();

                        // The confirm button is looked up after show(), once the dialog's layout
                        // has been created. Its solid colorPrimary background is then replaced by
                        // a rounded top-to-bottom gradient from mainGradient1 to mainGradient2.
                        Button btn = dialog.findViewById(R.id.confirm_button);
                        btn.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                        GradientDrawable bgShape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                new int[]{ContextCompat.getColor(this, R.color.mainGradient1), ContextCompat.getColor(this, R.color.mainGradient2)});
                        bgShape.setCornerRadius(10.0f);
                        // setBackground exists from API 16 (Jelly Bean) onward; older versions
                        // need setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            btn.setBackground(bgShape);
                        } else {
                            btn.setBackgroundDrawable(bgShape);
                        }
                    } else {
                        loading.dismiss();
                        new SweetAlertDialog(FormAdd.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error!")
                                .setContentText("There was a problem submitting your request!")
                                .show();
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restores all eight chips to the rounded outline background with #fe275b text, clearing
     * whichever chip was highlighted. Each chip listener calls it before marking its own chip.
     */
    @SuppressLint("ResourceAsColor")
    private void reset() {
        BG1.setBackgroundResource(R.drawable.roundedtextview);
        BG1.setTextColor(Color.parseColor("#fe275b"));
        BG2.setBackgroundResource(R.drawable.roundedtextview);
        BG2.setTextColor(Color.parseColor("#fe275b"));
        BG3.setBackgroundResource(R.drawable.roundedtextview);
        BG3.setTextColor(Color.parseColor("#fe275b"));
        BG4.setBackgroundResource(R.drawable.roundedtextview);
        BG4.setTextColor(Color.parseColor("#fe275b"));
        BG5.setBackgroundResource(R.drawable.roundedtextview);
        BG5.setTextColor(Color.parseColor("#fe275b"));
        BG6.setBackgroundResource(R.drawable.roundedtextview);
        BG6.setTextColor(Color.parseColor("#fe275b"));
        BG7.setBackgroundResource(R.drawable.roundedtextview);
        BG7.setTextColor(Color.parseColor("#fe275b"));
        BG8.setBackgroundResource(R.drawable.roundedtextview);
        BG8.setTextColor(Color.parseColor("#fe275b"));
    }

}
