/*
 * Builds styled text piece by piece: append adds a piece and marks where it began, and each setter
 * spans only that piece, so a setter must follow the append it styles.
 */
package cn.weli.common.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

public class SpannableStringUtils {
    /** Each setter styles the text appended last. */
    public static class Builder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        /**
         * Index where the latest append began; before any append it and the length are both 0, so
         * a setter then spans nothing.
         */
        private int start;

        public Builder append(CharSequence text) {
            start = builder.length();
            builder.append(text);
            return this;
        }

        public Builder setForegroundColor(int color) {
            return span(new ForegroundColorSpan(color));
        }

        public Builder setClickSpan(ClickableSpan span) {
            return span(span);
        }

        private Builder span(Object span) {
            // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the span.
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder create() {
            return builder;
        }
    }
}
