/*
 * Checks two provisioning steps on their own, with no screens involved. UdpServer.doInBackground
 * runs on a worker thread and listens for datagrams from a loopback socket that plays the dongle.
 * DeviceHfManager runs its AT+SOCKB exchange against a Dongle started on a local port. The AT test
 * collects outcomes in a queue filled by the ResultListener, so each assertion takes exactly one
 * result in the order they were reported. It ends with no module listening, to show that a failed
 * handshake reports nothing at all.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.dongles.dongle30.UdpServer;
import com.evrovia.rusklimat.dongles.smartlink.DeviceHfManager;
import com.hf.a11.model.Response;
import com.hf.a11.model.ResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import donglestub.Dongle;

/** What the provisioning rests on: the dongle's UDP report of its MAC and the HF AT exchange. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceRulesTest {

    /**
     * Encodes the text as UTF-8 and sends it as one datagram to the loopback address at the given
     * port, the port the server under test was started on.
     */
    static void send(DatagramSocket socket, String text, int port) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), port));
    }

    @Test
    public void udpServerTakesTheFirstNonEmptyMacAndAcksItThreeTimes() throws Exception {
        UdpServer server = new UdpServer();
        // doInBackground blocks until it accepts a MAC, so it runs inside a FutureTask on its own
        // thread while this thread sends packets and later collects the result with a timeout.
        FutureTask<String> mac = new FutureTask<>(() -> server.doInBackground(50000));
        new Thread(mac).start();
        // Waits until the server has its socket, so the packets below are not sent before anything
        // can receive them.
        AppHost.waitFor(() -> server.socket != null);
        // Port 0 lets the system pick a free port; the acks are read on this same socket, so the
        // server answers to the sender's address.
        try (DatagramSocket dongle = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // Not JSON, and an empty MAC: both ignored, the server keeps listening.
            send(dongle, "hello", 50000);
            send(dongle, "{\"mac\":\"\"}", 50000);
            send(dongle, "{\"mac\":\"ACCF23A0B1C2\"}", 50000);
            assertEquals("ACCF23A0B1C2", mac.get(5, TimeUnit.SECONDS));
            // Without a receive timeout a missing ack would hang the test; two seconds bounds each
            // of the three reads.
            dongle.setSoTimeout(2000);
            for (int i = 0; i < 3; i++) {
                // 64 bytes is enough for the short ack, and getLength, not the buffer size, limits
                // the decoded text.
                DatagramPacket ack = new DatagramPacket(new byte[64], 64);
                dongle.receive(ack);
                assertEquals("{\"result\":\"1\"}", new String(ack.getData(), 0, ack.getLength(), StandardCharsets.UTF_8));
            }
        }
        // The server has closed its socket once it has sent the acks, so nothing stays bound after
        // doInBackground returns.
        assertTrue(server.socket.isClosed());
    }

    @Test
    public void atExchangeComparesTheModulesSocketWithTheServer() throws Exception {
        // Success responses and failure exceptions both land here, in the order the listener is
        // called.
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        DeviceHfManager hf = new DeviceHfManager(RuntimeEnvironment.getApplication(), new ResultListener() {
            @Override
            public void onSuccess(Response response) {
                results.add(response);
            }

            @Override
            public void onFailed(Exception ex) {
                results.add(ex);
            }
        });
        hf.ip = "127.0.0.1";
        hf.port = "8080";
        hf.server = "127.0.0.1";
        // Dongle.start takes the MAC, a port (0 here) and its initial socket B setting;
        // try-with-resources closes it before the silent-module case at the end.
        try (Dongle dongle = Dongle.start("ACCF23A0B1C2", 0, "TCP,8080,127.0.0.1")) {
            // The module's command port is the "udp_port" setting, a string.
            App.getInstance().getSharedHelper().sharedPreferencesEditor.putString("udp_port", String.valueOf(dongle.atPort())).apply();
            hf.executeCommand("AT+SOCKB");
            // The reply arrives asynchronously, so poll waits up to five seconds; null would mean
            // no result at all.
            assertEquals(Response.EQUALS_CONFIGS, results.poll(5, TimeUnit.SECONDS));

            hf.port = "9000";
            hf.executeCommand("AT+SOCKB");
            assertEquals(Response.DIFFERENT_CONFIGS, results.poll(5, TimeUnit.SECONDS));
        }
        // A bare "+ok" or an error does not show the setting: different.
        hf.onResponse("+ok\r\n\r\n");
        hf.onResponse("+ERR=-2\r\n\r\n");
        // These polls do not wait, so the test relies on onResponse reporting before it returns,
        // one result per call, in call order.
        assertEquals(Response.DIFFERENT_CONFIGS, results.poll());
        assertEquals(Response.DIFFERENT_CONFIGS, results.poll());

        // No module answers the handshake (three tries of a second): nothing is sent or reported.
        hf.executeCommand("AT+SOCKB");
        // The four-second wait outlasts the three one-second handshake tries, so a report made
        // after the last try would still be caught.
        assertNull(results.poll(4, TimeUnit.SECONDS));
    }
}
