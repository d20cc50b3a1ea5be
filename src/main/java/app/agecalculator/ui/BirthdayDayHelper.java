/*
 * Appends the first day of nextBirthdays and then tail to the caller's builder, and returns the
 * element of source at index. An index outside the list throws IndexOutOfBoundsException after
 * both appends.
 */
package app.agecalculator.ui;

import com.bravalio.agecalculator.models.NextBirthdays;

import java.util.ArrayList;

public final class BirthdayDayHelper {

    public static Object appendDayAndGet(NextBirthdays nextBirthdays, StringBuilder stringBuilder,
            String tail, ArrayList source, int index) {
        stringBuilder.append(nextBirthdays.getDay1());
        stringBuilder.append(tail);
        return source.get(index);
    }
}
