/*
 * Pins Helpers.GetJobName and GetDeviceGroupPath with examples. The job name depends on the
 * Android release set through ShadowBuild and on the last folder segment. On release 12 the names
 * end in V3 and on release 14 in V1, a folder that does not belong to the release gives Error, and
 * release 13 gives an empty string.
 */
package com.galvator.bohagetstarted;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void jobNameFollowsTheReleaseAndTheFolder() {
        ShadowBuild.setVersionRelease("12");
        assertEquals("CFG-T2-A12-BOHA Screen MDM-99001-V3", Helpers.GetJobName("Home/MDM-99001"));
        // In the job name, the Eval folder maps to its plain number, so MDM-Eval-99002 yields
        // MDM-99002.
        assertEquals("CFG-T2-A12-BOHA Screen MDM-99002-V3", Helpers.GetJobName("Home/MDM-Eval-99002"));
        assertEquals("Error", Helpers.GetJobName("Home/MDM-99101"));

        ShadowBuild.setVersionRelease("14");
        assertEquals("CFG-T2-A14-BOHA Screen MDM-99112-V1", Helpers.GetJobName("Home/MDM-99112"));
        assertEquals("CFG-T2-A14-BOHA Screen MDM-41101-V1", Helpers.GetJobName("Home/MDM-41101"));
        assertEquals("Error", Helpers.GetJobName("Home/MDM-99002"));

        ShadowBuild.setVersionRelease("13");
        assertEquals("", Helpers.GetJobName("Home/MDM-99101"));
    }

    @Test
    public void deviceGroupPathNamesTheConfigFolder() {
        assertEquals("MDM-99002", Helpers.GetDeviceGroupPath("Home/Tablets/MDM-99002"));
        assertEquals("MDM-99112", Helpers.GetDeviceGroupPath("Home/99112"));
        // For the group path, however, an Eval folder is rejected with the invalid-location
        // message, and a bare number gains the MDM- prefix.
        assertEquals("Invalid folder location.  Move device to config folder", Helpers.GetDeviceGroupPath("Home/MDM-Eval-99001"));
    }
}
