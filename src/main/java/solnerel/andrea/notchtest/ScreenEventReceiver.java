/*
 * Reacts to the three actions that showStatusNotification registers this receiver for. The first
 * sets summaryShown and posts the summary through LockscreenNotifier with the current top items.
 * The second, when the keyguard is not restricting input, cancels notification 123456755 and
 * clears summaryShown. The third is only logged. Each action is compared in turn, so an intent
 * that matches none changes nothing.
 */
package solnerel.andrea.notchtest;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import app.text.StringTableDecoder;

class ScreenEventReceiver extends BroadcastReceiver {
	private final NotificationService service;

	ScreenEventReceiver(NotificationService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(StringTableDecoder.decode(193), StringTableDecoder.decode(194));

		if (intent.getAction().equals(StringTableDecoder.decode(195))){
			Log.d(StringTableDecoder.decode(196), StringTableDecoder.decode(197));
			service.summaryShown = true;
			LockscreenNotifier.showNotification(service.notificationBuilder, service.topNotifications, service.getPackageName(), service.maxIcons, service.getApplicationContext());
		}
		if (intent.getAction().equals(StringTableDecoder.decode(198))){
			Log.d(StringTableDecoder.decode(199), StringTableDecoder.decode(200));
			KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(StringTableDecoder.decode(201));
			if (keyguardManager.inKeyguardRestrictedInputMode()) // KEYGUARD SCREEN
				Log.d(StringTableDecoder.decode(202), StringTableDecoder.decode(203));
			else { // NORMAL SCREEN
				Log.d(StringTableDecoder.decode(204), StringTableDecoder.decode(205));
				// onNotificationRemoved also clears summaryShown when this id goes away, so the
				// flag stays in step from either side.
				NotificationManagerCompat.from(service.getApplicationContext()).cancel(123456755);
				service.summaryShown = false;

			}
		}
		if(intent.getAction().equals(StringTableDecoder.decode(206))){
			Log.d(StringTableDecoder.decode(207), StringTableDecoder.decode(208));
		}
	}
}
