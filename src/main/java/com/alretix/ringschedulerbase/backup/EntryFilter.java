/*
 * Lets callers of the import skip individual setting entries or blacklist items.
 */
package com.alretix.ringschedulerbase.backup;

import java.util.Map;

public interface EntryFilter {

    public boolean acceptEntry(Map.Entry<?, ?> entry);

	public boolean acceptMap(Map<?, ?> hashMap);

}
