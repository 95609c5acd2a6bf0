/*
 * Chains several transformations into one: transform passes each step's output into the next in
 * list order and returns the last. The digest, equality and hash come from the whole list, so two
 * chains match only with the same steps in the same order.
 */
package app.image;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.resource.SentenceItemUpdater;

public final class MultiTransformation implements TranslationType {
    public final List transformations;

    public MultiTransformation(TranslationType... transformationArr) {
        // An empty chain is rejected up front, so transform always runs at least one step.
        if (transformationArr.length == 0) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
        this.transformations = Arrays.asList(transformationArr);
    }

    @Override // app.image.TranslationType
    public SentenceItemUpdater transform(Context context, SentenceItemUpdater updater, int width, int height) {
        // updater2 holds the current result and starts as the caller's input, which is never
        // recycled here.
        SentenceItemUpdater updater2 = updater;
        Iterator it = this.transformations.iterator();
        while (it.hasNext()) {
            // Example with steps A and B: A turns the input into x; B turns x into y, then x is
            // recycled and y returned.
            SentenceItemUpdater transform = ((TranslationType) it.next()).transform(context, updater2, width, height);
            // Recycle intermediate results that are neither the input nor the new output
            if (updater2 != null && !updater2.equals(updater) && !updater2.equals(transform)) {
                updater2.recycle();
            }
            updater2 = transform;
        }
        return updater2;
    }

    @Override // app.image.Key
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        Iterator it = this.transformations.iterator();
        while (it.hasNext()) {
            ((TranslationType) it.next()).updateDiskCacheKey(messageDigest);
        }
    }

    @Override // app.image.Key
    public boolean equals(Object obj) {
        if (obj instanceof MultiTransformation) {
            return this.transformations.equals(((MultiTransformation) obj).transformations);
        }
        return false;
    }

    @Override // app.image.Key
    public int hashCode() {
        return this.transformations.hashCode();
    }
}
