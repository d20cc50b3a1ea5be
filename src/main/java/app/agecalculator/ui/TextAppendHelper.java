/*
 * Appends number to the caller's builder and shows the whole builder text in the view. The builder
 * keeps the appended digits for later calls.
 */
package app.agecalculator.ui;

import android.widget.TextView;

public final class TextAppendHelper {

    public static void appendNumberToView(StringBuilder stringBuilder, int number, TextView textView) {
        stringBuilder.append(number);
        textView.setText(stringBuilder.toString());
    }
}
