/*
 * When Firebase refreshes the instance token, it fetches the new token and only logs it under the
 * tag "token".
 */
package pelvevex.com.pelvevex.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class TokenService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("token", refreshToken);
    }
}
