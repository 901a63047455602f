/*
 * Checks how the app reacts to launch extras and push events. A "conversation" extra opens that
 * chat over the chat list and home, and a "yakor" extra opens one of five screens over home. A
 * push makes the open chat reload its messages, and a token refresh logs the device token.
 */
package pelvevex.com.pelvevex;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import pelvevex.com.pelvevex.fragments.ChatFragment;
import pelvevex.com.pelvevex.fragments.ChatRoomFragment;
import pelvevex.com.pelvevex.fragments.GalleryFragment;
import pelvevex.com.pelvevex.fragments.MainFragment;
import pelvevex.com.pelvevex.fragments.MembersFragment;
import pelvevex.com.pelvevex.fragments.NewsFragment;
import pelvevex.com.pelvevex.fragments.PartnersFragment;
import pelvevex.com.pelvevex.fragments.ProfileFragment;
import pelvevex.com.pelvevex.service.NotificationService;
import pelvevex.com.pelvevex.service.TokenService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PushTest extends AppTest {

    @Test
    public void conversationExtraOpensChatAndPushReloadsIt() throws Exception {
        replies.put("GET /messages/5", "{\"data\":[{\"user_id\":2,\"text\":\"hi\"}]}");
        logIn();
        launch(new Intent().putExtra("conversation", "5"));
        assertTrue(shown() instanceof ChatFragment);
        // Waits for the chat's first load, so the second GET counted below comes from the push.
        await(() -> sent.contains("GET /messages/5"));

        Robolectric.buildService(NotificationService.class).create().get().onMessageReceived(new RemoteMessage());
        // sent holds requests as "METHOD /path" strings; two GETs of /messages/5 mean the push
        // reloaded the open chat.
        await(() -> sent.stream().filter("GET /messages/5"::equals).count() == 2);

        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof ChatRoomFragment);
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof MainFragment);
    }

    @Test
    public void yakorExtraOpensItsScreenOverHome() {
        logIn();
        // Each yakor value is paired by index with the fragment class it should show; after back,
        // home must be on top again.
        String[] yakor = {"news", "profil", "gallery", "partner", "member"};
        Class<?>[] screens = {NewsFragment.class, ProfileFragment.class, GalleryFragment.class,
                PartnersFragment.class, MembersFragment.class};
        for (int i = 0; i < yakor.length; i++) {
            launch(new Intent().putExtra("yakor", yakor[i]));
            assertEquals(screens[i], shown().getClass());
            activity.onBackPressed();
            idle();
            assertTrue(shown() instanceof MainFragment);
        }
    }

    @Test
    public void tokenRefreshLogsToken() {
        Robolectric.buildService(TokenService.class).create().get().onTokenRefresh();
        // FirebaseInstanceId here makes its token once and keeps it, so this second getToken
        // returns the value the service logged.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ShadowLog.getLogsForTag("token").get(0).msg);
    }
}
