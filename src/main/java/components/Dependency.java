package components;

/**
 * Firebase Components' Dependency: the type a component needs (target), how many (type: 0
 * optional, 1 required, 2 a set) and how it is injected (injection: 0 directly, 1 as a provider,
 * 2 deferred).
 */
public final class Dependency {
    public Qualified target;
    public int type;
    public int injection;
}
