// Stand-in for the compat notification manager (shrunk name); posts through the platform's.
package j.h.h;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class l_2 {
    private final NotificationManager manager;

    public l_2(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void a(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
