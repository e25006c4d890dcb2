/*
 * Mutable pair of a scale factor and a rect array; the constructor and setRect keep the caller's
 * array itself, so later edits to it show through getRect.
 */
package melratro.mode;

public class TrackResultBean {


    public TrackResultBean(float scaleFactor, int[] rect) {
        this.scaleFactor = scaleFactor;
        this.rect = rect;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public int[] getRect() {
        return rect;
    }

    public void setRect(int[] rect) {
        this.rect = rect;
    }

    private float scaleFactor;
    private int[] rect;


}
