package photoalbum.entity;

import java.io.File;

/**
 * One video of the album and its duration text (mm:ss).
 */
public class AlbumBean {

    private File file;
    private String videoDuration;

    public AlbumBean(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }
}
