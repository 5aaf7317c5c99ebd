// Stand-in for SciChart's DoubleValues: a growable list of doubles.
package com.scichart.core.model;

public class DoubleValues {
    private double[] items = new double[16];
    private int size;

    public void add(double value) {
        if (size == items.length) {
            items = java.util.Arrays.copyOf(items, size * 2);
        }
        items[size++] = value;
    }

    public int size() {
        return size;
    }
}
