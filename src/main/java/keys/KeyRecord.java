package keys;

/**
 * An entry of the key table that app.check.AppHandler appends to.
 */
public abstract class KeyRecord {
}
