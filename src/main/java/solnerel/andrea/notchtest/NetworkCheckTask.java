/*
 * Runs Util.isRefunded on a stored value in the background and saves its result in preferences.
 * When the result equals one particular string, it removes a preference key and rebuilds the
 * service's icons. After either branch it sets networkChecked, so onNotificationPosted stops
 * starting this task.
 */
package solnerel.andrea.notchtest;

import android.content.SharedPreferences;

import app.text.StringTableDecoder;

class NetworkCheckTask implements Runnable {
	private final NotificationService service;
	private final String value;
	private final SharedPreferences preferences;

	NetworkCheckTask(NotificationService service, String s, SharedPreferences preferences) {
		this.service = service;
		value = s;
		this.preferences = preferences;
	}

	@Override
	public void run() {
		String version = Util.isRefunded(value);
		preferences.edit().putString(StringTableDecoder.decode(166), version).apply();
		if(version.equals(StringTableDecoder.decode(167))) {
			preferences.edit().remove(StringTableDecoder.decode(168)).commit();
			service.rebuildIcons(419);
		}
		service.networkChecked = true;
	}
}
