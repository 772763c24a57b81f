package com.taldetor.basezkkj.util;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AppUtils {

	/**
	 * 匹配手机号
	 */
	public static boolean isValidMobile(String mobile) {
		return mobile == null || "".equals(mobile) || mobile.length() != 11
				|| mobile.startsWith("11") || mobile.startsWith("12") ? false
				: true;
	}

	/**
	 * Returns an empty string when the pattern is invalid or null, because the exception is logged
	 * and swallowed.
	 */
	public static String formatTime(long time, String format) {
		String resultTime = "";
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time);
			SimpleDateFormat dateformat = new SimpleDateFormat(format);
			resultTime = dateformat.format(calendar.getTime());
		} catch (Exception e) {
			LogUtils.logError("TimeUtils", e.getMessage());
		}
		return resultTime;
	}

	public static void vibrate(Context context, int milliseconds) {

		Vibrator vib = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// This second lookup discards its result; the vibration uses the service fetched just
		// above.
		context.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);

	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel, e.g. 40dp at density 2.75
		// gives 110.5, which becomes 110.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 两位小数的金额
	 */
	public static String formatMoney(double money) {
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(money);
	}
	/**
	 * 两位小数的金额（去掉末尾多余的0）
	 */
	public static String formatMoneyTrimmed(double money){
		DecimalFormat df = new DecimalFormat("#0.00");
		String str = df.format(money);
		if (str.endsWith("00")) {
			str = str.substring(0, str.length() - 3);
		} else if (str.endsWith("0")) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}
	/**
	 * 根据时间毫秒转化成相对时间
	 */
	public static String formatRelativeTime(long date, String format) {
		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		c.setTimeInMillis(date);
		long time = c.getTimeInMillis();
		// Whole seconds, truncated; for example 150000 ms ago gives 150 s, which is shown as
		// "2分钟前".
		long time_s = (now - time) / 1000; // second
		StringBuffer label = new StringBuffer();
		if (time_s >= 0 && time_s < 60) {
			label.append(time_s + "秒前");
		} else if (time_s >= 60 && time_s < 3600) {
			label.append(time_s / 60 + "分钟前");
		} else if (time_s >= 3600 && time_s < 86400) {
			label.append(time_s / 3600 + "小时前");
		} else if (time_s >= 86400 && time_s < 172800) {
			label.append("昨天");
		} else if (time_s >= 172800 && time_s < 259200) {
			label.append("前天");
		} else if (time_s >= 259200) {
			return formatTime(date, format);
		} else {
			return formatTime(date, format);
		}
		return label.toString();
	}

	/**
	 * 隐藏键盘
	 */
	public static void hideKeyboard(Context context, View v) {

		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	/**
	 * 计算服务费 
	 */
	public static double calcWithdrawFee(double price){
		price = price - 3500;
		if (!(price > 0))
			return 0;
		
		double fee = 0;
		if(price <= 1500) {
			fee = 0.03f * price;
		} else if (price <= 4500) {
			fee = 45 + 0.1f * (price - 1500);
		} else if (price <= 9000) {
			fee = 45 + 300 + 0.2f * (price - 4500);
		} else if (price <= 35000) {
			fee = 45 + 300 + 900 + 0.25f * (price - 9000);
		} else if (price <= 55000) {
			fee = 45 + 300 + 900 + 6500 + 0.3f * (price - 35000);
		} else if (price <= 80000) {
			fee = 45 + 300 + 900 + 6500 + 6000 + 0.35f * (price - 55000);
		} else {
			fee = 45 + 300 + 900 + 6500 + 6000 + 8750 + 0.45f * (price - 80000);
		}
		return fee;
		
	}
}
