/*
 * Adapter that fills a grid with one image per entry of the path array. Each row inflates
 * grid_layout and gets its bitmap decoded from the file path when the row is bound.
 */
package com.jalbenex.photo.object.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalbenex.photo.object.R;

public class RecyclerviewAdapter extends RecyclerView.Adapter<RecyclerviewAdapter.ItemViewHolder> {
    String[] path, name;
    Activity activity;

    public RecyclerviewAdapter(Activity activity, String[] path, String[] name) {
        this.activity = activity;
        this.path = path;
        this.name = name;
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_layout, viewGroup, false);
        return new ItemViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the path array, so path must not be null. The name array does
        // not affect the count.
        return path.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int i) {
        // Each bind decodes the file at full size. A path that cannot be decoded gives null, which
        // leaves that cell empty.
        Bitmap bitmap = BitmapFactory.decodeFile(path[i]);
        holder.imageview.setImageBitmap(bitmap);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imageview;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            imageview = itemView.findViewById(R.id.imageview);

        }
    }
}
