package com.tsongkha.spinnerdatepicker;

import android.content.Context;

/** Stand-in for the spinner date-picker library's view: the framework's DatePicker, styled by the theme. */
public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context) {
        super(context);
    }
}
