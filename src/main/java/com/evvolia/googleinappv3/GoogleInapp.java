/*
 * Sells and consumes in-app products listed in a product ID array through an IabHelper, and
 * reports each outcome to a GooglePurchaseCallback. The constructor starts helper setup. On
 * success it queries the inventory for every ID, which reports the prices and consumes any
 * products already owned. purchase(idx) stores the index in _idx and launches the purchase flow. A
 * successful purchase is reported and then consumed, and the consume result is reported with the
 * same _idx. onDestroy disposes the helper and sets mHelper to null, which the listeners check
 * before acting.
 */
package com.evvolia.googleinappv3;

import android.app.Activity;
import android.content.Intent;

import com.evvolia.util.IabHelper;
import com.evvolia.util.IabResult;
import com.evvolia.util.Inventory;
import com.evvolia.util.Purchase;
import com.evvolia.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class GoogleInapp { 
	final String TAG = "GoogleIab";
	
	IabHelper mHelper;
	
	/**
	 * Request code passed to launchPurchaseFlow; it is public and static but not final.
	 */
	public static int REQUEST_CODE = 1001001;
    Activity _activity;
    GooglePurchaseCallback _callback = null;
    String GAMEID = null;
    String GAMETYPE = null;
    private String[] _pids;
    /**
     * Position in _pids of the product last passed to purchase(). The purchase and single-consume
     * listeners both read it, so calling purchase() again before a flow finishes changes the index
     * they report.
     */
    private int _idx;
    
    public GoogleInapp(Activity act, String gId, String gType, String[] ids, GooglePurchaseCallback callback, boolean logFlag)
    {
    	_activity = act;
    	
        GAMEID = gId;
        GAMETYPE = gType;
        _pids = ids;
        _callback = callback;
    	mHelper = new IabHelper(act, GAMEID, GAMETYPE);
    	mHelper.enableDebugLogging(logFlag);
    	
    	mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // Hooray, IAB is fully set up.
                if(result.isSuccess() && mHelper != null){
                	// Copies the IDs into a list for the query; the true flag also asks for SKU
                	// details, which carry the prices read below.
                	List<String> moreSkus = new ArrayList<String>();
                    for (int i = 0; i<_pids.length; i++) {
                    	moreSkus.add(_pids[i]);
                    }
                    // Query for prices
                    mHelper.queryInventoryAsync(true, moreSkus, mGotInventoryListener);
                }
            }
        });
    }
    
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {              
            // Is it a failure?
            if (mHelper == null || result.isFailure())
                return;
            try{
            	if(_callback != null)
	            {
	            	// Prices of all products, joined with "|"
	            	String strPrices = "";
	            	// Prices are joined in _pids order, so "$0.99" and "$1.99" give "$0.99|$1.99".
	            	// Any exception here is printed and swallowed, so the consume pass below still
	            	// runs.
	            	for(int i = 0; i<_pids.length; i++){
		            	SkuDetails iInfo = inventory.getSkuDetails(_pids[i]);
		            	
		            	if (i == 0) {
		            	  strPrices = iInfo.getPrice();
		            	} else {
		            	  strPrices += "|" + iInfo.getPrice();
		            	}
	            	}
	            	_callback.inappPriceInfo(strPrices);
	            }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            
            // Gathers every owned product among the IDs, so they are all consumed in one batch and
            // can be bought again.
            ArrayList<Purchase> arr = new ArrayList<Purchase>();
            
            //Consume All
            for(String sku : _pids)
            {            	
	            if (inventory.hasPurchase(sku)) {
	                Purchase iPurchase = inventory.getPurchase(sku);
	                arr.add(iPurchase);
	            }
            }
            
            if(arr.size() > 0)
            	mHelper.consumeAsync(arr, mConsumeMultiFinishedListener);
        }
    };
    
    
    // Callback for when a consumption is finished
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
        	
	        // mHelper is null after onDestroy, and then no callback is made.
	        if (mHelper != null) {
		        if (result.isSuccess()) {
			        if(_callback != null)
			        	_callback.purchaseConsumed(_idx);
		        }
		        else {
			        // handle error
			        if(_callback != null)
			        	_callback.inappConsumeFailed();
		        }
	        }
        }
    };
    
    IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
    	@Override
        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
            
    		// Each purchase is paired with the result at the same index in results.
    		for(int i=0; i<purchases.size(); i++){
		        if (results.get(i).isSuccess()) {
			        // Maps the SKU back to its position in _pids. The last match wins, and the
			        // position stays 0 if nothing matches.
			        int index = 0;
			        for(int j=0; j<_pids.length; j++){
			        	if(purchases.get(i).getSku().equals(_pids[j]))
			        		index = j;
			        }
			        
			        if(_callback != null)
			        	_callback.purchaseConsumed(index);
		        }
		        else {
			        // handle error
			        if(_callback != null)
			        	_callback.inappConsumeFailed();
			    }
    		}
        }
    };
    
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            
            if(mHelper != null){
	            if (result.isFailure()) {
	            	if(_callback != null)
		            	 _callback.inappFinishFailed();
	                
	                return;
	            }else if (purchase.getSku().equals(_pids[_idx])) {
	            	if(_callback != null)
	            		_callback.purchaseFinished(_idx);
	            	
	            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	            }
            }
        }
    };
    
    public void purchase(int idx){
    	// An index at or past the array length is ignored. A negative index throws inside the try
    	// and is reported as inappFinishFailed.
    	if(idx < _pids.length){
	        _idx = idx;
	        try{
	        	mHelper.launchPurchaseFlow(_activity, _pids[_idx], REQUEST_CODE, mPurchaseFinishedListener, "inapp");
	        }catch(Exception e){
	        	e.printStackTrace();
	        	if(_callback != null)
	        		_callback.inappFinishFailed();
	        }
    	}
    }
    
    public void onDestroy() {
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }
    
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
        	// not handled by the helper; nothing else to do here
        }
    }
    
    /**
     * Uses request code 0 and the same purchase listener, so the result is checked against
     * _pids[_idx].
     */
    public void subscribe(String _pId){
    	mHelper.launchSubscriptionPurchaseFlow(_activity, _pId, 0, mPurchaseFinishedListener);
    }
    
    void tempFunc(Activity activity){
    	
    	
    }
}
