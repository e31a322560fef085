/*
 * Holds the app at a splash screen until a version check and a two-second delay have both
 * finished. onCreate starts checkVersion's request and posts the delayed task; they share the
 * canStart flag, so whichever finishes first sets it and the second, seeing it set, opens
 * MainActivity. A server version code that differs from the installed one shows a non-cancelable
 * update dialog instead, and a network or parse failure shows a non-cancelable error dialog whose
 * Retry relaunches the app.
 */
package com.braneto.yuva;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class SplashActivity extends AppCompatActivity {

    ProgressBar progressBar;
    /**
     * Read and written only on the main thread, by the delayed task and the response callback.
     * Example: a reply at 500 ms sets it to true, and the task at 2000 ms sees true and starts.
     */
    boolean canStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        progressBar = findViewById(R.id.progressBar);
        checkVersion();

        // The Handler is created in onCreate, on the main thread, so the task runs there after at
        // least 2000 ms.
        new Handler().postDelayed(() -> {
            if (canStart) {
                startActivities();
            } else canStart=true;
        }, 2000);

    }

    private void checkVersion() {
        Log.d("min","max");
        String url = Backend.url() + "getAppVersion.php";

        // A GET whose whole body is taken as the version code.
        StringRequest request = new StringRequest(url, response -> {
            Log.d("minresp",String.valueOf(response));
            // Hidden as soon as a reply arrives; the equal-version branch shows it again while it
            // waits for the delay to finish.
            progressBar.setVisibility(View.INVISIBLE);
            try {
                Log.i("---->","---->"+getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                Log.i("---->","---->"+Integer.parseInt(response));
                Log.i("---->","---->"+response);

               // Any version code that differs from the server's, higher or lower, shows the
               // blocking update dialog. A response that is not an integer throws
               // NumberFormatException, which the catch below turns into the error dialog.
               if(Integer.parseInt(response) != getPackageManager().getPackageInfo(getPackageName(), 0).versionCode){
                   SweetAlertDialog updateDialog = new SweetAlertDialog(SplashActivity.this, SweetAlertDialog.WARNING_TYPE);
                   updateDialog.setTitle("New Update available");
                   // finishAffinity closes this activity and every activity below it in the same
                   // task.
                   updateDialog.setCancelButton("Exit", sweetAlertDialog -> finishAffinity());
                   updateDialog.setConfirmButton("Update", sweetAlertDialog -> {
                               final String appPackageName = getPackageName();
                               try {
                                   // The market URI opens the store app; if no activity handles
                                   // it, startActivity throws and the catch opens the store's web
                                   // page instead.
                                   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                               } catch (Exception anfe) {
                                   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                               }

                           });
                   // Back and outside taps cannot close the dialog. This branch never sets
                   // canStart or starts anything, so the delayed task can at most set the flag and
                   // MainActivity is not opened.
                   updateDialog.setCancelable(false);
                   updateDialog.show();
                   // Looked up after show(), because the dialog's content views are created when
                   // it is first shown.
                   Button exitButton = updateDialog.findViewById(R.id.cancel_button);
                   exitButton.setBackgroundColor(ContextCompat.getColor(SplashActivity.this, R.color.colorPrimary));

                   Button updateButton = updateDialog.findViewById(R.id.confirm_button);

                   GradientDrawable backgroundGradientExit = new GradientDrawable(
                           GradientDrawable.Orientation.TOP_BOTTOM,
                           new int[]{
                                   ContextCompat.getColor(SplashActivity.this, R.color.mainGradient1),
                                   ContextCompat.getColor(SplashActivity.this, R.color.mainGradient2)});
                   // The corner radius is in pixels, so the rounding looks smaller on denser
                   // screens.
                   backgroundGradientExit.setCornerRadius(10);

                   GradientDrawable backgroundGradientUpdate = new GradientDrawable(
                           GradientDrawable.Orientation.TOP_BOTTOM,
                           new int[]{
                                   0xff3fff00,
                                   0xff2aff79});
                   backgroundGradientUpdate.setCornerRadius(10);
                   // setBackground exists from API 16; older devices use the deprecated
                   // setBackgroundDrawable.
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                       //apply drawable to view
                       exitButton.setBackground(backgroundGradientExit);
                       updateButton.setBackground(backgroundGradientUpdate);
                   } else{
                       exitButton.setBackgroundDrawable(backgroundGradientExit);
                       updateButton.setBackgroundDrawable(backgroundGradientUpdate);
                   }

               }else {
                   // Versions match: start now if the delay has passed, otherwise mark the check
                   // as done and let the delayed task start the app.
                   if(canStart){
                       startActivities();
                   }else {
                       progressBar.setVisibility(View.VISIBLE);
                       canStart = true;
                   }
               }
            } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
                Log.d("minexp", String.valueOf(e));

                e.printStackTrace();
                SweetAlertDialog dialog = new SweetAlertDialog(SplashActivity.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitle("Network Error!");
                dialog.setCancelButton("Exit", sweetAlertDialog -> finishAffinity());
                dialog.setConfirmButton("Retry", sweetAlertDialog -> restart());
                dialog.setCancelable(false);

                        dialog.show();
            }




        }, error -> {
            // Timeouts, lack of a connection and non-success HTTP statuses all arrive here;
            // canStart is left unchanged, so the app never moves on from this path.
            Log.d("minerror", String.valueOf(error));
            progressBar.setVisibility(View.INVISIBLE);
            SweetAlertDialog dialog = new SweetAlertDialog(SplashActivity.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitle("Network Error!");
                    dialog.setCancelButton("Exit", sweetAlertDialog -> finishAffinity());
                    dialog.setConfirmButton("Retry", sweetAlertDialog -> restart());
                    dialog.setCancelable(false);

                    dialog.show();


        });

        // Disabling the cache makes every launch ask the server again.
        request.setShouldCache(false);

        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);

    }

    /**
     * Closes every activity in the task and starts the package's launcher intent, so the splash
     * screen and its version check run again from the start.
     */
    private void restart() {
        Context context = getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        finishAffinity();
        startActivity(intent);
    }

    private void startActivities() {
       startMainActivity();
    }


    private void startMainActivity() {
        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(i);
        // Finishing the splash means Back from MainActivity does not return here.
        finish();
    }
}
