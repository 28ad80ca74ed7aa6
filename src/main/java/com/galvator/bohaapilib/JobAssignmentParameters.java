package com.galvator.bohaapilib;

/**
 * The body of a job assignment; the field names are its JSON keys.
 */
public class JobAssignmentParameters {

    public String DeviceID;
    public String JobID;
    /** What DeviceID names: 2 is a single device. */
    public int TargetType;

    public JobAssignmentParameters(String deviceID, String jobID, int targetType) {
        this.DeviceID = deviceID;
        this.JobID = jobID;
        this.TargetType = targetType;
    }
}
