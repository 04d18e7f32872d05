/*
 * Drains a sequence into a list, choosing the smallest form for the number of elements.
 */
package app.sequences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.sequences.Sequence;

import app.di.ParcelReader;

import collections.EmptyList;

public abstract class SequenceUtils extends SequenceBase {
    public static List toList(final Sequence<Object> sequence) {
        final Iterator iterator = sequence.iterator();

        // No elements: returns the shared EmptyList instance and allocates nothing.
        if (!iterator.hasNext()) {
            return EmptyList.instance;
        }

        Object value = iterator.next();

        // Exactly one element goes through ParcelReader.singleton; two or more fill a new
        // ArrayList in iteration order.
        if (!iterator.hasNext()) {
            return ParcelReader.singleton(value);
        }

        final ArrayList list = new ArrayList();

        list.add(value);

        while (iterator.hasNext()) {
            list.add(iterator.next());
        }

        return list;
    }
}
