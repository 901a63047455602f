// Start command (host side, not the app): Robolectric as the phone starts the stand-in backend and MainActivity, prints the screen.
package phone;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import pelvevex.com.pelvevex.MainActivity;
import pelvevex.com.pelvevex.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Run with: mvn -B -q test -Dtest=Phone -Dsurefire.failIfNoSpecifiedTests=false
 * (the name matches none of surefire's default includes, so plain "mvn test" leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    @Test
    public void start() throws Exception {
        int port = Integer.getInteger("backend.port", 8080);
        HttpServer server = Backend.start(port);
        System.setProperty("pelvevex.api", "http://localhost:" + port + "/");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            System.out.println("Screen: " + (shown == null ? "(none)" : shown.getClass().getSimpleName()));
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop(0);
        }
    }

    /** Prints the texts of the shown views: a TextView's text, or an empty EditText's hint. */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = view instanceof EditText && text.length() == 0 ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
