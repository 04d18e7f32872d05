package components;

/**
 * Firebase Components' Dependency: the type a component needs (target), how many (type: 0
 * optional, 1 required, 2 a set) and how it is injected (injection: 0 directly, 1 as a provider,
 * 2 deferred).
 */
public final class Dependency {
    public final Qualified target;
    public final int type;
    public final int injection;

    public Dependency(Qualified target, int type, int injection) {
        this.target = target;
        this.type = type;
        this.injection = injection;
    }
}
