package text;

/** The outlined text helpers under this package's name; see util.EmptyChecker. */
public class EmptyChecker extends util.EmptyChecker {
}
