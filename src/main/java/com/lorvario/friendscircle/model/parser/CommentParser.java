/*
 * Turns one JSON object into a FriendsCircleReview, copying each field only when its key passes
 * the hasValue or hasText check, so missing keys leave Java defaults. The fUrl value may also
 * carry a voice clip's address and length, which are split out into separate fields.
 */
package com.lorvario.friendscircle.model.parser;

import java.util.regex.Pattern;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.friendscircle.model.FriendsCircleReview;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentParser extends JsonParser<FriendsCircleReview> {
    @Override
    public FriendsCircleReview parse(final JSONObject object) throws JSONException {
        FriendsCircleReview result = new FriendsCircleReview();

        if (hasValue(object, "reviewId")) {
            result.reviewId = object.getLong("reviewId");
        }
        if (hasValue(object, "msgId")) {
            result.msgId = object.getLong("msgId");
        }
        if (hasValue(object, "userId")) {
            result.userId = object.getLong("userId");
        }
        if (hasText(object, "content")) {
            result.content = object.getString("content");
        }
        if (hasText(object, "name")) {
            result.name = object.getString("name");
        }
        // The key read is "replayName", while the field set is replyName.
        if (hasText(object, "replayName")) {
            result.replyName = object.getString("replayName");
        }
        if (hasValue(object, "replyUserId")) {
            result.replyUserId = object.getString("replyUserId");
        }
        if (hasValue(object, "isDel")) {
            result.isDel = object.getInt("isDel");
        }
        if (hasValue(object, "createTime")) {
            result.createTime = object.getString("createTime");
        }

        if (hasText(object, "fUrl")) {
            String voice = object.getString("fUrl");
            // Only values with this marker carry voice data; the marker is stripped and the rest
            // split on commas, so the marker followed by an http address, a comma and 12 gives
            // voiceUrl that address and voiceLength 12.
            if (voice.startsWith("[tjr_voice]=")) {
                voice = voice.replace("[tjr_voice]=", "");
                String[] voiceInfo = voice.split(",");
                if (voiceInfo[0].startsWith("http")) {
                    result.voiceUrl = voiceInfo[0];
                }
                // The length is parsed only when a second part exists and holds digits alone.
                if (voiceInfo.length > 1 && this.isNumeric(voiceInfo[1])) {
                    result.voiceLength = Integer.parseInt(voiceInfo[1]);
                }
            }

        }

        return result;
    }

    private boolean isNumeric(final String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
}
