/*
 * Shows one screen at a time in R.id.fragment_container; the second method also lets Back undo the
 * swap.
 */
package pelvevex.com.pelvevex;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Places each screen in R.id.fragment_container.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * No back stack entry is made, so Back does not return to the replaced screen.
     */
    public void switchFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    public void switchFragmentAddToBackStack(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
    }
}
