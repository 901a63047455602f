/*
 * Lists the user's chats and can open one chat straight away. When the view is created, init shows
 * the activity's progress bar and installs a divided vertical list. It then either requests the
 * chat list or, with no connection, hides the bar again. After that it checks its arguments for an
 * int "chat_id" or a String "id", and for each one found it pushes a ChatFragment whose arguments
 * carry the chat id as the long "id". The fragment is itself the Retrofit callback: a reply fills
 * the list with a ChatRoomAdapter and hides the bar, and any other outcome goes to showFailure.
 */
package pelvevex.com.pelvevex.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import pelvevex.com.pelvevex.ApiUtils.ApiClient;
import pelvevex.com.pelvevex.ApiUtils.ApiInterface;
import pelvevex.com.pelvevex.BaseFragment;
import pelvevex.com.pelvevex.R;
import pelvevex.com.pelvevex.adapters.ChatRoomAdapter;
import pelvevex.com.pelvevex.models.ChatInfo;
import pelvevex.com.pelvevex.models.Data;
import pelvevex.com.pelvevex.models.UserChatList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatRoomFragment extends BaseFragment implements Callback<UserChatList> {
    private RecyclerView list;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public ChatRoomFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_chat_room, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        ((UtilInterface) getActivity()).showProgressBar(true);
        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        if (checkInternetConnectivity(getContext(), view))
            fetchChatList();
        else ((UtilInterface) getActivity()).showProgressBar(false);

        // These run after the request is queued, so the list still loads beneath a chat pushed on
        // top.
        checkIntent();
        checkNotification();
    }

    private void checkIntent() {
        if (getArguments() != null && getArguments().getInt("chat_id", -1) != -1) {
            Bundle bundle = new Bundle();
            // The int is stored as a long because ChatFragment reads it with getLong, which gives
            // 0 for an int entry; for example chat_id 7 becomes "id" 7L.
            bundle.putLong("id", getArguments().getInt("chat_id"));
            // Consumed once, so Back from the chat, which rebuilds this view, shows the list.
            getArguments().remove("chat_id");
            ChatFragment chatFragment = new ChatFragment();
            chatFragment.setArguments(bundle);
            ((UtilInterface) getActivity()).switchFragmentsAddToBackStack(chatFragment);
        }
    }

    private void checkNotification() {
        if (getArguments() != null && getArguments().getString("id") != null) {
            ChatFragment chatFragment = new ChatFragment();
            // Long.valueOf throws NumberFormatException for text that is not a decimal number.
            // putLong replaces the String under the same key, so this Bundle, now shared with
            // ChatFragment, no longer answers getString("id") when this view is rebuilt, and the
            // chat is not pushed again.
            getArguments().putLong("id", Long.valueOf(getArguments().getString("id")));
            chatFragment.setArguments(getArguments());
            ((UtilInterface) getActivity()).switchFragmentsAddToBackStack(chatFragment);
        }
    }

    private static List<ChatInfo> filterList(List<ChatInfo> chats) {
        List<ChatInfo> filteredChats = new ArrayList<>();

        //filter out chats
        for (int i = 0; i < chats.size(); i++) {
            for (int j = 0; j < chats.size() - i - 1; j++)
                if (chats.get(j).getId() != chats.get(j + 1).getId())
                    filteredChats.add(chats.get(j));
        }

        return filteredChats;
    }

    private void fetchChatList() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The bearer token comes from the "user" record that LoginFragment writes to Paper after a
        // successful login.
        Call<UserChatList> userChatListCall = apiInterface.fetchChatList(String.format("Bearer %s", Paper.book().<Data>read("user").getApiToken()));
        userChatListCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<UserChatList> call, Response<UserChatList> response) {
        // The response can arrive after the fragment has left its activity. In that case nothing
        // is touched. An error status is shown as a failure.
        if (response.isSuccessful() && getActivity() != null) {
            list.setAdapter(new ChatRoomAdapter(getContext(), response.body().getData()));
            ((UtilInterface) getActivity()).showProgressBar(false);
        } else showFailure();
    }

    @Override
    public void onFailure(Call<UserChatList> call, Throwable t) {
        showFailure();
    }
}
