package pelvevex.com.pelvevex;

import android.content.Intent;

import org.junit.Test;

import pelvevex.com.pelvevex.fragments.LoginFragment;
import pelvevex.com.pelvevex.fragments.MainFragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTest {

    @Test
    public void launchShowsLoginOrHome() {
        launch(new Intent());
        assertTrue(shown() instanceof LoginFragment);
        assertFalse(visible(R.id.toolbar));

        logIn();
        launch(new Intent());
        assertTrue(shown() instanceof MainFragment);
        assertTrue(visible(R.id.toolbar));
    }
}
