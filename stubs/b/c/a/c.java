// Stand-in for the image library's entry point (Glide 4, shrunk name); hands on to Glide 3.7.0.
package b.c.a;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class c {
    public static i_2 d(Context context) {
        return new i_2(Glide.with(context), context);
    }
}
