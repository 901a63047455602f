package pelvevex.com.pelvevex.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

import pelvevex.com.pelvevex.R;
import pelvevex.com.pelvevex.models.EventItem;

/**
 * Events: cover, title, then dates, address, description and the participant count.
 */
public class EventsAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private List<EventItem> list;
    private Context context;

    public EventsAdapter(Context context, List<EventItem> list) {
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
        EventItem item = list.get(position);
        Glide.with(context).load(item.getCoverImage()).into(holder.image);
        holder.title.setText(item.getTitle().getRu());
        holder.text.setText(Html.fromHtml(TextUtils.join(", ", item.getHoldDates()) + "<br>" + item.getAddress().getRu()
                + "<br>" + item.getDescription().getRu() + "<br>" + item.getPartcipantsCount()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
