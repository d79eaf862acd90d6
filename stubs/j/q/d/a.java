// Stand-in for the compat media notification style (shrunk name): c_3 are the actions shown in the
// compact view; h.b() hands them on to the platform's Notification.MediaStyle.
package j.q.d;

public class a {
    public int[] c_3;
}
