/*
 * Accepts only file names ending in .xml; the check is case-sensitive, so BACKUP.XML is rejected,
 * and neither the directory nor the screen is consulted.
 */
package com.alretix.ringschedulerbase;

import java.io.File;
import java.io.FilenameFilter;

class XmlFileFilter
        implements FilenameFilter {
    final SettingsScreen screen;

    XmlFileFilter(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".xml");
    }
}

// vim: set ts=4 sw=4 et:
