package com.galvator.bohaapilib;

/**
 * The state of the job in a device's queue: SCHEDULED, DEPLOYED or ERROR.
 */
public class JobQueueResponse {

    public String Status;
}
