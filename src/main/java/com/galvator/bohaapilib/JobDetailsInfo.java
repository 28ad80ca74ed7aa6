package com.galvator.bohaapilib;

/**
 * A job of the cloud, found by name inside a folder.
 */
public class JobDetailsInfo {

    public String JobID;
}
