// Stand-in for the step-indicator library's StepView (not served by any registry here).
// Shows the step labels in a row, the current one marked; once done, every step is marked done.
package com.shuhart.stepview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StepView extends LinearLayout {
    private static final int CURRENT = Color.rgb(255, 140, 0);
    private static final int DONE = Color.rgb(46, 125, 50);
    private static final int TODO = Color.GRAY;

    private final List<String> steps = new ArrayList<>();
    private int stepsNumber = 0;
    private int currentStep = 0;
    private boolean done = false;

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSteps(List<String> steps) {
        this.steps.clear();
        this.steps.addAll(steps);
        show();
    }

    public void setStepsNumber(int number) {
        stepsNumber = number;
        show();
    }

    private int count() {
        return steps.isEmpty() ? stepsNumber : steps.size();
    }

    /** Makes the given step the current one; a step outside the list is ignored. */
    public void go(int step, boolean animate) {
        // The animate flag is ignored here, unlike the library, which animates the move when it is
        // true.
        if (step >= 0 && step < count()) {
            currentStep = step;
            show();
        }
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void done(boolean done) {
        this.done = done;
        show();
    }

    private void show() {
        removeAllViews();
        for (int i = 0; i < count(); i++) {
            TextView label = new TextView(getContext());
            label.setText(i < steps.size() ? steps.get(i) : String.valueOf(i + 1));
            label.setGravity(Gravity.CENTER);
            label.setTextColor(done || i < currentStep ? DONE : i == currentStep ? CURRENT : TODO);
            label.setTypeface(null, i == currentStep && !done ? Typeface.BOLD : Typeface.NORMAL);
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
