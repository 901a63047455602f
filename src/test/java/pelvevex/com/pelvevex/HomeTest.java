/*
 * Tests the home screen against the mock server: launch sends the stored token for the profile and
 * the device token and fills the drawer header, every tile opens its screen and Back returns home,
 * the drawer opens a screen once, the header switches language, and list screens show a snackbar
 * offline or a toast when loading fails, hiding the progress bar either way.
 */
package pelvevex.com.pelvevex;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pelvevex.com.pelvevex.fragments.ChatRoomFragment;
import pelvevex.com.pelvevex.fragments.GalleryFragment;
import pelvevex.com.pelvevex.fragments.MainFragment;
import pelvevex.com.pelvevex.fragments.MembersFragment;
import pelvevex.com.pelvevex.fragments.NewsFragment;
import pelvevex.com.pelvevex.fragments.PartnersFragment;
import pelvevex.com.pelvevex.fragments.ProfileFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {
    /** The tiles of the screens that show the progress bar while their list loads. */
    private static final int[] LISTS = {R.id.members, R.id.news, R.id.gallery, R.id.partners, R.id.chat};

    private TextView headerName() {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.name);
    }

    private void launchHome() throws InterruptedException {
        // amplua and work place are empty objects and bio has only "ru", so the header is filled
        // from a reply with missing texts.
        replies.put("GET /profile", "{\"data\":{\"name\":{\"ru\":\"Иван\",\"en\":\"Ivan\"},"
                + "\"amplua\":{},\"work_place\":{},\"bio\":{\"ru\":\"\"}}}");
        logIn();
        launch(new Intent());
        // The header shows the Russian name once the profile reply arrives.
        await(() -> "Иван".equals(headerName().getText().toString()));
    }

    @Test
    public void homeSendsTokenFillsHeaderAndOpensTiles() throws Exception {
        launchHome();
        assertEquals("Bearer tok", request("/profile").getHeader("Authorization"));
        // The device token is sent as a query parameter taken from Firebase.
        assertTrue(sent.contains("POST /device_token?token=" + FirebaseInstanceId.getInstance().getToken()));

        int[] tiles = {R.id.members, R.id.news, R.id.profile, R.id.gallery, R.id.partners, R.id.chat};
        Class<?>[] screens = {MembersFragment.class, NewsFragment.class, ProfileFragment.class,
                GalleryFragment.class, PartnersFragment.class, ChatRoomFragment.class};
        // Tiles and screens pair by index; each opened screen must return home on Back.
        for (int i = 0; i < tiles.length; i++) {
            shown().getView().findViewById(tiles[i]).performClick();
            idle();
            assertEquals(screens[i], shown().getClass());
            activity.onBackPressed();
            idle();
            assertTrue(shown() instanceof MainFragment);
        }
    }

    @Test
    public void drawerMenuOpensScreensOnceAndBackRestoresHome() throws Exception {
        replies.put("GET /news", "{\"data\":[]}");
        launchHome();
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        drawer.openDrawer(Gravity.START);
        nav.getMenu().performIdentifierAction(R.id.news, 0);
        idle();
        // A second tap on the same item adds nothing: the back stack still holds one entry.
        nav.getMenu().performIdentifierAction(R.id.news, 0);
        // 300 ms lets the drawer's closing run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shown() instanceof NewsFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(visible(R.id.bar));

        // Back restores home: progress bar hidden, toolbar shown and the drawer unlocked again.
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof MainFragment);
        assertFalse(visible(R.id.bar));
        assertTrue(visible(R.id.toolbar));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
    }

    @Test
    public void headerSwitchesLanguage() throws Exception {
        launchHome();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The header switches on the click itself, with no looper run: en shows Ivan, ru shows
        // Иван.
        nav.getHeaderView(0).findViewById(R.id.en).performClick();
        assertEquals("Ivan", headerName().getText().toString());
        nav.getHeaderView(0).findViewById(R.id.ru).performClick();
        assertEquals("Иван", headerName().getText().toString());
    }

    @Test
    public void noConnectionShowsSnackbarAndSendsNothing() throws Exception {
        launchHome();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int tile : LISTS) {
            shown().getView().findViewById(tile).performClick();
            idle();
            TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
            assertEquals("No Connection Available", snackbar.getText().toString());
            assertFalse(visible(R.id.bar));
            activity.onBackPressed();
            idle();
        }
        // A short pause lets any stray request reach the server before checking that none of the
        // list calls was made.
        Thread.sleep(200);
        // Matches the five list paths; the profile and device token calls made at launch are
        // allowed.
        assertTrue(sent.stream().noneMatch(call -> call.matches("GET /(members|news|gallery|partner/|conversations/)")));
    }

    @Test
    public void listsHideTheBarAndSaySoWhenTheyFail() throws Exception {
        launchHome();
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) server.shutdown(); // first an error status (nothing is served), then no server
            for (int tile : LISTS) {
                shown().getView().findViewById(tile).performClick();
                idle();
                // Both kinds of failure must end the same way: bar hidden and the generic toast.
                await(() -> !visible(R.id.bar));
                assertEquals("Something went wrong, try again!", ShadowToast.getTextOfLatestToast());
                activity.onBackPressed();
                idle();
            }
        }
    }
}
