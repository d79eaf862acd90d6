// Stand-in for the media player's extractors factory type (shrunk name); the player is not served.
package b.f.a.a.y0;

public interface h {
    f[] a();
}
