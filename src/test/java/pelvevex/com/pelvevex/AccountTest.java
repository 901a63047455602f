/*
 * Runs the account flow against the mock server: launch picks login or home by the stored login,
 * login trims the name, stores the user and registers the device token, failed logins stay on the
 * form with a message, a reply arriving after a rotation crashes nothing, and logout clears the
 * stored login only once the server accepts it.
 */
package pelvevex.com.pelvevex;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;

import io.paperdb.Paper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pelvevex.com.pelvevex.fragments.LoginFragment;
import pelvevex.com.pelvevex.fragments.MainFragment;
import pelvevex.com.pelvevex.models.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTest {

    @Test
    public void launchShowsLoginOrHome() {
        // An empty book holds no login, so the login screen shows and the toolbar is hidden.
        launch(new Intent());
        assertTrue(shown() instanceof LoginFragment);
        assertFalse(visible(R.id.toolbar));

        logIn();
        launch(new Intent());
        assertTrue(shown() instanceof MainFragment);
        assertTrue(visible(R.id.toolbar));

        // Recreating after setup, as a rotation does, still shows home with its toolbar.
        activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertTrue(shown() instanceof MainFragment);
        assertTrue(visible(R.id.toolbar));
    }

    private TextInputLayout field(int id) {
        return shown().getView().findViewById(id);
    }

    /** Types into both fields and waits out their 600 ms pause. */
    private void type(String name, String password) throws InterruptedException {
        field(R.id.name).getEditText().setText(name);
        field(R.id.password).getEditText().setText(password);
        // A full second clears the 600 ms pause; idle then runs whatever the pause left on the
        // main looper.
        Thread.sleep(1000);
        idle();
    }

    @Test
    public void loginStoresUserAndOpensHome() throws Exception {
        // Error 0 with token t1 is a successful login; the checks below expect home, the stored
        // token and "Bearer t1" on the device token call.
        replies.put("POST /login", "{\"error\":0,\"data\":{\"api_token\":\"t1\",\"id\":3}}");
        launch(new Intent());
        // The spaces around ivan are trimmed before sending, as the form body shows.
        type(" ivan ", "secret");
        shown().getView().findViewById(R.id.login).performClick();
        await(() -> shown() instanceof MainFragment);
        assertEquals("name=ivan&password=secret", request("/login").getBody().readUtf8());
        assertEquals("t1", Paper.book().<Data>read("user").getApiToken());
        assertTrue(Paper.book().read("isLogged", false));
        assertEquals("Bearer t1", request("/device_token").getHeader("Authorization"));
    }

    @Test
    public void loginErrors() throws Exception {
        launch(new Intent());
        // With an empty password the field shows its Russian error after the pause, and the tap
        // sends nothing.
        type("x", "");
        assertEquals("пустое поле", field(R.id.password).getError().toString());
        shown().getView().findViewById(R.id.login).performClick();
        idle();
        assertTrue(sent.isEmpty());

        // Error 1 is a rejected login: a toast, and the form stays.
        replies.put("POST /login", "{\"error\":1}");
        type("ivan", "wrong");
        shown().getView().findViewById(R.id.login).performClick();
        await(() -> "неверное имя пользователя или пароль".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(visible(R.id.login));

        // With no server the call fails outright: the generic message, still on the login screen.
        server.shutdown();
        shown().getView().findViewById(R.id.login).performClick();
        await(() -> "Something went wrong, try again!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(visible(R.id.login));
        assertTrue(shown() instanceof LoginFragment);
    }

    @Test
    public void loginOutlivesARotationWhileItWaits() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // The server holds its reply until after the recreation, so it reaches a callback whose
        // screen is gone.
        CountDownLatch rotated = new CountDownLatch(1);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                rotated.await();
                return new MockResponse().setBody("{\"error\":0,\"data\":{\"api_token\":\"t1\",\"id\":3}}");
            }
        });
        ActivityController<MainActivity> phone = Robolectric.buildActivity(MainActivity.class).setup();
        activity = phone.get();
        type("ivan", "secret");
        field(R.id.name).getEditText().setText("ivan2"); // its pause ends after the rotation
        shown().getView().findViewById(R.id.login).performClick();
        // Reassigned so shown() and field() see the recreated activity.
        activity = phone.recreate().get();
        rotated.countDown();
        request("/login");
        // Fifty 20 ms steps give the late reply and the name's pause about a second to land.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertTrue(crashes.isEmpty());
        // No crash and still the login screen: the late reply switched nothing.
        assertTrue(shown() instanceof LoginFragment);
    }

    @Test
    public void logoutWipesBookAndShowsLogin() throws Exception {
        logIn();
        launch(new Intent());
        // With no /logout reply the server's 404 fails the logout: a toast, and the user stays
        // logged in.
        activity.findViewById(R.id.log_out).performClick();
        await(() -> !visible(R.id.bar));
        assertEquals("Something went wrong, try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof MainFragment && Paper.book().read("isLogged", false));

        replies.put("POST /logout", "");
        activity.findViewById(R.id.log_out).performClick();
        await(() -> shown() instanceof LoginFragment);
        RecordedRequest request = request("/logout");
        assertEquals("Bearer tok", request.getHeader("Authorization"));
        assertFalse(Paper.book().read("isLogged", false));
        assertFalse(visible(R.id.toolbar));
    }
}
