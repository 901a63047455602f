/*
 * Shows the messages of one conversation as text rows and posts new messages to that conversation.
 * The logged-in user stored under "user" in Paper is used for two things: their id decides each
 * row's alignment, and their API token is the Bearer header for sending. A successful send asks
 * the host to refresh, which reloads the list.
 */
package pelvevex.com.pelvevex.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.paperdb.Paper;

import java.util.List;

import pelvevex.com.pelvevex.ApiUtils.ApiClient;
import pelvevex.com.pelvevex.ApiUtils.ApiInterface;
import pelvevex.com.pelvevex.BaseFragment;
import pelvevex.com.pelvevex.R;
import pelvevex.com.pelvevex.models.Data;
import pelvevex.com.pelvevex.models.Datum;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private List<Datum> list;
    private Context context;
    /**
     * The conversation id that sendMessage puts into the messages/{conversation_id} path.
     */
    private long id;

    public MessageAdapter(Context context, List<Datum> list, long id) {
        this.list = list;
        this.context = context;
        this.id = id;
    }


    @NonNull
    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.message_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageAdapter.ViewHolder holder, final int position) {
        // The stored user's id is compared with the message's userId as longs. For example, if
        // both are 7 the row aligns to END, and it aligns to START for anyone else's message.
        if (((Data) Paper.book().read("user")).getId() == list.get(position).getUserId().longValue()) {
            holder.linearLayout.setGravity(Gravity.END);
        } else {
            holder.linearLayout.setGravity(Gravity.START);
        }
        holder.textView.setText(list.get(position).getText());
    }

    /**
     * Posts the text to this conversation. On success the host's refresh() reloads the list, and a
     * rejected or failed send puts the text back into the cleared field and says so. The context
     * must implement BaseFragment.UtilInterface.
     */
    public void sendMessage(String text) {
        Call<Void> call = ApiClient.getClient().create(ApiInterface.class).sendMessage(String.format("Bearer %s", ((Data) Paper.book().read("user")).getApiToken()), id, text);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    ((BaseFragment.UtilInterface) context).refresh();
                } else onFailure(call, null);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // The input field is looked up in the hosting Activity by R.id.field, so the
                // context must be an Activity. The null check covers layouts that have no such
                // field.
                TextView field = ((Activity) context).findViewById(R.id.field);
                if (field != null) field.setText(text);
                Toast.makeText(context, "Something went wrong, try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        private LinearLayout linearLayout;

        ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.message);
            linearLayout = view.findViewById(R.id.lay);
        }
    }
}
