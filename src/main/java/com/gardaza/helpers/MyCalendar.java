/*
 * Shows a full-screen CalendarView and, on the first day the user picks, returns that date to the
 * starting activity and closes. The result carries the date twice, as dateSelected in dd.MM.yyyy
 * form and as dbdatum in yyyy-MM-dd form, both zero-padded.
 */
package com.gardaza.helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CalendarView;

import org.apache.commons.lang3.StringUtils;

public class MyCalendar extends Activity {

    private int mYear;
    private int mMonth;
    private int mDay;

    private CalendarView.OnDateChangeListener mDateSetListener = new CalendarView.OnDateChangeListener() {
        @Override
        public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
            mYear = year;
            mMonth = month;
            mDay = dayOfMonth;
            // CalendarView months start at 0, hence the +1. For example, day 5 of month index 2 in
            // year Y gives 05.03.Y and Y-03-05.
            String dateSelected = StringUtils.leftPad(""+mDay,2,"0") + "." + StringUtils.leftPad(""+(mMonth + 1),2,"0") + "." + mYear;
            String dbdatum = mYear + "-" + StringUtils.leftPad(""+(mMonth + 1),2,"0") + "-" + StringUtils.leftPad(""+mDay,2,"0");
            Bundle bundle = new Bundle();
            bundle.putString("dateSelected", dateSelected);
            bundle.putString("dbdatum", dbdatum);
            Intent mIntent = new Intent();
            mIntent.putExtras(bundle);
            // The caller receives RESULT_OK with these extras, and finish closes the calendar
            // after the first change.
            setResult(RESULT_OK, mIntent);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalendarView kalendar = new CalendarView(this);
        kalendar.setOnDateChangeListener(mDateSetListener);
        setContentView(kalendar);
    }
}
