package com.taldetor.basezkkj.util;

/**
 * Wraps an HTML fragment from the server into a full page that fits the screen width.
 */
public class HtmlUtils {

	public static String formatHtml(String content) {
		// A null fragment gives an empty body, and wide images shrink to the screen width.
		return "<html><head>"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
				+ "<style>img{max-width:100%;height:auto}</style>"
				+ "</head><body>" + (content == null ? "" : content) + "</body></html>";
	}
}
