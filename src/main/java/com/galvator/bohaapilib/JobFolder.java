package com.galvator.bohaapilib;

/**
 * A job folder of the cloud.
 */
public class JobFolder {

    public String FolderID;
}
