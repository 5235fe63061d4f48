/*
 * Keeps one blocking socket, plain or TLS, to a server taken from a ServerAddressBook and
 * exchanges framed GMessage objects over it. connect() asks the book for a freshly shuffled
 * candidate list and tries each candidate through connect(ip, port, ssl), which first tears down
 * any earlier socket with close(). read() gathers bytes in a shared QuickByteBuffer until
 * GMessage.parse reports a whole message, then shifts that message out so leftover bytes begin the
 * next one. write, read, writeAndRead, close and the no-argument connect are synchronized on the
 * instance.
 */
package com.zalrilio.conn.client;

import com.zalrilio.apicore.ControlManager;
import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Security;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class FXClientConnection {

    /**
     * Set true only at the end of a successful connect(ip, port, ssl) and cleared first by
     * close(); while it is false, write and read throw IOException.
     */
    private boolean connected = false;

    private Socket socket = null;
    private int soTimeout = 20 * 1000;
    private ServerAddressBook serverAddressBook = null;

    private ControlManager controlManager;

    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    /**
     * Holds bytes read but not yet consumed; bytes past the end of one parsed message stay here
     * for the next read().
     */
    private QuickByteBuffer buffer = new QuickByteBuffer(1024);

    public FXClientConnection(String[] ips, int[] lowPorts, int[] highPorts, boolean[] useSSLs, int soTimeout) {

        init(ips, lowPorts, highPorts, useSSLs, soTimeout);
    }

    public FXClientConnection(ControlManager manager, String[] ips, int[] lowPorts, int[] highPorts,
            boolean[] useSSLs, int soTimeout) {

        this.controlManager = manager;

        init(ips, lowPorts, highPorts, useSSLs, soTimeout);
    }

    /**
     * Replaces the timeout and builds a new ServerAddressBook; an already open socket is not
     * touched.
     */
    public void init(String[] ips, int[] lowPorts, int[] highPorts, boolean[] useSSLs, int soTimeout) {

        this.soTimeout = soTimeout;
        this.serverAddressBook = new ServerAddressBook(ips, lowPorts, highPorts, useSSLs);
    }

    public void connect(String ip, int port, boolean sslConn) throws FXConnectionException {

        logEvent(1, "Connecting to " + ip + ":" + port + ". SSL:" + sslConn, null);
        close();

        try {
            if (sslConn) {
                // Looks for the truststore on the classpath first and then at a fixed file path;
                // if neither exists, the exception is created with false, as for security errors.
                InputStream certStream = this.getClass().getResourceAsStream("/ssltruststore");
                if (certStream == null) {
                    try {
                        certStream = new FileInputStream(
                                "C:/Development/Example/Java/ExampleFE/deploy/certificate/ssltruststore");
                    } catch (FileNotFoundException fe) {
                        throw new FXConnectionException("SSL truststore not found!", false, fe);
                    }
                }

                if (certStream != null) {
                    SSLContext ctx = SSLContext.getInstance("TLS");

                    // One JKS store serves both roles: kmf gets its keys, unlocked with the same
                    // password as the store, and tmf uses its certificates as trust anchors.
                    KeyStore ks = KeyStore.getInstance("jks");
                    char[] clientPass = "<KEYSTORE_PASSWORD>".toCharArray();
                    ks.load(certStream, clientPass);

                    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
                    kmf.init(ks, clientPass);
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
                    tmf.init(ks);
                    ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

                    // construct socket
                    SSLSocketFactory factory = ctx.getSocketFactory();
                    SSLSocket s = (SSLSocket) factory.createSocket();
                    // Only the listed suites are offered; if the server accepts none of them, the
                    // TLS handshake fails.
                    s.setEnabledCipherSuites(new String[] { "TLS_RSA_WITH_AES_128_CBC_SHA",
                            "TLS_DHE_RSA_WITH_AES_128_CBC_SHA", "TLS_DHE_DSS_WITH_AES_128_CBC_SHA",
                            "SSL_RSA_WITH_3DES_EDE_CBC_SHA", "SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA",
                            "SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA" });
                    socket = s;
                    // Set before connecting, so it bounds both the connect attempt below and every
                    // later blocking read.
                    socket.setSoTimeout(soTimeout);
                    socket.connect(new InetSocketAddress(ip, port), soTimeout);

                    certStream.close();
                } else {
                    logEvent(1, "Cannot download the sslTrustStore", null);
                }
            } else {
                // The plain socket connects inside its constructor, so soTimeout, set just after,
                // governs reads only.
                socket = new Socket(ip, port);
                socket.setSoTimeout(soTimeout);
                // Linger on with zero seconds makes close() reset the connection and discard
                // unsent data instead of waiting.
                socket.setSoLinger(true, 0);
            }

            this.buffer.reset();
            this.outputStream = this.socket.getOutputStream();
            this.inputStream = this.socket.getInputStream();

            this.connected = true;
            logEvent(1, "Connected to " + ip + ":" + port + ". SSL:" + sslConn, null);
        } catch (GeneralSecurityException e) {
            String logString = "Security Exception, failed to connect to " + ip + ":" + port + ". SSL:" + sslConn + " "
                    + e.getMessage();
            logEvent(1, logString, e);
            // Security failures are raised with false and I/O failures below with true; connect()
            // asks each exception canResolveByReconnection() to decide whether to go on.
            throw new FXConnectionException(logString, false, e);
        } catch (IOException e) {
            String logString = "Failed to connect to " + ip + ":" + port + ". SSL:" + sslConn + " " + e.getMessage();
            logEvent(1, logString, e);
            throw new FXConnectionException(logString, true, e);
        }
    }

    public synchronized void connect() throws FXConnectionException {

        FXConnectionException lastException = null;

        // The book is reshuffled and refilled on each call, so every pass starts from a new random
        // order of candidates.
        this.serverAddressBook.resetRunningAddress();
        ServerAddress runningServerAddress = this.serverAddressBook.nextRunningAddress();
        while (runningServerAddress != null) {
            // Each failure whose canResolveByReconnection() is true moves on to the next
            // candidate. The first failure reporting false is rethrown at once, and the remaining
            // candidates are never tried.
            try {
                // Connection succeeded, return
                connect(runningServerAddress.getIP(), runningServerAddress.getPort(), runningServerAddress.isSSL());
                return;
            } catch (FXConnectionException e) {
                // Saved the exception
                lastException = e;

                // If the exception is unable to resolve by retry, raise the exception
                // If the exception can resolve by retry, continue the loop
                if (!e.canResolveByReconnection()) {

                    throw e;
                }
            } finally {
                // Runs on success and on rethrow too, so the list shrinks by one per attempt; the
                // loop ends when nextRunningAddress returns null.
                runningServerAddress = this.serverAddressBook.nextRunningAddress();
            }
        }

        // With an empty candidate list no exception was saved, so after this log the method
        // returns normally and only isConnected() shows the failure.
        logEvent(1, "All server addresses cannot be connected!", null);
        if (lastException != null) {
            throw lastException;
        }
    }

    public synchronized void write(GMessage message) throws IOException {

        if (!this.connected) {
            throw new IOException("No connection!");
        }

        // Only the first getMessageSize() bytes of the serialized array are sent.
        byte[] sendingBytes = message.toByteArray(true);
        this.outputStream.write(sendingBytes, 0, message.getMessageSize());
        this.outputStream.flush();
    }

    public synchronized GMessage read() throws IOException, MessageException {

        if (!this.connected) {
            throw new IOException("No connection!");
        }

        // A whole message may already sit in the buffer from an earlier read; parsing it there is
        // tried only once at least three bytes are buffered.
        GMessage message = new GMessage(true, false, true, true, 1024, 1024, 1024);
        // First check if the buffer already contains a complete message.
        if (this.buffer.size() >= 3 && message.parse(this.buffer.toByteArray(), this.buffer.size())) {
            this.buffer.shiftLeft(message.getMessageSize());
            return message;
        }

        // Read until a complete message is obtained, and try to parse and return it
        while (true) {
            // Keeps at least 1024 free bytes before each read. For example, with capacity 1024 and
            // 200 bytes buffered, only 824 are free, so growth to 2048 is requested.
            if (this.buffer.capacity() - this.buffer.size() < 1024) {
                this.buffer.ensureCapacity(this.buffer.capacity() + 1024);
            }

            // Read data into buffer
            int readCount = this.inputStream.read(this.buffer.toByteArrayShare(), this.buffer.size(),
                    this.buffer.capacity() - this.buffer.size());
            // A negative count means the peer closed the stream. A read that outlasts soTimeout
            // throws SocketTimeoutException, an IOException, out of this method.
            if (readCount < 0) {
                throw new IOException("End of communication channel, read len: " + readCount);
            }

            if (readCount == 0) {
                continue;
            }

            this.buffer.setSize(this.buffer.size() + readCount);
            if (message.parse(this.buffer.toByteArray(), this.buffer.size())) {
                // Parse succeeded, return
                this.buffer.shiftLeft(message.getMessageSize());
                return message;
            }
        }
    }

    /**
     * Holding the lock across both calls keeps another thread's write or read from landing between
     * this request and its reply.
     */
    public synchronized GMessage writeAndRead(GMessage message) throws IOException, MessageException {

        write(message);
        return read();
    }

    public synchronized void close() {

        this.connected = false;

        // Each resource is closed in its own try, so a failure on one still closes the rest, and
        // finally nulls the field either way.
        try {
            if (this.outputStream != null) {
                this.outputStream.close();
            }
        } catch (Throwable e) {
            logEvent(3, "Error closing output stream!", e);
        } finally {
            this.outputStream = null;
        }

        try {
            if (this.inputStream != null) {
                this.inputStream.close();
            }
        } catch (Throwable e) {
            logEvent(3, "Error closing input stream!", e);
        } finally {
            this.inputStream = null;
        }

        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (Throwable e) {
            logEvent(3, "Error closing socket!", e);
        } finally {
            this.socket = null;
        }

        this.buffer.reset();
    }

    public boolean isConnected() {

        return this.connected;
    }

    /**
     * Only stores the value, which applies to the next socket that connect opens and not to one
     * already open.
     */
    public void setSoTimeout(int timeout) {

        this.soTimeout = timeout;
    }

    /**
     * Does nothing when no controlManager was given, as with the first constructor.
     */
    private void logEvent(int type, String message, Throwable e) {

        if (this.controlManager != null) {
            if (e != null) {
                this.controlManager.onEventLog(type, message, e);
            } else {
                this.controlManager.onEventLog(type, message);
            }
        }
    }

    /**
     * @return the serverAddressBook
     */
    public ServerAddressBook getServerAddressBook() {

        return this.serverAddressBook;
    }
}
