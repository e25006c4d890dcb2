package melratro.mode;

public class TrackResultBean {


    /**
     * Stores the rect array itself, so later changes by the caller show here.
     */
    public TrackResultBean(float saleFactor, int[] rect) {
        this.saleFactor = saleFactor;
        this.rect = rect;
    }

    public float getSaleFactor() {
        return saleFactor;
    }

    public void setSaleFactor(float saleFactor) {
        this.saleFactor = saleFactor;
    }

    public int[] getRect() {
        return rect;
    }

    public void setRect(int[] rect) {
        this.rect = rect;
    }

    private float saleFactor;
    private int[] rect;


}
