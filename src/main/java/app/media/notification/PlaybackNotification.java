/*
 * Builds and posts the ongoing playback notification for one MediaItem. buildNotification adds
 * previous, play/pause and next actions from the supplied PendingIntents, picks the action indices
 * for the style, and sets the title, artist, tap intent and large icon. It also clears the sound
 * and sets sonification attributes. updatePlayback stores the playing flag, rebuilds the
 * notification and posts it through l_2 under the fixed id 8. It does nothing when canShow is
 * false.
 */
package app.media.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.os.Build;

import app.media.data.MediaItem;
import b.f.a.a.h1.e;

import com.jtigernova.ajsmooth.R;

import j.h.b_2;
import j.h.h.h;
import j.h.h.l_2;

public final class PlaybackNotification {

    public final Context context;
    public final MediaItem media;
    public final PendingIntent tapIntent;
    /**
     * previousIntent and nextIntent may be null, which drops that action, while tapIntent and
     * playPauseIntent are used unconditionally.
     */
    public final PendingIntent previousIntent;
    public final PendingIntent playPauseIntent;
    public final PendingIntent nextIntent;

    public final String channelId;
    public final int notificationId;
    /**
     * The only mutable field; buildNotification reads it to choose the pause or play icon and
     * label, and only updatePlayback sets it, so a direct buildNotification call uses the last
     * stored value, false at first.
     */
    public boolean isPlaying;

    public PlaybackNotification(
            Context context, MediaItem media, PendingIntent tapIntent,
            PendingIntent previousIntent, PendingIntent playPauseIntent,
            PendingIntent nextIntent) {
        this.context = context;
        this.media = media;
        this.tapIntent = tapIntent;
        this.previousIntent = previousIntent;
        this.playPauseIntent = playPauseIntent;
        this.nextIntent = nextIntent;

        // Every instance uses the same channel id and notification id.
        this.channelId = "song.play";
        this.notificationId = 8;
    }

    public final Notification buildNotification() {
        // decodeResource can return null, which is why the resize step below checks icon first.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.logo_ajs_100);

        int playPauseIcon = isPlaying ? R.drawable.icon_pause : R.drawable.icon_play;
        String playPauseLabel = isPlaying ? context.getString(R.string.pause)
                : context.getString(R.string.play);

        h notificationBuilder = new h(context, channelId);

        if (previousIntent != null) {
            notificationBuilder.a(R.drawable.icon_previous, context.getString(R.string.previous),
                    previousIntent);
        }
        // Play/pause is always added, after previous when that exists, so its index depends on
        // previousIntent.
        notificationBuilder.a(playPauseIcon, playPauseLabel, playPauseIntent);
        if (nextIntent != null) {
            notificationBuilder.a(R.drawable.icon_next, context.getString(R.string.next), nextIntent);
        }
        j.q.d.a style = new j.q.d.a();
        // Indices refer to actions in the order added: both intents give previous and play/pause,
        // only next gives play/pause and next, only previous gives previous and play/pause,
        // neither gives play/pause.
        if (previousIntent == null && nextIntent == null) {
            style.c_3 = new int[]{0};
        } else if (nextIntent != null) {
            style.c_3 = new int[] {0, 1};
        } else {
            style.c_3 = new int[]{0, 1};
        }
        notificationBuilder.f(style);
        notificationBuilder.t = Notification.VISIBILITY_PUBLIC;
        notificationBuilder.j_3 = Notification.PRIORITY_LOW;
        notificationBuilder.z.icon = R.drawable.logo_ajs_100;
        notificationBuilder.f = tapIntent;
        notificationBuilder.e(Notification.FLAG_ONGOING_EVENT, true);
        notificationBuilder.d = h.d(media.title);
        notificationBuilder.e = h.d(media.artist);
        // scale the large icon down to the allowed size on older platforms
        if (icon != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            Resources res = notificationBuilder.a.getResources();
            int width  = res.getDimensionPixelSize(b_2.compat_notification_large_icon_max_width);
            int height = res.getDimensionPixelSize(b_2.compat_notification_large_icon_max_height);
            if (icon.getWidth() > width || icon.getHeight() > height) {
                // For a 200x100 icon and a 64x64 limit, scale = min(64/200, 64/100) = 0.32, giving
                // 64x32, so the aspect ratio is kept and both sides fit; Math.max(1, ...) keeps
                // each divisor non-zero.
                double scale = Math.min(
                        (double) width / Math.max(1, icon.getWidth()),
                        (double) height / Math.max(1, icon.getHeight()));
                icon = Bitmap.createScaledBitmap(icon,
                        (int) Math.ceil(scale * icon.getWidth()),
                        (int) Math.ceil(scale * icon.getHeight()),
                        true);
            }
        }
        notificationBuilder.g = icon;
        notificationBuilder.e(Notification.FLAG_AUTO_CANCEL, false);
        notificationBuilder.p = false;

        Notification notification = notificationBuilder.z;
        notification.sound = null;
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        // Notification.audioAttributes exists only from LOLLIPOP on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
        }
        return notificationBuilder.b();
    }

    public final void updatePlayback(boolean isPlaying) {
        // When canShow is false, isPlaying is not updated either, so the stored state keeps its
        // old value.
        if (!canShow()) {
            return;
        }
        // Stored before building because buildNotification reads isPlaying to pick the icon and
        // label.
        this.isPlaying = isPlaying;
        Notification notification = buildNotification();

        l_2 notificationManager = new l_2(context);
        notificationManager.a(notificationId, notification);
    }

    public final boolean canShow() {
        return !e.r(context);
    }
}
