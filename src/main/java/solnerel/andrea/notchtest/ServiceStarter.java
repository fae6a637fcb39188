package solnerel.andrea.notchtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

/**
 * Starts NotificationService after boot, after this app is updated, or on the restartservice
 * broadcast; any other action is only logged. As a Runnable, posted from
 * NotificationService.onDestroy, it starts the service again with the given intent.
 */
public class ServiceStarter extends BroadcastReceiver implements Runnable {
    private final NotificationService service;
    private final Intent intent;

    public ServiceStarter() {
        this(null, null);
    }

    ServiceStarter(NotificationService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        service.startService(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotchHelper.appendLog("RECEIVER CALLED AND STARTING",context);
        // Uses the same NOTCH preferences file that StartActivity writes.
        boolean privacyPolicyAccepted = context.getSharedPreferences("NOTCH",Context.MODE_PRIVATE).getBoolean("privacyShown", false);
        // The stored consent is read but not enforced
        privacyPolicyAccepted = true;
        if (privacyPolicyAccepted){
            // startService can throw, for example when a background start is refused; the message
            // is logged instead of crashing the receiver.
            try  {
                //prende gli intent appropriati
                if(  Objects.equals(intent.getAction(), "android.intent.action.BOOT_COMPLETED")||
                        Objects.equals(intent.getAction(), "android.intent.action.MY_PACKAGE_REPLACED") ||
                        //quelli di keep alive
                        Objects.equals(intent.getAction(), "restartservice") ) {
                    context.startService(new Intent(context, NotificationService.class));
                }else
                    NotchHelper.appendLog("RECEIVED INCOMPLETE COMMAND: "+ intent.getAction(),context);

            } catch (Exception e) {
                NotchHelper.appendLog("\n\n IMPOSSIBILE AVVIARE SERVIZIO: "+e.getMessage()+"\n\n",context);
            }
        }
        else {
            NotchHelper.appendLog("\n\n IMPOSSIBILE AVVIARE SERVIZIO: PRIVACY POLICY NON ACCETTATA",context);
        }
    }
}
