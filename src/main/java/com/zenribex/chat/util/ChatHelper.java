/*
 * Loads the face tags and their drawables from an XML resource once per process and keeps them in
 * file order in a LinkedHashMap. getFaceNames and getFaceResId serve the pickers, and parseFaces
 * turns each tag it finds in a text into an ImageSpan.
 */
package com.zenribex.chat.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.zenribex.chat.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat faces of res/xml/face.xml (tag to drawable): the face list for the pickers, and text
 * with its face tags shown as images.
 */
public class ChatHelper {
	private static ChatHelper instance;

	private final Context context;
	private final Map<String, Integer> faces = new LinkedHashMap<String, Integer>();

	private ChatHelper(Context context) {
		this.context = context;
		try {
			XmlResourceParser parser = context.getResources().getXml(R.xml.face);
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "face".equals(parser.getName())) {
					// A missing src gives id 0; a tag listed twice keeps its first position but
					// takes the later drawable.
					faces.put(parser.getAttributeValue(null, "tag"), parser.getAttributeResourceValue(null, "src", 0));
				}
			}
			parser.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized ChatHelper getInstance(Context context) {
		if (instance == null)
			instance = new ChatHelper(context.getApplicationContext());
		return instance;
	}

	public List<String> getFaceNames() {
		// Returns a copy, so callers cannot change the map through it.
		return new ArrayList<String>(faces.keySet());
	}

	public int getFaceResId(String tag) {
		Integer id = faces.get(tag);
		return id == null ? 0 : id;
	}

	/**
	 * The text with every face tag replaced by its image, drawn at scale times its own size.
	 */
	public SpannableString parseFaces(CharSequence text, double scale) {
		SpannableString sb = new SpannableString(text == null ? "" : text);
		String s = sb.toString();
		for (Map.Entry<String, Integer> face : faces.entrySet()) {
			String tag = face.getKey();
			// The search restarts after each match, so back-to-back tags all get spans; for
			// example, "[a][a]" with tag "[a]" matches at 0 and 3.
			for (int at = s.indexOf(tag); at >= 0; at = s.indexOf(tag, at + tag.length())) {
				Drawable d = context.getResources().getDrawable(face.getValue());
				// Each span gets its own drawable with its own bounds. Example: a 48-pixel face at
				// scale 0.5 is drawn 24 pixels wide, and the cast drops any fraction.
				d.setBounds(0, 0, (int) (d.getIntrinsicWidth() * scale), (int) (d.getIntrinsicHeight() * scale));
				sb.setSpan(new ImageSpan(d), at, at + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return sb;
	}
}
