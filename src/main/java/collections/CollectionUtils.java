package collections;

import kotlin.collections.CollectionsKt;

/** The presizing helper compiled collection code calls (kotlin.collections.CollectionsKt.collectionSizeOrDefault). */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** The collection's size, or the default for an Iterable that is not a Collection. */
    public static int collectionSizeOrDefault(Iterable items, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }

    public static int sizeOrDefault(Iterable items, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }

    public static int computeCapacity(Iterable items, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }
}
