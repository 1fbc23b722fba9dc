/*
 * Gives one fixed file name in the temporary directory, so each new photo overwrites the last one
 * there.
 */
package com.velrodor.bussiness.gold.account.utils;

import java.io.File;

/**
 * Where the camera page keeps the ID card photo until it is read for the upload.
 */
public class ImageFileHelper {

    /** In the temporary folder, which on Android is the app's own cache folder. */
    public static String getImagePath() {
        return new File(System.getProperty("java.io.tmpdir"), "up_gold_id_card.jpg").getPath();
    }
}
