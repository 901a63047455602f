package pelvevex.com.pelvevex;

import android.os.IBinder;
import android.support.v4.app.Fragment;

import pelvevex.com.pelvevex.models.profile.Data;

// Static no-op counterparts of the UtilInterface methods
public abstract class BaseFragment$UtilInterface$$CC {

    /**
     * The utilInterface argument is never read, and none of these methods changes any state.
     */
    public static void refresh(BaseFragment.UtilInterface utilInterface) {
    }

    /**
     * Always returns null, whatever implementation is passed in.
     */
    public static IBinder getWindowTokenActivity(BaseFragment.UtilInterface utilInterface) {
        return null;
    }

    public static void setUpDrawer(BaseFragment.UtilInterface utilInterface, boolean drawerEnabled) {
    }

    public static void switchFragments(BaseFragment.UtilInterface utilInterface, Fragment fragment) {
    }

    public static void switchFragmentsAddToBackStack(BaseFragment.UtilInterface utilInterface, Fragment fragment) {
    }

    public static void passUserInfo(BaseFragment.UtilInterface utilInterface, Data data) {
    }

    public static void getChatIdFromNotification(BaseFragment.UtilInterface utilInterface) {
    }

    public static void showProgressBar(BaseFragment.UtilInterface utilInterface, boolean visible) {
    }


}
