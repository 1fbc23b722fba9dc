/*
 * Tests CertStorage with external storage reported as mounted. writeFile must return "0" and put
 * the file under SJKH_CERT in the app's internal files directory, where readFile finds the same
 * text. A second test checks that, after the write, no open descriptor of the process still points
 * at the saved file.
 */
package com.taldemex;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CertStorageTest {

    @Test
    public void withSharedStorageMountedTheCertificateIsKeptInTheAppsOwnFiles() {
        Application app = RuntimeEnvironment.getApplication();
        // Mounted state is set so that the storage path taken when shared storage is mounted is
        // the one tested.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // "0" is the return value the tests treat as a successful write.
        assertEquals("0", CertStorage.writeFile(app, "cert", "certificate data"));
        assertTrue(new File(app.getFilesDir(), "SJKH_CERT/cert").isFile());
        assertEquals("certificate data", CertStorage.readFile(app, "cert"));
    }

    @Test
    public void savingTheCertificateLeavesNoFileOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals("0", CertStorage.writeFile(app, "cert", "certificate data"));
        // The canonical path is compared against the resolved targets of the process's
        // descriptors.
        String saved = new File(app.getFilesDir(), "SJKH_CERT/cert").getCanonicalPath();
        // On Linux each entry in /proc/self/fd is a link to an open file, and getCanonicalPath
        // resolves it to the file it points at.
        for (File open : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(saved, open.getCanonicalPath());
        }
    }
}
