package R;

/**
 * The clamped scroller of AndroidX's AutoScrollHelper under its shrunk name: e start, f last
 * delta time, g stop time, i ramp-down duration, h stop value, d target velocity; a(time) is the
 * ramp value at that time.
 */
public abstract class a_2 {
    public long e;
    public long f;
    public long g = -1L;
    public int i;
    public float h;
    public float d;

    public abstract float a(long currentTime);
}
