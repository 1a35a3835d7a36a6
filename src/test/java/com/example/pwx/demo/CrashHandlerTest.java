/*
 * Makes a thread throw and then checks what the app's default uncaught-exception handler leaves
 * behind. There must be exactly one log file in the crash folder, and it must contain the
 * exception's text. There must also be a pending alarm that starts MainActivity when it fires. The
 * test starts from TestSupport.reset().
 */
package com.example.pwx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.example.pwx.demo.utl.photoutil.FileConstants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * An uncaught exception writes a crash log under FileConstants' folders and restarts
 * MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void uncaughtExceptionWritesLogAndRestartsMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        // The handler runs on the crashing thread before that thread ends, so join guarantees the
        // log file and the alarm exist before the checks.
        crashing.join();

        // The path is built by string concatenation of the external files folder for
        // RESOURCE_DIRECTORY and CRASH_LOG.
        File dir = new File(app.getExternalFilesDir(FileConstants.RESOURCE_DIRECTORY) + FileConstants.CRASH_LOG);
        File[] logs = dir.listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("java.lang.IllegalStateException: boom"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The restart goes through AlarmManager and is not started directly, so no activity start
        // is recorded until the alarm fires.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Intent restarted = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restarted.getComponent().getClassName());
    }
}
