/*
 * Runnable that calls the service's initialize, so a Handler can post it with a delay.
 */
package solnerel.andrea.notchtest;

class InitTask implements Runnable {
	private final NotificationService service;
	InitTask(NotificationService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.initialize();
	}
}
