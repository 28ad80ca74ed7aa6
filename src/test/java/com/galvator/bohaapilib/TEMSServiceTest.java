package com.galvator.bohaapilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.TemsStandInServer;

@RunWith(RobolectricTestRunner.class)
public class TEMSServiceTest {

    private final List<String> errors = new ArrayList<>();

    private void waitForErrors(int count) throws InterruptedException {
        for (int i = 0; i < 200 && errors.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, errors.size());
    }

    private final TEMSService.VolleyResponseListenerJobFolder folderListener = new TEMSService.VolleyResponseListenerJobFolder() {
        @Override
        public void OnResponse(JobFolder jobFolder) {
        }

        @Override
        public void OnError(String message) {
            errors.add(message);
        }
    };

    @Test
    public void missingFolderJobOrQueueAndAnUnreachableCloudReachOnError() throws Exception {
        TemsStandInServer cloud = new TemsStandInServer(0, Paths.get("stubs/tems-data.json"));
        System.setProperty("boha.tems.url", "http://127.0.0.1:" + cloud.getPort() + "/");
        TEMSService service = new TEMSService(RuntimeEnvironment.getApplication());

        service.CallAllFolderInfoAPI("Kiosks", folderListener);
        service.CallJobsInsideFolderAPI("F-200", "CFG-T2-A14-BOHA Screen MDM-99111-V1", new TEMSService.VolleyResponseListenerJobsInsideFolder() {
            @Override
            public void OnResponse(JobDetailsInfo jobDetailsInfo) {
            }

            @Override
            public void OnError(String message) {
                errors.add(message);
            }
        });
        service.CallJobQueueAPI("D-1001", new TEMSService.VolleyResponseListenerJobQueue() {
            @Override
            public void OnResponse(JobQueueResponse jobQueueResponse) {
            }

            @Override
            public void OnError(String message) {
                errors.add(message);
            }
        });
        waitForErrors(3);

        cloud.stop();
        new TEMSService(RuntimeEnvironment.getApplication()).CallAllFolderInfoAPI("Tablets", folderListener);
        waitForErrors(4);
        assertTrue(errors.get(3).contains("Error"));
    }
}
