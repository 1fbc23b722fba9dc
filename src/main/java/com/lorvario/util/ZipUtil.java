/*
 * Writes a list of files into one deflate-compressed zip at the highest compression level. Each
 * path is mapped through callback.getFile, and only results that are regular files become entries.
 */
package com.lorvario.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    /**
     * 压缩多个文件成一个zip文件
     */
    public static void zipFiles(List<String> filePathsToZip,
            String zipFilePath, ImageFileCache callback)
            throws IOException {
        Log.v("XZip", "ZipFolder(String, String)");

        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(
                zipFilePath));
        out.setMethod(ZipOutputStream.DEFLATED);

        out.setLevel(Deflater.BEST_COMPRESSION);
        for (int i = 0; i < filePathsToZip.size(); i++) {
            File resultFile = callback.getFile(filePathsToZip
                    .get(i));
            Log.d("file", "" + resultFile.exists());
            if (resultFile.isFile()) {
                // Entries are named by file name only, so two files with the same name in
                // different folders produce a duplicate entry, which ZipOutputStream rejects with
                // a ZipException.
                ZipEntry zipEntry = new ZipEntry(resultFile.getName());
                FileInputStream inputStream = new FileInputStream(resultFile);

                out.putNextEntry(zipEntry);
                int len;
                // Copies the file in 4096-byte chunks until read returns -1.
                byte[] buff = new byte[4096];
                while ((len = inputStream.read(buff)) != -1) {
                    out.write(buff, 0, len);
                }
                out.closeEntry();
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
        out.finish();
        out.close();
    }

}
