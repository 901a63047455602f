/*
 * Binds a news item's image, title and HTML text into the shared row.
 */
package pelvevex.com.pelvevex.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;

import com.bumptech.glide.Glide;

import java.util.List;

import pelvevex.com.pelvevex.models.NewsItem;

/**
 * News items: image, title and text.
 */
public class NewsAdapter extends ItemAdapter<NewsItem> {

    public NewsAdapter(Context context, List<NewsItem> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(list.get(position).getImage()).into(holder.image);
        holder.title.setText(list.get(position).getTitle());
        // The text is parsed as HTML, so tags in it render as formatting instead of showing as
        // markup.
        holder.text.setText(Html.fromHtml(list.get(position).getText()));
    }
}
