// Stand-in for Kotlin's runtime checks (kotlin.jvm.internal.Intrinsics) under a shrunk name.
package k.p.c;

import kotlin.jvm.internal.Intrinsics;

public final class i_2 {
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void k() {
        Intrinsics.throwJavaNpe();
    }
}
