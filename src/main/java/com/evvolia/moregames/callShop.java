/*
 * Builds ACTION_VIEW Intents for store web links, either to the studio's listing or to one
 * product, and never starts them; the caller does. The search methods pass their argument through
 * Uri.encode, while the product methods append their id unchanged. The overloads that take an
 * Activity go through view(activity, storePackage, url). That method pins the Intent to the store
 * app only when the package manager can launch that package. Without the app, any handler of the
 * link, such as a browser, can take it.
 */
package com.evvolia.moregames;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Gives the Intent that opens a store on the studio's list of games (shopSearch*) or on one game
 * (shopProduct*). The methods that take the activity open the link in that store's own app when
 * it is installed.
 */
public class callShop {
	/**
	 * Package names checked for an installed store app; DEVELOPER is the id placed in the
	 * developer page link.
	 */
	static final String GOOGLE = "com.android.vending";
	static final String ONESTORE = "com.skt.skaf.A000Z00040";
	static final String NAVER = "com.nhn.android.appstore";
	static final String UPLUS = "android.lgt.appstore";
	static final String AMAZON = "com.amazon.venezia";
	static final String SAMSUNG = "com.sec.android.app.samsungapps";
	static final String DEVELOPER = "examplestudio";

	static Intent view(String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	/**
	 * getLaunchIntentForPackage is non-null only for an installed package with a launcher
	 * activity. In that case setPackage limits resolution to that app; otherwise the Intent stays
	 * open to every handler.
	 */
	static Intent view(Activity activity, String storePackage, String url) {
		Intent intent = view(url);
		if (activity.getPackageManager().getLaunchIntentForPackage(storePackage) != null)
			intent.setPackage(storePackage);
		return intent;
	}

	public static Intent shopDeveloperSiteGoogle(Activity activity) {
		return view(activity, GOOGLE, "https://play.google.com/store/apps/developer?id=" + DEVELOPER);
	}

	/**
	 * Uri.encode turns characters such as a space into %20, so a name with spaces stays a single
	 * query value.
	 */
	public static Intent shopSearchGoogle(String publisher) {
		return view("https://play.google.com/store/search?q=pub:" + Uri.encode(publisher));
	}

	public static Intent shopSearchSK(String seller) {
		return view("http://www.tstore.co.kr/userpoc/search?keyword=" + Uri.encode(seller));
	}

	public static Intent shopSearchKT(String seller) {
		return view("http://market.olleh.com/search?keyword=" + Uri.encode(seller));
	}

	public static Intent shopSearchLG(Activity activity, String seller) {
		return view(activity, UPLUS, "http://m.uplusstore.co.kr/search?keyword=" + Uri.encode(seller));
	}

	public static Intent shopSearchNaver(String seller) {
		return view("http://m.nstore.naver.com/appstore/web/search.nhn?query=" + Uri.encode(seller));
	}

	public static Intent shopSearchAmazon(Activity activity, String seller) {
		return view(activity, AMAZON, "http://www.amazon.com/gp/mas/dl/android?s=" + Uri.encode(seller));
	}

	public static Intent shopSearchSamsung(Activity activity, String sellerId, String sellerName) {
		return view(activity, SAMSUNG, "http://www.samsungapps.com/appquery/sellerProductList.as?sellerId=" + Uri.encode(sellerId) + "&sellerName=" + Uri.encode(sellerName));
	}

	/**
	 * The product id is appended without encoding, so the caller must pass text that is already
	 * valid in a query.
	 */
	public static Intent shopProductGoogle(String packageName) {
		return view("https://play.google.com/store/apps/details?id=" + packageName);
	}

	public static Intent shopProductSK(Activity activity, String pid) {
		return view(activity, ONESTORE, "http://www.tstore.co.kr/userpoc/game/view?pid=" + pid);
	}

	public static Intent shopProductKT(String pid) {
		return view("http://market.olleh.com/product?pid=" + pid);
	}

	public static Intent shopProductLG(Activity activity, String pid) {
		return view(activity, UPLUS, "http://m.uplusstore.co.kr/product?pid=" + pid);
	}

	public static Intent shopProductNaver(Activity activity, String productId) {
		return view(activity, NAVER, "http://m.nstore.naver.com/appstore/web/detail.nhn?originalProductId=" + productId);
	}

	public static Intent shopProductAmazon(Activity activity, String packageName) {
		return view(activity, AMAZON, "http://www.amazon.com/gp/mas/dl/android?p=" + packageName);
	}

	public static Intent shopProductSamsung(Activity activity, String packageName) {
		return view(activity, SAMSUNG, "http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName);
	}
}
