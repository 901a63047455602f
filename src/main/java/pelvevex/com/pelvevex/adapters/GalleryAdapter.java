/*
 * Shows gallery items in a RecyclerView, one ImageView per item, with Glide loading the picture.
 * Image items load their full URL and other items load their cover. Tapping a video item opens its
 * full URL with an ACTION_VIEW intent, which hands playback to another app.
 */
package pelvevex.com.pelvevex.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import pelvevex.com.pelvevex.R;
import pelvevex.com.pelvevex.models.gallery.DataItem;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private List<DataItem> list;
    private Context context;

    public GalleryAdapter(Context context, List<DataItem> list) {
        this.list = list;
        this.context = context;
    }


    @NonNull
    @Override
    public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GalleryAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryAdapter.ViewHolder holder, final int position) {
        // Only the type "image" loads getFullUrl(); "video" or any other type shows getCover() as
        // a thumbnail.
        Glide.with(context).load(list.get(position).getType().equals("image") ? list.get(position).getFullUrl() : list.get(position).getCover()).into(holder.image);

        // Non-video rows get a null listener because a recycled holder may still have the click
        // listener of a video row it showed before.
        if (list.get(position).getType().equals("video")) {
            holder.image.setOnClickListener(view -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(list.get(position).getFullUrl()))));
        } else holder.image.setOnClickListener(null);
    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
        }
    }

}
