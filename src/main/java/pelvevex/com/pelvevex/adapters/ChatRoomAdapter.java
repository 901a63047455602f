/*
 * Binds each chat's logo, title and last message time into the shared row; a tap opens that chat
 * on the back stack, passing its id in the fragment's arguments.
 */
package pelvevex.com.pelvevex.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.util.List;

import pelvevex.com.pelvevex.BaseFragment;
import pelvevex.com.pelvevex.fragments.ChatFragment;
import pelvevex.com.pelvevex.models.ChatInfo;

/**
 * The user's chats. Tapping one opens its ChatFragment on the back stack.
 */
public class ChatRoomAdapter extends ItemAdapter<ChatInfo> {

    public ChatRoomAdapter(Context context, List<ChatInfo> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Glide.with(context).load(list.get(position).getLogo()).into(holder.image);
        holder.title.setText(list.get(position).getTitle());
        holder.text.setText(list.get(position).getLastMessageTime());
        // The listener captures this bind's position and is replaced on every rebind; the tap
        // casts the context to BaseFragment.UtilInterface, so the context must implement it.
        holder.itemView.setOnClickListener(view -> {
            // ChatFragment reads the chat id with getLong("id").
            Bundle bundle = new Bundle();
            bundle.putLong("id", list.get(position).getId());
            ChatFragment chatFragment = new ChatFragment();
            chatFragment.setArguments(bundle);
            ((BaseFragment.UtilInterface) context).switchFragmentsAddToBackStack(chatFragment);
        });
    }
}
