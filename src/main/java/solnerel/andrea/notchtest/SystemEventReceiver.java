/*
 * Refreshes the status-icon bar by calling the service's addStatusIcons when system-state
 * broadcasts arrive. The service registers it only in split single-bar mode. Each action is
 * checked independently. Two actions carry a state extra and refresh only on settled states; one
 * queries the current interruption filter first; the rest refresh unconditionally.
 */
package solnerel.andrea.notchtest;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

import app.text.StringTableDecoder;

class SystemEventReceiver extends BroadcastReceiver {
	private final NotificationService service;

	SystemEventReceiver(NotificationService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d(StringTableDecoder.decode(175), action);
		if (action.equals(StringTableDecoder.decode(176))) {
			// Transitional states are ignored. A missing extra yields BluetoothAdapter.ERROR,
			// which does not refresh either.
			int state = intent.getIntExtra(StringTableDecoder.decode(177), BluetoothAdapter.ERROR);
			if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_ON)
				service.addStatusIcons();
		}

		if (action.equals(StringTableDecoder.decode(178))) {
			// A missing extra defaults to 0, which equals WIFI_STATE_DISABLING, so no refresh
			// happens.
			int state = intent.getIntExtra(StringTableDecoder.decode(179), 0);
			Log.d(StringTableDecoder.decode(180), state + StringTableDecoder.decode(181));
			if (state == WifiManager.WIFI_STATE_DISABLED || state == WifiManager.WIFI_STATE_ENABLED)
				service.addStatusIcons();
		}

		if (action.equals(StringTableDecoder.decode(182))) service.addStatusIcons();
		if (action.equals(StringTableDecoder.decode(183))) service.addStatusIcons();
		if (action.equals(StringTableDecoder.decode(184))) {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringTableDecoder.decode(185));
			// The five values listed are all the interruption filter constants NotificationManager
			// defines, so any of them passes the check.
			if (notificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_ALARMS
				|| notificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_NONE
				|| notificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_ALL
				|| notificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_PRIORITY
				|| notificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_UNKNOWN) {
					service.addStatusIcons();
			}
		}
		if (action.equals(StringTableDecoder.decode(186))) service.addStatusIcons();
		if (action.equals(StringTableDecoder.decode(187))) {
			Log.d(StringTableDecoder.decode(188), StringTableDecoder.decode(189));
			service.addStatusIcons();
		}
		if (action.equals(StringTableDecoder.decode(190))) {
			Log.d(StringTableDecoder.decode(191), StringTableDecoder.decode(192));
			service.addStatusIcons();
		}
	}
}
