// Stand-in for the media player's extractor type (shrunk name); the player is not served.
package b.f.a.a.y0;

public interface f {
}
