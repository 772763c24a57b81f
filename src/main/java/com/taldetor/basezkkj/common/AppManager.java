package com.taldetor.basezkkj.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Stack;

public class AppManager {

	/**
	 * This exposes the live static stack, not a copy.
	 */
	public Stack<BaseActivity> getActivityStack() {
		return AppManager.activityStack;
	}

	private static AppManager instance;
	private static Stack<BaseActivity> activityStack = new Stack<BaseActivity>();

	private AppManager() {
	}

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void pushActivity(BaseActivity activity) {
		activityStack.add(activity);
	}

	/** 从堆栈中删除Activity */
	public void removeActivity(BaseActivity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的）
	 */
	public BaseActivity currentActivity() {
		// Throws when the stack is empty.
		return activityStack.lastElement();
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(BaseActivity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAll() {
		// Finishing does not remove entries here; onDestroy removes them later, so the index loop
		// sees a stable list and the clear empties it.
		for (int i = 0; i < activityStack.size(); i++) {
			BaseActivity activity = activityStack.get(i);
			if (activity != null) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 退出应用程序
	 */
	public void exitApp(Context context) {
		finishAll();
	}

	public static void hideSoftKeyboard(View tokenView) {
		if (tokenView == null) {
			// When no view is given, the focused view of the top activity is used; this needs
			// getInstance to have been called and the stack to be non-empty.
			tokenView = instance.currentActivity().getCurrentFocus();
			if (tokenView == null) {
				return;
			}
		}
		InputMethodManager imm = (InputMethodManager) (instance.currentActivity().getSystemService(Activity.INPUT_METHOD_SERVICE));
		imm.hideSoftInputFromWindow(tokenView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void toggleKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void hideKeyboardFromActivity(Context context) {

		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && ((Activity) context).getCurrentFocus() != null) {
			// The context must be an Activity, or the cast fails.
			imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
