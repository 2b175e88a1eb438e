/*
 * Entry point that runs LauncherRun through JUnitCore, prints each failure's stack trace and a
 * run/fail summary, and exits 0 only when every test passed.
 */
package com.evlato.panther;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command's main(): runs LauncherRun (a Robolectric class) through JUnitCore, outside surefire. */
public class LaunchMain {
    public static void main(String[] args) {
        // Gives the API base address a default when none was passed; it has to be set before JUnit
        // starts the app.
        if (System.getProperty("panther.api.base") == null) {
            System.setProperty("panther.api.base", "http://127.0.0.1:18080/panther/");
        }
        Result r = JUnitCore.runClasses(LauncherRun.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("LaunchMain: " + r.getRunCount() + " run, " + r.getFailureCount() + " failed");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
