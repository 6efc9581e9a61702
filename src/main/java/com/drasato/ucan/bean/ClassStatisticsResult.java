/*
 * Wraps a single ClassStatistics, not a list, alongside State, Error and DataCount; it repeats
 * those fields instead of extending BaseResult.
 */
package com.drasato.ucan.bean;

public class ClassStatisticsResult {
    
    private int State;
    
    private String Error;
    
    private int DataCount;
    
    /**
     * Null until setData is called; getData returns this same object.
     */
    private ClassStatistics Data;

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }

    public int getDataCount() {
        return DataCount;
    }

    public void setDataCount(int dataCount) {
        DataCount = dataCount;
    }

    public ClassStatistics getData() {
        return Data;
    }

    public void setData(ClassStatistics data) {
        Data = data;
    }
    
}
