/*
 * Rebuilds a text into a SpannableStringBuilder in which stock, topic and mention tokens become
 * SymbolLinkSpan ranges. format takes the token list SymbolLinkParser produced, while showText
 * looks up known stock names itself and sets the result on a TextView with a link-aware movement
 * method.
 */
package com.lorvario.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Turns the link tokens {@link SymbolLinkParser} finds into clickable {@link SymbolLinkSpan}s.
 */
public class SymbolLinkFormatter {
	static final int LINK_COLOR = 0xFF00A1F2;

	/**
	 * The text with each token made clickable: a stock shows as $name$, a topic as #topic#, a
	 * mention as @name.
	 */
	public static CharSequence format(String text, List<String> links, boolean underlined, Context context) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		if (text == null) {
			return sb;
		}
		int from = 0;
		if (links != null) {
			for (String link : links) {
				// Searching from the end of the previous token lets a repeated token match its
				// next occurrence; a token not found past that point is skipped and its text stays
				// plain.
				int at = text.indexOf(link, from);
				if (at < 0) {
					continue;
				}
				sb.append(text, from, at);
				from = at + link.length();
				String shown;
				SymbolLinkSpan span;
				if (link.startsWith("$")) {
					// Example: $Foo(AB123)$ gives name Foo and code ab123 (the trailing ")$" is
					// cut), and shows as $Foo$.
					int open = link.lastIndexOf('(');
					String name = link.substring(1, open);
					String code = link.substring(open + 1, link.length() - 2).toLowerCase();
					shown = "$" + name + "$";
					span = new SymbolLinkSpan("$", name, code, LINK_COLOR, underlined);
				} else if (link.startsWith("#")) {
					shown = link;
					span = new SymbolLinkSpan("#", link.substring(1, link.length() - 1), LINK_COLOR, underlined);
				} else {
					// For @(x)「{...}」 the shown text is @x and the span gets everything between 「
					// and the final character.
					int close = link.indexOf(")「");
					shown = "@" + link.substring(2, close);
					span = new SymbolLinkSpan("@", link.substring(close + 2, link.length() - 1), LINK_COLOR);
				}
				int start = sb.length();
				sb.append(shown);
				sb.setSpan(span, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		sb.append(text, from, text.length());
		return sb;
	}

	/** Shows the text with every stock name of names (name to code) as a stock link. */
	public static void showText(TextView textView, String text, Map<String, String> names, Context context) {
		SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
		if (text != null && names != null) {
			for (Map.Entry<String, String> entry : names.entrySet()) {
				String name = entry.getKey();
				// The name.length() > 0 test keeps an empty key, whose indexOf never advances,
				// from looping forever.
				for (int at = text.indexOf(name); at >= 0 && name.length() > 0; at = text.indexOf(name, at + name.length())) {
					sb.setSpan(new SymbolLinkSpan("$", name, entry.getValue(), LINK_COLOR, false), at, at + name.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		textView.setText(sb);
		// Without this movement method the spans would not receive taps.
		textView.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovement.sharedInstance());
	}
}
