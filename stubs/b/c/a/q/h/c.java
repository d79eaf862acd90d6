// Stand-in for the image library's drawable view target (Glide 4, shrunk name).
package b.c.a.q.h;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class c extends d<Drawable> {
    public c(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Drawable resource) {
        view.setImageDrawable(resource);
    }
}
