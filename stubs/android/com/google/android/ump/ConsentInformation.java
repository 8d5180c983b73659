/*
 * Stand-in for the ad consent library's consent information (com.google.android.ump). No consent
 * server is asked: every user is one from whom consent is required until the consent form is
 * answered, and privacy options are offered once the information has been updated. The answer
 * is kept in the app's preferences, as the library keeps it.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
	public static final class ConsentStatus {
		public static final int UNKNOWN = 0;
		public static final int REQUIRED = 2;
		public static final int OBTAINED = 3;
	}

	public enum PrivacyOptionsRequirementStatus {
		UNKNOWN, REQUIRED
	}

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError error);
	}

	private final SharedPreferences mPreferences;

	ConsentInformation(Context context) {
		mPreferences = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
	}

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, final OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
		// onFailure is never called in this stub; the library calls it when the update cannot be
		// done, as when offline.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mPreferences.edit().putBoolean("updated", true).apply();
				onSuccess.onConsentInfoUpdateSuccess();
			}
		});
	}

	public int getConsentStatus() {
		if (!mPreferences.getBoolean("updated", false))
			return ConsentStatus.UNKNOWN;
		return mPreferences.getBoolean("obtained", false) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
	}

	public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
		return mPreferences.getBoolean("updated", false) ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.UNKNOWN;
	}

	void setObtained() {
		mPreferences.edit().putBoolean("obtained", true).apply();
	}
}
