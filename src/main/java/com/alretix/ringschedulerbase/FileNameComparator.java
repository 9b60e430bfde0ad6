/*
 * Orders files by name length and then alphabetically, so numbered names that share a prefix sort
 * by their numbers.
 */
package com.alretix.ringschedulerbase;

import java.io.File;
import java.util.Comparator;

class FileNameComparator
        implements Comparator {
    final SettingsScreen screen;

    FileNameComparator(SettingsScreen screen) {
        this.screen = screen;
    }

    public int compareByNameLength(File f1, File f2) {
        final String s1 = f1.getName();
        final String s2 = f2.getName();

        // first by length, then by name

        final int diff = s1.length() - s2.length();

        // Example: backup9.xml (11 characters) comes before backup10.xml (12 characters), while
        // two 11-character names fall back to String.compareTo.
        return diff == 0 ? s1.compareTo(s2) : diff;
    }

    @Override
    public int compare(Object f1, Object f2) {
        return compareByNameLength((File) f1, (File) f2);
    }
}

// vim: set ts=4 sw=4 et:
