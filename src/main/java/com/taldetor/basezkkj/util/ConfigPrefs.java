package com.taldetor.basezkkj.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {

	private static SharedPreferences prefs;
	private static ConfigPrefs instance;

	private ConfigPrefs(){
		
	}
	/**
	 * Lazy singleton without synchronization; the preferences are bound on the first call and
	 * later Context arguments are ignored.
	 */
	public static ConfigPrefs getInstance(Context context){
		if(instance == null){
			instance = new ConfigPrefs();
		}
		if(prefs == null){
			prefs = context.getSharedPreferences("basezkkj.cfg", Context.MODE_MULTI_PROCESS);
		}
		return instance;
	}
	
	public void put(String key, String value) {
		// commit writes synchronously on the calling thread.
		prefs.edit().putString(key, value).commit();
	}
	
	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}
}
