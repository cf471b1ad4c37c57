/*
 * Turns an ARGB bitmap into one byte of luma per pixel, and turns whitespace-split text into a map
 * from header names to column values. The two methods share no state and can be called in any
 * order. parseTable reads the first non-blank line as the header and every later non-blank line as
 * a row, so blank lines never shift rows.
 */
package app.wallet;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.CloseHelper;
import app.core.ComposeHelpers;
import app.text.StringUtils;
import collections.CollectionUtils;
import collections.CollectionUtils2;
import kotlin.sequences.SequencesKt;

/**
 * Converts a Bitmap to grayscale and parses a line-based text table.
 */
public abstract class BitmapTableUtils {
    public static final long accentColor = androidx.compose.ui.graphics.ColorKt.Color(4291415506L);
    public static final ConcurrentHashMap rowCache = new ConcurrentHashMap();
    public static final ConcurrentHashMap columnCache = new ConcurrentHashMap();

    public static volatile Map lastTable;

    public static byte[] toGrayscale(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Reads every pixel as a packed ARGB int, row by row, using the bitmap width as the
        // stride, so index i maps to x = i % width, y = i / width.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] grayscale = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // The alpha byte (bits 24 to 31) is never read, so transparency does not affect the
            // grey value.
            int r = (pixel >> 16) & 0xFF;
            int g = (pixel >> 8) & 0xFF;
            int b = pixel & 0xFF;
            // BT.601 integer luma. Standard weights are 0.299 R + 0.587 G + 0.114 B;
            // we scale by 256 so shifting by 8 divides back exactly.
            grayscale[i] = (byte) ((r * 77 + g * 150 + b * 29) >> 8);
        }
        // Values run 0 to 255 but are stored as signed bytes: white gives (255 * 256) >> 8 = 255,
        // stored as -1, so readers must mask with 0xFF; pure red gives (255 * 77) >> 8 = 76.
        return grayscale;
    }

    /**
     * The first non-blank line holds the keys. Every key but the first
     * maps to the values in its column of the following lines, with ""
     * where a line has no such column.
     */
    public static Map parseTable(String text) {
        List lines = SequencesKt.toList(StringUtils.lines(text));
        Iterable iterable = lines;
        Collection destination = new ArrayList();
        for (Object element : iterable) {
            String line = (String) element;
            // Blank lines are dropped before the header is chosen, so leading blank lines never
            // become the header.
            if (!StringUtils.isBlank(line)) {
                destination.add(element);
            }
        }
        List nonEmptyLines = (List) destination;
        List rows = new ArrayList(CollectionUtils.collectionSizeOrDefault(nonEmptyLines, 10));
        for (Object item : nonEmptyLines) {
            rows.add(StringUtils.split((String) item, new char[] {}, 0, 6));
        }
        List keyRow = (List) CollectionUtils2.firstOrNull(rows);
        // Text with no non-blank line yields an empty map rather than failing.
        if (keyRow == null) return java.util.Collections.emptyMap();
        // Column 0 of the header is skipped, so a header "id a b" produces keys a and b only.
        List keyIndices = CollectionUtils2.drop(ComposeHelpers.getIndices((Collection) keyRow), 1);
        List valueRows = CollectionUtils2.drop(rows, 1);
        Iterable keyColumns = keyIndices;
        int capacity = CloseHelper.mapCapacity(CollectionUtils.collectionSizeOrDefault(keyColumns, 10));
        // Insertion order follows the header; if two header cells repeat a name, the later
        // column's list replaces the earlier one.
        Map destination2 = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        for (Object element2 : keyColumns) {
            int col = ((Number) element2).intValue();
            String key = (String) keyRow.get(col);
            Iterable iterable2 = valueRows;
            Collection destination3 = new ArrayList(CollectionUtils.collectionSizeOrDefault(iterable2, 10));
            for (Object item2 : iterable2) {
                // A row shorter than the header gets "" for the missing column, so every list has
                // one entry per data row; a header with no data rows maps each key to an empty
                // list.
                destination3.add((col >= 0 && col < ((List) item2).size()) ? (String) ((List) item2).get(col) : "");
            }
            destination2.put(key, destination3);
        }
        return destination2;
    }
}
