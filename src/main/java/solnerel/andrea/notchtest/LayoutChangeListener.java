/*
 * Shows or hides the service's two bar windows based on the height of the one-pixel-wide probe
 * view that addLayoutProbe adds. Each layout change refreshes the service's screen size from the
 * display's real size. When a preference flag is on (default true), a probe taller than the usable
 * height makes both bars invisible and clears topVisible. Otherwise both bars become visible, and
 * icons are rebuilt once for each rotation change. Any exception is only logged.
 */
package solnerel.andrea.notchtest;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import app.text.StringTableDecoder;

class LayoutChangeListener implements View.OnLayoutChangeListener {
	private final NotificationService service;
	private final WindowManager windowManager;
	private final SharedPreferences preferences;
	private final int bottomInset;
	LayoutChangeListener(NotificationService service, WindowManager manager, SharedPreferences preferences, int bottomInset) {
		this.service = service;
		this.windowManager = manager;
		this.preferences = preferences;
		this.bottomInset = bottomInset;
	}

	@Override
	public void onLayoutChange(View v, int l, int t, int r, int b, int oL, int oT, int oR, int oB) {
		try {
			NotchHelper.appendLog(StringTableDecoder.decode(169) + v.getHeight() + StringTableDecoder.decode(170) + service.screenWidth + StringTableDecoder.decode(171) + service.screenHeight, service.getBaseContext());
			int rotation = windowManager.getDefaultDisplay().getRotation();
			Point size = new Point();
			windowManager.getDefaultDisplay().getRealSize(size);
			service.screenHeight = size.y;
			service.screenWidth = size.x;
			if(preferences.getBoolean(StringTableDecoder.decode(172), true)) {
				// Example: screenHeight 2340, bottomInset 126 and fullScreen off give a threshold
				// of 2214, so a height of 2300 hides the bars. With fullScreen on, the threshold
				// is 2340, and a height exactly equal to it also hides them.
				if (v.getHeight() > (service.fullScreen ? (service.screenHeight) : (service.screenHeight - bottomInset)) || (service.fullScreen && v.getHeight() == service.screenHeight)) {
					NotchHelper.appendLog(StringTableDecoder.decode(173), service.getBaseContext());
					service.topVisible = false;
					service.bottomContainer.setVisibility(View.INVISIBLE);
					service.topContainer.setVisibility(View.INVISIBLE);
				} else {
					NotchHelper.appendLog(StringTableDecoder.decode(174) + service.topVisible, service.getBaseContext());
					service.topVisible = true;
					service.bottomContainer.setVisibility(View.VISIBLE);
					service.topContainer.setVisibility(View.VISIBLE);
					// Rebuilding only when the rotation differs from lastRotation keeps repeated
					// layout passes in one orientation from redrawing every icon.
					if (rotation != service.lastRotation) {
						service.rebuildIcons(922);
						service.lastRotation = rotation;
					}
				}
			}
		} catch (Exception e) {
			NotchHelper.appendLog(e.getMessage(), service.getBaseContext());
		}

	}
}
