// Stand-in for one of the media player's extractors (shrunk name); the player is not served.
package b.f.a.a.y0.p;

import b.f.a.a.y0.f;

public final class d implements f {
}
