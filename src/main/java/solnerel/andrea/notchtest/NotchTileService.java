/*
 * Drives a Quick Settings tile that mirrors and toggles an on/off state. When the tile starts
 * listening, its state is copied from the static flag NotificationService.connected. Each click
 * flips the tile between active and inactive, pushes the change with updateTile, and posts an
 * ongoing minimum-priority notification on the "TILE" channel. onClick depends on the tile field
 * having been set by onStartListening or onTileAdded first.
 */
package solnerel.andrea.notchtest;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class NotchTileService extends TileService {
    /**
     * Null until onStartListening or onTileAdded runs, so onClick would throw if it ran before
     * either.
     */
    Tile tile;

    /**
     * Registers the "TILE" channel that both notifications in onClick name; the caller restricts
     * it to API 26+, where NotificationChannel exists.
     */
    private void createTileChannel(){
        int importance = NotificationManager.IMPORTANCE_MIN;
        NotificationChannel notificationChannel = new NotificationChannel("TILE", "TILE", importance);
        notificationChannel.setDescription("TILE");
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null){
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
    @Override
    public void onClick() {
        super.onClick();
        Log.d("Click", "" + tile.getState());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Runs on every click, before any notification is built, so the channel is present
            // when notify is called.
            createTileChannel();
        }

        // The check happens before the state is flipped, so an inactive tile takes the "ON"
        // branch.
        if(tile.getState() == Tile.STATE_INACTIVE) {

            Log.d("TURN", "ON");
            tile.setState(Tile.STATE_ACTIVE);
            tile.updateTile();


            NotificationCompat.Builder builder;
            Notification notification;


            builder = new NotificationCompat.Builder(this.getApplicationContext(), "TILE");
            builder.setSmallIcon(R.drawable.ic_stat_name);
            builder.setTicker("event");
            builder.setContentTitle("TILE");
            // Read after the state change, so this shows the value of STATE_ACTIVE (2); the other
            // branch shows STATE_INACTIVE (1).
            builder.setContentText("" + tile.getState());
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
            builder.setOngoing(true);
            notification = builder.build();

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.getApplicationContext());
            // The on and off branches use different ids, so each posts its own notification
            // instead of replacing the other's.
            notificationManager.notify(123456787, notification);

        }else{
            tile.setState(Tile.STATE_INACTIVE);
            tile.updateTile();

            Log.d("TURN", "OFF");

            NotificationCompat.Builder builder;
            Notification notification;


            builder = new NotificationCompat.Builder(this.getApplicationContext(), "TILE");
            builder.setSmallIcon(R.drawable.ic_stat_name);
            builder.setTicker("event");
            builder.setContentTitle("TILE");
            builder.setContentText(tile.getState()+"");
            builder.setPriority(NotificationCompat.PRIORITY_MIN);

            builder.setOngoing(true);


            notification = builder.build();

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.getApplicationContext());
            notificationManager.notify(123456786, notification);
        }
    }

    @Override
    public void onStartListening() {
        super.onStartListening();

        tile = getQsTile();

        // Resyncs the tile each time it becomes visible, overriding whatever state clicks last
        // set.
        if (NotificationService.connected) {
            tile.setState(Tile.STATE_ACTIVE);
        }
        else tile.setState(Tile.STATE_INACTIVE);

        Log.d("qsTile", "ACTIVE LISTENING");

        tile.updateTile();
    }

    @Override
    public void onStopListening() {
        Log.d("qsTile", "NO MORE ACTIVE LISTENING");
    }

    @Override
    public void onTileAdded() {
        super.onTileAdded();

        tile = getQsTile();
        // A newly added tile always starts active, whatever the connected flag says.
        tile.setState(Tile.STATE_ACTIVE);
        Log.d("ADDED ", " AND ACTIVE");

        tile.updateTile();
    }

    @Override
    public void onTileRemoved() {
        super.onTileRemoved();
        Log.d("TILE", "REMOVED");
    }


}
