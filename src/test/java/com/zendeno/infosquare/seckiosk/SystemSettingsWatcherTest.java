package com.zendeno.infosquare.seckiosk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The system settings switches taking effect in the running watcher. */
public class SystemSettingsWatcherTest extends AppTestBase {
    static final String SELF = "com.zendeno.infosquare.seckiosk";
    ListView switches;

    @Before
    public void runningLocker() {
        configuredPhone();
        // Created before the screen opens, so the switches change a running watcher.
        Robolectric.buildService(LockingService.class).create();
        switches = launch(Activity_SystemSettings.class).findViewById(R.id.ListView_SystemSettings);
    }

    void toggle(int row) {
        // Clicks a row view built fresh for that position, with no recycled view.
        click(switches.getAdapter().getView(row, null, switches));
    }

    /** The package of the next lock screen, after the watcher has seen each app in turn. */
    String lockScreenAfter(String... inFront) throws InterruptedException {
        for (String packageName : inFront) {
            showInFront(packageName);
            // Gives the watcher time to see each app before the next one replaces it.
            Thread.sleep(200);
        }
        Intent lock = waitForStartedActivity();
        return lock.getStringExtra("package");
    }

    @Test
    public void lockAppLockerSwitchDecidesWhetherTheAppLockerAsks() throws Exception {
        toggle(0);
        // After one flip, coming to the locker itself brings no lock screen, so the first lock
        // screen is for settings.
        assertEquals("com.android.settings", lockScreenAfter(SELF, "com.android.settings"));
        toggle(0);
        // Flipped back, the notes app passes and the locker itself asks.
        assertEquals(SELF, lockScreenAfter("com.example.notes", SELF));
    }

    @Test
    public void lockPlayStoreSwitchAddsAndRemovesTheStore() throws Exception {
        toggle(2);
        assertEquals("com.android.vending", lockScreenAfter("com.android.vending"));
        toggle(2);
        assertEquals("com.android.settings", lockScreenAfter("com.example.notes", "com.android.vending", "com.android.settings"));
    }
}
