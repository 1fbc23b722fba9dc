/*
 * Reads device contacts through ContentResolver and turns each phone number into a Contact.
 * loadCachedContacts fills a per-uid database table from the device and returns a page from that
 * table. loadAllContacts returns the numbers as a list without touching the database. Both walk at
 * most 40 contact rows per call, run one phone query for each contact that has numbers, and store
 * the last processed contact id in local preferences. Any exception is printed and gives a null
 * result.
 */
package com.lorvario.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.lorvario.database.DatabaseManager;
import com.lorvario.entity.Contact;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.UserPreferences;

import java.util.List;

public class ContactsSourceImpl extends ContactsSource {

    public ContactsSourceImpl() {
    }

    @Override
    public List<Contact> loadCachedContacts(Context context,
            DatabaseManager databaseManager, String uid) {

        Cursor cursor = null;

        try {
            SharedPreferences preference = UserPreferences
                    .getLocalPreferences(context);
            String prevContactId = UserPreferences
                    .getUpdateContactId(preference);

            List<Contact> list = databaseManager
                    .queryContacts(uid, 0, 20);

            // A full page of 20 counts as filled, and the device is not read.
            if (list != null && list.size() == 20) {
                return list;
            }

            ContentResolver cr = context.getContentResolver();
            Uri uri = ContactsContract.Contacts.CONTENT_URI;

            // The selection string is built from the contact id stored by the previous call.
            cursor = cr.query(uri, null, "" + prevContactId, null, null);

            // ContentResolver.query can return null; that case, like an empty cursor, ends with
            // null.
            if (cursor == null) {
                return null;
            }

            int count = cursor.getCount();

            if (count == 0 || !cursor.moveToFirst()) {
                return null;
            }

            for (int i = 0; i < count; ++i) {
                String name = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String hasPhoneNumber = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String contactId = cursor
                        .getString(cursor
                                .getColumnIndex(""));
                if (hasPhoneNumber != null && hasPhoneNumber.matches("")) {
                    // Only a contact whose has-phone flag passes the matches check and parses
                    // above zero gets a phone lookup.
                    int number = Integer.parseInt(hasPhoneNumber);
                    if (number > 0) {
                        // One query per contact on the phone table, filtered by its CONTACT_ID; a
                        // contact with three numbers yields three rows.
                        Cursor phoneCur = cr
                                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                + " = " + contactId, null, null);

                        if (phoneCur != null && phoneCur.getCount() > 0) {
                            while (phoneCur.moveToNext()) {
                                String phoneNumber = phoneCur
                                        .getString(phoneCur
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                                String photoId = phoneCur
                                        .getString(phoneCur
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
                                if (phoneNumber != null) {
                                    phoneNumber = phoneNumber.replaceAll("", "");
                                }

                                // A number that queryContact already finds for this uid is not
                                // inserted again.
                                Contact contact = databaseManager
                                        .queryContact(phoneNumber, uid);
                                if (contact == null) {
                                    contact = new Contact(name, phoneNumber,
                                            photoId);
                                    databaseManager
                                            .insertContact(contact, uid);
                                }
                            }
                        }
                        // The phone cursor is closed after each contact, so at most one is open at
                        // a time.
                        if (phoneCur != null)
                            phoneCur.close();
                    }
                }

                // Caps the walk at 40 rows and records the id of the last row processed. With 100
                // rows the id of row 39 is saved; with 5 rows the id of row 4 is saved.
                if (i < 39 && i != count - 1) {
                    cursor.moveToNext();
                } else {
                    UserPreferences.setUpdateContactId(
                            preference, contactId);
                    break;
                }
            }

            // Queries again so that contacts inserted above are included.
            return databaseManager.queryContacts(uid, 0,
                    20);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The main cursor is closed on every path, including early returns and exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    @Override
    public ResultList<Contact> loadAllContacts(Context context) {

        Cursor cursor = null;

        try {
            ResultList<Contact> list = new ResultList<Contact>();

            SharedPreferences preferences = UserPreferences
                    .getLocalPreferences(context);
            ContentResolver cr = context.getContentResolver();
            Uri uri = ContactsContract.Contacts.CONTENT_URI;

            // No selection here, so the walk starts at the first contact the provider returns.
            cursor = cr.query(uri, null, null, null, null);

            if (cursor == null) {
                return null;
            }

            int count = cursor.getCount();

            if (count == 0 || !cursor.moveToFirst()) {
                return null;
            }

            for (int i = 0; i < count; ++i) {
                String name = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String hasPhoneNumber = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String contactId = cursor
                        .getString(cursor
                                .getColumnIndex(""));
                if (hasPhoneNumber != null && hasPhoneNumber.matches("")) {
                    int number = Integer.parseInt(hasPhoneNumber);
                    if (number > 0) {
                        Cursor phoneCur = cr
                                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                + " = " + contactId, null, null);

                        if (phoneCur != null && phoneCur.getCount() > 0) {
                            while (phoneCur.moveToNext()) {
                                String phoneNumber = phoneCur
                                        .getString(phoneCur
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                String photoId = phoneCur
                                        .getString(phoneCur
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
                                if (phoneNumber != null) {
                                    phoneNumber = phoneNumber.replaceAll("", "");
                                }

                                Contact contact = new Contact(name,
                                        phoneNumber, photoId);
                                list.add(contact);
                            }
                        }
                        if (phoneCur != null)
                            phoneCur.close();
                    }

                }

                if (i < 39 && i != count - 1) {
                    cursor.moveToNext();
                } else {
                    UserPreferences.setUpdateContactId(
                            preferences, contactId);
                    break;
                }
            }

            return list;
        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

}
