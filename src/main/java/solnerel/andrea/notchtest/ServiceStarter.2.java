package solnerel.andrea.notchtest;

import android.content.Intent;

/**
 * Starts the service again with the given intent; posted from onDestroy.
 */
class ServiceStarter implements Runnable {
	private final NotificationService service;
	private final Intent intent;
	ServiceStarter(NotificationService service, Intent intent) {
		this.service = service;
		this.intent = intent;
	}

	@Override
	public void run() {
		service.startService(intent);
	}
}
