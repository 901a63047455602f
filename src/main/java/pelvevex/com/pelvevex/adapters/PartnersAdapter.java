package pelvevex.com.pelvevex.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

import pelvevex.com.pelvevex.R;
import pelvevex.com.pelvevex.models.PartnerItem;

/**
 * Partners: logo and name.
 */
public class PartnersAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private List<PartnerItem> list;
    private Context context;

    public PartnersAdapter(Context context, List<PartnerItem> list) {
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
        Glide.with(context).load(list.get(position).getLogo()).into(holder.image);
        holder.title.setText(list.get(position).getName());
        holder.text.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
