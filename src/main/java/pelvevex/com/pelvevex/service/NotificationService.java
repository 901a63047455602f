/*
 * For each push message Firebase delivers here, it sends an in-app local broadcast with the action
 * "notification" and no extras, so receivers learn only that a message arrived.
 */
package pelvevex.com.pelvevex.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notification"));
    }
}
