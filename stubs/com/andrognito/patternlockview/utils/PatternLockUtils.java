// Stand-in for the pattern-lock widget library's utilities (not served by any registry here).
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {
    /** The dots' ids in the order drawn, e.g. "0125" for the top row then the centre. */
    public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        StringBuilder text = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            text.append(dot.getId());
        }
        return text.toString();
    }
}
