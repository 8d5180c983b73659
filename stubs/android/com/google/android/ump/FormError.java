/*
 * Stand-in for the ad consent library's form error; the stand-in forms never fail.
 */
package com.google.android.ump;

public class FormError {
	private FormError() {
	}
}
