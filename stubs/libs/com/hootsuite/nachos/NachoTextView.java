/* Stand-in for nachos' NachoTextView (not served here): a chip text field on Android's MultiAutoCompleteTextView.
   A suggestion picked from the adapter, or text typed and ended with a comma, semicolon or new line (or left when the
   field loses focus), becomes a chip; getAllChips() reads them back in order. */
package com.hootsuite.nachos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.MultiAutoCompleteTextView;

import com.hootsuite.nachos.chip.Chip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** A text field whose comma separated entries show as chips. */
public class NachoTextView extends MultiAutoCompleteTextView {

    /** Called when a chip is tapped. */
    public interface OnChipClickListener {
        void onChipClick(Chip chip, MotionEvent event);
    }

    private static final String SEPARATOR = ", ";

    private OnChipClickListener mOnChipClickListener;
    private boolean mUpdating;

    public NachoTextView(Context context) {
        super(context);
        init();
    }

    /**
     * This stub hands attrs only to MultiAutoCompleteTextView, so the nachos chip attributes such
     * as chipBackground and chipTextColor have no effect, unlike nachos, which reads them to style
     * its chips.
     */
    public NachoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NachoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTokenizer(new CommaTokenizer());
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mUpdating) {
                    mUpdating = true;
                    try {
                        dropBrokenChips(s);
                        chipify(s, false);
                    } finally {
                        mUpdating = false;
                    }
                }
            }
        });
    }

    /** Replaces the field's content by one chip per text; null or an empty list clears it. */
    public void setText(List<String> chipValues) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (chipValues != null) {
            for (String value : chipValues) {
                if (value == null || value.trim().length() == 0) {
                    continue;
                }
                int start = text.length();
                text.append(value.trim());
                text.setSpan(new ChipSpan(value.trim()), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append(SEPARATOR);
            }
        }
        mUpdating = true;
        try {
            setText(text);
        } finally {
            mUpdating = false;
        }
        setSelection(length());
    }

    public void setOnChipClickListener(OnChipClickListener listener) {
        mOnChipClickListener = listener;
    }

    /** The chips in the order they stand in the field. */
    public List<Chip> getAllChips() {
        final Spannable text = getText();
        ChipSpan[] spans = text.getSpans(0, text.length(), ChipSpan.class);
        Arrays.sort(spans, new Comparator<ChipSpan>() {
            @Override
            public int compare(ChipSpan a, ChipSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        return new ArrayList<Chip>(Arrays.asList(spans));
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            mUpdating = true;
            try {
                chipify(getText(), true);
            } finally {
                mUpdating = false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnChipClickListener != null && event.getAction() == MotionEvent.ACTION_UP && getLayout() != null) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            Spannable text = getText();
            for (ChipSpan span : text.getSpans(0, text.length(), ChipSpan.class)) {
                if (offset >= text.getSpanStart(span) && offset <= text.getSpanEnd(span)) {
                    mOnChipClickListener.onChipClick(span, event);
                    break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private static boolean isTerminator(char c) {
        return c == ',' || c == ';' || c == '\n';
    }

    /**
     * Makes a chip of every entry that a terminator ends (and, with {@code includeLast}, of the unfinished last
     * entry too); the terminator after a new chip becomes the ", " separator.
     */
    private void chipify(Editable text, boolean includeLast) {
        int start = 0;
        int i = 0;
        while (i <= text.length()) {
            boolean end = i == text.length();
            if (end ? includeLast : isTerminator(text.charAt(i))) {
                int s = start;
                int e = i;
                while (s < e && Character.isWhitespace(text.charAt(s))) {
                    s++;
                }
                while (e > s && Character.isWhitespace(text.charAt(e - 1))) {
                    e--;
                }
                if (e > s && text.getSpans(s, e, ChipSpan.class).length == 0) {
                    text.setSpan(new ChipSpan(text.subSequence(s, e).toString()), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (end) {
                        text.append(SEPARATOR);
                    } else {
                        int after = i + 1;
                        while (after < text.length() && text.charAt(after) == ' ') {
                            after++;
                        }
                        text.replace(i, after, SEPARATOR);
                    }
                }
                if (end) {
                    break;
                }
                start = i + 1;
            }
            i++;
        }
    }

    /**
     * A chip whose text was edited, or that had text typed right after it, turns back into plain text (and is
     * chipped again once that entry ends); a chip whose separator was deleted is removed whole.
     */
    private void dropBrokenChips(Editable text) {
        for (ChipSpan span : text.getSpans(0, text.length(), ChipSpan.class)) {
            int s = text.getSpanStart(span);
            int e = text.getSpanEnd(span);
            if (s < 0) {
                continue;
            }
            if (!text.subSequence(s, e).toString().equals(span.mText)) {
                text.removeSpan(span);
                continue;
            }
            int next = e;
            while (next < text.length() && text.charAt(next) == ' ') {
                next++;
            }
            if (next == text.length()) {
                text.removeSpan(span);
                text.delete(s, next);
            } else if (!isTerminator(text.charAt(next))) {
                text.removeSpan(span);
            }
        }
    }

    /** A chip: its text drawn on a rounded grey background. */
    private static final class ChipSpan extends ReplacementSpan implements Chip {

        private final String mText;

        ChipSpan(String text) {
            mText = text;
        }

        @Override
        public CharSequence getText() {
            return mText;
        }

        @Override
        public String toString() {
            return mText;
        }

        private static float padding(Paint paint) {
            return paint.getTextSize() / 2f;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
                fm.ascent = pfm.ascent;
                fm.descent = pfm.descent;
                fm.top = pfm.top;
                fm.bottom = pfm.bottom;
            }
            return Math.round(paint.measureText(mText) + 2f * padding(paint));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                         Paint paint) {
            int textColor = paint.getColor();
            float width = paint.measureText(mText) + 2f * padding(paint);
            Paint.FontMetrics fm = paint.getFontMetrics();
            RectF box = new RectF(x, y + fm.ascent - 2f, x + width, y + fm.descent + 2f);
            // The chip background is always this fixed grey and the chip text keeps the field's
            // own text colour, whatever is set in XML.
            paint.setColor(Color.rgb(224, 224, 224));
            float radius = box.height() / 2f;
            canvas.drawRoundRect(box, radius, radius, paint);
            paint.setColor(textColor);
            canvas.drawText(mText, x + padding(paint), y, paint);
        }
    }
}
