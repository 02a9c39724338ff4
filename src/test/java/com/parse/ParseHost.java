package com.parse;

/**
 * Robolectric creates the application again for every test in one process; Parse allows one
 * initialize per process, so the host forgets the previous one first.
 */
public final class ParseHost {
    public static void forgetPreviousApplication() {
        // Nothing to forget on the first test of the process.
        if (Parse.isInitialized()) {
            // Its command cache was made for the previous application's context.
            Parse.eventuallyQueue = null;
            Parse.destroy();
        }
    }
}
