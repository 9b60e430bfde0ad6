/*
 * Holds one int constant, settings, whose value lies outside the block that StringRes numbers
 * contiguously.
 */
package com.alretix.ringschedulerbase;

public final class XmlResources {

	/**
	 * A compile-time constant, so readers get the value copied in at compile time and must be
	 * recompiled if it changes.
	 */
	public static final int settings = 2131034112;
}
