package com.galvator.bohaapilib;

/**
 * The cloud's device grid: the rows of the tablets that match a query, as the cloud sends them.
 */
public class DeviceGrid {

    public Row[] rows;

    public static class Row {
        public String DeviceID;
        public String DeviceGroupPath;
        public String ConnectionStatus;
    }
}
