/*
 * Binds a list of category models to cards that show an image, a name and a count, and opens the
 * category detail screen when a card is tapped. onCreateViewHolder inflates each card, and
 * onBindViewHolder fills it and installs a click listener. The listener reads the tapped model's
 * ID, bare count, full name and two flag strings, and passes them as intent extras to
 * CategoryDetail, which reads them back under the same keys.
 */
package com.braneto.yuva;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder>{

    Context context;
    private List<CategoryModel> CategoryRV;
    /**
     * Scratch values written by whichever card was clicked last and then copied into the intent;
     * all cards share them, and they carry nothing from one click to the next.
     */
    String count,countDesc,addressExists, bloodGroupExists;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView categoryName,categoryCount;
        RelativeLayout categoryClick;

        public MyViewHolder(View view){
            super(view);
            imageView = view.findViewById(R.id.categoryImage);
            categoryName = view.findViewById(R.id.categoryName);
            categoryCount = view.findViewById(R.id.categoryCount);
            categoryClick = view.findViewById(R.id.categoryClick);
        }
    }
    public CategoryAdapter(List<CategoryModel> CategoryRV, Context context) {
        this.CategoryRV = CategoryRV;
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
                // Picasso loads the image URL asynchronously; fit() with centerCrop() scales it to
                // the ImageView's measured size and crops the excess instead of distorting it.
                Picasso.with(context).load(CategoryRV.get(position).getCategoryImage()).fit().centerCrop().into(holder.imageView);
                holder.categoryName.setText(CategoryRV.get(position).getCategoryName());
                holder.categoryCount.setText(CategoryRV.get(position).getCategoryCount());

        holder.categoryClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count = CategoryRV.get(position).getCategoryOnlyCount();
                countDesc = CategoryRV.get(position).getCategoryNameFull();
                addressExists = CategoryRV.get(position).getAddressExists();
                bloodGroupExists = CategoryRV.get(position).getBloodGroupExists();
                Log.d("ContentValues", "onClick: "+count);
                Log.d("ContentValues", "onClick: "+countDesc);
                Intent intent = new Intent(context, CategoryDetail.class);
                // These extra keys must match the getString keys in CategoryDetail.onCreate; the
                // two flag strings are later compared there against exactly "0".
                intent.putExtra("categoryID",CategoryRV.get(position).getCategoryID());
                intent.putExtra("count",count);
                intent.putExtra("countDesc",countDesc);
                intent.putExtra("addressExists",addressExists);
                intent.putExtra("bloodGroupExists",bloodGroupExists);
                context.startActivity(intent);
            }
        });
    }



    @Override
    public int getItemCount() {
        return CategoryRV.size();
    }
}
