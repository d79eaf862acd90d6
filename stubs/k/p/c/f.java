// Stand-in for Kotlin's default-constructor marker under a shrunk name.
package k.p.c;

public final class f {
    private f() {}
}
