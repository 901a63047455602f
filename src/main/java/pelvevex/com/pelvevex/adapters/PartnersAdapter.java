/*
 * Binds a partner's logo and name into the shared row and hides its text line.
 */
package pelvevex.com.pelvevex.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;

import java.util.List;

import pelvevex.com.pelvevex.models.PartnerItem;

/**
 * Partners: logo and name.
 */
public class PartnersAdapter extends ItemAdapter<PartnerItem> {

    public PartnersAdapter(Context context, List<PartnerItem> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(list.get(position).getLogo()).into(holder.image);
        holder.title.setText(list.get(position).getName());
        // GONE rather than INVISIBLE, so the unused text line takes no space in the row.
        holder.text.setVisibility(View.GONE);
    }
}
