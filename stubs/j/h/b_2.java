// Stand-in for the compat library's dimensions (shrunk name): the platform's large icon size.
package j.h;

public final class b_2 {
    public static final int compat_notification_large_icon_max_width =
            android.R.dimen.notification_large_icon_width;
    public static final int compat_notification_large_icon_max_height =
            android.R.dimen.notification_large_icon_height;
}
