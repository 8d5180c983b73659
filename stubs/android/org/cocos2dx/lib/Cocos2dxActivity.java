/*
 * Stand-in for the cocos2d-x engine's activity (org.cocos2dx.lib.Cocos2dxActivity): it keeps the
 * context and shows a plain view where the engine would render the game. No engine runs here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;
	private View mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		FrameLayout frameLayout = new FrameLayout(this);
		mGLSurfaceView = new View(this);
		mGLSurfaceView.setBackgroundColor(Color.BLACK);
		mGLSurfaceView.setFocusable(true);
		frameLayout.addView(mGLSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(frameLayout);
	}

	public View getGLSurfaceView() {
		return mGLSurfaceView;
	}

	public static Context getContext() {
		return sContext;
	}
}
