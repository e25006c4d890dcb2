/*
 * Opens the drone link when the process starts and closes it in onTerminate. openLink reads the
 * host and both ports from resources, creates the sender and the UDP socket, then starts two
 * daemon receive threads. If the UDP socket fails, linkOpen stays false: no receive thread starts
 * and every send is dropped. linkOpen gates sends, both loops and each main-thread hand-off.
 * Connection state is kept in two static volatiles, which isDeviceConnected reads.
 */
package com.valdelix.baselibrary.base;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.model.DroneEnum;
import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import melratro.vison.com.ceshi.R;

/**
 * The Wi-Fi link to the drone. Commands go out over UDP (to host:udpPort from an ephemeral local
 * port; the drone answers to the sender) and over TCP (a client to host:tcpPort, retried every
 * second until connected and again after the drone closes it). Everything received is handed to
 * {@link #onUdpReceiveData} / {@link #onTcpReceiveData} on the main thread, since the listeners
 * behind them update views. Sending runs on one background thread, in call order.
 */
public class BaseApplication extends Application {

    /**
     * Serves as the TCP connect timeout, the pause between connect attempts and the limit for the
     * joins in closeLink.
     */
    private static final long RETRY_MS = 1000;
    private static final long UDP_ALIVE_MS = 3000;

    /** Folder photos and videos are saved in, with a trailing "/". */
    public static String SAVE_PATH;
    public static DroneEnum droneEnum;
    public static String countryCode;

    private static BaseApplication instance;
    /**
     * Written by the receive threads and closeLink, and read from any thread.
     */
    private static volatile boolean tcpConnected;
    private static volatile long lastUdpTime;

    protected AnalysisListener analysisListener;

    private String host;
    private int udpPort;
    private int tcpPort;
    private volatile boolean linkOpen;
    private Handler mainHandler;
    private ExecutorService sender;
    private DatagramSocket udpSocket;
    /**
     * Non-null only while a TCP connection is up. tcpLoop can clear it at any moment, so readers
     * copy it once into a local.
     */
    private volatile Socket tcpSocket;
    private Thread udpThread;
    private Thread tcpThread;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * True while the TCP link is up, or when UDP data came in within the last 3 s.
     */
    public static boolean isDeviceConnected() {
        // Example: with UDP data at 10,000 ms, the link counts as up at 12,500 ms (2,500 < 3,000)
        // and as down at 13,000 ms. After closeLink sets lastUdpTime to 0, only the TCP flag
        // counts.
        return tcpConnected || System.currentTimeMillis() - lastUdpTime < UDP_ALIVE_MS;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        openLink();
    }

    @Override
    public void onTerminate() {
        closeLink();
        super.onTerminate();
    }

    public void setAnalysisListener(AnalysisListener analysisListener) {
        this.analysisListener = analysisListener;
    }

    public WifiInfo getWifiInfo() {
        // Returns null when the Wi-Fi service is unavailable.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        return wifiManager.getConnectionInfo();
    }

    public void onTcpReceiveData(byte[] b) {
        // Subclasses override this to handle drone replies. Each call gets one read's worth of
        // bytes, and TCP keeps no message boundaries, so one reply may arrive split across calls
        // or joined with the next.
        LogUtils.d("TCP receive", b);
    }

    public void onUdpReceiveData(byte[] b) {
        // lastUdpTime is set only here, so an override must call super to keep isDeviceConnected
        // working over UDP.
        lastUdpTime = System.currentTimeMillis();
    }

    public void writeUDPCmd(byte[] data) {
        // The copy lets the caller reuse its array once this returns, since the send runs later on
        // the sender thread.
        final byte[] copy = data.clone();
        send(new Runnable() {
            @Override
            public void run() {
                try {
                    // The drone answers to this socket's ephemeral port, which is the port udpLoop
                    // listens on.
                    udpSocket.send(new DatagramPacket(copy, copy.length, new InetSocketAddress(host, udpPort)));
                } catch (IOException e) {
                    LogUtils.e("UDP send failed", e);
                }
            }
        });
    }

    public void writeTCPCmd(byte[] data) {
        final byte[] copy = data.clone();
        send(new Runnable() {
            @Override
            public void run() {
                Socket socket = tcpSocket;
                if (socket == null) {
                    LogUtils.d("TCP not connected, dropped", copy);
                    return;
                }
                try {
                    socket.getOutputStream().write(copy);
                    socket.getOutputStream().flush();
                } catch (IOException e) {
                    LogUtils.e("TCP send failed", e);
                    // Closing the socket makes tcpLoop's blocking read fail, so the loop
                    // reconnects after RETRY_MS.
                    closeQuietly(socket);
                }
            }
        });
    }

    private void send(Runnable task) {
        // Commands given while the link is closed are dropped without a log.
        if (!linkOpen) {
            return;
        }
        try {
            sender.execute(task);
        } catch (RejectedExecutionException e) {
            // The link was closed between the check and the hand-over.
        }
    }

    private void openLink() {
        host = getString(R.string.drone_host);
        udpPort = getResources().getInteger(R.integer.drone_udp_port);
        tcpPort = getResources().getInteger(R.integer.drone_tcp_port);
        mainHandler = new Handler(Looper.getMainLooper());
        // A single thread sends commands in the order they were given.
        sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "drone-sender");
                thread.setDaemon(true);
                return thread;
            }
        });
        try {
            udpSocket = new DatagramSocket();
        } catch (IOException e) {
            LogUtils.e("UDP socket failed", e);
            LogRecordUtils.addLog("UDP socket failed " + e);
            return;
        }
        // Set before the threads start, so both loops enter their first round.
        linkOpen = true;
        udpThread = new Thread(new Runnable() {
            @Override
            public void run() {
                udpLoop();
            }
        }, "drone-udp");
        udpThread.setDaemon(true);
        udpThread.start();
        tcpThread = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpLoop();
            }
        }, "drone-tcp");
        tcpThread.setDaemon(true);
        tcpThread.start();
    }

    /**
     * Stops the link: closes both sockets and ends the receive and sender threads, so a later
     * link can be opened on the same ports.
     */
    private void closeLink() {
        // Cleared first, so new sends and posts queued for the main thread are ignored from now
        // on.
        linkOpen = false;
        if (sender != null) {
            // Interrupts the sender thread and discards any commands still queued.
            sender.shutdownNow();
        }
        if (udpSocket != null) {
            // Closing the socket makes the blocked receive throw, which ends udpLoop.
            udpSocket.close();
        }
        Socket socket = tcpSocket;
        if (socket != null) {
            closeQuietly(socket);
        }
        if (tcpThread != null) {
            // Wakes tcpLoop from its sleep between attempts. A connect in progress is not yet in
            // tcpSocket, so it runs until its RETRY_MS timeout, and the TCP join waits twice as
            // long.
            tcpThread.interrupt();
        }
        try {
            if (udpThread != null) {
                udpThread.join(RETRY_MS);
            }
            if (tcpThread != null) {
                tcpThread.join(2 * RETRY_MS);
            }
            if (sender != null) {
                sender.awaitTermination(RETRY_MS, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        tcpConnected = false;
        lastUdpTime = 0;
    }

    private void udpLoop() {
        byte[] buffer = new byte[2048];
        while (linkOpen) {
            // A new packet is made each round because receive shrinks the packet's length to the
            // last datagram. Longer datagrams are cut to 2048 bytes.
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                udpSocket.receive(packet);
            } catch (IOException e) {
                break;
            }
            // The copy frees buffer for the next receive while the main thread still handles this
            // data.
            final byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread, because the link may close between the
                    // post and the run.
                    if (linkOpen) {
                        onUdpReceiveData(data);
                    }
                }
            });
        }
    }

    private void tcpLoop() {
        byte[] buffer = new byte[4096];
        while (linkOpen) {
            // A fresh socket for each attempt, since a closed socket cannot connect again.
            Socket socket = new Socket();
            tcpSocket = null;
            try {
                socket.setTcpNoDelay(true);
                socket.connect(new InetSocketAddress(host, tcpPort), (int) RETRY_MS);
                tcpSocket = socket;
                tcpConnected = true;
                LogRecordUtils.addLog("TCP connected " + host + ":" + tcpPort);
                InputStream in = socket.getInputStream();
                int length;
                // read returns -1 when the drone closes the connection, which ends the inner loop.
                while ((length = in.read(buffer)) > 0) {
                    final byte[] data = Arrays.copyOf(buffer, length);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (linkOpen) {
                                onTcpReceiveData(data);
                            }
                        }
                    });
                }
                LogRecordUtils.addLog("TCP closed by the drone");
            } catch (IOException e) {
                // Only failures after a successful connect are logged, so the once-a-second
                // attempts against an absent drone add nothing to the log.
                if (tcpConnected) {
                    LogRecordUtils.addLog("TCP lost " + e);
                }
            } finally {
                tcpSocket = null;
                tcpConnected = false;
                closeQuietly(socket);
            }
            try {
                // Waits before the next attempt, including after the drone closes the connection.
                Thread.sleep(RETRY_MS);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            LogUtils.e("TCP close failed", e);
        }
    }
}
