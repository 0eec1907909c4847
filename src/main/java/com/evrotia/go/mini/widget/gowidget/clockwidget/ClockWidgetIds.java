/*
 * Holds two constant arrays of view resource ids, so a caller can look up a clock widget view by
 * index: seven week entries and twelve hour entries.
 */
package com.evrotia.go.mini.widget.gowidget.clockwidget;

import com.evrotia.go.mini.launcher.R;

public class ClockWidgetIds {

    /**
     * Index 0 holds clock_week1, so index i maps to clock_week(i+1) for i from 0 to 6.
     */
    public static final int[] weekIds = {
    		R.id.clock_week1,
    		R.id.clock_week2,
    		R.id.clock_week3,
    		R.id.clock_week4,
    		R.id.clock_week5,
    		R.id.clock_week6,
    		R.id.clock_week7
    	};

    /**
     * Index i holds clock_hour_i for i from 0 to 11, and there is no entry for 12.
     */
    public static final int[] hourIds = { 
		   R.id.clock_hour_0,
		   R.id.clock_hour_1,
		   R.id.clock_hour_2,
		   R.id.clock_hour_3,
		   R.id.clock_hour_4,
		   R.id.clock_hour_5,
		   R.id.clock_hour_6,
		   R.id.clock_hour_7,
		   R.id.clock_hour_8,
		   R.id.clock_hour_9,
		   R.id.clock_hour_10,
		   R.id.clock_hour_11};
}
