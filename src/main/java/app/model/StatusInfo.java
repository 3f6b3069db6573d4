/*
 * Plain holder for an int status code and its message.
 */
package app.model;

public class StatusInfo {
    public int code;
    public String message;
}
