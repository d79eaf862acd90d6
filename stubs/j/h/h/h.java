// Stand-in for the compat notification builder (shrunk name); the compat libraries are not served.
// b() hands everything set here on to the platform's Notification.Builder and MediaStyle.
package j.h.h;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class h {
    public final Context a;
    /** Title and text. */
    public CharSequence d;
    public CharSequence e;
    /** Tap intent. */
    public PendingIntent f;
    /** Large icon. */
    public Bitmap g;
    /** Whether the time is shown. */
    public boolean p = true;
    /** Visibility. */
    public int t;
    /** Priority. */
    public int j_3;
    /** The notification's small icon, flags and sound. */
    public final Notification z = new Notification();
    private final Notification.Builder builder;
    private j.q.d.a style;

    public h(Context context, String channelId) {
        this.a = context;
        this.builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        z.when = System.currentTimeMillis();
        z.audioStreamType = Notification.STREAM_DEFAULT;
    }

    public h a(int icon, CharSequence title, PendingIntent intent) {
        builder.addAction(icon, title, intent);
        return this;
    }

    public h f(j.q.d.a style) {
        this.style = style;
        return this;
    }

    public void e(int flag, boolean on) {
        z.flags = on ? z.flags | flag : z.flags & ~flag;
    }

    /** Limits a text to 5120 characters. */
    public static CharSequence d(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public Notification b() {
        builder.setWhen(z.when).setShowWhen(p).setSmallIcon(z.icon).setContentTitle(d)
                .setContentText(e).setContentIntent(f).setLargeIcon(g).setPriority(j_3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(t);
            if (style != null) {
                builder.setStyle(new Notification.MediaStyle()
                        .setShowActionsInCompactView(style.c_3));
            }
        }
        Notification notification = builder.build();
        notification.flags |= z.flags;
        notification.sound = z.sound;
        notification.audioStreamType = z.audioStreamType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.audioAttributes = z.audioAttributes;
        }
        return notification;
    }
}
