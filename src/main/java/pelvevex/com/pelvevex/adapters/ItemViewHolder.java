package pelvevex.com.pelvevex.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pelvevex.com.pelvevex.R;

/**
 * A row of R.layout.list_item: an image, a title and a text.
 */
class ItemViewHolder extends RecyclerView.ViewHolder {

    final ImageView image;
    final TextView title, text;

    ItemViewHolder(View view) {
        super(view);
        image = view.findViewById(R.id.image);
        title = view.findViewById(R.id.title);
        text = view.findViewById(R.id.text);
    }
}
