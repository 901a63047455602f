/*
 * Checks the members screen: names come from the "ru" entry, tapping a row opens its action panel
 * and closes any other, and the panel's buttons open a member's details or a chat. members() seeds
 * two users, the second with only a name, and opens the screen; each test calls it first.
 */
package pelvevex.com.pelvevex;

import android.view.View;

import org.junit.Test;

import pelvevex.com.pelvevex.fragments.ChatFragment;
import pelvevex.com.pelvevex.fragments.ChatRoomFragment;
import pelvevex.com.pelvevex.fragments.MembersFragment;
import pelvevex.com.pelvevex.fragments.MoreInfoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MembersTest extends AppTest {

    private void members() {
        replies.put("GET /members", "{\"data\":[{\"user_id\":2,\"name\":{\"ru\":\"Ivan\",\"en\":\"John\"},\"amplua\":{\"ru\":\"Actor\"},\"work_place\":{\"ru\":\"Club\"},"
                + "\"bio\":{\"ru\":\"<i>Bio</i>\"},\"birth_date\":\"1990\",\"email\":\"i@x.ru\"},{\"user_id\":3,\"name\":{\"ru\":\"Oleg\"}}]}");
        open(R.id.members);
    }

    /**
     * A row's panel counts as open when its R.id.lay view is visible.
     */
    private static boolean panel(View row) {
        return row.findViewById(R.id.lay).getVisibility() == View.VISIBLE;
    }

    @Test
    public void rowsTogglePanelsOneAtATime() throws Exception {
        members();
        assertTrue(shown() instanceof MembersFragment);
        assertEquals("Ivan", text(row(0), R.id.name));
        assertEquals("Oleg", text(row(1), R.id.name));
        assertEquals("Bearer tok", request("/members").getHeader("Authorization"));
        row(0).performClick();
        assertTrue(panel(row(0)));
        row(1).performClick();
        // Opening row 1 must close row 0's panel, so at most one panel is open at a time.
        assertTrue(!panel(row(0)) && panel(row(1)));
        row(1).performClick();
        assertTrue(!panel(row(1)));
    }

    @Test
    public void moreInfoShowsTheMember() throws Exception {
        members();
        row(0).performClick();
        row(0).findViewById(R.id.more_info).performClick();
        idle();
        assertTrue(shown() instanceof MoreInfoFragment);
        View v = shown().getView();
        // The fields are joined with | so one assert reports all of them; the bio's <i> tags are
        // dropped.
        assertEquals("Ivan|1990|Actor|Club|i@x.ru|Bio", text(v, R.id.name) + "|" + text(v, R.id.dob) + "|" + text(v, R.id.amplua)
                + "|" + text(v, R.id.place_of_work) + "|" + text(v, R.id.email) + "|" + text(v, R.id.bio));
    }

    @Test
    public void writeToOpensTheChatOrElseTheList() throws Exception {
        // Seeded before the screen opens so the reply for user 2 is there when the button is
        // pressed; it names chat 7, which the chat screen then loads.
        replies.put("GET /write_to/2", "{\"data\":{\"id\":7}}");
        members();
        row(0).performClick();
        row(0).findViewById(R.id.send_message).performClick();
        assertEquals("Bearer tok", request("/write_to/2").getHeader("Authorization"));
        await(() -> shown() instanceof ChatFragment);
        request("/messages/7");
        // Back from the chat lands on the chat list, and a second back lands on the members list.
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof ChatRoomFragment);
        activity.onBackPressed();
        idle();
        row(1).performClick();
        row(1).findViewById(R.id.send_message).performClick();
        // With no reply seeded for user 3, the app ends on the chat list and requests
        // /conversations/.
        request("/write_to/3");
        await(() -> shown() instanceof ChatRoomFragment);
        request("/conversations/");
        idle();
        assertTrue(shown() instanceof ChatRoomFragment);
    }
}
