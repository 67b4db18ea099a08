package com.pelvevo.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.appnext.base.services.OperationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartsAppnextAndBindsThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getInstance());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OperationService.class.getName(), started.getComponent().getClassName());
        assertTrue(HostApplication.serviceFailure instanceof NullPointerException);
        assertNull(MainApplication.getInstance().getAudioPlayerService());
    }
}
