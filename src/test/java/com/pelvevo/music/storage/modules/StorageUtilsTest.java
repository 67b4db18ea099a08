/*
 * Runs under Robolectric and checks two things: that StorageUtils.getStorageList comes back empty
 * when the mount table can't be read, and that a StorageInfo built with number 3 gets a display
 * name ending in "3".
 */
package com.pelvevo.music.storage.modules;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    @Test
    public void storageListEndsEmptyWithoutTheMountTableAndCardsAreNumbered() {
        // the mount table's path is hidden, so nothing can be read
        assertTrue(StorageUtils.getStorageList().isEmpty());
        assertTrue(new StorageUtils.StorageInfo("/mnt/sd3", false, false, 3).getDisplayName().endsWith("3"));
    }
}
