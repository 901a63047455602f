/*
 * Tests the chat flow against the mock server: the chat list opens a chat, messages sit on the
 * start or end side by sender, blank text is not sent, a failed send puts the trimmed text back in
 * the field, and a successful send clears it and reloads the messages.
 */
package pelvevex.com.pelvevex;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pelvevex.com.pelvevex.fragments.ChatFragment;
import pelvevex.com.pelvevex.fragments.ChatRoomFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChatTest extends AppTest {

    /**
     * Keeps only the horizontal gravity bits, so START or END compare cleanly whatever vertical
     * gravity is also set.
     */
    private static int side(View row) {
        return ((LinearLayout) row).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
    }

    @Test
    public void chatListOpensAChatThatShowsAndSends() throws Exception {
        replies.put("GET /conversations/", "{\"data\":[{\"id\":7,\"title\":\"Club\"}]}");
        // logIn stores user id 1, so "Mine" from user 1 is the user's own message and "Hi" from
        // user 2 another's.
        replies.put("GET /messages/7", "{\"data\":[{\"user_id\":2,\"text\":\"Hi\"},{\"user_id\":1,\"text\":\"Mine\"}]}");
        replies.put("POST /messages/7?message=hi", "");
        open(R.id.chat);
        assertTrue(shown() instanceof ChatRoomFragment);
        View chat = row(0);
        assertEquals("Club", text(chat, R.id.title));
        assertEquals("Bearer tok", request("/conversations/").getHeader("Authorization"));
        chat.performClick();
        idle();
        assertTrue(shown() instanceof ChatFragment);
        assertEquals("Bearer tok", request("/messages/7").getHeader("Authorization"));
        assertEquals("Hi", text(row(0), R.id.message));
        assertEquals(Gravity.START, side(row(0)));
        assertEquals("Mine", text(row(1), R.id.message));
        assertEquals(Gravity.END, side(row(1)));
        RecyclerView list = shown().getView().findViewById(R.id.list);
        // Rebinding the end-side holder to position 0 checks that the gravity is reset on reuse,
        // not only set.
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(1);
        list.getAdapter().bindViewHolder(reused, 0);
        assertEquals(Gravity.START, side(reused.itemView));

        EditText field = shown().getView().findViewById(R.id.field);
        // Only spaces: no request is made, so the next request seen is the one for "lost".
        field.setText("  ");
        shown().getView().findViewById(R.id.send).performClick();
        // No reply is set for message=lost, so the send gets a 404; the trimmed text comes back
        // and a toast shows.
        field.setText(" lost ");
        shown().getView().findViewById(R.id.send).performClick();
        request("/messages/7?message=lost");
        await(() -> "lost".equals(field.getText().toString()));
        assertEquals("Something went wrong, try again!", ShadowToast.getTextOfLatestToast());
        // The reloaded list now holds the sent message as a third row.
        replies.put("GET /messages/7", "{\"data\":[{\"user_id\":2,\"text\":\"Hi\"},{\"user_id\":1,\"text\":\"Mine\"},{\"user_id\":1,\"text\":\"hi\"}]}");
        field.setText(" hi ");
        shown().getView().findViewById(R.id.send).performClick();
        RecordedRequest sent = request("/messages/7");
        assertEquals("POST /messages/7?message=hi", sent.getMethod() + " " + sent.getPath());
        assertEquals("Bearer tok", sent.getHeader("Authorization"));
        assertEquals("", field.getText().toString());
        assertEquals("hi", text(row(2), R.id.message));
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof ChatRoomFragment);
    }
}
