package app.category;

/**
 * Marker type of StaggeredSpanHelper's five-argument constructor; callers pass null.
 */
public final class CategoryMapper {
}
