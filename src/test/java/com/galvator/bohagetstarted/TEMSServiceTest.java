/*
 * Checks that TEMSService reports a folder lookup through OnError when the server answers GET
 * folders with 404 and an empty object, which it does when no folder has the asked name.
 */
package com.galvator.bohagetstarted;

import static org.junit.Assert.assertTrue;

import com.galvator.bohaapilib.JobFolder;
import com.galvator.bohaapilib.TEMSService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.TemsStandInServer;

@RunWith(RobolectricTestRunner.class)
public class TEMSServiceTest {

    @Test
    public void aFolderTheCloudDoesNotHaveReachesOnError() throws Exception {
        TemsStandInServer cloud = TestSupport.startCloud();
        List<String> errors = new ArrayList<>();

        new TEMSService(TestSupport.application()).CallAllFolderInfoAPI("Kiosks", new TEMSService.VolleyResponseListenerJobFolder() {
            @Override
            public void OnResponse(JobFolder jobFolder) {
            }

            @Override
            public void OnError(String message) {
                errors.add(message);
            }
        });

        // The error arrives asynchronously; waitFor sleeps 50 ms and idles the main looper, for up
        // to 800 rounds, until a message is collected.
        assertTrue(TestSupport.waitFor(() -> !errors.isEmpty()));
        cloud.stop();
    }
}
