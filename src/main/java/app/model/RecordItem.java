/*
 * A serializable item with an int code, a name and a note.
 */
package app.model;

import java.io.Serializable;

public class RecordItem implements Serializable {
    public int itemCode;
    public String itemName;
    public String itemNote;
}
