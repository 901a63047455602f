package pelvevex.com.pelvevex.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

import pelvevex.com.pelvevex.R;
import pelvevex.com.pelvevex.models.NewsItem;

/**
 * News items: image, title and text.
 */
public class NewsAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private List<NewsItem> list;
    private Context context;

    public NewsAdapter(Context context, List<NewsItem> list) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        Glide.with(context).load(list.get(position).getImage()).into(holder.image);
        holder.title.setText(list.get(position).getTitle());
        holder.text.setText(Html.fromHtml(list.get(position).getText()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
