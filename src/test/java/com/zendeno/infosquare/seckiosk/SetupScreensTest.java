package com.zendeno.infosquare.seckiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import app.test.com.applockerdb.DBFunctions;
import app.test.com.applockerdb.DB_Table_Settings;

import com.andrognito.patternlockview.PatternLockView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The PIN and pattern set-up screens on short, mismatched and matching entries. */
public class SetupScreensTest extends AppTestBase {

    @Test
    public void pinSetupRefusesAWrongOldPinShortPinsAndMismatches() {
        configurePin("1111");
        Activity_SecurityPinCode screen = launch(Activity_SecurityPinCode.class);
        View action = screen.findViewById(R.id.Button_Action);
        // The old PIN is checked first; a wrong one is refused.
        type(screen, "2222");
        click(action);
        assertEquals(screen.getString(R.string.message_pin_incorrect_pincode), ShadowToast.getTextOfLatestToast());
        type(screen, "1111");
        click(action);
        // A new PIN under four digits is refused and the field is cleared.
        type(screen, "123");
        click(action);
        assertEquals(screen.getString(R.string.message_pin_lessthen_four_digitPIN), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) screen.findViewById(R.id.TextView_PINCode)).getText().toString());

        type(screen, "1234");
        click(action);
        // The confirmation differs from 1234, so the stored PIN must still be 1111.
        type(screen, "1235");
        click(action);
        AlertDialog mismatch = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.message_pin_pincode_dont_match_fillagain), shadowMessage(mismatch));
        assertTrue(DB_Table_Settings.isPasswordMatch("1111", new DBFunctions(app).getAppPassword("2")));
        click(mismatch.getButton(AlertDialog.BUTTON_POSITIVE));
        // After a mismatch the flow restarts from the old-PIN step.
        type(screen, "1111");
        click(action);
        type(screen, "5555");
        click(action);
        type(screen, "5555");
        click(action);
        assertTrue(DB_Table_Settings.isPasswordMatch("5555", new DBFunctions(app).getAppPassword("2")));
    }

    String shadowMessage(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void patternSetupAsksTheOldPatternAndRefusesShortOrDifferentOnes() {
        configurePattern("0125");
        Activity_SecurityPattern screen = launch(Activity_SecurityPattern.class);
        PatternLockView pad = screen.findViewById(R.id.PatternLockViewControl);
        // The old pattern must be drawn first; a wrong one is refused.
        draw(pad, 0, 3, 6, 7);
        assertEquals(screen.getString(R.string.message_pattern_incorrect_pattern), ShadowToast.getTextOfLatestToast());
        draw(pad, 0, 1, 2, 5);
        // Three dots are below the four-dot minimum.
        draw(pad, 4, 5, 8);
        assertEquals(screen.getString(R.string.message_pattern_lessthen_four_dots), ShadowToast.getTextOfLatestToast());
        draw(pad, 0, 4, 8, 7);
        // The confirmation differs, so the stored pattern stays "0125".
        draw(pad, 0, 4, 8, 6);
        assertEquals(screen.getString(R.string.message_pattern_dont_match_drawagain), ShadowToast.getTextOfLatestToast());
        assertEquals("0125", new DBFunctions(app).getAppPassword("1"));
        // After a mismatch the flow returns to the new-pattern step, not the old-pattern check.
        // This draw is the first entry, so the screen stays open until the confirmation below.
        draw(pad, 0, 4, 8, 6);
        assertFalse(screen.isFinishing());
        draw(pad, 0, 4, 8, 6);
        assertEquals("0486", new DBFunctions(app).getAppPassword("1"));
        assertTrue(screen.isFinishing());
        assertNull(nextStarted());
    }
}
