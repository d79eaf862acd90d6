// Stand-in for the image library's executors (Glide 4, shrunk name): a is the main thread's.
package b.c.a.s;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class e {
    public static final Executor a = new Handler(Looper.getMainLooper())::post;
}
