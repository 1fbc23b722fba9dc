/*
 * Rewrites article HTML before it goes into a web view and records each picture's address in tag
 * order. For each img, collect appends to imageUrls and fallbackUrls at the same index. It never
 * clears them, so reset must run before collecting a new article.
 */
package com.lorvario.hotnews.utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects the pictures of an article's HTML. Each img keeps its address in src_link and ori_link
 * (the page shows it once it is downloaded) and a tap hands it to the page's Java interface, which
 * opens the picture viewer. An img whose address sits in data-original gets the src as fallback.
 */
public class ImageUrlCollector {
	/** The name the page's script calls the Java interface by. */
	public static final String jsInterfaceName = "imageListener";
	private static final Pattern IMG = Pattern.compile("<img\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
	private static final Pattern SRC = Pattern.compile("\\bsrc\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
	private static final Pattern ORIGINAL = Pattern.compile("\\bdata-original\\s*=\\s*[\"']([^\"']*)[\"']",
			Pattern.CASE_INSENSITIVE);

	private final ArrayList<String> imageUrls = new ArrayList<String>();
	private final ArrayList<String> fallbackUrls = new ArrayList<String>();

	public void reset() {
		imageUrls.clear();
		fallbackUrls.clear();
	}

	public ArrayList<String> getImageUrls() {
		return imageUrls;
	}

	public ArrayList<String> getFallbackUrls() {
		return fallbackUrls;
	}

	/** Returns the HTML with its pictures rewritten; their addresses are collected in order. */
	public String collect(String html) {
		if (html == null) {
			return "";
		}
		Matcher m = IMG.matcher(html);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			String attrs = m.group(1);
			Matcher src = SRC.matcher(attrs);
			Matcher original = ORIGINAL.matcher(attrs);
			// data-original wins, and src then only fills the fallback. For example,
			// data-original="a.jpg" src="b.gif" gives url a.jpg and fallback b.gif; with neither
			// attribute, both are empty.
			String url = original.find() ? original.group(1) : null;
			String fallback = src.find() ? src.group(1) : "";
			if (url == null) {
				url = fallback;
			}
			imageUrls.add(url);
			fallbackUrls.add(fallback);
			// All other attributes of the img are dropped. The captured values can't contain
			// quotes, so concatenating them keeps the new tag's attributes intact.
			String tag = "<img src_link=\"" + url + "\" ori_link=\"" + url + "\" onclick=\"window." + jsInterfaceName
					+ ".setImgSrc(this.getAttribute('src_link'))\">";
			// quoteReplacement keeps a $ or a backslash in an address from being read as a group
			// reference.
			m.appendReplacement(out, Matcher.quoteReplacement(tag));
		}
		m.appendTail(out);
		return out.toString();
	}
}
