/*
 * Draws up to seven entries centred on the selected one, wrapping around the list and shrinking
 * and fading them with distance from the middle. Each half item of drag steps selected and shifts
 * offset back by one item height. Releasing snaps offset to zero and reports the selected text.
 */
package com.gartadex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of strings: dragging up or down moves the items, and on release the one nearest the
 * middle is selected and reported to the listener.
 */
public class PickerView extends View {
    private List<String> data = new ArrayList<String>();
    private int selected;
    private float offset, lastY;
    /**
     * Forty density-independent pixels per row, converted to screen pixels.
     */
    private final float itemHeight = 40 * getResources().getDisplayMetrics().density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener listener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xff333333);
    }

    public void setData(List<String> data) {
        this.data = data;
        selected = 0;
        invalidate();
    }

    public void setSelected(int position) {
        selected = position;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = data.size();
        for (int i = -3; n > 0 && i <= 3; i++) {
            float y = getHeight() / 2f + i * itemHeight + offset;
            // Scale is 1 at the middle and falls linearly to 0 three rows away, with a floor of
            // 0.3; a row one item away at offset 0 gets 1 - 1/3, about 0.67.
            float scale = Math.max(0.3f, 1 - Math.abs(y - getHeight() / 2f) / (3 * itemHeight));
            paint.setTextSize(itemHeight * 0.6f * scale);
            paint.setAlpha((int) (255 * scale));
            // The double modulo keeps the index in range when the sum is negative; for example,
            // selected 0, i -2 and n 5 give 3.
            canvas.drawText(data.get(((selected + i) % n + n) % n), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = data.size();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            offset += event.getY() - lastY;
            lastY = event.getY();
            // Dragging down shows the previous entry: with itemHeight 40, an offset of 30 becomes
            // selected - 1 and offset -10, so offset stays within half a row of zero.
            while (n > 0 && offset > itemHeight / 2) {
                selected = (selected - 1 + n) % n;
                offset -= itemHeight;
            }
            while (n > 0 && offset < -itemHeight / 2) {
                selected = (selected + 1) % n;
                offset += itemHeight;
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            offset = 0;
            invalidate();
            if (listener != null && n > 0) {
                listener.onSelect(data.get(selected));
            }
            break;
        }
        return true;
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
