/*
 * Contract for handing a Bundle of values to an implementing object.
 */
package com.hw.hwapp.hwled.ui;

import android.os.Bundle;

public interface BundleCallback {
	public void applyBundle(Bundle bundle);
}
