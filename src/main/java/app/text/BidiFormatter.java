/*
 * Finds the overall direction of a text from its strong characters while honouring Unicode
 * embedding and override codes. firstStrongDirection scans forward and lastStrongDirection scans
 * backward, both through a DirectionalityCursor. Both return -1 for left-to-right, 1 for
 * right-to-left and 0 when no direction is found.
 */
package app.text;

import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;

public final class BidiFormatter {
    public static final String LRM_MARK;
    public static final String RLM_MARK;
    public static final BidiFormatter LTR_INSTANCE;
    public static final BidiFormatter RTL_INSTANCE;


    static {
        TextDirectionHeuristic defaultHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        LRM_MARK = Character.toString('\u200e');
        RLM_MARK = Character.toString('\u200f');
        LTR_INSTANCE = new BidiFormatter(false);
        RTL_INSTANCE = new BidiFormatter(true);
    }
    /**
     * Set once per instance: LTR_INSTANCE holds false and RTL_INSTANCE holds true.
     */
    public final boolean isRtlContext;
    public BidiFormatter(boolean isRtlContext) {
        TextDirectionHeuristic heuristic = TextDirectionHeuristics.LTR;
        this.isRtlContext = isRtlContext;
    }

    // Direction of the first strong character: -1 left-to-right, 1 right-to-left, 0 unknown.
    public static int firstStrongDirection(CharSequence charSequence) {
        byte dir;
        DirectionalityCursor textDirectionAlgorithm = new DirectionalityCursor(charSequence);
        textDirectionAlgorithm.pos = 0;
        // depth counts the open embedding or override codes. dirType holds the direction of the
        // most recently opened one, or 0 after a pop. A nonzero ret stops the scan.
        int depth = 0;
        int dirType = 0;
        int ret = 0;
        while (true) {
            int pos = textDirectionAlgorithm.pos;
            if (pos >= textDirectionAlgorithm.length || ret != 0) {
                break;
            }
            CharSequence text = textDirectionAlgorithm.text;
            textDirectionAlgorithm.currentChar = text.charAt(pos);
            // A surrogate pair is read as one code point, and the cursor steps past both halves.
            if (Character.isHighSurrogate(textDirectionAlgorithm.currentChar)) {
                int codePoint = Character.codePointAt(text, textDirectionAlgorithm.pos);
                int start = textDirectionAlgorithm.pos;
                textDirectionAlgorithm.pos = Character.charCount(codePoint) + start;
                dir = Character.getDirectionality(codePoint);
            } else {
                textDirectionAlgorithm.pos++;
                char ch = textDirectionAlgorithm.currentChar;
                // Characters below 1792 take their directionality from the cursor's table instead
                // of from Character.
                if (ch < 1792) {
                    dir = DirectionalityCursor.LOW_DIRECTIONALITY[ch];
                } else {
                    dir = Character.getDirectionality(ch);
                }
            }
            // These values are Character directionality constants: 0 is left-to-right, 1 and 2 are
            // right-to-left, 9 is a boundary neutral, 14 to 17 open embeddings or overrides, and
            // 18 pops one. A strong character outside any embedding decides the result at once.
            if (dir == 0) {
                if (depth == 0) {
                    return -1;
                }
            } else if (dir != 1 && dir != 2) {
                if (dir == 9) {
                    continue;
                }
                switch (dir) {
                    case 14:
                    case 15:
                        depth++;
                        dirType = -1;
                        continue;
                    case 16:
                    case 17:
                        depth++;
                        dirType = 1;
                        continue;
                    case 18:
                        depth--;
                        dirType = 0;
                        continue;
                    default:
                        break;
                }
            } else if (depth == 0) {
                return 1;
            }
            // Any other character, including a strong one inside an embedding, stops the scan at
            // the current depth; at depth 0, ret stays 0 and the scan goes on. Example: for RLE
            // followed by x, depth is 1 at x, so the scan stops and dirType 1 is returned.
            ret = depth;
        }
        if (ret != 0) {
            if (dirType != 0) {
                return dirType;
            }
            // The last embedding was closed by a pop. The cursor walks back to the opening code
            // that encloses the stopping depth and returns that code's direction.
            while (textDirectionAlgorithm.pos > 0) {
                byte prevDir = textDirectionAlgorithm.previousDirectionality();
                switch (prevDir) {
                    case 14:
                    case 15:
                        if (ret == depth) {
                            return -1;
                        }
                        depth--;
                        break;
                    case 16:
                    case 17:
                        if (ret == depth) {
                            return 1;
                        }
                        depth--;
                        break;
                    case 18:
                        depth++;
                        break;
                    default:
                        break;
                }
            }
        }
        return 0;
    }

    // Direction of the last strong character: -1 left-to-right, 1 right-to-left, 0 unknown.
    public static int lastStrongDirection(CharSequence charSequence) {
        DirectionalityCursor directionalityCursor = new DirectionalityCursor(charSequence);
        directionalityCursor.pos = directionalityCursor.length;
        // lastNonEmptyDepth records the depth of the last content character seen, with 0 meaning
        // none yet. Walking backward, a pop raises depth and an opening code lowers it.
        int lastNonEmptyDepth = 0;
        int depth = 0;
        // An opening code at the depth of the last content character returns that code's
        // direction. Example: a, RLE, b, PDF: the pop lifts depth to 1, b records 1, and RLE then
        // returns 1.
        while (directionalityCursor.pos > 0) {
            byte previousDirectionality = directionalityCursor.previousDirectionality();
            if (previousDirectionality != 0) {
                if (previousDirectionality != 1 && previousDirectionality != 2) {
                    if (previousDirectionality != 9) {
                        switch (previousDirectionality) {
                            case 14:
                            case 15:
                                if (lastNonEmptyDepth == depth) {
                                    return -1;
                                }
                                depth--;
                                break;
                            case 16:
                            case 17:
                                if (lastNonEmptyDepth == depth) {
                                    return 1;
                                }
                                depth--;
                                break;
                            case 18:
                                depth++;
                                break;
                            default:
                                if (lastNonEmptyDepth == 0) {
                                    lastNonEmptyDepth = depth;
                                }
                                break;
                        }
                    }
                } else if (depth == 0) {
                    return 1;
                } else if (lastNonEmptyDepth == 0) {
                    lastNonEmptyDepth = depth;
                }
            }
            else if (depth == 0) {
                return -1;
            } else if (lastNonEmptyDepth == 0) {
                lastNonEmptyDepth = depth;
            }
        }
        return 0;
    }



}
