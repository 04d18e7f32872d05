package constraint;

/** A view's entry in constraint.ConstraintSet: its horizontal bias (params.bias). */
public final class ConstraintEntry {
    public final Params params = new Params();

    public static final class Params {
        public float bias = 0.5f;
    }
}
