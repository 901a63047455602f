/*
 * Base of the list adapters: it inflates R.layout.list_item for each row and counts the backing
 * list, while each subclass binds one item into the image, title and text views.
 */
package pelvevex.com.pelvevex.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pelvevex.com.pelvevex.R;

/**
 * A list shown in rows of R.layout.list_item: an image, a title and a text.
 */
abstract class ItemAdapter<T> extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, so later changes to the caller's list show only after a
     * notify call.
     */
    final List<T> list;
    final Context context;

    ItemAdapter(Context context, List<T> list) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the row's layout params and leaves
        // attaching to RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView title, text;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            text = view.findViewById(R.id.text);
        }
    }
}
