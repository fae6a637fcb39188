/*
 * Turns each incoming Firebase message into a posted notification, taking its title and text from
 * the data payload's "title" and "message" keys.
 */
package solnerel.andrea.notchtest;

import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A random id from 0 to 59999 keeps separate messages as separate notifications, except
        // when two draws collide and the later one replaces the earlier.
        int notId = new Random().nextInt(60000);


        // Posts to the channel with id TEST.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "TEST");
        builder.setSmallIcon(R.drawable.ic_stat_name);
        builder.setContentTitle(remoteMessage.getData().get("title"));
        builder.setContentText(remoteMessage.getData().get("message"));
        // The notification is dismissed once the user taps it.
        builder.setAutoCancel(true);


        notificationManager.notify(notId, builder.build());

    }
}
