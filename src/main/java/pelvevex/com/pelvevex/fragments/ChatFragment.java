/*
 * Shows the messages of one chat, whose id is the long "id" argument, and sends new ones. When the
 * view is created, init wires the send button, sets up a bottom-anchored list and requests the
 * messages with the bearer token from the "user" record in Paper. A successful reply installs a
 * new MessageAdapter holding the messages and the chat id, and refresh repeats the request and
 * replaces that adapter. Sending goes through the adapter, so it only works after a first
 * successful fetch.
 */
package pelvevex.com.pelvevex.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import io.paperdb.Paper;

import pelvevex.com.pelvevex.ApiUtils.ApiClient;
import pelvevex.com.pelvevex.ApiUtils.ApiInterface;
import pelvevex.com.pelvevex.BaseFragment;
import pelvevex.com.pelvevex.R;
import pelvevex.com.pelvevex.adapters.MessageAdapter;
import pelvevex.com.pelvevex.models.Data;
import pelvevex.com.pelvevex.models.MessagesModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatFragment extends BaseFragment implements BaseFragment.UtilInterface {
    /**
     * Null until init runs. Its adapter stays null until the first successful fetch.
     */
    private RecyclerView list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        view.findViewById(R.id.send).setOnClickListener(v -> sendMessage());
        list = view.findViewById(R.id.list);
        list.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // With a reversed layout, adapter position 0 is drawn at the bottom and the list starts at
        // the bottom.
        linearLayoutManager.setReverseLayout(true);
        list.setLayoutManager(linearLayoutManager);
        fetchMessages();
    }

    private void fetchMessages() {
        if (getContext() != null)
            if (checkInternetConnectivity(getContext(), getView())) {
                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                // getLong returns 0 when "id" is missing or was not stored as a long, so callers
                // must put it with putLong, as ChatRoomFragment does.
                Call<MessagesModel> call = apiInterface.fetchMessages(String.format("Bearer %s", Paper.book().<Data>read("user").getApiToken()), getArguments().getLong("id"));
                call.enqueue(new Callback<MessagesModel>() {
                    @Override
                    public void onResponse(Call<MessagesModel> call, Response<MessagesModel> response) {
                        // A failed status or a transport failure leaves the current adapter, or
                        // the empty list, as it is.
                        if (response.isSuccessful()) {
                            list.setAdapter(new MessageAdapter(getContext(), response.body().getData(), getArguments().getLong("id")));
                        }
                    }

                    @Override
                    public void onFailure(Call<MessagesModel> call, Throwable t) {
                    }
                });
            }
    }

    @Override
    public void refresh() {
        fetchMessages();
    }

    private void sendMessage() {
        if (getView() != null)
            if (list.getAdapter() != null) {
                // The text is trimmed before the check, so input of only spaces is not sent. The
                // field is cleared only after the adapter has taken the message.
                String message = ((EditText) getView().findViewById(R.id.field)).getText().toString().trim();
                if (!TextUtils.isEmpty(message))
                    if (checkInternetConnectivity(getContext(), getView())) {
                        ((MessageAdapter) list.getAdapter()).sendMessage(message);
                        ((EditText) getView().findViewById(R.id.field)).getEditableText().clear();
                    }
            }
    }

}
