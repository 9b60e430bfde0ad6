package com.alretix.ringschedulerbase;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs one command in a root shell: it starts su, writes the command and an exit line to its
 * stdin, collects stdout and stderr on pool threads, and waits for the process to end under a
 * ten-second kill timer. execute always reads output, with no line limit and no working directory.
 * join and joinLines format collected lines for the debug log.
 */
public class RootShell {
    public static boolean debugLogging = false;

    /**
     * A cached pool reuses idle threads for the two line readers and the killer that each command
     * starts.
     */
    private static final ExecutorService executor = Executors
            .newCachedThreadPool();

    public static ShellResult execute(String command) throws IOException {
        return runCommand(command, null, true, -1, -1);
    }

    private static ShellResult runCommand(String command, File[] directory,
                                          boolean readOutput, int maxOutputLines, int maxErrorOutputLines)
            throws IOException {
        // The working directory comes as an optional one-element array; null keeps the current
        // directory.
        if (directory != null && directory.length != 1)
            throw new IllegalArgumentException(
                    "directory is neither null nor 1-element array!");

        if (debugLogging)
            Log.i("su", command);

        // The command is not passed as an argument to su but is fed on stdin, so su's shell runs
        // it.
        final ProcessBuilder builder = new ProcessBuilder().command("su");

        if (directory != null)
            builder.directory(directory[0]);

        final Process p = builder.start();

        final BufferedWriter stdin = new BufferedWriter(
                new OutputStreamWriter(p.getOutputStream()));

        Future<List<String>> outputListFuture;
        Future<List<String>> errorOutputListFuture;

        if (readOutput) {
            final BufferedReader stdout = new BufferedReader(
                    new InputStreamReader(p.getInputStream()));
            final BufferedReader stderr = new BufferedReader(
                    new InputStreamReader(p.getErrorStream()));

            // Both streams are drained on separate threads before the command is written, so
            // output on one stream does not stall the shell while the other is being read.
            outputListFuture = executor.submit(new LineReaderTask(stdout,
                    maxOutputLines));
            errorOutputListFuture = executor.submit(new LineReaderTask(stderr,
                    maxErrorOutputLines));
        } else {
            outputListFuture = null;
            errorOutputListFuture = null;
        }

        stdin.write(command + "\n");
        stdin.write("exit\n");
        stdin.flush();
        // Closing stdin after exit gives the shell end of input; each reader then finishes when su
        // closes its side of the stream.
        stdin.close();

        // Stays null when readOutput is false; callers then get no result.
        ShellResult result = null;

        if (readOutput) {
            // These get calls block until each reader reaches end of stream or its line limit,
            // before the exit code is awaited.
            final List<String> outputList = getOutput(outputListFuture);
            final List<String> errorOutputList = getOutput(errorOutputListFuture);

            if (debugLogging) {
                if (outputList != null)
                    Log.i("su", "[output]:$" + join(outputList, "\n$"));

                if (errorOutputList != null)
                    Log.i("su", "[error]:$" + join(errorOutputList, "\n$"));
            }

            int exitCode;

            try {
                // The killer destroys the process if waitFor has not returned within 10000 ms;
                // cancel(true) interrupts its sleep once the process has exited in time.
                final Future<Void> killer = executor.submit(new ProcessKiller(p, 10000));
                exitCode = p.waitFor();
                killer.cancel(true);
                p.destroy();
            } catch (InterruptedException e) {
                // An interrupt of the calling thread is rethrown unchecked, wrapping the
                // InterruptedException.
                throw new RuntimeException(e);
            }

            result = new ShellResult(outputList, errorOutputList, exitCode);
        }

        return result;
    }

    public static String joinLines(Collection collection) {
        return join(collection, "\n");
    }

    /**
     * Appends each element followed by the delimiter, then cuts the last delimiter: for [a, b] and
     * ", " this gives "a, b". An empty collection gives an empty string, and null gives "(null)".
     */
    public static String join(Collection collection, String delimiter) {
        if (collection == null)
            return "(null)";

        final StringBuilder b = new StringBuilder();

        for (Object o : collection) {
            b.append(o.toString()).append(delimiter);
        }

        b.trimToSize();

        final int length = b.length();

        if (length > 0)
            b.delete(length - delimiter.length(), length);

        return b.toString();
    }

    private static List<String> getOutput(Future<List<String>> listFuture) {
        List<String> result;

        try {
            result = listFuture.get();
        } catch (Exception e) {
            // A failed reader becomes a one-line list holding the exception text, so the result
            // still carries something to show.
            result = Arrays.asList(e.toString());
        }

        return result;
    }
}

// vim: set ts=4 sw=4 et:
