/*
 * Holds the outcome of one root shell run: the stdout lines, the stderr lines and the exit code,
 * set once by the constructor.
 */
package com.alretix.ringschedulerbase;

import java.util.List;

public final class ShellResult {
    public final List output;
    public final List errorOutput;
    public final int exitCode;

    public ShellResult(List output, List errorOutput, int exitCode) {
        this.output = output;
        this.errorOutput = errorOutput;
        this.exitCode = exitCode;
    }
}

// vim: set ts=4 sw=4 et:
