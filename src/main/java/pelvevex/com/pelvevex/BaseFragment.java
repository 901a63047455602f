/*
 * Supplies shared behaviour for the app's fragments and defines the callback interface their host
 * activity implements. Each lifecycle hook and helper casts the host activity or context to
 * UtilInterface, so a host that does not implement it fails with a ClassCastException. On attach,
 * the fragment's type decides whether the drawer is enabled, and the soft keyboard is hidden using
 * the window token the host supplies. Once the view exists, its background is chosen by the same
 * type test.
 */
package pelvevex.com.pelvevex;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import pelvevex.com.pelvevex.fragments.LoginFragment;
import pelvevex.com.pelvevex.fragments.MainFragment;
import pelvevex.com.pelvevex.models.profile.Data;

public abstract class BaseFragment extends Fragment {

    /**
     * Every method defaults to a no-op, so an implementation overrides only what it serves.
     */
    public interface UtilInterface {
        default void refresh() {
        }

        /**
         * Always returns null unless overridden.
         */
        default IBinder getWindowTokenActivity() {
            return null;
        }

        default void setUpDrawer(boolean drawerEnabled) {
        }

        default void switchFragments(Fragment fragment) {
        }

        default void switchFragmentsAddToBackStack(Fragment fragment) {
        }

        default void passUserInfo(Data data) {
        }

        default void getChatIdFromNotification() {
        }

        default void showProgressBar(boolean visible) {
        }

    }

    /**
     * Returns false, after showing a bar on mView, when there is no active network or when it is
     * neither Wi-Fi nor mobile; for example, an active Ethernet link counts as no connection.
     */
    protected boolean checkInternetConnectivity(Context mContext, View mView) {

        boolean state = true;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !(activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
            // A custom duration in milliseconds keeps the message up for 20 seconds.
            Snackbar.make(mView, "No Connection Available", 20000).show();
            state = false;
        }
        return state;
    }

    /**
     * A list's request failed or was refused: hides the activity's progress bar and says so,
     * unless this fragment has already left its activity.
     */
    protected void showFailure() {
        if (getActivity() == null) return;
        ((UtilInterface) getActivity()).showProgressBar(false);
        Toast.makeText(getContext(), "Something went wrong, try again!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other fragment type leaves the drawer as the previous screen set it.
        if (this instanceof MainFragment) {
            ((UtilInterface) context).setUpDrawer(true);
        } else if (this instanceof LoginFragment) {
            ((UtilInterface) context).setUpDrawer(false);
        }
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With a host that keeps the default getWindowTokenActivity, the token passed here is
        // null.
        imm.hideSoftInputFromWindow(((UtilInterface) getActivity()).getWindowTokenActivity(), 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only MainFragment and its subclasses get main_bg; every other fragment gets non_main_bg.
        view.setBackground(this instanceof MainFragment ? getResources().getDrawable(R.drawable.main_bg) : getResources().getDrawable(R.drawable.non_main_bg));
    }
}
