// Stand-in for com.google.android.gms.vision.MultiProcessor (play-services-vision): one tracker per
// detected item id, made by the factory; a tracker whose item is missing for more than
// maxGapFrames frames is done.
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class MultiProcessor<T> implements Detector.Processor<T> {
    private final Factory<T> factory;
    private final int maxGapFrames;
    private final SparseArray<Tracker<T>> trackers = new SparseArray<>();
    private final SparseArray<Integer> gaps = new SparseArray<>();

    private MultiProcessor(Factory<T> factory, int maxGapFrames) {
        this.factory = factory;
        this.maxGapFrames = maxGapFrames;
    }

    @Override
    public void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        for (int index = 0; index < items.size(); index++) {
            int id = items.keyAt(index);
            T item = items.valueAt(index);
            Tracker<T> tracker = trackers.get(id);
            if (tracker == null) {
                tracker = factory.create(item);
                trackers.put(id, tracker);
                tracker.onNewItem(id, item);
            }
            gaps.put(id, 0);
            tracker.onUpdate(detections, item);
        }
        List<Integer> done = new ArrayList<>();
        for (int index = 0; index < trackers.size(); index++) {
            int id = trackers.keyAt(index);
            if (items.get(id) == null) {
                int gap = gaps.get(id, 0) + 1;
                gaps.put(id, gap);
                trackers.valueAt(index).onMissing(detections);
                if (gap > maxGapFrames) {
                    done.add(id);
                }
            }
        }
        for (Integer id : done) {
            trackers.get(id).onDone();
            trackers.remove(id);
            gaps.remove(id);
        }
    }

    @Override
    public void release() {
        for (int index = 0; index < trackers.size(); index++) {
            trackers.valueAt(index).onDone();
        }
        trackers.clear();
        gaps.clear();
    }

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    public static class Builder<T> {
        private final Factory<T> factory;
        private int maxGapFrames = 3;

        public Builder(Factory<T> factory) {
            this.factory = factory;
        }

        /**
         * A negative gap is kept here; the real builder throws IllegalArgumentException for it.
         */
        public Builder<T> setMaxGapFrames(int maxGapFrames) {
            this.maxGapFrames = maxGapFrames;
            return this;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<>(factory, maxGapFrames);
        }
    }
}
