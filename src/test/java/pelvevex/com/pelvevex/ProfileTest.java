/*
 * Checks the profile screen: it fills its fields from GET /profile and POSTs edits as a
 * URL-encoded form. Its events button opens the events list, or shows an error toast when that
 * request fails. PROFILE is the shared reply; it has "ru" and "en" names, and the screen shows the
 * "ru" one.
 */
package pelvevex.com.pelvevex;

import android.view.View;
import android.widget.EditText;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pelvevex.com.pelvevex.fragments.EventsFragment;
import pelvevex.com.pelvevex.fragments.ProfileFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTest {
    private static final String PROFILE = "{\"data\":{\"name\":{\"ru\":\"Ivan\",\"en\":\"John\"},\"amplua\":{\"ru\":\"Actor\"},\"work_place\":{\"ru\":\"Club\"},"
            + "\"bio\":{\"ru\":\"<b>Bio</b>\"},\"birth_date\":\"1990\",\"web_site\":\"site.ru\",\"email\":\"i@x.ru\",\"member_date\":\"2010\"}}";

    @Test
    public void profileLoadsAndUpdates() throws Exception {
        replies.put("GET /profile", PROFILE);
        replies.put("POST /profile", "{\"error\":0}");
        open(R.id.profile);
        assertTrue(shown() instanceof ProfileFragment);
        View v = shown().getView();
        await(() -> text(v, R.id.email).equals("i@x.ru"));
        assertEquals("Ivan|1990|Actor|Club|site.ru|2010|Bio", text(v, R.id.name) + "|" + text(v, R.id.birth) + "|" + text(v, R.id.amplua)
                + "|" + text(v, R.id.work) + "|" + text(v, R.id.web) + "|" + text(v, R.id.member_date) + "|" + text(v, R.id.bio));

        ((EditText) v.findViewById(R.id.name)).setText(" Petr ");
        ((EditText) v.findViewById(R.id.amplua)).setText("  ");
        v.findViewById(R.id.update).performClick();
        RecordedRequest r;
        while (!(r = request("/profile")).getMethod().equals("POST")) ;
        assertEquals("Bearer tok", r.getHeader("Authorization"));
        // Only five fields are sent. The name is trimmed to Petr, and the blank amplua goes out as
        // the loaded Actor. Bio keeps its HTML though it is shown as plain Bio. Birth date, email
        // and member date are not sent.
        assertEquals("amplua%5Bru%5D=Actor&name%5Bru%5D=Petr&work_place%5Bru%5D=Club&web_site=site.ru&bio%5Bru%5D=%3Cb%3EBio%3C%2Fb%3E", r.getBody().readUtf8());
        // The reply's error 0 brings up a Success toast.
        await(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eventsOpenFromProfile() throws Exception {
        replies.put("GET /profile", PROFILE);
        open(R.id.profile);
        shown().getView().findViewById(R.id.events).performClick();
        idle();
        // No events reply is seeded yet, so the load fails: the bar goes away and an error toast
        // shows.
        await(() -> !visible(R.id.bar));
        assertEquals("Something went wrong, try again!", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        idle();
        replies.put("GET /events/", "{\"data\":[{\"title\":{\"ru\":\"Gala\"},\"address\":{\"ru\":\"Hall\"},\"description\":{\"ru\":\"Show\"},"
                + "\"hold_dates\":[\"1 May\",\"2 May\"],\"partcipants_count\":3}]}");
        shown().getView().findViewById(R.id.events).performClick();
        idle();
        assertTrue(shown() instanceof EventsFragment);
        View row = row(0);
        assertEquals("Gala", text(row, R.id.title));
        // The row text is the dates joined by ", ", then the address, description and participant
        // count, one per line.
        assertEquals("1 May, 2 May\nHall\nShow\n3", text(row, R.id.text));
        assertEquals("Bearer tok", request("/events/").getHeader("Authorization"));
    }
}
