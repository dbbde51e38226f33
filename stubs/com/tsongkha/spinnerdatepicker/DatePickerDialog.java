package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the spinner date-picker library's dialog: the framework's date picker, in the
 * spinner mode of the given theme, starting at the default date; OK hands the chosen date on.
 */
public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    DatePickerDialog(Context context, int theme, OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme);
        DatePicker picker = new DatePicker(getContext());
        picker.updateDate(year, monthOfYear, dayOfMonth);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) ->
                callback.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> cancel());
    }
}
