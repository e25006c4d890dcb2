/*
 * Stand-in for the drone itself: listens on the app's loopback UDP and TCP ports, keeps (and in
 * main prints) every frame the app sends, and sends frames given to it back to the app.
 * Usable in-process from tests (start/close) and as a program (main).
 */
package dronesim;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DroneSim {

    public static final int DEFAULT_UDP_PORT = 40001;
    public static final int DEFAULT_TCP_PORT = 40002;

    private final DatagramSocket udpSocket;
    private final ServerSocket serverSocket;
    private final List<byte[]> udpFrames = new ArrayList<>();
    private final List<byte[]> tcpFrames = new ArrayList<>();
    private final List<Socket> clients = new ArrayList<>();
    private volatile SocketAddress lastUdpSender;
    private volatile PrintStream echo;
    private volatile boolean closed;

    private DroneSim(int udpPort, int tcpPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        udpSocket = new DatagramSocket(null);
        udpSocket.setReuseAddress(true);
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        try {
            udpSocket.bind(new InetSocketAddress(loopback, udpPort));
            serverSocket.bind(new InetSocketAddress(loopback, tcpPort));
        } catch (IOException e) {
            udpSocket.close();
            serverSocket.close();
            throw e;
        }
    }

    /** Opens both ports on loopback and starts the receive threads (daemons). */
    public static DroneSim start(int udpPort, int tcpPort) throws IOException {
        DroneSim sim = new DroneSim(udpPort, tcpPort);
        sim.daemon("dronesim-udp", new Runnable() {
            @Override
            public void run() {
                sim.udpLoop();
            }
        });
        sim.daemon("dronesim-accept", new Runnable() {
            @Override
            public void run() {
                sim.acceptLoop();
            }
        });
        return sim;
    }

    /** Every datagram received so far, in order (copies). */
    public List<byte[]> udpFrames() {
        synchronized (udpFrames) {
            return copy(udpFrames);
        }
    }

    /**
     * The TCP stream received so far, split into frames: a frame starting 5A 56 is b[2] + 4
     * bytes; anything else is kept as the chunk read.
     */
    public List<byte[]> tcpFrames() {
        synchronized (tcpFrames) {
            return copy(tcpFrames);
        }
    }

    public void clearFrames() {
        synchronized (udpFrames) {
            udpFrames.clear();
        }
        synchronized (tcpFrames) {
            tcpFrames.clear();
        }
    }

    /** Sends to the most recently connected TCP client still open. */
    public void sendTcp(byte[] data) throws IOException {
        Socket client;
        synchronized (clients) {
            if (clients.isEmpty()) {
                throw new IOException("no TCP client connected");
            }
            client = clients.get(clients.size() - 1);
        }
        synchronized (client) {
            client.getOutputStream().write(data);
            client.getOutputStream().flush();
        }
    }

    /** Sends to the address the last datagram came from. */
    public void sendUdp(byte[] data) throws IOException {
        SocketAddress target = lastUdpSender;
        if (target == null) {
            throw new IOException("no UDP sender seen yet");
        }
        udpSocket.send(new DatagramPacket(data, data.length, target));
    }

    /** Waits up to ms for a TCP client; true if one is connected. */
    public boolean waitTcpClient(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        synchronized (clients) {
            long left;
            while (clients.isEmpty() && (left = end - System.currentTimeMillis()) > 0) {
                clients.wait(left);
            }
            return !clients.isEmpty();
        }
    }

    /** Closes both ports and every client; the receive threads end. */
    public void close() {
        closed = true;
        udpSocket.close();
        try {
            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        synchronized (clients) {
            for (Socket client : clients) {
                closeQuietly(client);
            }
            clients.clear();
        }
    }

    private void udpLoop() {
        byte[] buffer = new byte[65536];
        while (!closed) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                udpSocket.receive(packet);
            } catch (IOException e) {
                return;
            }
            lastUdpSender = packet.getSocketAddress();
            byte[] frame = Arrays.copyOf(packet.getData(), packet.getLength());
            synchronized (udpFrames) {
                udpFrames.add(frame);
            }
            print("UDP", frame);
        }
    }

    private void acceptLoop() {
        while (!closed) {
            final Socket client;
            try {
                client = serverSocket.accept();
                client.setTcpNoDelay(true);
            } catch (IOException e) {
                return;
            }
            synchronized (clients) {
                clients.add(client);
                clients.notifyAll();
            }
            daemon("dronesim-tcp", new Runnable() {
                @Override
                public void run() {
                    readClient(client);
                }
            });
        }
    }

    private void readClient(Socket client) {
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            InputStream in = client.getInputStream();
            int length;
            while ((length = in.read(buffer)) > 0) {
                pending.write(buffer, 0, length);
                byte[] rest = splitFrames(pending.toByteArray());
                pending.reset();
                pending.write(rest, 0, rest.length);
            }
        } catch (IOException e) {
            // closed
        } finally {
            synchronized (clients) {
                clients.remove(client);
            }
            closeQuietly(client);
        }
    }

    /** Records every complete frame at the front of data and returns the incomplete rest. */
    private byte[] splitFrames(byte[] data) {
        int start = 0;
        while (start < data.length) {
            int end;
            if (data[start] == 0x5A && (start + 1 >= data.length || data[start + 1] == 0x56)) {
                if (start + 2 >= data.length) {
                    break;
                }
                end = start + (data[start + 2] & 0xFF) + 4;
                if (end > data.length) {
                    break;
                }
            } else {
                end = data.length;
            }
            byte[] frame = Arrays.copyOfRange(data, start, end);
            synchronized (tcpFrames) {
                tcpFrames.add(frame);
            }
            print("TCP", frame);
            start = end;
        }
        return Arrays.copyOfRange(data, start, data.length);
    }

    private void print(String kind, byte[] frame) {
        PrintStream out = echo;
        if (out != null) {
            out.println(kind + " " + hex(frame));
        }
    }

    private void daemon(String name, Runnable work) {
        Thread thread = new Thread(work, name);
        thread.setDaemon(true);
        thread.start();
    }

    private static List<byte[]> copy(List<byte[]> frames) {
        List<byte[]> result = new ArrayList<>(frames.size());
        for (byte[] frame : frames) {
            result.add(frame.clone());
        }
        return result;
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String hex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /** Hex digits, spaces allowed: "5A 56 02" gives {0x5A, 0x56, 0x02}. */
    public static byte[] parseHex(String text) {
        String hex = text.replaceAll("\\s", "");
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd number of hex digits: " + text);
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    /**
     * Runs the drone on the default ports ([udpPort [tcpPort]] override them), printing each
     * frame received as "UDP hex" / "TCP hex". Lines typed on stdin are sent to the app:
     * "tcp hex", "udp hex", or a bare hex line (over TCP). Keeps running after stdin ends.
     */
    public static void main(String[] args) throws Exception {
        int udpPort = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_UDP_PORT;
        int tcpPort = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_TCP_PORT;
        DroneSim sim = start(udpPort, tcpPort);
        sim.echo = System.out;
        System.out.println("drone listening on 127.0.0.1 UDP " + udpPort + " TCP " + tcpPort);
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            try {
                String lower = line.toLowerCase();
                if (lower.startsWith("udp")) {
                    sim.sendUdp(parseHex(line.substring(3)));
                } else if (lower.startsWith("tcp")) {
                    sim.sendTcp(parseHex(line.substring(3)));
                } else {
                    sim.sendTcp(parseHex(line));
                }
            } catch (IOException | IllegalArgumentException e) {
                System.out.println("not sent: " + e.getMessage());
            }
        }
        Thread.currentThread().join();
    }
}
