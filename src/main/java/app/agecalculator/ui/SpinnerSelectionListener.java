/*
 * Passes each item selection reported by an adapter view on to AddActivity's spinner. If that call
 * throws, it shows a toast with the exception message. Clearing the selection does nothing.
 */
package app.agecalculator.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bravalio.agecalculator.activities.AddActivity;

/**
 * Applies item selections in AddActivity to its spinner.
 */
public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final AddActivity activity;

    public SpinnerSelectionListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.spinner.setSelection(position);
        } catch (Exception e) {
            // The exception message is appended directly after the fixed text, with no separator.
            Toast.makeText(activity, "Error while updating" + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // no-op
    }
}
