/*
 * Binds a list of NotificationsModel entries to notification cards, each showing a title, a
 * message shortened to 45 characters and a date. Tapping a card's notificationDetail area opens a
 * ViewDialog with the full title, message and date. The constructor's context is cast to Activity
 * for that dialog, so it must be an Activity.
 */
package com.braneto.yuva;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.MyViewHolder> {

    private List<NotificationsModel> NotificationsRV;
    String count, countDesc;
    Context context;

    public NotificationsAdapter(List<NotificationsModel> NotificationsRV, Context context) {
        this.NotificationsRV = NotificationsRV;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        String message = NotificationsRV.get(position).getMessage();

        String display;
        // Messages of 45 characters or more show their first 45 followed by "...". A 60-character
        // message therefore shows 45 characters plus the ellipsis, and one of exactly 45 still
        // gets the ellipsis.
        if (message.length() >= 45) {
            display = message.substring(0, 45) + "...";
        } else {
            display = message;
        }

        holder.title.setText(NotificationsRV.get(position).getTitle());
        holder.message.setText(display);
        holder.duration.setText(NotificationsRV.get(position).getDate());

        // On click, the listener reads the list at the bound position, so the dialog gets the
        // full, untruncated message.
        holder.notificationDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewDialog alert = new ViewDialog();
                alert.showDialog((Activity) context, NotificationsRV.get(position).getTitle(), NotificationsRV.get(position).getMessage(), NotificationsRV.get(position).getDate());
            }
        });

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title, message, duration;
        RelativeLayout notificationDetail;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            message = itemView.findViewById(R.id.message);
            duration = itemView.findViewById(R.id.duration);
            notificationDetail = itemView.findViewById(R.id.notificationDetail);
        }
    }

    public class ViewDialog {

        /**
         * Builds a new dialog on each call. The title feature is removed before setContentView
         * because window features cannot be requested afterwards. The dialog fills the screen's
         * width, wraps its content's height and closes on a tap outside it.
         */
        public void showDialog(Activity activity, String title, String message, String date) {
            final Dialog dialog = new Dialog(activity);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.notification_dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            TextView titleText = dialog.findViewById(R.id.title);
            TextView messageText = dialog.findViewById(R.id.message);
            TextView duration = dialog.findViewById(R.id.duration);
            titleText.setText(title);
            messageText.setText(message);
            duration.setText(date);

            dialog.show();

        }
    }

    @Override
    public int getItemCount() {
        return NotificationsRV.size();
    }

}
