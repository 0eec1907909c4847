/*
 * Eases out as (t-1)^5+1: input 0.5 gives 1-0.03125 = 0.96875, while 0 maps to 0 and 1 to 1.
 */
package com.evrotia.go.mini.launcher;

import android.view.animation.Interpolator;

public final class QuintEaseOutInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		return ((input-=1.0f)*input*input*input*input + 1.0f);
	}

}
