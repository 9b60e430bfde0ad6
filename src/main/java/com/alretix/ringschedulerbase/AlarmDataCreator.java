/*
 * Rebuilds AlarmDb.AlarmData objects from a Parcel for Android's Parcelable machinery.
 * createFromParcel and newArray hand the work to readAlarmData and newAlarmDataArray.
 */
package com.alretix.ringschedulerbase;

import android.os.Parcel;

class AlarmDataCreator implements android.os.Parcelable.Creator<AlarmDb.AlarmData> {         
    /**
     * Reads the fields in a fixed order, which must match the order the writer used exactly. An
     * int of 1 becomes true, and any other value becomes false.
     */
    public AlarmDb.AlarmData readAlarmData(Parcel source) {
    	return new AlarmDb.AlarmData(
    			source.readLong(), 
    			source.readInt(), 
    			source.readInt(),
    			source.readInt() == 1,
    			source.readInt() == 1,
    			source.readInt() == 1,
    			source.readInt(),
    			source.readLong(),
    			source.readInt() == 1,
    			source.readInt() == 1,
    			source.readLong());
    }
    public AlarmDb.AlarmData[] newAlarmDataArray(int size) {return new AlarmDb.AlarmData[size];}

    public AlarmDb.AlarmData[] newArray(int size) {return newAlarmDataArray(size);}
    public AlarmDb.AlarmData createFromParcel(Parcel source) {return readAlarmData(source);}
}
