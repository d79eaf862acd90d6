// Stand-in for the image library's bitmap view target (Glide 4, shrunk name).
package b.c.a.q.h;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class b_2 extends d<Bitmap> {
    public b_2(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
    }
}
