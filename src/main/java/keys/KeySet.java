package keys;

import java.util.ArrayList;

/**
 * Six lists of blocks; a new key entry refers to the last block of each.
 */
public final class KeySet {
    public final ArrayList<Object> firstBlocks = new ArrayList<>();
    public final ArrayList<Object> secondBlocks = new ArrayList<>();
    public final ArrayList<Object> thirdBlocks = new ArrayList<>();
    public final ArrayList<Object> fourthBlocks = new ArrayList<>();
    public final ArrayList<Object> fifthBlocks = new ArrayList<>();
    public final ArrayList<Object> sixthBlocks = new ArrayList<>();
}
