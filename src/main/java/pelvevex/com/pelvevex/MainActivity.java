/*
 * Hosts every screen in one fragment container and serves as the UtilInterface callback target for
 * them. On creation it picks the first screen from the stored isLogged flag. It then wires a local
 * broadcast that refreshes an open chat, plus the drawer header's logout button and language
 * switch, and opens any screen named in the launching intent. Fragments drive the toolbar and
 * drawer through setUpDrawer, hand in the user profile through passUserInfo, and change screens
 * through the switch methods, which delegate to the base activity. Paper storage is initialised
 * here, so any Paper read depends on onCreate having run.
 */
package pelvevex.com.pelvevex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.paperdb.Paper;

import pelvevex.com.pelvevex.ApiUtils.ApiClient;
import pelvevex.com.pelvevex.ApiUtils.ApiInterface;
import pelvevex.com.pelvevex.fragments.ChatFragment;
import pelvevex.com.pelvevex.fragments.ChatRoomFragment;
import pelvevex.com.pelvevex.fragments.GalleryFragment;
import pelvevex.com.pelvevex.fragments.LoginFragment;
import pelvevex.com.pelvevex.fragments.MainFragment;
import pelvevex.com.pelvevex.fragments.MembersFragment;
import pelvevex.com.pelvevex.fragments.NewsFragment;
import pelvevex.com.pelvevex.fragments.PartnersFragment;
import pelvevex.com.pelvevex.fragments.ProfileFragment;
import pelvevex.com.pelvevex.models.profile.Data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements BaseFragment.UtilInterface, DrawerLayout.DrawerListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Profile shown in the drawer header; it is null until passUserInfo is called, and the
     * language switch reads it.
     */
    private Data data;
    /**
     * Kept so that onDestroy can unregister the same receiver that onCreate registered.
     */
    private BroadcastReceiver receiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: they would attach before the layout below exists, and
        // the first screen is chosen afresh further down.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // Must run before the isLogged read below and before any Paper access from fragments.
        Paper.init(this);


        // Refresh the open chat when a notification broadcast arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                // Only a ChatFragment is refreshed; broadcasts that arrive while another screen is
                // shown are ignored.
                if (current instanceof ChatFragment) {
                    ((BaseFragment.UtilInterface) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).refresh();
                }
            }
        }, new IntentFilter("notification"));
        // A missing isLogged entry counts as logged out, so a first launch opens LoginFragment.
        Fragment fragment = Paper.book().read("isLogged", false) ? new MainFragment() : new LoginFragment();
        switchFragment(fragment);
        // Going back to MainFragment re-enables the drawer; popping to any other screen leaves the
        // toolbar and drawer as they were.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            boolean isMain = getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragment;
            if (isMain) setUpDrawer(true);
        });
        View view = ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.log_out);
        view.setOnClickListener(v -> {
            showProgressBar(true);
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            // Expects a user entry in Paper storage, read as the models.Data type rather than the
            // profile Data held in the data field; its API token is sent as a bearer token.
            Call<Void> call = apiService.logout("Bearer " + ((pelvevex.com.pelvevex.models.Data) Paper.book().read("user")).getApiToken());
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // A non-2xx response is handled like a network failure: the bar is hidden, a
                    // toast is shown, and the stored session stays intact.
                    if (response.isSuccessful()) {
                        // Wiping the default book also removes isLogged, so the next launch starts
                        // at LoginFragment.
                        Paper.book().destroy();
                        ((DrawerLayout) findViewById(R.id.drawer)).closeDrawer(GravityCompat.START);
                        MainActivity.this.switchFragment(new LoginFragment());
                        showProgressBar(false);
                    } else onFailure(call, null);
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    showProgressBar(false);
                    Toast.makeText(MainActivity.this, "Something went wrong, try again!", Toast.LENGTH_SHORT).show();
                }
            });
        });
        RadioGroup radioGroup = ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.group);
        // The header name follows the chosen language. Both cases read data, so passUserInfo must
        // already have run; any other checked id changes nothing.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.ru:
                    TextView ru = ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.name);
                    ru.setText(data.getName().getRu());
                    break;
                case R.id.en:
                    TextView en = ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.name);
                    en.setText(data.getName().getEn());
                    break;
            }
        });
        // Runs last so that a notification's screen is pushed on top of the first screen chosen
        // above, and Back returns to that first screen.
        getChatIdFromNotification();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder getWindowTokenActivity() {
        // The drawer root's token is used for hiding the keyboard; it is null while that view is
        // not attached to a window.
        return findViewById(R.id.drawer).getWindowToken();
    }

    @Override
    public void passUserInfo(Data data) {
        this.data = data;
        ImageView view = ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.image);
        // Glide loads the avatar asynchronously and crops it to a circle; the header name starts
        // in Russian whatever the radio group currently shows.
        Glide.with(this).load(data.getAvatar()).apply(RequestOptions.circleCropTransform()).into(view);
        TextView ru = ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.name);
        ru.setText(data.getName().getRu());
    }

    @Override
    public void getChatIdFromNotification() {
        // A conversation extra takes precedence over yakor; its value becomes the id argument of
        // the chat room screen.
        if (getIntent().hasExtra("conversation")) {
        Bundle bundle = new Bundle();
        bundle.putString("id", getIntent().getStringExtra("conversation"));
            ChatRoomFragment list = new ChatRoomFragment();
            list.setArguments(bundle);
            switchFragmentsAddToBackStack(list);
        } else if (getIntent().hasExtra("yakor")) {
            // For example, yakor="gallery" pushes GalleryFragment; any value not listed opens
            // nothing.
            switch (getIntent().getStringExtra("yakor")) {
                case "news":
                    switchFragmentsAddToBackStack(new NewsFragment());
                    break;
                case "profil":
                    switchFragmentsAddToBackStack(new ProfileFragment());
                    break;
                case "gallery":
                    switchFragmentsAddToBackStack(new GalleryFragment());
                    break;
                case "partner":
                    switchFragmentsAddToBackStack(new PartnersFragment());
                    break;
                case "member":
                    switchFragmentsAddToBackStack(new MembersFragment());
                    break;
            }
        }
        // Both extras are removed, so a later call on the same intent does not open the screen
        // again.
        getIntent().removeExtra("conversation");
        getIntent().removeExtra("yakor");
    }

    @Override
    public void setUpDrawer(boolean drawerEnabled) {
        // Enabling installs the toolbar as the action bar on first use and otherwise shows it
        // again. It then unlocks the drawer and attaches a fresh toggle that draws the drawer
        // icon. The toggle's toolbar navigation listener, which takes effect only when that icon
        // is disabled, acts as Back.
        if (drawerEnabled) {
            if (getSupportActionBar() == null) {
                setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            } else {
                getSupportActionBar().show();
            }
            findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(R.color.custom_orange));
            findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
            ((DrawerLayout) findViewById(R.id.drawer)).addDrawerListener(this);
            ((DrawerLayout) findViewById(R.id.drawer)).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, (DrawerLayout) findViewById(R.id.drawer), (Toolbar) findViewById(R.id.toolbar), R.string.open, R.string.close);
            toggle.setDrawerIndicatorEnabled(true);
            toggle.setToolbarNavigationClickListener(v -> onBackPressed());
            toggle.syncState();
        } else {
            // Disabling acts only when a support action bar already exists; before the first
            // enable it leaves the toolbar and drawer untouched.
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
                findViewById(R.id.toolbar).setVisibility(View.GONE);
                ((DrawerLayout) findViewById(R.id.drawer)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    /**
     * All four drawer listener callbacks have empty bodies, so registering this activity as a
     * listener adds no behaviour of its own.
     */
    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Stays null when the tapped item's screen is already shown or the id is not listed, so no
        // duplicate entry is pushed onto the back stack.
        BaseFragment fragment = null;
        switch (item.getItemId()) {
            case R.id.profile:
                if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProfileFragment)) {
                    fragment = new ProfileFragment();
                }
                break;
            case R.id.messages:
                if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ChatRoomFragment)) {
                    fragment = new ChatRoomFragment();
                }
                break;
            case R.id.news:
                if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NewsFragment)) {
                    fragment = new NewsFragment();
                }
                break;
            case R.id.partners:
                if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PartnersFragment)) {
                    fragment = new PartnersFragment();
                }
                break;
            case R.id.gallery:
                if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GalleryFragment)) {
                    fragment = new GalleryFragment();
                }
                break;
            case R.id.members:
                if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MembersFragment)) {
                    fragment = new MembersFragment();
                }
                break;


        }
        if (fragment != null) {
            switchFragmentAddToBackStack(fragment);
        }
        // The drawer closes after 200 ms even when nothing was switched; returning true marks the
        // item as selected.
        findViewById(R.id.drawer).postDelayed(() -> ((DrawerLayout) findViewById(R.id.drawer)).closeDrawer(GravityCompat.START), 200);
        return true;
    }

    /**
     * Forwards to the fragment in the container, which must implement UtilInterface; an empty
     * container or such a fragment without the interface makes this throw.
     */
    @Override
    public void refresh() {
        ((BaseFragment.UtilInterface) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).refresh();
    }

    @Override
    public void switchFragments(Fragment fragment) {
        switchFragment(fragment);
    }

    @Override
    public void switchFragmentsAddToBackStack(Fragment fragment) {
        switchFragmentAddToBackStack(fragment);
    }

    @Override
    public void onBackPressed() {
        // Hiding the bar after Back keeps a spinner from the left screen's unfinished request off
        // the screen it returns to.
        super.onBackPressed();
        findViewById(R.id.bar).setVisibility(View.INVISIBLE);
    }

    @Override
    public void showProgressBar(boolean visible) {
        // INVISIBLE rather than GONE keeps the bar's layout space reserved.
        findViewById(R.id.bar).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
