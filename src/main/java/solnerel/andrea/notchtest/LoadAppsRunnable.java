/*
 * Quick first load for Hide: up to 21 apps, none ticked.
 */
package solnerel.andrea.notchtest;

class LoadAppsRunnable implements Runnable {
	final Hide owner;

	LoadAppsRunnable(Hide owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loadApps(20, false);
	}
}
