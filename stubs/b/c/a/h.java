// Stand-in for the image library's request builder (Glide 4, shrunk name); t() hands the request on
// to Glide 3.7.0: the model, placeholder, error drawable and chosen transformation, into the target.
package b.c.a;

import android.content.Context;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestListener;

import java.util.concurrent.Executor;

public class h extends b.c.a.q.a {
    public String J;
    public boolean M;
    public final Class<?> G;
    private final RequestManager glide;
    private final Context context;

    /**
     * The request manager argument is ignored in this stub, unlike Glide 4, whose request builder
     * keeps it.
     */
    public h(RequestManager glide, i_2 requestManager, Class<?> transcodeClass, Context context) {
        this.glide = glide;
        this.G = transcodeClass;
        this.context = context;
    }

    @Override
    public h i(int drawableId) {
        super.i(drawableId);
        return this;
    }

    @Override
    public h e(int drawableId) {
        super.e(drawableId);
        return this;
    }

    /**
     * The callback executor is ignored in this stub, unlike Glide 4, which delivers the target's
     * callbacks through it.
     */
    @SuppressWarnings("unchecked")
    public void t(b.c.a.q.h.d target, RequestListener listener, b.c.a.q.a options,
                  Executor callbackExecutor) {
        DrawableRequestBuilder<String> request = glide.load(M ? J : null)
                .placeholder(placeholderId).error(errorId).listener(listener);
        Object chosen = options.transformation;
        BitmapTransformation transformation = chosen instanceof b.c.a.m.o.b.g_2
                ? new CenterCrop(context) : chosen instanceof b.c.a.m.o.b.o ? new FitCenter(context)
                : chosen instanceof b.c.a.m.o.b.h ? new b.c.a.m.o.b.h.Glide3(context) : null;
        if (transformation != null) {
            request = request.transform(transformation);
        }
        request.into(target);
    }
}
