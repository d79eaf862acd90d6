// Stand-in for the image library's image view target (Glide 4, shrunk name): Glide 3.7.0's.
package b.c.a.q.h;

import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public abstract class d<Z> extends ImageViewTarget<Z> {
    public d(ImageView view) {
        super(view);
    }
}
