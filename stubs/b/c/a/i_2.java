// Stand-in for the image library's request manager (Glide 4, shrunk name): Glide 3.7.0's, and the context.
package b.c.a;

import android.content.Context;

import com.bumptech.glide.RequestManager;

public final class i_2 {
    public final RequestManager a_4;
    public final Context b_4;

    i_2(RequestManager glide, Context context) {
        a_4 = glide;
        b_4 = context;
    }
}
