// Stand-in for the pattern-lock widget library's PatternLockView (not served by any registry here).
// Draws a 3 x 3 grid of dots and fills those the finger has passed through. Touching down starts a
// pattern, each new dot entered is added once, and lifting the finger completes it.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {
    /**
     * Fixed at 3 x 3, and layout attributes are ignored, unlike the library, which reads its dot
     * count and styling from attributes.
     */
    private static final int SIZE = 3;

    public static class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getId() {
            return row * SIZE + column;
        }
    }

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void clearPattern() {
        pattern.clear();
        invalidate();
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    private boolean isSelected(int row, int column) {
        for (Dot dot : pattern) {
            if (dot.row == row && dot.column == column) {
                return true;
            }
        }
        return false;
    }

    /** The dot under the point, when the point lies within the dot's circle. */
    private Dot dotAt(float x, float y) {
        float cellWidth = getWidth() / (float) SIZE;
        float cellHeight = getHeight() / (float) SIZE;
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (column < 0 || column >= SIZE || row < 0 || row >= SIZE) {
            return null;
        }
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        float radius = Math.min(cellWidth, cellHeight) * 0.35f;
        return dx * dx + dy * dy <= radius * radius ? new Dot(row, column) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                for (PatternLockViewListener listener : listeners) {
                    listener.onStarted();
                }
                addDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                // A touch that entered no dot draws no pattern.
                if (!pattern.isEmpty()) {
                    List<Dot> drawn = new ArrayList<>(pattern);
                    for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
                        listener.onComplete(drawn);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void addDotAt(float x, float y) {
        Dot dot = dotAt(x, y);
        if (dot != null && !isSelected(dot.row, dot.column)) {
            pattern.add(dot);
            invalidate();
            for (PatternLockViewListener listener : listeners) {
                listener.onProgress(new ArrayList<>(pattern));
            }
        }
    }

    /**
     * Draws only the dots and no line joining the drawn pattern, unlike the library.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) SIZE;
        float cellHeight = getHeight() / (float) SIZE;
        float radius = Math.min(cellWidth, cellHeight) * 0.15f;
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                paint.setColor(isSelected(row, column) ? Color.rgb(255, 140, 0) : Color.GRAY);
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, radius, paint);
            }
        }
    }
}
