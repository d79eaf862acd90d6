/*
 * Supplies, through a(), a new three-element array of f instances in a fixed order on every call.
 */
package app.media.data;

import b.f.a.a.y0.f;
import b.f.a.a.y0.h;
import b.f.a.a.y0.q.g_2;

public final class MediaExtractorsFactory implements h {

    @Override
    public f[] a() {
        return new f[] {
                new g_2(),
                new b.f.a.a.y0.p.d(),
                new b.f.a.a.y0.s.a()
        };
    }

}
