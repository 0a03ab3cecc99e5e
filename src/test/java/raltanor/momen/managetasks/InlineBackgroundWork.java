package raltanor.momen.managetasks;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs every test's AsyncTasks on the calling thread, so no query of one test is still running,
 * and posting to the main looper, when the next test sets up (Robolectric finds it through
 * META-INF/services).
 */
public class InlineBackgroundWork implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // Runnable::run executes each task at once on the thread calling execute, so no task
        // outlives its test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }
}
