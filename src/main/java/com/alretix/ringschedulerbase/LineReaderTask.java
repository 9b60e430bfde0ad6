/*
 * Reads lines from a stream on a worker thread and returns them as a list, stopping at end of
 * stream or once maxLines lines are kept; a maxLines of -1 means no limit.
 */
package com.alretix.ringschedulerbase;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

final class LineReaderTask
		implements Callable<List<String>> {
	private final BufferedReader reader;
	private final int maxLines;

	public LineReaderTask(BufferedReader reader, int maxLines) {
		this.reader = reader;
		this.maxLines = maxLines;
	}

	public List<String> readLines() {
		// Left null until the first non-empty line, so a stream that is empty or holds only blank
		// lines returns null, not an empty list.
		List<String> resultLines = null;

		try {
			while (true) {
				final String line = reader.readLine();

				if (line == null)
					break;

				// Blank lines are dropped and do not count toward maxLines.
				if (line.length() > 0) {
					if (resultLines == null)
						resultLines = new ArrayList<String>();

					resultLines.add(line);

					if (maxLines != -1 && resultLines.size() == maxLines)
						break;
				}
			}
		} catch (IOException ex) {
			// A read error ends the loop and returns the lines gathered so far.
			Log.e("Su", ex.toString());
		}

		return resultLines;
	}

	@Override
	public List<String> call() {
		return readLines();
	}
}

// vim: set ts=4 sw=4 et:
