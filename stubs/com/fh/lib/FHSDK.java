// Stand-in for com.fh.lib.FHSDK, the FH camera video SDK (a native library on the device). It plays
// a synthetic camera instead of the drone's stream: 1280x720 NV21 frames (Y plane, then interleaved
// V/U at half resolution) at about 10 fps from a daemon thread, event 5 after the first frame of
// each play. The scene is a grey background with a white square patch and, when gesture is set, a
// black (1) or white (2) top-left block; PlayInfo.mirror flips it horizontally. Tests move the patch
// or set a gesture by writing the static fields. It also defines the stand-in recording format
// written by Recorder and read by readRecording: per frame [int width][int height][int jpegLength]
// [jpeg bytes], big-endian ints.
package com.fh.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FHSDK {

    public interface Callback {
        void onFrame(byte[] yuv, int width, int height);

        void onEvent(int event, byte[] data, int ext1);
    }

    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    public static final int FRAME_RATE = 10;
    /**
     * Event reported once per play, right after the first frame.
     */
    private static final int EVENT_FIRST_FRAME = 5;

    /**
     * Id of the current play, 0 while nothing plays.
     */
    public static long handle;

    public static final int patchSize = 64;
    public static volatile int patchX = 608;
    public static volatile int patchY = 328;
    public static volatile boolean patchVisible = true;
    /**
     * 1 paints the top-left 128x128 block black, 2 paints it white, 0 leaves it grey.
     */
    public static volatile int gesture;

    /**
     * Folder the SDK was told to save its shots in.
     */
    private static String shotPath;
    private static long lastHandle;
    private static Player player;

    public static void setShotPath(long handle, String path) {
        shotPath = path;
    }

    /**
     * Starts the camera, replacing any play already running. Frames and events go to cb from the
     * play thread.
     */
    public static synchronized void startPlay(Callback cb) {
        stopPlay();
        PlayInfo.deviceType = PlayInfo.DeviceType.UDP_720;
        PlayInfo.firmwareVer = "stand-in 1.0";
        handle = ++lastHandle;
        player = new Player(cb);
        player.start();
    }

    public static synchronized void stopPlay() {
        if (player != null) {
            player.running = false;
            player.interrupt();
            player = null;
            handle = 0;
        }
    }

    private static class Player extends Thread {
        private final Callback callback;
        private volatile boolean running = true;

        Player(Callback callback) {
            super("FHSDK-play");
            this.callback = callback;
            setDaemon(true);
        }

        @Override
        public void run() {
            boolean first = true;
            long next = System.currentTimeMillis();
            while (running) {
                byte[] frame = makeFrame();
                if (!running) {
                    break;
                }
                callback.onFrame(frame, WIDTH, HEIGHT);
                if (first) {
                    first = false;
                    callback.onEvent(EVENT_FIRST_FRAME, new byte[0], 0);
                }
                // A late frame is not caught up on: the next one follows it without a burst.
                long now = System.currentTimeMillis();
                next = Math.max(next + 1000 / FRAME_RATE, now);
                try {
                    Thread.sleep(next - now);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    private static byte[] makeFrame() {
        byte[] yuv = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(yuv, (byte) 128);
        if (patchVisible) {
            fillY(yuv, patchX, patchY, patchSize, patchSize, 235);
        }
        int g = gesture;
        if (g == 1) {
            fillY(yuv, 0, 0, 128, 128, 0);
        } else if (g == 2) {
            fillY(yuv, 0, 0, 128, 128, 255);
        }
        return yuv;
    }

    /**
     * Paints a rectangle of the Y plane, clipped to the frame; mirrored frames get it at the
     * horizontally flipped place.
     */
    private static void fillY(byte[] yuv, int x, int y, int w, int h, int value) {
        if (PlayInfo.mirror) {
            x = WIDTH - x - w;
        }
        int left = Math.max(0, x);
        int right = Math.min(WIDTH, x + w);
        int top = Math.max(0, y);
        int bottom = Math.min(HEIGHT, y + h);
        for (int row = top; row < bottom; row++) {
            if (left < right) {
                Arrays.fill(yuv, row * WIDTH + left, row * WIDTH + right, (byte) value);
            }
        }
    }

    /**
     * Writes a recording in the stand-in format, one JPEG record per frame.
     */
    public static class Recorder implements Closeable {
        private final DataOutputStream out;

        public Recorder(File file) throws IOException {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        }

        public synchronized void writeFrame(Bitmap frame) throws IOException {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            out.writeInt(frame.getWidth());
            out.writeInt(frame.getHeight());
            out.writeInt(jpeg.size());
            jpeg.writeTo(out);
        }

        @Override
        public synchronized void close() throws IOException {
            out.close();
        }
    }

    /**
     * Reads back every frame of a recording. A record cut short at the end (a recording still
     * being written) is left out.
     */
    public static List<Bitmap> readRecording(File file) throws IOException {
        List<Bitmap> frames = new ArrayList<>();
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            while (true) {
                in.readInt();
                in.readInt();
                byte[] jpeg = new byte[in.readInt()];
                in.readFully(jpeg);
                frames.add(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
            }
        } catch (EOFException end) {
            return frames;
        } finally {
            in.close();
        }
    }
}
