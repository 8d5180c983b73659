/*
 * Stand-in for the ad consent library's entry point. Its consent form is a plain dialog with one
 * button, "Consent"; answering it records the consent.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a local dialog where the consent library loads its form, and the dialog's only choice,
 * Consent, records consent and calls the listener with a null error.
 */
public final class UserMessagingPlatform {
	private UserMessagingPlatform() {
	}

	public static ConsentInformation getConsentInformation(Context context) {
		return new ConsentInformation(context);
	}

	public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
		if (getConsentInformation(activity).getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED)
			showForm(activity, listener);
		else
			listener.onConsentFormDismissed(null);
	}

	public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
		showForm(activity, listener);
	}

	private static void showForm(final Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
		new AlertDialog.Builder(activity)
				.setMessage("This app shows ads. Do you consent to the use of your data for ads?")
				.setCancelable(false)
				.setPositiveButton("Consent", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getConsentInformation(activity).setObtained();
						listener.onConsentFormDismissed(null);
					}
				})
				.show();
	}
}
