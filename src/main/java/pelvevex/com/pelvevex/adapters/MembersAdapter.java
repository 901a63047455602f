/*
 * Lists club members as rows with a circle-cropped avatar and a name. Tapping a row highlights it
 * and toggles a hidden panel with "more info" and "send message" actions. Tapping another row
 * collapses the panel and clears the highlight of the row tapped before, tracked in lastRow and
 * lastPanel. "More info" opens MoreInfoFragment with the member under "info". "Send message" asks
 * the server for a conversation and opens ChatRoomFragment with its id. The context must implement
 * BaseFragment.UtilInterface for navigation, and getPath also casts it to MainActivity.
 */
package pelvevex.com.pelvevex.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import io.paperdb.Paper;

import java.util.List;

import pelvevex.com.pelvevex.ApiUtils.ApiClient;
import pelvevex.com.pelvevex.ApiUtils.ApiInterface;
import pelvevex.com.pelvevex.BaseFragment;
import pelvevex.com.pelvevex.MainActivity;
import pelvevex.com.pelvevex.R;
import pelvevex.com.pelvevex.fragments.ChatRoomFragment;
import pelvevex.com.pelvevex.fragments.MoreInfoFragment;
import pelvevex.com.pelvevex.models.Data;
import pelvevex.com.pelvevex.models.DataItem;
import pelvevex.com.pelvevex.models.createdChat.CreatedChatResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MembersAdapter extends RecyclerView.Adapter<MembersAdapter.ViewHolder> {

    private final List<DataItem> list;
    private final Context context;
    /**
     * lastRow and lastPanel hold the row view and panel of the most recently tapped row. They are
     * used to collapse and unhighlight that row when a different one is tapped.
     */
    private View lastRow = null;
    private View lastPanel = null;

    public MembersAdapter(Context context, List<DataItem> list) {
        this.list = list;
        this.context = context;
    }


    @NonNull
    @Override
    public MembersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates header_layout, which holds both the visible header and the collapsible
        // panel lay.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.header_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The progress bar shows on every bind and is hidden only in onResourceReady, so it stays
        // visible if the avatar fails to load. Both callbacks return false, so Glide still updates
        // the target as usual.
        holder.bar.setVisibility(View.VISIBLE);
        Glide.with(context).load(list.get(position).getAvatar()).apply(RequestOptions.circleCropTransform()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.bar.setVisibility(View.INVISIBLE);
                return false;
            }
        }).into(holder.image);
        // The name shown is the ru entry of the localized name object.
        holder.name.setText(list.get(position).getName().getRu());
        holder.more_info.setOnClickListener((view -> {
            Bundle bundle = new Bundle();
            // The whole member object goes into the bundle, which compiles only because DataItem
            // is Serializable.
            bundle.putSerializable("info", list.get(position));
            MoreInfoFragment moreInfoFragment = new MoreInfoFragment();
            moreInfoFragment.setArguments(bundle);
            ((BaseFragment.UtilInterface) context).switchFragmentsAddToBackStack(moreInfoFragment);
        }));


        // The member's numeric user id goes to createConversation, which turns it into the path
        // string.
        holder.send_message.setOnClickListener(view -> createConversation(list.get(position).getUserId(), list.get(position).getName().getRu()));

        // Each bind resets the panel to hidden and the background to transparent, so a recycled
        // holder does not show the expanded or highlighted state of another row.
        holder.lay.setVisibility(View.GONE);
        holder.itemView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        holder.itemView.setOnClickListener(view -> {
            // This runs only when a different row was tapped before. Tapping the same row again
            // skips it and just toggles that row's panel.
            if (lastPanel != null && lastPanel != holder.lay) {
                lastPanel.setVisibility(View.GONE);
                lastRow.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
            // The tapped row becomes the new "last" row before the toggle. So tapping it twice
            // opens, then closes, its panel, and it stays orange both times.
            lastPanel = holder.lay;
            lastRow = view;
            view.setBackgroundColor(context.getResources().getColor(android.R.color.holo_orange_light));
            holder.lay.setVisibility(holder.lay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
    }

    /**
     * Gets a file path for a content Uri by querying the MediaStore DATA column through
     * MainActivity's managed cursor and reading the first row. The context must be a MainActivity.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = ((MainActivity) context).managedQuery(uri, projection, null, null, null);
        ((MainActivity) context).startManagingCursor(cursor);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


    private void createConversation(int id, String name) {
        // The Bearer token comes from the user object stored under "user" in Paper, and the int id
        // is sent as a string in the path.
        Call<CreatedChatResponse> call = ApiClient.getClient().create(ApiInterface.class).createConversation(String.format("Bearer %s", ((Data) Paper.book().read("user")).getApiToken()), String.valueOf(id));
        call.enqueue(new Callback<CreatedChatResponse>() {
            @Override
            public void onResponse(Call<CreatedChatResponse> call, Response<CreatedChatResponse> response) {

                // On success the returned conversation id goes into the bundle as "chat_id". Any
                // other HTTP status still opens a ChatRoomFragment, but with no arguments. A
                // network failure opens nothing.
                if (response.isSuccessful()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("chat_id", response.body().getData().getId());
                    ChatRoomFragment fragment = new ChatRoomFragment();
                    fragment.setArguments(bundle);
                    ((BaseFragment.UtilInterface) context).switchFragmentsAddToBackStack(fragment);
                } else
                    ((BaseFragment.UtilInterface) context).switchFragmentsAddToBackStack(new ChatRoomFragment());
            }

            @Override
            public void onFailure(Call<CreatedChatResponse> call, Throwable t) {

            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name, dob, club_member, amplua, place_of_work, web_page, email;
        private final ImageView image;
        private final View lay, more_info, send_message, bar;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            dob = view.findViewById(R.id.dob);
            club_member = view.findViewById(R.id.club_member);
            amplua = view.findViewById(R.id.amplua);
            place_of_work = view.findViewById(R.id.place_of_work);
            web_page = view.findViewById(R.id.web_page);
            email = view.findViewById(R.id.email);
            image = view.findViewById(R.id.image);
            lay = view.findViewById(R.id.lay);
            more_info = view.findViewById(R.id.more_info);
            send_message = view.findViewById(R.id.send_message);
            bar = view.findViewById(R.id.bar);
        }
    }

}
