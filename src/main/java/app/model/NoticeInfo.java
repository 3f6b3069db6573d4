package app.model;

/**
 * Plain attachment holder: id, file name and server path (url), all kept as strings.
 */
public class NoticeInfo {
    public String id;
    public String fileName;
    public String url;
}
