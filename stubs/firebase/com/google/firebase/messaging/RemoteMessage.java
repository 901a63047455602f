// Stand-in for Firebase's RemoteMessage: one push message; the app reads none of its contents.
package com.google.firebase.messaging;

public class RemoteMessage {
}
