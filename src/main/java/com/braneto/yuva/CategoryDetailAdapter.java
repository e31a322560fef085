/*
 * Renders one card per person entry and lets a tap on the mobile number place a phone call. The
 * card layout and the fields shown depend on the two flag strings of the hosting CategoryDetail.
 * The constructor copies both flags once from the activity. onCreateViewHolder and
 * onBindViewHolder then test them in matching branches, so each inflated layout is filled with the
 * views it provides. Calls go through ACTION_CALL after a check of the CALL_PHONE permission.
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
import android.widget.TextView;

import java.util.List;

public class CategoryDetailAdapter extends RecyclerView.Adapter<CategoryDetailAdapter.MyViewHolder> {

    /**
     * Request code passed to requestPermissions so that the activity's result callback can
     * identify the call-permission request.
     */
    private static final int REQUEST_PHONE_CALL = 1;
    Context context;
    private List<CategoryDetailModel> CategoryDetailRV;
    String addressExists, bloodGroupExists;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView initials,name,mobile,address,bloodGroup;

        public MyViewHolder(View view) {
            super(view);
            initials = view.findViewById(R.id.initials);
            name = view.findViewById(R.id.name);
            mobile = view.findViewById(R.id.mobile);
            address = view.findViewById(R.id.address);
            bloodGroup = view.findViewById(R.id.bloodGroup);
        }
    }

    public CategoryDetailAdapter(List<CategoryDetailModel> CategoryDetailRV, Context context) {
        this.CategoryDetailRV = CategoryDetailRV;
        this.context = context;
        // The context must be a CategoryDetail, or this cast throws ClassCastException; the flags
        // are read once here, so later changes in the activity do not reach an existing adapter.
        CategoryDetail act = (CategoryDetail)context;
        addressExists = act.checkIfAddressExists();
        bloodGroupExists = act.checkIfBloodGroupExists();

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("onCreate--Address", "onCreateViewHolder: "+addressExists);
        Log.d("onCreate--Blood", "onCreateViewHolder: "+bloodGroupExists);
        // A category with a blood group gets the blood-group card, with or without the address
        // flag, since FormAdd hides the address field there.
        if(addressExists.matches("0") && bloodGroupExists.matches("0")){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_detail_card2, parent, false);
            return new MyViewHolder(itemView);
        }else if(!bloodGroupExists.matches("0")){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_detail_card2, parent, false);
            return new MyViewHolder(itemView);
        }else if(!addressExists.matches("0") && bloodGroupExists.matches("0")){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_detail_card1, parent, false);
            return new MyViewHolder(itemView);
        }
        // With non-null flags the three branches above cover every combination, so this line is
        // not reached for them.
        return null;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The first regex replaces each word of two or more characters with its first character
        // and leaves one-character words as they are; whitespace is then removed and the result
        // upper-cased. "ravi kumar" becomes "r k", then "rk", then "RK"; "a b c" becomes "ABC",
        // which the substring below cuts to "AB".
        String initials = CategoryDetailRV.get(position).getName().replaceAll("([^\\s])[^\\s]+", "$1").replaceAll("\\s", "").toUpperCase();

        if(addressExists.matches("0") && bloodGroupExists.matches("0")){
            // Both flags "0": the blood-group view in card2 is hidden, leaving the initials, name
            // and mobile.
            holder.bloodGroup.setVisibility(View.GONE);

            // Math.min keeps substring in range when a name yields fewer than two initials; an
            // empty name shows an empty string.
            holder.initials.setText(initials.substring(0, Math.min(initials.length(), 2)));
            holder.name.setText(CategoryDetailRV.get(position).getName());
            holder.mobile.setText(CategoryDetailRV.get(position).getMobile());

            holder.mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:"+ CategoryDetailRV.get(position).getMobile()));

                    // Without CALL_PHONE granted, this tap only requests the permission and places
                    // no call; the user has to tap again once it is granted.
                    if(ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions((Activity)context,new String[]{Manifest.permission.CALL_PHONE},REQUEST_PHONE_CALL);
                    }else {
                        context.startActivity(intent);
                    }

                }
            });

        }else if(!bloodGroupExists.matches("0")){

            holder.initials.setText(initials.substring(0, Math.min(initials.length(), 2)));
            holder.name.setText(CategoryDetailRV.get(position).getName());
            holder.mobile.setText(CategoryDetailRV.get(position).getMobile());
            // Any blood-group flag other than "0" shows the entry's blood group and never its
            // address, even when the address flag is set.
            holder.bloodGroup.setText(CategoryDetailRV.get(position).getBloodGroup());

            holder.mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:"+ CategoryDetailRV.get(position).getMobile()));

                    if(ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions((Activity)context,new String[]{Manifest.permission.CALL_PHONE},REQUEST_PHONE_CALL);
                    }else {
                        context.startActivity(intent);
                    }

                }
            });


        }else if(!addressExists.matches("0") && bloodGroupExists.matches("0")){
            holder.initials.setText(initials.substring(0, Math.min(initials.length(), 2)));
            holder.name.setText(CategoryDetailRV.get(position).getName());
            holder.mobile.setText(CategoryDetailRV.get(position).getMobile());

            // An address stored as exactly "0" is shown as a placeholder instead of the digit.
            if(CategoryDetailRV.get(position).getAddress().matches("0")){
                holder.address.setText("--Not Specified--");
            }else{
                holder.address.setText(CategoryDetailRV.get(position).getAddress());
            }

            holder.mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:"+ CategoryDetailRV.get(position).getMobile()));

                    if(ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions((Activity)context,new String[]{Manifest.permission.CALL_PHONE},REQUEST_PHONE_CALL);
                    }else {
                        context.startActivity(intent);
                    }

                }
            });

        }

    }



    @Override
    public int getItemCount() {
        return CategoryDetailRV.size();
    }
}
