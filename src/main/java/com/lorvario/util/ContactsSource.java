/*
 * Abstract source of device contacts with a factory: create returns the single implementation when
 * SDK_INT is above 4 and null otherwise, so callers must check for null.
 */
package com.lorvario.util;

import android.content.Context;
import android.os.Build;

import com.lorvario.database.DatabaseManager;
import com.lorvario.entity.Contact;
import com.lorvario.http.model2.ResultList;

import java.util.List;

public abstract class ContactsSource {

    public static ContactsSource create() {

        if (Build.VERSION.SDK_INT > 4) {
            return new ContactsSourceImpl();
        }
        return null;

    }

    public abstract ResultList<Contact> loadAllContacts(Context context);

    public abstract List<Contact> loadCachedContacts(Context context,
            DatabaseManager databaseManager, String uid);

}
