// Stand-in for the image library's centre-inside transformation (Glide 4, shrunk name); Glide 3.7.0
// has none, so Glide3 does it there: an image larger than the view is fitted, a smaller one kept.
package b.c.a.m.o.b;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public final class h {

    public static final class Glide3 extends BitmapTransformation {
        public Glide3(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap image, int width, int height) {
            return image.getWidth() <= width && image.getHeight() <= height ? image
                    : TransformationUtils.fitCenter(image, pool, width, height);
        }

        @Override
        public String getId() {
            return "CenterInside";
        }
    }
}
