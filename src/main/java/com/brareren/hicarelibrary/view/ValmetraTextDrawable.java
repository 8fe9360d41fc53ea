package com.brareren.hicarelibrary.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * A letter avatar: short text (e.g. initials) in white, centred on a shape filled with a colour.
 * It has no size of its own and fills the bounds it is given (the ImageView).
 * <pre>ValmetraTextDrawable.builder().round().build("AB", color)</pre>
 */
public class ValmetraTextDrawable extends ShapeDrawable {

    private final String text;
    private final Paint textPaint;

    private ValmetraTextDrawable(Shape shape, String text, int color) {
        super(shape);
        this.text = text;
        getPaint().setColor(color);
        getPaint().setAntiAlias(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (text == null || text.isEmpty()) {
            return;
        }
        Rect r = getBounds();
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        float baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, r.exactCenterX(), baseline, textPaint);
    }

    public static class Builder {

        private Shape shape = new RectShape();

        private Builder() {
        }

        /**
         * Draws the colour as a circle (an oval filling the bounds) instead of a rectangle.
         */
        public Builder round() {
            shape = new OvalShape();
            return this;
        }

        public ValmetraTextDrawable build(String text, int color) {
            return new ValmetraTextDrawable(shape, text, color);
        }
    }
}
