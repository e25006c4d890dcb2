package melratro.vison.com.ceshi.thread;

import com.ws.maplibrary.model.LngLat;

import java.util.ArrayList;
import java.util.List;

import melratro.vison.com.ceshi.application.MyApplication;

/**
 * Sends the waypoint list to the plane over TCP every 500 ms until cancel() is called (the
 * plane's waypoint status, key 4029, cancels it).
 * <p>
 * Frame: 5A 56 len 0A count {lon, lat} x count xor. Type 0x0A is used by no other frame (control
 * 0x02, code request 0x04, settings 0x06, holder 0x08, follow 0x0C). len counts the type byte and
 * the payload. Each point is longitude then latitude, degrees x 1e7 as little-endian ints, the
 * same encoding as the plane's position in its 5A 60 status frame. The checksum is the XOR of
 * len, type and payload. One length byte holds at most 31 points, so later points are not sent.
 */
public class LiHuangSendPointThread extends Thread {

    private static final int MAX_POINTS = 31;
    private final List<LngLat> points;
    private volatile boolean isRun = true;

    public LiHuangSendPointThread(List<LngLat> points) {
        // A copy, so markers changed on the map during sending do not change the frame.
        this.points = new ArrayList<>(points.subList(0, Math.min(points.size(), MAX_POINTS)));
    }

    @Override
    public void run() {
        byte[] frame = buildFrame();
        while (isRun) {
            MyApplication.getInstance().writeTCPCmd(frame);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private byte[] buildFrame() {
        int count = points.size();
        byte[] frame = new byte[6 + 8 * count];
        frame[0] = 0x5A;
        frame[1] = 0x56;
        frame[2] = (byte) (2 + 8 * count);
        frame[3] = 0x0A;
        frame[4] = (byte) count;
        for (int i = 0; i < count; i++) {
            putInt(frame, 5 + 8 * i, (int) (points.get(i).getLongitude() * 1e7));
            putInt(frame, 9 + 8 * i, (int) (points.get(i).getLatitude() * 1e7));
        }
        byte xor = 0;
        for (int i = 2; i < frame.length - 1; i++) {
            xor ^= frame[i];
        }
        frame[frame.length - 1] = xor;
        return frame;
    }

    private static void putInt(byte[] b, int offset, int value) {
        b[offset] = (byte) (value & 0xff);
        b[offset + 1] = (byte) ((value >> 8) & 0xff);
        b[offset + 2] = (byte) ((value >> 16) & 0xff);
        b[offset + 3] = (byte) ((value >> 24) & 0xff);
    }

    /**
     * interrupt() ends a pending sleep, so no frame is sent after this returns to the loop.
     */
    public void cancel() {
        isRun = false;
        interrupt();
    }
}
