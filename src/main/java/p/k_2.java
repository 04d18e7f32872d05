package p;

import androidx.collection.SimpleArrayMap;

/**
 * androidx.collection's SimpleArrayMap under its shrunk name (the menu-item wrapper cache of
 * app.bluetooth.PrinterConnection).
 */
public class k_2 extends SimpleArrayMap<Object, Object> {
}
