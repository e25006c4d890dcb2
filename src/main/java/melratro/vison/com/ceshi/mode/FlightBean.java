package melratro.vison.com.ceshi.mode;

/**
 * One flight record: start time, duration in ms, and the largest distance (m), altitude (m) and
 * speed (m/s) seen during the flight. id is the row id in FlightDao's table, 0 until saved.
 */
public class FlightBean {

    private long id;
    private long date;
    private long duration;
    private float distance;
    private float altitude;
    private float speed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "FlightBean{id=" + id + ", date=" + date + ", duration=" + duration + ", distance=" + distance
                + ", altitude=" + altitude + ", speed=" + speed + "}";
    }
}
