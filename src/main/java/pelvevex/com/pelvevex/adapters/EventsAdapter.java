/*
 * Fills the shared row with an event's cover and Russian title, and a text joining its dates,
 * address, description and participant count.
 */
package pelvevex.com.pelvevex.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.util.List;

import pelvevex.com.pelvevex.models.EventItem;

/**
 * Events: cover, title, then dates, address, description and the participant count.
 */
public class EventsAdapter extends ItemAdapter<EventItem> {

    public EventsAdapter(Context context, List<EventItem> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EventItem item = list.get(position);
        Glide.with(context).load(item.getCoverImage()).into(holder.image);
        holder.title.setText(item.getTitle().getRu());
        // The parts are joined with <br> and parsed as HTML, so dates "1 May" and "2 May" show as
        // "1 May, 2 May" on the first of four lines.
        holder.text.setText(Html.fromHtml(TextUtils.join(", ", item.getHoldDates()) + "<br>" + item.getAddress().getRu()
                + "<br>" + item.getDescription().getRu() + "<br>" + item.getPartcipantsCount()));
    }
}
