package com.taldetor.basezkkj.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status-bar colour and icon tint; does nothing on SDKs that lack the API.
 */
public class StatusBarUtils {

	/**
	 * Dark (true) or light (false) status-bar icons and text; needs SDK 23.
	 */
	public static void setStatusBarDarkText(Window window, boolean dark) {
		// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from SDK 23 (M); older systems keep their
		// icon colour.
		if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		View decor = window.getDecorView();
		// The current flags are read and changed, so other system UI flags already set are kept.
		int flags = decor.getSystemUiVisibility();
		if (dark) {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decor.setSystemUiVisibility(flags);
	}

	/**
	 * Colours the status bar (a colour int, not a resource id) for dark text.
	 */
	public static void setColorForDarkText(Activity activity, int color) {
		// Both variants only set the colour; call setStatusBarDarkText separately to change the
		// icon tint.
		setColor(activity, color);
	}

	/**
	 * Colours the status bar (a colour int, not a resource id) for light text.
	 */
	public static void setColorForLightText(Activity activity, int color) {
		setColor(activity, color);
	}

	private static void setColor(Activity activity, int color) {
		// setStatusBarColor needs SDK 21 (Lollipop).
		if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		Window window = activity.getWindow();
		// The colour shows only if translucent status is off and the window draws system bar
		// backgrounds.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);
	}
}
