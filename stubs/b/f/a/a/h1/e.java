// Stand-in for the media player's utilities (shrunk name): whether the app's notifications are off.
package b.f.a.a.h1;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public final class e {
    public static boolean r(Context context) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.areNotificationsEnabled();
    }
}
