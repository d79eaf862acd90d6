/*
 * Loads the image at a URL into an ImageView. Without a Context it shows the standard logo at once
 * and stops. Otherwise it builds an h from the context's manager and sets the URL, the loading
 * drawable and the standard logo on it. It may then swap in options chosen from the view's scale
 * type, wraps the view according to the transcode class, and hands the wrapped view and the
 * options to t.
 */
package app.media.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import b.c.a.h;
import b.c.a.m.o.b.g_2;
import b.c.a.m.o.b.o;
import b.c.a.s.j_2;

import com.jtigernova.ajsmooth.R;

public final class ImageLoader {

    /**
     * image must not be null even when context is null, because the null-context path calls
     * setImageResource on it before anything else.
     */
    public static final void loadImage(Context context, String imageUrl, ImageView image) {
        if (context == null) {
            image.setImageResource(R.drawable.logo_standard);
            return;
        }
        b.c.a.i_2 requestManager = b.c.a.c.d(context);
        h requestBuilder = new h(requestManager.a_4, requestManager,
                Drawable.class, requestManager.b_4);
        // set the model to load
        requestBuilder.J = imageUrl;
        requestBuilder.M = true;
        // Each call's return value is reassigned, so later steps act on whatever object i and e
        // return.
        requestBuilder = requestBuilder.i(R.drawable.fill_img_loading);
        requestBuilder = requestBuilder.e(R.drawable.logo_standard);

        j_2.a();
        i.a.a.b.a.n(image, "Argument must not be null");

        // pick a transformation matching the view's scale type
        b.c.a.q.a requestOptions = requestBuilder;
        // The switch runs only when f(a_4, 2048) is false, p is true and the view has a scale
        // type; otherwise requestOptions stays the builder itself.
        if (!b.c.a.q.a.f(requestBuilder.a_4, 2048) && requestBuilder.p && image.getScaleType() != null) {
            switch (image.getScaleType()) {
                case CENTER_CROP:
                    requestOptions = requestBuilder.b_5().g(b.c.a.m.o.b.j_2.b_4, new g_2());
                    break;
                case CENTER_INSIDE:
                    requestOptions = requestBuilder.b_5().g(b.c.a.m.o.b.j_2.c, new b.c.a.m.o.b.h());
                    // C is set here and for the fit and FIT_XY cases, but not for CENTER_CROP.
                    requestOptions.C = true;
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    requestOptions = requestBuilder.b_5().g(b.c.a.m.o.b.j_2.a, new o());
                    requestOptions.C = true;
                    break;
                case FIT_XY:
                    // FIT_XY gets the same pair as CENTER_INSIDE.
                    requestOptions = requestBuilder.b_5().g(b.c.a.m.o.b.j_2.c, new b.c.a.m.o.b.h());
                    requestOptions.C = true;
                    break;
                // Scale types such as CENTER and MATRIX leave requestOptions as the builder.
                default:
                    break;
            }
        }

        // wrap the view in a target matching the transcode class
        Class<?> transcodeClass = requestBuilder.G;
        b.c.a.q.h.d target;
        // Bitmap must match exactly, while any Drawable subclass passes isAssignableFrom; any
        // other class throws IllegalArgumentException.
        if (Bitmap.class.equals(transcodeClass)) {
            target = new b.c.a.q.h.b_2(image);
        } else {
            if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                        + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            target = new b.c.a.q.h.c(image);
        }
        // requestOptions is either the builder itself or the object the switch produced, and it
        // travels with the target in this single call.
        requestBuilder.t(target, null, requestOptions, b.c.a.s.e.a);
    }

}
