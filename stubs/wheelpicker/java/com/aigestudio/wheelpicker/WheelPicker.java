package com.aigestudio.wheelpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the WheelPicker library's wheel: a small working view written from this app's
 * callers. It shows five rows of items by toString(), the current one in the middle in its own
 * colour. A vertical swipe moves the wheel by the rows dragged (up goes forward), a tap on a row
 * moves to that row's item; either tells the listener. The layout attribute wheel_data gives the
 * items as a string array.
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ITEMS = 5;

    private List data = new ArrayList();
    private int current;
    private int itemTextColor = 0xFF9E9E9E;
    private int selectedItemTextColor = Color.BLACK;
    private OnItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private float downY;
    private float offset;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        itemHeight = Math.round(paint.getTextSize() * 2);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelPicker);
        int arrayId = a.getResourceId(R.styleable.WheelPicker_wheel_data, 0);
        a.recycle();
        if (arrayId != 0) {
            data = new ArrayList<>(Arrays.asList(getResources().getStringArray(arrayId)));
        }
    }

    public void setData(List data) {
        this.data = data;
        current = Math.max(0, Math.min(current, data.size() - 1));
        requestLayout();
        invalidate();
    }

    /**
     * Moves to the item without telling the listener; the position is kept inside the data.
     */
    public void setSelectedItemPosition(int position) {
        current = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    /**
     * The wheel has no animation, so animated is not used.
     */
    public void setSelectedItemPosition(int position, boolean animated) {
        setSelectedItemPosition(position);
    }

    /**
     * The item the wheel rests on. The wheel settles at once, so it is the current item too.
     */
    public int getSelectedItemPosition() {
        return current;
    }

    public int getCurrentItemPosition() {
        return current;
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (Object item : data) {
            width = Math.max(width, paint.measureText(String.valueOf(item)));
        }
        setMeasuredDimension(resolveSize((int) width + itemHeight, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = current + row;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            paint.setColor(row == 0 && offset == 0 ? selectedItemTextColor : itemTextColor);
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, centerY + row * itemHeight + offset - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                float moved = event.getY() - downY;
                int target;
                if (Math.abs(moved) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    target = current + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                } else {
                    target = current - Math.round(moved / itemHeight);
                }
                offset = 0;
                moveTo(target);
                return true;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(int position) {
        int old = current;
        setSelectedItemPosition(position);
        if (current != old && listener != null) {
            listener.onItemSelected(this, data.get(current), current);
        }
    }
}
