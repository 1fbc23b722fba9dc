/*
 * Orders private-chat list entries newest first by their time field.
 */
package com.lorvario.chat.adapter;

import com.lorvario.chat.entity.ChatInfo;

import java.util.Comparator;

class ChatHomeComparator implements Comparator {
    final ChatHomeAdapter owner;

    ChatHomeComparator(ChatHomeAdapter owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object object1, Object object2) {
        ChatInfo info1 = (ChatInfo) object1;
        ChatInfo info2 = (ChatInfo) object2;
        return compareByTime(info1, info2);
    }

    // newest first
    public int compareByTime(ChatInfo info1, ChatInfo info2) {
        long time1 = info1.time;
        long time2 = info2.time;
        // Returns 1 when the second entry is newer, so times 100 and 200 put the 200 entry first;
        // comparing instead of subtracting keeps large longs from overflowing the int result.
        return time2 > time1 ? 1 : (time2 < time1 ? -1 : 0);
    }
}
