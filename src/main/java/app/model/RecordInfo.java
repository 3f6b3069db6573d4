/*
 * Plain holder for six string fields that describe a record.
 */
package app.model;

public class RecordInfo {
    public String recordName;
    public String recordCode;
    public String recordDate;
    public String recordStatus;
    public String recordNote;
    public String recordOwner;
}
