/*
 * Draws the 26 letters in equal cells down the view's height and maps the y position of a touch to
 * a cell. The listener hears a letter only when the touched cell changes, so holding or sliding
 * inside one cell reports it once. Releasing resets that memory.
 */
package com.gartadex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排字母索引条 A–Z
 */
public class QuickIndexBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lastIndex = -1;
    private OnTouchLetterListener listener;

    public interface OnTouchLetterListener {
        void onTouchLetter(String letter);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits half a text size below the cell centre, which roughly centres each
            // glyph.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // With a height of 520, each cell is 20 pixels, so y 70 gives 70 * 26 / 520 = 3, the
            // letter D.
            int index = (int) (event.getY() * LETTERS.length / getHeight());
            // Touches well above or below the bar give indexes outside 0 to 25 and are ignored; a
            // touch less than one cell above the bar truncates to 0.
            if (index != lastIndex && index >= 0 && index < LETTERS.length) {
                lastIndex = index;
                if (listener != null) {
                    listener.onTouchLetter(LETTERS[index]);
                }
            }
            break;
        default:
            lastIndex = -1;
            break;
        }
        return true;
    }
}
