/*
 * Drives the news, partners and gallery screens against HTTP replies seeded in `replies` under
 * "METHOD /path" keys. Each test checks that the screen's request carries the bearer token and
 * that rows show the parsed fields. Replies are seeded before a screen opens, because opening it
 * sends the request. The news test also covers an empty list, which leaves the progress bar on and
 * sets no adapter. The gallery test checks that a click follows the item a row is currently bound
 * to.
 */
package pelvevex.com.pelvevex;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import pelvevex.com.pelvevex.fragments.GalleryFragment;
import pelvevex.com.pelvevex.fragments.NewsFragment;
import pelvevex.com.pelvevex.fragments.PartnersFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListsTest extends AppTest {

    @Test
    public void newsListsOrKeepsTheBarOnWhenEmpty() throws Exception {
        replies.put("GET /news", "{\"data\":[]}");
        open(R.id.news);
        assertTrue(shown() instanceof NewsFragment);
        assertEquals("Bearer tok", request("/news").getHeader("Authorization"));
        // Idles 25 times with 20 ms sleeps, about half a second, so a reply handled on another
        // thread can land before the empty state is checked; there is no row to wait for here.
        for (int i = 0; i < 25; i++) { // let the reply arrive
            Thread.sleep(20);
            idle();
        }
        assertTrue(visible(R.id.bar));
        assertNull(((RecyclerView) shown().getView().findViewById(R.id.list)).getAdapter());

        // Back returns to the screen holding the news button; the reply is swapped before the
        // click so the reopened list gets one item.
        activity.onBackPressed();
        idle();
        replies.put("GET /news", "{\"data\":[{\"title\":\"Opening\",\"text\":\"<b>Today</b>\"}]}");
        shown().getView().findViewById(R.id.news).performClick();
        idle();
        View row = row(0);
        assertEquals("Opening", text(row, R.id.title));
        // The text field holds HTML, and the row shows it with the tags removed.
        assertEquals("Today", text(row, R.id.text));
        assertFalse(visible(R.id.bar));
    }

    @Test
    public void partnersList() throws Exception {
        replies.put("GET /partner/", "{\"data\":[{\"name\":\"Acme\"}]}");
        open(R.id.partners);
        assertTrue(shown() instanceof PartnersFragment);
        assertEquals("Acme", text(row(0), R.id.title));
        assertEquals("Bearer tok", request("/partner/").getHeader("Authorization"));
        assertFalse(visible(R.id.bar));
    }

    @Test
    public void galleryLoadsImagesAndCoversAndPlaysVideos() throws Exception {
        replies.put("GET /gallery", "{\"data\":[{\"type\":\"image\",\"full_url\":\"" + server.url("/i-full") + "\",\"cover\":\"" + server.url("/i-cover")
                + "\"},{\"type\":\"video\",\"full_url\":\"" + server.url("/v-full") + "\",\"cover\":\"" + server.url("/v-cover") + "\"}]}");
        open(R.id.gallery);
        assertTrue(shown() instanceof GalleryFragment);
        assertEquals("Bearer tok", request("/gallery").getHeader("Authorization"));
        // Row 1 is the video, and clicking it asks the system to view its full_url.
        row(1).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url("/v-full").toString(), view.getDataString());
        Set<String> loaded = new HashSet<>();
        // Collects request paths until the image row's full_url and the video row's cover have
        // both been fetched.
        while (!(loaded.contains("/i-full") && loaded.contains("/v-cover"))) {
            loaded.add(request("/").getPath());
            idle();
        }
        RecyclerView list = shown().getView().findViewById(R.id.list);
        // Rebinds the video's holder to position 0, the image; the click must then start nothing,
        // so clicks follow the current binding rather than the first one.
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(1);
        list.getAdapter().bindViewHolder(reused, 0);
        reused.itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
