/*
 * Accessibility service that only writes to logcat: for each received event it logs the action,
 * the event type and the full-screen flag.
 */
package solnerel.andrea.notchtest;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

//Registra nel log gli eventi di accessibilità ricevuti

public class NotchAccessibilityService extends AccessibilityService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Accessibility", "CREATED");
        // START_NOT_STICKY tells the system not to recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

        Log.d("ACCESSIBILITY", String.valueOf(event.getAction()));
        // The numeric event type serves as the log tag, with the full-screen flag as the message.
        Log.d(String.valueOf(event.getEventType()), String.valueOf(event.isFullScreen()));
    }

    @Override
    public void onInterrupt() {

    }
}
