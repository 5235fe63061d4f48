package com.zalrilio.quote;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * This class handles all socket programming to connect to Quote Streaming
 * server.
 * 
 * The following are the general steps to use this class:
 * 
 *  1. Create a new StreamConnector object (will not connect to server yet)
 * 
 *  2. Call start() to start the StreamConnector thread, then connect to
 * the server, request stream start and handle quote data.
 * 
 *  3. A StreamListener object must be added to the StreamConnector to listen to
 * stream connector events.
 * 
 *  4. Call close() to close the stream connector.
 *  
 * (Pls refer to the methods' javadoc for details.)
 */
public class StreamConnector extends Thread
{
	// Feed Contants
    public static final String PRODUCT_VENDOR_UPDATE = "FPV$";
    public static final String VENDOR_UPDATE_ONLY = "FV$";
    public static final String FEED_PRICE_UPDATE = "FU$";
    
	// Stream Types
    private int streamType = -1;

    // Listeners
    private ArrayList listeners = new ArrayList();
    private ArrayList feedListeners = new ArrayList();

    // Dispatcher
    private boolean stopRequested = false;
    private boolean stopped = false;
    private Random random = new Random ();

    // special flags
    private boolean binary = false;

    // Socket
    private Socket socket;
    private BufferedReader reader;
    private BufferedWriter writer;
    private InputStream inputStream; // for binary
    private int socketTimeout = 30000;
    private int shortSocketTimeout = 5 * 1000;
    private int retryCount = 0;
    private boolean hardClose = true;

    private long lastPriceTime = 0;
    private long priceChangeInterval = 20 * 1000;
    private long lastHeartBeatTime = 0;

    // Data Buffer
    private int bufferSize = 2 * 1024;
    private int bufferIncrement = 512;

    // Servers
    private int hostIndex;
    private String[] hosts;
    private int[] fromPorts;
    private int[] toPorts;

    private boolean connected = false;
    private boolean streamStarted = false;
    private boolean autoReconnect = true;

    private String sessionId;
    private String clientType;
    private long streamInterval = 1 * 1000L;
    private boolean streamPriceOnDayEnd;
    private boolean streamHighLow;
    private boolean streamTime;
    private boolean streamActive;
    private int streamMode = -1;
    private String productFilter;
    private String feedFilter;
    
    private Map quotePriceMap = Collections.synchronizedMap (new LinkedHashMap (30));
    private List streamProductTradings = Collections.synchronizedList (new ArrayList (20));
    
    // Async mode event queue and thread
    private boolean asyncEvent = true;
    private SynLinkedList eventQueue;
    private AsyncEventDispatcher eventDispatcher;

    /**
     * Constructor
     * 
     * In round robin mode, each stream connector starts from the first ip listed in the hosts array.</br>
     * With random scheme, each stream connector starts from a random ip in the hosts array.</br>
     * On each reconnect the next ip in the hosts array is used.</br>
     * e.g. hosts contain server addresses: ip1, ip2, ip3, ip4.</br>
     * In round robin mode the stream connector uses ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ... etc.</br>
     * With random scheme it may use ip3/ip4/ip1/ip2 ip3/ip4/ip1/ip2 ... etc.</br>
     * 
     * Please note: the same sequence for hosts, from ports and to ports must be used. The port is
     * chosen randomly between the from port and the to port of the host.</br>
     * 
     * @param listener - StreamListener
     * @param hosts - Server Info
     * @param fromPorts - Server Info
     * @param toPorts - Server Info
     * @param roundRobin - true=round robin, false=random server usage scheme
     * @param clientType - "A", "C" or "D"
     * @param sessionId - Session ID
     * @param streamType - Stream Type
     * @param streamInterval - Stream interval in millisecond e.g 1 * 1000 = 1 second, 0 = TICK mode
     */
    public StreamConnector (StreamListener listener, String[] hosts, int[] fromPorts, int[] toPorts,
            boolean roundRobin, String clientType, String sessionId, int streamType, long streamInterval)
    {
    	this (listener, hosts, fromPorts, toPorts, roundRobin, clientType, sessionId, streamType, streamInterval, 
    			-1, null, true);
    }
    
    /**
     * Constructor
     * 
     * In round robin mode, each stream connector starts from the first ip listed in the hosts array.</br>
     * With random scheme, each stream connector starts from a random ip in the hosts array.</br>
     * On each reconnect the next ip in the hosts array is used.</br>
     * e.g. hosts contain server addresses: ip1, ip2, ip3, ip4.</br>
     * In round robin mode the stream connector uses ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ... etc.</br>
     * With random scheme it may use ip3/ip4/ip1/ip2 ip3/ip4/ip1/ip2 ... etc.</br>
     * 
     * Please note: the same sequence for hosts, from ports and to ports must be used. The port is
     * chosen randomly between the from port and the to port of the host.</br>
     * 
     * @param listener - StreamListener
     * @param hosts - Server Info
     * @param fromPorts - Server Info
     * @param toPorts - Server Info
     * @param roundRobin - true=round robin, false=random server usage scheme
     * @param clientType - "A", "C" or "D"
     * @param sessionId - Session ID
     * @param streamType - Stream Type
     * @param streamInterval - Stream interval in millisecond e.g 1 * 1000 = 1 second, 0 = TICK mode
     * @param mode - stream mode
     */
    public StreamConnector (StreamListener listener, String[] hosts, int[] fromPorts, int[] toPorts,
            boolean roundRobin, String clientType, String sessionId, int streamType, long streamInterval, int mode)
    {
    	this (listener, hosts, fromPorts, toPorts, roundRobin, clientType, sessionId, streamType, streamInterval, 
    			mode, null, true);
    }
    
    /**
     * Constructor
     * 
     * In round robin mode, each stream connector starts from the first ip listed in the hosts array.</br>
     * With random scheme, each stream connector starts from a random ip in the hosts array.</br>
     * On each reconnect the next ip in the hosts array is used.</br>
     * e.g. hosts contain server addresses: ip1, ip2, ip3, ip4.</br>
     * In round robin mode the stream connector uses ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ... etc.</br>
     * With random scheme it may use ip3/ip4/ip1/ip2 ip3/ip4/ip1/ip2 ... etc.</br>
     * 
     * Please note: the same sequence for hosts, from ports and to ports must be used. The port is
     * chosen randomly between the from port and the to port of the host.</br>
     * 
     * @param listener - StreamListener
     * @param hosts - Server Info
     * @param fromPorts - Server Info
     * @param toPorts - Server Info
     * @param roundRobin - true=round robin, false=random server usage scheme
     * @param clientType - "A", "C" or "D"
     * @param sessionId - Session ID
     * @param streamType - Stream Type
     * @param streamInterval - Stream interval in millisecond e.g 1 * 1000 = 1 second, 0 = TICK mode
     * @param filter - symbols filter
     */
    public StreamConnector (StreamListener listener, String[] hosts, int[] fromPorts, int[] toPorts,
            boolean roundRobin, String clientType, String sessionId, int streamType, long streamInterval, String filter)
    {
    	this (listener, hosts, fromPorts, toPorts, roundRobin, clientType, sessionId, streamType, streamInterval, 
    			-1, filter, true);
    }
    
    /**
     * Constructor
     * 
     * In round robin mode, each stream connector starts from the first ip listed in the hosts array.</br>
     * With random scheme, each stream connector starts from a random ip in the hosts array.</p>
     * 
     * On each reconnect the next ip in the hosts array is used.</br>
     * e.g. hosts contain server addresses: ip1, ip2, ip3, ip4.</br>
     * In round robin mode the stream connector uses ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ... etc.</br>
     * With random scheme it may use ip3/ip4/ip1/ip2 ip3/ip4/ip1/ip2 ... etc.</p>
     * 
     * Please note: the same sequence for hosts, from ports and to ports must be used. The port is
     * chosen randomly between the from port and the to port of the host.</br>
     * 
     * @param listener - StreamListener
     * @param qsHosts - Server Info
     * @param fromPorts - Server Info
     * @param toPorts - Server Info
     * @param roundRobin - true=round robin, false=random server usage scheme
     * @param clientType - "A", "C" or "D"
     * @param sessionId - Session ID
     * @param streamType - Stream Type
     * @param streamInterval - Stream interval in millisecond e.g 1 * 1000 = 1 second, 0 = TICK mode
     * @param mode - stream mode
     * @param filter - symbols filter
     */
    public StreamConnector (StreamListener listener, String[] qsHosts, int[] fromPorts, int[] toPorts,
    		boolean roundRobin, String clientType, String sessionId, int streamType, long streamInterval, int mode, String filter)
    {
    	this (listener, qsHosts, fromPorts, toPorts, roundRobin, clientType, sessionId, streamType, streamInterval, 
    			mode, filter, true);
    }
    
    /**
     * Constructor
     * 
     * In round robin mode, each stream connector starts from the first ip listed in the hosts array.</br>
     * With random scheme, each stream connector starts from a random ip in the hosts array.</br>
     * On each reconnect the next ip in the hosts array is used.</br>
     * e.g. hosts contain server addresses: ip1, ip2, ip3, ip4.</br>
     * In round robin mode the stream connector uses ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ... etc.</br>
     * With random scheme it may use ip3/ip4/ip1/ip2 ip3/ip4/ip1/ip2 ... etc.</br>
     * 
     * Please note: the same sequence for hosts, from ports and to ports must be used. The port is
     * chosen randomly between the from port and the to port of the host.</br>
     * 
     * @param listener - StreamListener
     * @param qsHosts - Server Info
     * @param fromPorts - Server Info
     * @param toPorts - Server Info
     * @param roundRobin - true=round robin, false=random server usage scheme
     * @param clientType - "A", "C" or "D"
     * @param sessionId - Session ID
     * @param streamType - Stream Type
     * @param streamInterval - Stream interval in millisecond e.g 1 * 1000 = 1 second, 0 = TICK mode
     * @param filter - symbols filter
     * @param asyncEvent - asynchronize event
     */
    public StreamConnector (StreamListener listener, String[] qsHosts, int[] fromPorts, int[] toPorts,
            boolean roundRobin, String clientType, String sessionId, int streamType, long streamInterval, String filter,
            boolean asyncEvent)
    {
    	this (listener, qsHosts, fromPorts, toPorts, roundRobin, clientType, sessionId, streamType, streamInterval, 
                -1, filter, asyncEvent);
    }
    
    /**
     * Constructor
     * 
     * In round robin mode, each stream connector starts from the first ip listed in the hosts array.</br>
     * With random scheme, each stream connector starts from a random ip in the hosts array.</br>
     * On each reconnect the next ip in the hosts array is used.</br>
     * e.g. hosts contain server addresses: ip1, ip2, ip3, ip4.</br>
     * In round robin mode the stream connector uses ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ... etc.</br>
     * With random scheme it may use ip3/ip4/ip1/ip2 ip3/ip4/ip1/ip2 ... etc.</br>
     * 
     * Please note: the same sequence for hosts, from ports and to ports must be used. The port is
     * chosen randomly between the from port and the to port of the host.</br>
     * 
     * @param listener - StreamListener
     * @param qsHosts - Server Info
     * @param fromPorts - Server Info
     * @param toPorts - Server Info
     * @param roundRobin - true=round robin, false=random server usage scheme
     * @param clientType - "A", "C" or "D"
     * @param sessionId - Session ID
     * @param streamType - Stream Type
     * @param streamInterval - Stream interval in millisecond e.g 1 * 1000 = 1 second, 0 = TICK mode
     * @param mode - stream mode
     * @param filter - symbols filter
     * @param asyncEvent - asynchronize event
     */
    public StreamConnector (StreamListener listener, String[] qsHosts, int[] fromPorts, int[] toPorts,
            boolean roundRobin, String clientType, String sessionId, int streamType, long streamInterval, int mode, String filter,
            boolean asyncEvent)
    {
    	this (listener, qsHosts, fromPorts, toPorts, roundRobin, clientType, sessionId, streamType, streamInterval, 
                false, true, true, true, mode, filter, asyncEvent);
    }
    
    /**
     * 
     * In round robin mode, each stream connector starts from the first ip listed in the hosts array.</br>
     * With random scheme, each stream connector starts from a random ip in the hosts array.</br>
     * On each reconnect the next ip in the hosts array is used.</br>
     * e.g. hosts contain server addresses: ip1, ip2, ip3, ip4.</br>
     * In round robin mode the stream connector uses ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ... etc.</br>
     * With random scheme it may use ip3/ip4/ip1/ip2 ip3/ip4/ip1/ip2 ... etc.</br>
     * 
     * Please note: the same sequence for hosts, from ports and to ports must be used. The port is
     * chosen randomly between the from port and the to port of the host.</br>
     * 
     * @param listener - StreamListener
     * @param qsHosts - Server Info
     * @param fromPorts - Server Info
     * @param toPorts - Server Info
     * @param roundRobin - true=round robin, false=random server usage scheme
     * @param clientType - "A", "C" or "D"
     * @param sessionId - Session ID
     * @param streamType - Stream Type
     * @param streamInterval - Stream interval in millisecond e.g 1 * 1000 = 1 second, 0 = TICK mode
     * @param priceOnDayEnd - stream price on day end, must be false
     * @param priceHL - stream high/low prices, must be true
     * @param priceTime - stream price time, must be true
     * @param priceActive - stream price active flag, must be true
     * @param filter - symbols filter
     */
    @SuppressWarnings("unused")
	public StreamConnector (StreamListener listener, String[] qsHosts, int[] fromPorts, int[] toPorts,
            boolean roundRobin, String clientType, String sessionId, int streamType, long streamInterval,
            boolean priceOnDayEnd, boolean priceHL, boolean priceTime, boolean priceActive, String filter)
    {
    	this (listener, qsHosts, fromPorts, toPorts, roundRobin, clientType, sessionId, streamType, streamInterval,
    			priceOnDayEnd, priceHL, priceTime, priceActive, -1, filter, true);
    }
    
    /**
     * 
     * In round robin mode, each stream connector starts from the first ip listed in the hosts array.</br>
     * With random scheme, each stream connector starts from a random ip in the hosts array.</br>
     * On each reconnect the next ip in the hosts array is used.</br>
     * e.g. hosts contain server addresses: ip1, ip2, ip3, ip4.</br>
     * In round robin mode the stream connector uses ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ... etc.</br>
     * With random scheme it may use ip3/ip4/ip1/ip2 ip3/ip4/ip1/ip2 ... etc.</br>
     * 
     * Please note: the same sequence for hosts, from ports and to ports must be used. The port is
     * chosen randomly between the from port and the to port of the host.</br>
     * 
     * @param listener - StreamListener
     * @param qsHosts - Server Info
     * @param fromPorts - Server Info
     * @param toPorts - Server Info
     * @param roundRobin - true=round robin, false=random server usage scheme
     * @param clientType - "A", "C" or "D"
     * @param sessionId - Session ID
     * @param streamType - Stream Type
     * @param streamInterval - Stream interval in millisecond e.g 1 * 1000 = 1 second, 0 = TICK mode
     * @param priceOnDayEnd - stream price on day end, must be false
     * @param priceHL - stream high/low prices, must be true
     * @param priceTime - stream price time, must be true
     * @param priceActive - stream price active flag, must be true
     * @param mode - stream mode
     * @param filter - symbols filter
     */
    @SuppressWarnings("unused")
	public StreamConnector (StreamListener listener, String[] qsHosts, int[] fromPorts, int[] toPorts,
            boolean roundRobin, String clientType, String sessionId, int streamType, long streamInterval,
            boolean priceOnDayEnd, boolean priceHL, boolean priceTime, boolean priceActive, int mode, String filter)
    {
    	this (listener, qsHosts, fromPorts, toPorts, roundRobin, clientType, sessionId, streamType, streamInterval,
    			priceOnDayEnd, priceHL, priceTime, priceActive, mode, filter, true);
    }
    
    /**
     * 
     * In round robin mode, each stream connector starts from the first ip listed in the hosts array.</br>
     * With random scheme, each stream connector starts from a random ip in the hosts array.</br>
     * On each reconnect the next ip in the hosts array is used.</br>
     * e.g. hosts contain server addresses: ip1, ip2, ip3, ip4.</br>
     * In round robin mode the stream connector uses ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ... etc.</br>
     * With random scheme it may use ip3/ip4/ip1/ip2 ip3/ip4/ip1/ip2 ... etc.</br>
     * 
     * Please note: the same sequence for hosts, from ports and to ports must be used. The port is
     * chosen randomly between the from port and the to port of the host.</br>
     * 
     * @param listener - StreamListener
     * @param qsHosts - Server Info
     * @param fromPorts - Server Info
     * @param toPorts - Server Info
     * @param roundRobin - true=round robin, false=random server usage scheme
     * @param clientType - "A", "C" or "D"
     * @param sessionId - Session ID
     * @param streamType - Stream Type
     * @param streamInterval - Stream interval in millisecond e.g 1 * 1000 = 1 second, 0 = TICK mode
     * @param priceOnDayEnd - stream price on day end, must be false
     * @param priceHL - stream high/low prices, must be true
     * @param priceTime - stream price time, must be true
     * @param priceActive - stream price active flag, must be true
     * @param filter - symbols filter
     * @param asyncEvent - asynchronize event
     */
    @SuppressWarnings("unused")
	public StreamConnector(StreamListener listener, String[] qsHosts, int[] fromPorts, int[] toPorts,
            boolean roundRobin, String clientType, String sessionId, int streamType, long streamInterval,
            boolean priceOnDayEnd, boolean priceHL, boolean priceTime, boolean priceActive, String filter, boolean asyncEvent)
    {
    	this (listener, qsHosts, fromPorts, toPorts, roundRobin, clientType, sessionId, streamType, streamInterval,
    			priceOnDayEnd, priceHL, priceTime, priceActive, -1, filter, asyncEvent);
    }
    
    /**
     * 
     * In round robin mode, each stream connector starts from the first ip listed in the hosts array.</br>
     * With random scheme, each stream connector starts from a random ip in the hosts array.</br>
     * On each reconnect the next ip in the hosts array is used.</br>
     * e.g. hosts contain server addresses: ip1, ip2, ip3, ip4.</br>
     * In round robin mode the stream connector uses ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ip1/ip2/ip3/ip4 ... etc.</br>
     * With random scheme it may use ip3/ip4/ip1/ip2 ip3/ip4/ip1/ip2 ... etc.</br>
     * 
     * Please note: the same sequence for hosts, from ports and to ports must be used. The port is
     * chosen randomly between the from port and the to port of the host.</p>
     * 
     * Currently, priceDayEnd = false, priceHL = true, priceTime = true and priceActive = true are required.</p>
     * 
     * @param listener - StreamListener
     * @param qsHosts - Server Info
     * @param fromPorts - Server Info
     * @param toPorts - Server Info
     * @param roundRobin - true=round robin, false=random server usage scheme
     * @param clientType - "A", "C" or "D"
     * @param sessionId - Session ID
     * @param streamType - Stream Type
     * @param streamInterval - Stream interval in millisecond e.g 1 * 1000 = 1 second, 0 = TICK mode
     * @param priceDayEnd - stream price on day end, must be false
     * @param priceHL - stream high/low prices, must be true
     * @param priceTime - stream price time, must be true
     * @param priceActive - stream price active flag, must be true
     * @param mode - stream mode
     * @param filter - symbols filter
     * @param asyncEvent - asynchronize event
     */
    public StreamConnector(StreamListener listener, String[] qsHosts, int[] fromPorts, int[] toPorts,
            boolean roundRobin, String clientType, String sessionId, int streamType, long streamInterval,
            boolean priceDayEnd, boolean priceHL, boolean priceTime, boolean priceActive, int mode, String filter,
            boolean asyncEvent)
    {
        // params check
        if (listener == null)
        {
            throw new IllegalArgumentException ("listener cannot be null");
        }

        if (qsHosts == null || qsHosts.length == 0)
        {
            throw new IllegalArgumentException ("qsHosts is invalid");
        }

        if (fromPorts == null || fromPorts.length == 0)
        {
            throw new IllegalArgumentException ("fromPorts is invalid");
        }

        if (toPorts == null || toPorts.length == 0)
        {
            throw new IllegalArgumentException ("toPorts is invalid");
        }

        // The three arrays are parallel: the host at index k uses the ports at index k.
        if (qsHosts.length != fromPorts.length || qsHosts.length != toPorts.length)
        {
            throw new IllegalArgumentException ("Numberr of items in qsHosts, fromPorts, toPorts does not match");
        }

        // A null clientType throws NullPointerException here rather than IllegalArgumentException.
        if (!(clientType.equals ("C") || clientType.equals ("A") || clientType.equals ("D")))
        {
            throw new IllegalArgumentException ("invalid clientType {'A', 'C', 'D'}");
        }

        if (sessionId == null || sessionId.length() == 0)
        {
            throw new IllegalArgumentException ("sessionID is invalid");
        }

        if (streamInterval < 0)
        {
            throw new IllegalArgumentException ("streamInterval >= 0");
        }

        if (streamInterval == 0 && priceDayEnd)
        {
            throw new IllegalArgumentException ("streamPriceOnDayEnd must be false");
        }

        if (streamInterval == 0 && !priceHL)
        {
            throw new IllegalArgumentException ("streamHighLow must be true for TICK mode");
        }

        if (streamInterval == 0 && !priceTime)
        {
            throw new IllegalArgumentException ("streamTime must be true for TICK mode");
        }

        if (streamInterval == 0 && !priceActive)
        {
            throw new IllegalArgumentException ("streamActive must be true for TICK mode");
        }

        // This check applies to every interval, so the TICK-only checks above serve only to give a
        // more specific message.
        if (priceDayEnd || !priceHL || !priceTime || !priceActive)
        {
            throw new IllegalArgumentException ("Currently, streamPriceOnDayEnd = false, streamHighLow = true, streamTime = true and streamActive = true");
        }

        // set stream mode
        this.streamMode = mode;
        
        // filter
        if (filter != null && filter.length() > 0)
        {
        	// A filter made only of spaces passes the length check and is stored as an empty
        	// string, not null.
        	this.productFilter = filter.trim();
        }
        else
        {
        	this.productFilter = null;
        }

        // prepare the starting host index, it is incremented before each connect
        listeners.add (listener);
        if (roundRobin)
        {
            hostIndex = -1;
        }
        else
        {
            // nextInt gives 0 to n-1, and the -1 offsets the increment done before each connect.
            // The first host used is therefore random, and the order after that is the same as
            // round robin.
            hostIndex = random.nextInt (qsHosts.length) - 1;
        }

        // The arrays are stored as given, not copied. Later changes by the caller affect which
        // host and port are chosen.
        this.hosts = qsHosts;
        this.fromPorts = fromPorts;
        this.toPorts = toPorts;
        this.clientType = clientType;
        this.sessionId = sessionId;
        this.streamType = streamType;
        this.streamInterval = streamInterval;
        this.streamPriceOnDayEnd = priceDayEnd;
        this.streamHighLow = priceHL;
        this.streamTime = priceTime;
        this.streamActive = priceActive;
        this.asyncEvent = asyncEvent;
    }

    /**
     * Set whether listener events are dispatched by a separate event thread (asynchronous) or
     * directly by the stream thread (synchronous). Must be called before the thread is started.
     * @param asyncEvent - true=asynchronous, false=synchronous.
     */
    public void setAsyncEvent (boolean asyncEvent)
    {
        // eventQueue is created only at the start of run. Switching to async after start would
        // leave enqueueEvent without a queue.
        if (this.isAlive ())
        {
            throw new IllegalStateException ("You can't change the async mode if the thread was started!");
        }
        else
        {
            this.asyncEvent = asyncEvent;
        }
    }
    
    /**
     * Check if listener events are dispatched asynchronously.
     * @return: true=asynchronous, false=synchronous.
     */
    public boolean isAsyncEvent ()
    {
        return this.asyncEvent;
    }

    public void setSessionForReconnect (String sessionID)
    {
        sessionId = sessionID;
    }
    
    /**
     * Change the settings of the stream once the stream is started.
     * @param streamType - Stream type code
     */
    public void changeSetting (int streamType, String filter)
    {
    	changeSetting (streamType, streamMode, filter, feedFilter, streamInterval);
    }
    
    /**
     * Change the settings of the stream once the stream is started.
     * @param streamType - Stream type code
     * @param mode - stream mode
     */
    public void changeSetting (int streamType, int mode, String filter)
    {
    	changeSetting (streamType, mode, filter, feedFilter, streamInterval);
    }
    
    /**
     * Change the settings of the stream once the stream is started.
     * @param streamType - Stream type code
     */
    public void changeSetting (int streamType, String filter, String feedFilter)
    {
    	changeSetting (streamType, streamMode, filter, feedFilter, streamInterval);
    }
    
    /**
     * Change the settings of the stream once the stream is started.
     * @param streamType - Stream type code
     * @param filter
     * @param feedFilter
     * @param streamInterval
     */
    public void changeSetting (int streamType, String filter, String feedFilter, long streamInterval)
    {
    	changeSetting (streamType, streamMode, filter, feedFilter, streamInterval);
    }
    
    /**
     * Change the settings of the stream once the stream is started.
     * Waits up to about 5 seconds for the stream to be started.
     * @param streamType - Stream type code
     * @param mode - stream mode
     * @param filter
     * @param feedFilter
     * @param streamInterval
     */
    public void changeSetting (int streamType, int mode, String filter, String feedFilter, long streamInterval)
    {
        synchronized (this)
        {
            // The map is replaced, not cleared, so maps already handed to listeners or queued in
            // events keep their old content. This uses the same lock as quote handling.
            quotePriceMap = Collections.synchronizedMap (new LinkedHashMap (30));
            streamProductTradings.clear ();
        }

        // The new values stay in the fields, so every later reconnect starts the stream with them.
        this.streamType = streamType;
        if (filter != null && filter.length() > 0)
        {
        	this.productFilter = filter.trim();
        }
        else
        {
        	this.productFilter = null;
        }
        
        if (feedFilter != null && feedFilter.length() > 0)
        {
        	this.feedFilter = feedFilter.trim();
        }
        else
        {
        	this.feedFilter = null;
        }
        
        this.streamMode = mode;
        this.streamInterval = streamInterval;
        
        boolean sent = false;
        int attempt = 0;
        while (!sent)
        {
            try
            {
                // The change is sent only on a started stream. Otherwise the loop sleeps one
                // second per attempt and gives up after six sleeps.
                if (connected && streamStarted)
                {
                    StringBuffer buffer = new StringBuffer (500);
                    // The change request has no client type or session. With stream type 3, mode
                    // -1, interval 1000, filter F1 and feed filter X, it is
                    // "REQUEST_QUOTE_STREAM_MOBILE_CHANGE|3|-1|1000|F1|FeedUpdate=X~".
                    buffer.append ("REQUEST_QUOTE_STREAM_MOBILE_CHANGE").append ("|").append (streamType);
                    buffer.append ("|").append (this.streamMode);
                    buffer.append ("|").append (this.streamInterval);
                    if (productFilter != null)
                    {
                    	buffer.append ("|").append (productFilter);
                    }
                    if (this.feedFilter != null)
                    {
                    	buffer.append ("|").append ("FeedUpdate=" + feedFilter);
                    }
                    buffer.append ("~");

                    writer.write (buffer.toString ());
                    writer.flush ();
                    log ("changeSetting: " + buffer);

                    sent = true;
                }
                else
                {
                    attempt++;
                    // An interrupted sleep still counts as an attempt.
                    Thread.sleep (1000);

                    if (attempt <= 5)
                    {
                        continue;
                    }
                    else
                    {
                        log ("Retry 5 times already. ChangeSetting failed.");
                        return;
                    }
                }
            }
            catch (IOException ex)
            {
                // A write failure closes the socket. The loop then waits while run reconnects, and
                // that reconnect already sends the new settings.
                closeSocket ();
            }
            catch (InterruptedException ex)
            {
                //do nothing
            }
        }
    }

    /**
     * requestStreamStart
     * 
     * @return false if the server rejected the request
     * @throws Exception
     */
    private boolean requestStreamStart () throws Exception
    {
        StringBuffer buffer = new StringBuffer (100);
        String rawMessage = null;
        // Fields are separated by '|' and the request ends with '~'. With client type C, session
        // abc, stream type 3, interval 1000, mode -1 and no filters, the request is
        // "REQUEST_QUOTE_STREAM_START|C|abc|3|1000|N|Y|Y|Y|-1|~". An interval of 0 is sent as
        // TICK.
        buffer.append (this.binary ? "REQUEST_QUOTE_STREAM_BINARY_START" : "REQUEST_QUOTE_STREAM_START");
        buffer.append ("|").append (clientType);
        buffer.append ("|").append (sessionId);
        buffer.append ("|").append (streamType);
        buffer.append ("|").append (streamInterval == 0 ? "TICK" : Long.toString (streamInterval));
        buffer.append ("|").append (streamPriceOnDayEnd ? "Y" : "N");
        buffer.append ("|").append (streamHighLow ? "Y" : "N");
        buffer.append ("|").append (streamTime ? "Y" : "N");
        buffer.append ("|").append (streamActive ? "Y" : "N");
        buffer.append ("|").append (streamMode);
        buffer.append ("|");
        if (productFilter != null)
        {
            buffer.append (productFilter).append ("|");
        }
        // A feed filter equal to the text "null" is treated as absent.
        if (feedFilter != null && !feedFilter.equals ("null"))
        {
        	buffer.append (new StringBuffer ("FeedUpdate=").append (feedFilter).toString ());
        }
        buffer.append ("~");

        writer.write (buffer.toString ());
        writer.flush ();
        log ("requestStreamStart: " + (binary ? "Binary " : "String ") + clientType);

        // In binary mode no reply is read here. Listeners get no onStreamStartReply, and the start
        // always counts as accepted.
        if (!binary)
        {
            boolean success = true;

            try
            {
                // Blocks for up to socketTimeout. A timeout is rethrown, and run closes the socket
                // and reconnects.
                rawMessage = reader.readLine ();
                if (rawMessage == null)
                {
                    success = false;
                }
                else if (rawMessage.equals ("Invalid_Session") || rawMessage.equals ("Invalid_Request") || rawMessage.startsWith ("Invalid"))
                {
                    success = false;
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace ();
                throw ex;
            }

            // dispatch to all listeners
            if (!asyncEvent)
            {
                for (int i = 0; i < listeners.size (); i++)
                {
                    final StreamListener listener = (StreamListener) listeners.get (i);
                    listener.onStreamStartReply (success);
                }
            }
            else
            {
                enqueueEvent (new AsyncEvent (AsyncEvent.TYPE_STREAM_START, Boolean.valueOf (success), null, null));
            }

            // pass an accepted reply line on to the message handler as well
            if (success)
            {
                // The reply line to an accepted start is also data. "noData" counts as a heart
                // beat, and anything else is parsed like a streamed line, after listeners have
                // heard that the start succeeded.
                handleMessage (rawMessage);
            }

            if (!success)
            {
                return false;
            }
        } // if not binary

        return true;
    }

    private void handleMessage (final String rawMessage)
    {
        // In text mode a "noData" line, in any letter case, is the heart beat. It does not update
        // lastPriceTime.
        if (rawMessage.equalsIgnoreCase ("noData"))
        {
            lastHeartBeatTime = System.currentTimeMillis();
            notifyHeartBeat ();
        }
        else
        {
        	// The text after the first '|' is passed on. Without a '|', indexOf returns -1 and the
        	// whole message is passed.
        	if (rawMessage.startsWith ("Invalid_Change"))
        	{
        		int start = rawMessage.indexOf ('|');
        		String invalidChange = rawMessage.substring (start + 1);
        		if (asyncEvent)
                {
                    enqueueEvent (new AsyncEvent (AsyncEvent.TYPE_INVALID_CHANGE, invalidChange, null, null));

                }
                else
                {
                    for (int i = 0; i < listeners.size (); i++)
                    {
                        final StreamListener listener = (StreamListener) listeners.get (i);
                        listener.onInvalidChange (invalidChange);
                    }

                    return;
                }
        	}
        	else
        	{
                // Every other message, feed messages included, counts as price activity for
                // PriceChangeChecking.
                lastPriceTime = System.currentTimeMillis();
            	
            	if (rawMessage.startsWith (PRODUCT_VENDOR_UPDATE))
            	{
            		// After the prefix, '&' separates sections and '^' separates items. Section 0
            		// holds products and every later section holds vendors. "FPV$p1^p2&v1" gives
            		// products p1 and p2 and vendor v1. StringTokenizer skips empty tokens, so
            		// with an empty product section ("FPV$&v1") the vendor items are read as
            		// section 0.
            		StringTokenizer stk = new StringTokenizer (rawMessage.substring (PRODUCT_VENDOR_UPDATE.length ()), "&");
            		ArrayList productList = new ArrayList ();
    		        ArrayList vendorList = new ArrayList ();
    		        int section = 0;
    		        while (stk.hasMoreTokens ())
    		        {
    		        	StringTokenizer stk1 = new StringTokenizer (stk.nextToken (), "^");
    		        	while (stk1.hasMoreTokens ())
    		        	{
    		                if (section == 0)
    		                {
    		                    ProductUpdate productUpdate = new ProductUpdate (stk1.nextToken ());       
    		                    // Items whose description comes back null are left out of the list
    		                    // sent to listeners.
    		                    if (productUpdate.getQSDescription () != null)
    		                    {
    		                        productList.add (productUpdate);
    		                    }
    		                }
    		                else
    		                {
    		                    VendorUpdate vendorUpdate = new VendorUpdate (stk1.nextToken ());
    		                    if (vendorUpdate.getVendorDescription () != null)
    		                    {
    		                        vendorList.add (vendorUpdate);
    		                    }
    		                }
    		        	}
    		        	
    		        	section++;
    		        }
    		        
    		        if (asyncEvent)
    		        {
                        enqueueEvent (new AsyncEvent (AsyncEvent.TYPE_FEED_PRODUCT_CHANGE, productList, vendorList, null));
                    }
                    else
                    {
                    	for (int i = 0; i < feedListeners.size (); i++)
                        {
                            final StreamFeedListener feedListener = (StreamFeedListener) feedListeners.get (i);
                            feedListener.onFeedProductChange (productList, vendorList);
                        }
                    }
            	}
            	else if (rawMessage.startsWith (VENDOR_UPDATE_ONLY))
            	{
            		StringTokenizer stk = new StringTokenizer (rawMessage.substring (VENDOR_UPDATE_ONLY.length ()), "^");
            		ArrayList vendorList = new ArrayList ();
            		while (stk.hasMoreTokens ())
            		{
            			VendorUpdate vendorUpdate = new VendorUpdate (stk.nextToken ());
		                if (vendorUpdate.getVendorDescription () != null)
		                {
		                    vendorList.add (vendorUpdate);
		                }
            		}
            		
            		if (asyncEvent)
    		        {
                        enqueueEvent (new AsyncEvent (AsyncEvent.TYPE_FEED_STATUS_CHANGE, vendorList, null, null));
                    }
                    else
                    {
                    	for (int i = 0; i < feedListeners.size (); i++)
                        {
                            final StreamFeedListener feedListener = (StreamFeedListener) feedListeners.get (i);
                            feedListener.onFeedStatusChange (vendorList);
                        }
                    }	
            	}
            	else if (rawMessage.startsWith (FEED_PRICE_UPDATE))
            	{
            		// Section 0 holds the sequence (if it has several '^' items, the last one
            		// wins), section 1 holds feed prices, and later sections hold engine prices.
            		// Without a sequence it stays "0". It is parsed as a long only at dispatch, so
            		// a non-numeric value throws there.
            		StringTokenizer stk = new StringTokenizer (rawMessage.substring (FEED_PRICE_UPDATE.length ()), "&");
            		String sequence = "0";
            		ArrayList feedPriceList = new ArrayList ();
    		        ArrayList enginePriceList = new ArrayList ();
    		        int section = 0;
    		        while (stk.hasMoreTokens ())
    		        {
    		        	StringTokenizer stk1 = new StringTokenizer (stk.nextToken (), "^");
    		        	while (stk1.hasMoreTokens ())
    		        	{
    		                if (section == 0)
    		                {
    		                	sequence = stk1.nextToken();
    		                }
    		                else if (section == 1)
    		                {
    		                	FeedPriceUpdate feedPriceUpdate = new FeedPriceUpdate (stk1.nextToken ());
            		        	feedPriceList.add (feedPriceUpdate);
    		                }
    		                else
    		                {
    		                	EnginePriceUpdate enginePriceUpdate = new EnginePriceUpdate (stk1.nextToken ());
            		        	enginePriceList.add (enginePriceUpdate);
    		                }
    		        	}
    		        	
    		        	section++;
    		        }
    		        
    		        if (asyncEvent)
    		        {
    		        	enqueueEvent (new AsyncEvent (AsyncEvent.TYPE_FEED_QUOTE_CHANGE, sequence, feedPriceList, enginePriceList));
                    }
                    else
                    {
                    	for (int i = 0; i < feedListeners.size (); i++)
                        {
                            final StreamFeedListener feedListener = (StreamFeedListener) feedListeners.get (i);
                            feedListener.onFeedQuoteChange (Long.parseLong (sequence), feedPriceList, enginePriceList);
                        }
                    }
            	}
            	else
            	{
            		// Shares this object's lock with changeSetting's map reset, so a batch is
            		// never split between the old and the new map.
            		synchronized (this)
                    {
                        ArrayList updateList = new ArrayList (quotePriceMap.size ());
                        // Taken before the batch. On the first batch after start or reset, the
                        // list is empty, so newProductChanges stays null and all products count as
                        // known. Later batches report only products first seen in them.
                        int productChangesCount = streamProductTradings.size ();
                        ArrayList newProductChanges = null;
                        
            			StringTokenizer stk = new StringTokenizer (rawMessage, "^");
            			
            			while (stk.hasMoreTokens ())
                        {
                            String token = stk.nextToken ();
                            QuotePriceUpdate update = new QuotePriceUpdate (token);
                            updateList.add (update);
                            
                            // Updates with an ask of "0" still reach listeners in updateList, but
                            // they do not change the map or the trading list.
                            if (update.getAsk ().equals("0"))
                                continue;
                            
                            quotePriceMap.put (update.getQSDescription (), update);
                            
                            StreamProductTrading p = null;
                            // Linear scan over the trading list. Descriptions stay unique because
                            // one is added only when the scan finds no match.
                            for (int index = 0; index < streamProductTradings.size (); index++)
                            {
                            	StreamProductTrading temp_p = (StreamProductTrading) streamProductTradings.get (index);
                                if (temp_p.getQSDescription ().equals (update.getQSDescription ()))
                                {
                                    p = temp_p;
                                    break;
                                }
                            }
            
                            if (p == null)
                            {
                                p = new StreamProductTrading (update.getMarketCode (), update.getQSDescription ());                            
                                streamProductTradings.add (p);
                                
                                if (productChangesCount > 0)
                                {
                                    if (newProductChanges == null)
                                    {
                                        newProductChanges = new ArrayList ();
                                    }
                                    
                                    newProductChanges.add (update);
                                }
                            }
            
                            p.setCurrPrice (update);
                        }
            			
            			if (!asyncEvent)
                        {
                            for (int i = 0; i < listeners.size (); i++)
                            {
                                final StreamListener listener = (StreamListener) listeners.get (i);
                                listener.onQuoteDataChange (quotePriceMap, updateList, newProductChanges);
                            }
                        }
                        else
                        {
                            // The event holds the live map, not a copy. Listeners see its state at
                            // dispatch time, and after changeSetting a queued event still refers
                            // to the replaced map.
                            enqueueEvent (new AsyncEvent (AsyncEvent.TYPE_QUOTE_UPDATE, quotePriceMap, updateList, newProductChanges));
                        }
                    }
            	} // if (rawMessage.startsWith (PRODUCT_VENDOR_UPDATE))
            	
            	
            } // if (rawMessage.startsWith ("Invalid_Change"))
        } // if rawMessage equal noData
    }

    /**
     * Runs after the first message on each connection.
     */
    private void handleResume () throws SocketException
    {
        // reset the retry counter, so the reconnect delay starts from zero again
        retryCount = 0;

        // connection restored, switch to the short socket timeout
        socket.setSoTimeout (this.shortSocketTimeout);
        // The socket may not accept the exact value, so the applied timeout is read back and
        // logged.
        if (socket.getSoTimeout () != this.shortSocketTimeout)
        {
            log ("Failed to Shorten the Socket Timeout to " + this.shortSocketTimeout + ", Value Set " + socket.getSoTimeout ());
        }
        else
        {
            log ("Shorten the Socket Timeout to " + this.shortSocketTimeout);
        }

        // dispatch to all listeners
        if (!asyncEvent)
        {
            for (int i = 0; i < listeners.size (); i++)
            {
                final StreamListener listener = (StreamListener) listeners.get (i);
                listener.onQuoteServerResumeSuccess ();
            }
        }
        else
        {
            enqueueEvent (new AsyncEvent (AsyncEvent.TYPE_RESUME_SUCCESS, null, null, null));
        }
    }

    private void notifyServerLost ()
    {

        if (!asyncEvent)
        {
            for (int i = 0; i < listeners.size (); i++)
            {
                final StreamListener listener = (StreamListener) listeners.get (i);
                listener.onQuoteServerLost ();
            }
        }
        else
        {
            enqueueEvent (new AsyncEvent (AsyncEvent.TYPE_SERVER_LOST, null, null, null));
        }
    }

    /**
     * Dispatches directly, without the event queue. Used just before run ends and clears the
     * listeners.
     */
    private void notifyServerLostSync ()
    {
        for (int i = 0; i < listeners.size (); i++)
        {
            final StreamListener listener = (StreamListener) listeners.get (i);
            listener.onQuoteServerLost ();
        }
    }

    private void notifyHeartBeat ()
    {
        // one async event reaches every listener
        if (asyncEvent)
        {
            enqueueEvent (new AsyncEvent (AsyncEvent.TYPE_HEART_BEAT, null, null, null));
            return;
        }
        for (int i = 0; i < listeners.size (); i++)
        {
            final StreamListener listener = (StreamListener) listeners.get (i);
            listener.onHeartBeat ();
        }
    }

    // hadnle binary streaming data
    
    /**
     * Parses the packets in the buffer. Each packet starts with a type byte:
     * <pre>
     * 1 - heart beat, 2 bytes
     * 2 - quote packet: 2-byte big-endian total length, payload, then a check byte
     *     (XOR of the payload bytes modulo 11)
     * 3 - acknowledge message: 1-byte length followed by the message text
     * </pre>
     * An incomplete quote packet is kept in the buffer for the next read.
     * @return false if the data is invalid or an acknowledge message was received
     */
    private boolean parseBinary (QuickByteBuffer buffer)
    {
        byte s;
        byte CRC, receivedCRC;
        short len;
        int i = 0;
        byte[] byteBuffer = buffer.toByteArrayShare ();

        // The buffer may hold several packets, and the last one may be partial. Each pass handles
        // one packet, starting at index i.
        while (i < buffer.size ())
        {
            s = byteBuffer[i];
            // A heart beat packet is two bytes long, and its second byte is not read. It refreshes
            // lastHeartBeatTime, which PriceChangeChecking uses to decide the connection is still
            // alive.
            if (s == 1)
            {
                // heart beat
                lastHeartBeatTime = System.currentTimeMillis();
                notifyHeartBeat ();
                i += 2;
                continue;
            }

            if (s != 2)
            {
                // An acknowledge message ends parsing. The whole buffer is discarded, including
                // any packets after it, and the false return closes the connection.
                if (s == 3)
                {
                    // acknowledge message
                    s = byteBuffer[i + 1];
                    String ackMsg = bytesToString (byteBuffer, i + 2, s);
                    log ("ACK Message: " + ackMsg);
                    // The reset drops every buffered byte, not just the acknowledge packet.
                    buffer.reset ();
                    return false;
                }

                log ("Invalid starting byte! " + byteBuffer[i]);
                buffer.reset ();
                return false;
            }

            // quote packet: header not complete yet, continue in next read
            if (buffer.size () - i < 4)
            {
                break;
            }

            // The length counts the whole packet: type byte, two length bytes, payload and check
            // byte. A packet with an empty payload therefore has length 4. Lengths of 0x8000 and
            // above come back negative from bytesToShort, so they also fail the check below.
            len = bytesToShort (byteBuffer[i + 1], byteBuffer[i + 2]);
            if (len < 4)
            {
                log ("Invalid packet length! " + len);
                buffer.reset ();
                return false;
            }
            // The packet is not complete yet. i still points at its type byte, so the shift after
            // the loop keeps the whole packet.
            if ((i + len) > buffer.size ())
            {
                // packet not complete yet
                break;
            }

            // cal crc
            CRC = 0;
            // The check byte covers only the payload: indices i+3 up to i+len-2, after the type
            // byte and two length bytes and before the check byte. For a packet with len 10 at i
            // 0, bytes 3 to 8 are XORed and byte 9 holds the received value.
            for (int endByte = i + 3; endByte < i + len - 1; endByte++)
            {
                CRC = (byte) (CRC ^ byteBuffer[endByte]);
            }
            receivedCRC = byteBuffer[i + len - 1];
            // The received byte must equal the XOR of the payload taken modulo 11. Any mismatch
            // drops all buffered data, and the false return makes run close and rebuild the
            // connection.
            if (receivedCRC != (CRC % 11))
            {
                log ("CRC check failed!");
                buffer.reset ();
                return false;
            }
            // The end index passed on is the position of the check byte, so the quote parser sees
            // only the payload.
            handleBinaryQuotes (buffer.toByteArrayShare (), i + 3, i + len - 1);

            // Moves i to the type byte of the next packet. When the loop ends, i counts the bytes
            // that were fully handled.
            i += len;
        } // while data has more packets

        // drop the handled bytes
        buffer.shiftLeft (i);

        return true;
    }

    private void handleBinaryQuotes (byte[] data, int off, int endIdx)
    {
        ArrayList updateList = BinaryPacketParser.parseQuoteUpdateList (data, off, endIdx);
        
        // Set once per packet, before the updates are applied.
        lastPriceTime = System.currentTimeMillis();
        synchronized (this)
        {
            QuotePriceUpdate currUpdate;
            int productChangesCount = streamProductTradings.size ();
            ArrayList newProductChanges = null;

            for (int i = 0; i < updateList.size (); i++)
            {
                currUpdate = (QuotePriceUpdate) updateList.get (i);

                // if the high / low bid is missing, take it from the last update in quotePriceMap
                if (currUpdate.getHighBid () == null || currUpdate.getLowBid () == null)
                {
                    QuotePriceUpdate changedLatestPrice = (QuotePriceUpdate) quotePriceMap.get (currUpdate.getQSDescription ());

                    if (currUpdate.getHighBid () == null && changedLatestPrice != null)
                    {
                        currUpdate.setHighBid (changedLatestPrice.getHighBid ());
                    }
                    if (currUpdate.getLowBid () == null && changedLatestPrice != null)
                    {
                        currUpdate.setLowBid (changedLatestPrice.getLowBid ());
                    }
                }

                quotePriceMap.put (currUpdate.getQSDescription (), currUpdate);

                StreamProductTrading p = null;

                for (int index = 0; index < streamProductTradings.size (); index++)
                {
                    StreamProductTrading temp_p = (StreamProductTrading) streamProductTradings.get (index);
                    if (temp_p.getQSDescription ().equals (currUpdate.getQSDescription ()))
                    {
                        p = temp_p;
                        break;
                    }
                }

                if (p == null)
                {
                    p = new StreamProductTrading (currUpdate.getMarketCode (), currUpdate.getQSDescription ());
                    streamProductTradings.add (p);

                    if (productChangesCount > 0)
                    {
                        if (newProductChanges == null)
                        {
                            newProductChanges = new ArrayList ();
                        }

                        newProductChanges.add (currUpdate);
                    }
                }
                
                p.setCurrPrice (currUpdate);
            }

            if (!asyncEvent)
            {
                for (int i = 0; i < listeners.size (); i++)
                {
                    final StreamListener listener = (StreamListener) listeners.get (i);
                    listener.onQuoteDataChange (quotePriceMap, updateList, newProductChanges);
                }
            }
            else
            {
                enqueueEvent (new AsyncEvent (AsyncEvent.TYPE_QUOTE_UPDATE, quotePriceMap, updateList, newProductChanges));
            }
        }
    }

    /**
     * Send quote stream stop request to quote stream server
     * @return true - request sent
     * @throws IOException
     */
    private boolean requestStreamStop () throws IOException
    {
        StringBuffer request = new StringBuffer (50);
        request.append ("REQUEST_QUOTE_STREAM_STOP").append ("~");

        writer.write (request.toString ());
        writer.flush ();
        // Cleared so that PriceChangeChecking and changeSetting stop treating the stream as live.
        streamStarted = false;

        log ("requestStreamStop");
        return true;
    }

    /**
     * Establish connection to quote stream server.
     * @throws IOException
     * @throws InterruptedException
     */
    private void connect () throws IOException, InterruptedException
    {
        try
        {
            // Cleared first so that any exception in this method leaves the connector marked as
            // not connected.
            connected = false;

            // The index is advanced before each attempt. In round robin mode it starts at -1, so
            // the first host used is index 0. With four hosts and a random start of 2 (stored as
            // 1), the hosts are tried in the order 2, 3, 0, 1, 2 and so on.
            hostIndex = (++hostIndex) % hosts.length;
            String qsHost = hosts[hostIndex];
            // The port is chosen uniformly from fromPort to toPort inclusive. For 9000 to 9003,
            // nextInt(4) adds 0 to 3. toPort must not be below fromPort at the same index, because
            // nextInt throws IllegalArgumentException for a bound of zero or less.
            int qsPort = fromPorts[hostIndex] + random.nextInt (toPorts[hostIndex] - fromPorts[hostIndex] + 1);

            // wait longer with each retry; resumeToBuildSocket() ends the wait early
            long sleep = retryCount * 1000L + (retryCount == 0 ? 0 : 3000);

            // but, we can't afford to sleep for too long
            if (sleep > 20000) // 20 seconds
            {
                // With no retries yet there is no wait. After that the wait is retryCount seconds
                // plus 3 seconds: 1 gives 4000 ms, 2 gives 5000 ms, and 17 gives exactly 20000 ms.
                // From 18 on the value is capped here.
                sleep = 20000;
            }

            log ("Sleep for " + sleep + " msec and try connecting to [" + hostIndex + "] " + qsHost + ":" + qsPort);
            if (sleep > 0)
            {
                synchronized (this)
                {
                    // wait releases this object's monitor, so handleMessage, handleBinaryQuotes
                    // and changeSetting are not blocked during the delay. resumeToBuildSocket's
                    // notify ends the wait early. An interrupt from close throws
                    // InterruptedException out of connect, and run then checks stopRequested.
                    this.wait (sleep);
                }
            }

            socket = new Socket (qsHost, qsPort);
            // This long timeout applies until the first message arrives, and handleResume then
            // shortens it. A read that times out throws, and run closes the socket and reconnects.
            socket.setSoTimeout (this.socketTimeout);
            if (socket.getSoTimeout () != this.socketTimeout)
            {
                log ("Failed to set the Socket Timeout to " + this.socketTimeout + ", Value Set " + socket.getSoTimeout ());
            }

            log ("Existing SoLinger: " + socket.getSoLinger ());

            if (hardClose)
            {
                // SO_LINGER with a zero timeout makes close reset the connection and discard
                // unsent data, instead of finishing it gracefully.
                socket.setSoLinger (true, 0);
                log ("Enable Hard Close SoLinger: " + socket.getSoLinger ());
            }
            else
            {
                socket.setSoLinger (false, -1);
                log ("Enable Graceful Close SoLinger: " + socket.getSoLinger ());
            }

            inputStream = socket.getInputStream ();
            // In text mode only reader is read, and in binary mode only inputStream.
            // BufferedReader reads ahead, so reading from both would split the incoming data
            // between them.
            reader = new BufferedReader (new InputStreamReader (socket.getInputStream ()));
            writer = new BufferedWriter (new OutputStreamWriter (socket.getOutputStream ()));
            // connected is set only after the socket and both streams exist. run's catch relies on
            // this to tell a connect failure apart from a failed stream start.
            connected = true;
        }
        finally
        {
        	// increase retry count
        	retryCount++;
        }
    }

    public void resumeToBuildSocket ()
    {
        synchronized (this)
        {
            this.notify ();
        }
    }

    /**
     * Can run on the stream thread, on the checker thread or on a changeSetting caller. Errors are
     * logged, not thrown, so the socket close below runs even if closing a stream fails.
     */
    private void closeSocket ()
    {
        try
        {
            if (reader != null)
            {
                reader.close ();
            }
            if (inputStream != null)
            {
                inputStream.close ();
            }
            if (writer != null)
            {
                writer.close ();
            }
        }
        catch (Throwable e)
        {
            logError ("Error kill socket, closing in/out stream!", e);
        }
        finally
        {
            reader = null;
            inputStream = null;
            writer = null;
        }

        try
        {
            if (socket != null)
            {
                socket.close ();
            }
        }
        catch (Throwable e)
        {
            logError ("Error kill socket, closing socket!", e);
        }
        finally
        {
            socket = null;

            // Cleared last, so nothing else acts on the closed socket once this method returns.
            connected = false;
            streamStarted = false;
        }
    }

    private void logError (Object o, Throwable e)
    {
        System.out.println (o);
        if (e != null)
        {
            e.printStackTrace ();
        }
    }

    private void log (Object o)
    {
        System.out.println (o);
    }

    // Main dispatching loop
    public void run ()
    {
        // The queue and the dispatcher exist only when asyncEvent is true at the start of run.
        // Every enqueueEvent call depends on this, which is why setAsyncEvent refuses changes once
        // the thread is alive.
        if (asyncEvent)
        {
            eventQueue = new SynLinkedList ();
            eventDispatcher = new AsyncEventDispatcher ();
            eventDispatcher.start ();
        }

        // buffered data
        QuickByteBuffer dataStore = binary ? new QuickByteBuffer (bufferSize) : null;

        // for incoming requests
        QuickByteBuffer incomingBuffer = binary ? new QuickByteBuffer (bufferSize) : null;

        // true until the first update after (re)connecting
        boolean firstTime = true;

        stopped = false;

        // check price change
        PriceChangeChecking priceChecking = new PriceChangeChecking ();
        // A new checker thread is started on each run. It may sleep up to priceChangeInterval
        // after requestStop before it ends.
        priceChecking.start ();

        // main loop
        while (!stopRequested)
        {
            try
            {
                connect ();

                // reset buffers
                if (binary)
                {
                    dataStore.reset ();
                    incomingBuffer.reset ();
                }

                streamStarted = false;
                // A rejected start ends the whole connector, not just this attempt. The break
                // skips reconnecting and goes straight to clean up. This includes a server that
                // closes the connection before replying.
                if (requestStreamStart ())
                {
                    streamStarted = true;
                }
                else
                {
                    log ("Stopping the StreamConnector due to invalid request");
                    break;
                }
            }
            catch (Throwable e)
            {
                // A failed connect is always retried, even when autoReconnect is off. That flag
                // only applies after a stream has been started. Each failed attempt notifies
                // listeners that the server was lost.
                if (!connected)
                {
                    logError ("Error connecting to socket", e);
                }
                else
                {
                    logError ("Error requesting stream start", e);

                    // in case that the connection is partially established
                    // and failed
                    closeSocket ();
                }

                notifyServerLost ();
                firstTime = true;
                continue;
            }

            // Both times are reset so that PriceChangeChecking measures silence from this
            // connection. Otherwise stale times from before the reconnect would close the new
            // socket right away.
            lastPriceTime = System.currentTimeMillis();
            lastHeartBeatTime = System.currentTimeMillis();
            
            // enter loop only if connect successfully
            while (!stopRequested)
            {
                try
                {
                    if (!binary)
                    {
                        // A null line means the server closed the stream. It falls through to
                        // closing the socket.
                        String message = reader.readLine ();
                        if (message != null)
                        {
                            handleMessage (message);
                            // The first message on each connection counts as a resume. It shortens
                            // the timeout, clears retryCount and tells listeners, in that order.
                            if (firstTime)
                            {
                                handleResume ();
                                firstTime = false;
                            }
                            continue;
                        }
                    }
                    else
                    {
                        // grow the buffer when the free space is down to bufferIncrement
                        if (incomingBuffer.capacity () - incomingBuffer.size () <= bufferIncrement)
                        {
                            incomingBuffer.ensureCapacity (incomingBuffer.capacity () + bufferIncrement);
                        }

                        // The read starts after the bytes already held, so a partial packet left
                        // by parseBinary is completed by the new data. A return of -1 means end of
                        // stream and falls through to closing the socket.
                        int numRead = inputStream.read (incomingBuffer.toByteArrayShare (), incomingBuffer.size (), incomingBuffer.capacity () - incomingBuffer.size ());

                        if (numRead >= 0)
                        {
                            incomingBuffer.setSize (incomingBuffer.size () + numRead);

                            // check and parse message
                            if (parseBinary (incomingBuffer))
                            {
                                if (firstTime)
                                {
                                    handleResume ();
                                    firstTime = false;
                                }
                                continue;
                            }
                        }
                    } // if binary
                }
                catch (Throwable e)
                {
                    logError ("Error reading streaming update, closing the connection ...", e);
                } // try readline

                // end of stream, invalid data or read error: close the socket and reconnect; with no
                // auto-connect the loss is told once, below
                closeSocket ();
                // When autoReconnect is off, the loss is told by notifyServerLostSync below on
                // this thread, so listeners hear it before run clears the listener list.
                if (autoReconnect)
                {
                    notifyServerLost ();
                }
                firstTime = true;
                break;
            } // while reading stream

            // current quote stream server connection is lost, if no auto-connect then exit the connect loop
            if (!autoReconnect)
            {
                notifyServerLostSync ();
                break;
            }
        } // while data loop

        // check price change
        priceChecking.requestStop ();

        // general clean up
        try
        {
            // The stop request is sent only if the socket is still open. PriceChangeChecking or
            // changeSetting may already have closed it.
            if (connected)
            {
                requestStreamStop ();
            }
            closeSocket ();
        }
        catch (IOException e)
        {

        }

        // Async events still queued after this point reach no listener.
        listeners.clear ();
        feedListeners.clear ();
        // Set last, so isStopped returns true only after clean up has finished.
        stopped = true;
    } // run
    
    private void enqueueEvent (final AsyncEvent event)
    {
        // The check runs before each add. At 101 queued events, 25 are removed, leaving 76, and
        // the add makes 77. Events are dropped regardless of type, so stream-start, resume or
        // server-lost events can be lost along with quote updates.
        if (eventQueue.size () > 100)
        {
            try
            {
                // holding more than 100 events, drop the 25 oldest ones
                log ("Event queue exceed its max. size: 100 drop off #events: 25");
                int c = 25;
                while (c-- > 0 && eventQueue.size () != 0)
                {
                    eventQueue.removeFirst (1L);
                }
            }
            catch (InterruptedException e)
            {
                logError ("Clearing event queue clear with exception", e);
            }
        }
        
        eventQueue.addLast (event);
    }
    
    public boolean isConnected ()
    {
        return connected;
    }
    
    public boolean isStreamStarted ()
    {
        return streamStarted;
    }

    /**
     * Get the map of the latest QuotePriceUpdate per QS description.
     * The QuotePriceUpdates in the map are the latest and should not be messed up
     *
     * @return Map
     */
    public Map getQuotePriceUpdateMap ()
    {
        return quotePriceMap;
    }

    /**
     * Stop stream connection and dispatch threads
     */
    public void close ()
    {
        System.out.println ("Close the StreamConnector");
        try
        {
            // The flag is set before the interrupts, so both loops see it when they wake.
            this.stopRequested = true;

            // A blocking socket read does not end on interrupt, so run may continue until the read
            // returns or times out. The interrupt does end connect's wait and the checker-free
            // sleeps.
            this.interrupt ();

            if (eventDispatcher != null)
            {
                eventDispatcher.interrupt ();

                try
                {
                    eventDispatcher.join (2000);
                }
                catch (InterruptedException e1)
                {
                }
            }

            try
            {
                // Waits at most 2 seconds. The thread may still be running when close returns, so
                // callers should check isStopped.
                this.join (2000);
            }
            catch (InterruptedException e)
            {

            }
        }
        catch (Throwable ex)
        {
            logError ("Error closing StreamConnector!", ex);
        }
    }

    public boolean isStopped ()
    {
        return stopped;
    }

    /**
     * Add StreamListener to the internal stream listener list.
     *
     * @param listener - StreamListener
     */
    public void addListener (StreamListener listener)
    {
        // Duplicates are detected with equals and ignored.
        if (listeners.contains (listener))
        {
            return;
        }
        listeners.add (listener);
    }

    public boolean removeListener (StreamListener listener)
    {
        return listeners.remove (listener);
    }

    public ArrayList getListenerList ()
    {
        // Returns the live list that events are dispatched to.
        return listeners;
    }

    /**
     * Get the StreamProductTrading list. Iterating it is not thread safe, use it carefully.
     *
     * The PriceUpdate in this list is the same instance of that in the
     * map returned in StreamListener.onQuoteDataChange(), and should not
     * be messed up.
     *
     * @return List
     */
    public List getStreamProductTradingList ()
    {
        return streamProductTradings;
    }

    public void addFeedListener (StreamFeedListener listener, String feedFilter)
    {
    	if (feedListeners.contains (listener))
    	{
            return;
    	}
    	feedListeners.add (listener);
    	// There is one feed filter for all feed listeners, and the last one added sets it. It
    	// reaches the server at the next stream start or changeSetting.
    	this.feedFilter = feedFilter;
    }
    
    public boolean removeFeedListener (StreamFeedListener listener)
    {
    	// Removing any feed listener clears the shared feed filter, even if other feed listeners
    	// remain or this one was not registered.
    	this.feedFilter = null;
    	return feedListeners.remove (listener);
    }
    
    public ArrayList getFeedListenerList ()
    {
        return feedListeners;
    }
    
    /**
     * adjust the 'socketTimeout' value silently/dynamically.
     */
    public void setTimeout (int timeout) throws IOException
    {
        this.socketTimeout = timeout;

        // apply to the current socket
        if (this.connected && this.socket != null)
        {
            // Replaces the short timeout set by handleResume on the current socket. It stays in
            // effect until the next reconnect.
            socket.setSoTimeout (timeout);
            if (socket.getSoTimeout () != timeout)
            {
                log ("Failed to set the Socket Timeout to " + timeout + ", Value Set " + socket.getSoTimeout ());
            }
        }
    }

    /**
     * adjust the 'shortSocketTimeout' value silently/dynamically, which is used
     * once resumed (at least 5000). Also, adjust the 'socketTimeout' value silently/dynamically.
     */
    public void setTimeout (int shortTimeout, int timeout) throws IOException
    {
        // short timeout value
        if (shortTimeout < 5000)
        {
            // The short timeout is never set below 5000 ms. For example, a request of 2000 stores
            // 5000.
            this.shortSocketTimeout = 5000;
        }
        else
        {
            this.shortSocketTimeout = shortTimeout;
        }

        // read timeout used when connecting
        this.socketTimeout = timeout;

        // apply to the current socket
        if (this.connected && this.socket != null)
        {
            // Replaces the short timeout on the current socket until the next resume.
            socket.setSoTimeout (timeout);
        }
    }

    /**
     * Enable / disable the Hard Close (SO_LINGER with zero timeout)
     *
     * @param hardClose
     * @throws IOException
     */
    public void setHardClose (boolean hardClose) throws IOException
    {
        this.hardClose = hardClose;

        // With no socket, the setting is only stored and is applied at the next connect.
        if (socket == null)
        {
            return;
        }

        log ("Existing SoLinger: " + socket.getSoLinger ());

        if (hardClose)
        {
            socket.setSoLinger (true, 0);
            log ("Enable Hard Close SoLinger: " + socket.getSoLinger ());
        }
        else
        {
            socket.setSoLinger (false, -1);
            log ("Enable Graceful Close SoLinger: " + socket.getSoLinger ());
        }
    }

    /**
     * Check if the stream connector is configured with hard close
     *
     * @return hardClose status
     */
    public boolean isHardClose ()
    {
        return hardClose;
    }

    /**
     * Change the message format between binary or text in stream update.
     *
     * @param usingBinary - true=using binary, false=using String
     */
    public void setBinary (boolean usingBinary)
    {
        this.binary = usingBinary;
    }

    /**
     * Static method to convert two bytes (big-endian) to short
     *
     * @param b1
     * @param b2
     * @return short
     */
    private static short bytesToShort (byte b1, byte b2)
    {
        // The masks stop sign extension. Bytes 0x01 and 0x2C give 300, while 0x80 and 0x00 give
        // -32768 after the cast.
        return (short) (((b1 & 0xFF) << 8) | (b2 & 0xFF));
    }

    /**
     * Static method to convert byte array to String
     *
     * @param buffer
     * @param startIndex - the start index of the string in buffer
     * @param len - the length of the string
     * @return String
     */
    private static String bytesToString (byte[] buffer, int startIndex, int len)
    {
        StringBuilder message = new StringBuilder (len);
        for (int j = 0; j < len; j++)
        {
            // Each byte is sign-extended into a char, so only bytes below 0x80 map to the same
            // character. Byte 0x80 becomes U+FF80.
            char c = (char) buffer[startIndex + j];
            message.append (c);
        }
        return message.toString ();
    }

    /**
     * If client will enable auto-reconnect to quote stream server.
     *
     * @param autoIt - true or false
     */
    public void setEnableAutoReconnect (boolean autoIt)
    {
        this.autoReconnect = autoIt;
    }
    
    /**
     * Query if the client has enabled auto-reconnect to quote stream server.
     *
     * @return true or false
     */
    public boolean getEnableAutoReconnect ()
    {
        return this.autoReconnect;
    }

    /**
     * The connection is closed and rebuilt if no price or heart beat was received
     * within this interval while the stream is started.
     *
     * @param interval - in millisecond. max value = 20000 (20 sec). if above max, use max instead.
     */
    public void setPriceChangeInterval (long interval)
    {
        // Values above 20000 are capped here. The value is also the checker's sleep time between
        // checks.
        if (interval > 20000)
        {
            this.priceChangeInterval = 20000;
        }
        else
        {
            this.priceChangeInterval = interval;
        }
    }

    /**
     * Get the price change interval.
     *
     * @return long
     */
    public long getPriceChangeInterval ()
    {
        return this.priceChangeInterval;
    }

    // pojo as the event object
    private static final class AsyncEvent
    {
        /**
         * These values are used only as switch keys in the dispatcher.
         */
        final static int TYPE_QUOTE_UPDATE = 200;
        final static int TYPE_SERVER_LOST = 300;
        final static int TYPE_RESUME_SUCCESS = 400;
        final static int TYPE_STREAM_START = 50;
        final static int TYPE_HEART_BEAT = 100;
        final static int TYPE_INVALID_CHANGE = 500;
        final static int TYPE_FEED_PRODUCT_CHANGE = 600;
        final static int TYPE_FEED_STATUS_CHANGE = 700;
        final static int TYPE_FEED_QUOTE_CHANGE = 800;

        int type;
        Object data1;
        Object data2;
        Object data3;

        AsyncEvent (int type, Object data1, Object data2, Object data3)
        {
            this.type = type;
            this.data1 = data1;
            this.data2 = data2;
            this.data3 = data3;
        }
    }

    // class for asynchronous event dispatching
    private final class AsyncEventDispatcher extends Thread
    {

        private void dispatchStreamStart (AsyncEvent event)
        {
            // Listener callbacks run while holding the list's monitor.
            synchronized (listeners)
            {
                for (int i = 0; i < listeners.size (); i++)
                {
                    final StreamListener listener = (StreamListener) listeners.get (i);
                    listener.onStreamStartReply (((Boolean) event.data1).booleanValue ());
                }
            }
        }

        private void dispatchHeartBeat (AsyncEvent event)
        {
            synchronized (listeners)
            {
                for (int i = 0; i < listeners.size (); i++)
                {
                    final StreamListener listener = (StreamListener) listeners.get (i);
                    listener.onHeartBeat ();
                }
            }
        }

        private void dispatchQuoteDataChange (AsyncEvent event)
        {
            synchronized (listeners)
            {
                for (int i = 0; i < listeners.size (); i++)
                {
                    final StreamListener listener = (StreamListener) listeners.get (i);
                    listener.onQuoteDataChange ((Map) event.data1, (ArrayList) event.data2, (ArrayList) event.data3);
                }
            }
        }

        private void dispatchQuoteServerLost (AsyncEvent event)
        {
            synchronized (listeners)
            {
                for (int i = 0; i < listeners.size (); i++)
                {
                    final StreamListener listener = (StreamListener) listeners.get (i);
                    listener.onQuoteServerLost ();
                }
            }
        }

        private void dispatchResumeSuccess (AsyncEvent event)
        {
            synchronized (listeners)
            {
                for (int i = 0; i < listeners.size (); i++)
                {
                    final StreamListener listener = (StreamListener) listeners.get (i);
                    listener.onQuoteServerResumeSuccess ();
                }
            }
        }
        
        private void dispatchInvalidChange (AsyncEvent event)
        {
            synchronized (listeners)
            {
                for (int i = 0; i < listeners.size (); i++)
                {
                    final StreamListener listener = (StreamListener) listeners.get (i);
                    listener.onInvalidChange ((String) event.data1);
                }
            }
        }
        
        private void dispatchFeedProductChange (AsyncEvent event)
        {
            synchronized (feedListeners)
            {
                for (int i = 0; i < feedListeners.size (); i++)
                {
                    final StreamFeedListener feedListener = (StreamFeedListener) feedListeners.get (i);
                    feedListener.onFeedProductChange ((ArrayList) event.data1, (ArrayList) event.data2);
                }
            }
        }
        
        private void dispatchFeedStatusChange (AsyncEvent event)
        {
            synchronized (feedListeners)
            {
                for (int i = 0; i < feedListeners.size (); i++)
                {
                    final StreamFeedListener feedListener = (StreamFeedListener) feedListeners.get (i);
                    feedListener.onFeedStatusChange ((ArrayList) event.data1);
                }
            }
        }
        
        private void dispatchFeedQuoteChange (AsyncEvent event)
        {
            synchronized (feedListeners)
            {
                for (int i = 0; i < feedListeners.size (); i++)
                {
                    final StreamFeedListener feedListener = (StreamFeedListener) feedListeners.get (i);
                    feedListener.onFeedQuoteChange (Long.parseLong ((String) event.data1), (ArrayList) event.data2, (ArrayList) event.data3);
                }
            }
        }
        
        public final void run ()
        {
            log ("Event Dispatcher was started");

            // Uses the outer stopRequested, which close sets before interrupting this thread. An
            // interrupt caught below goes straight back to this check.
            while (!stopRequested)
            {
                try
                {
                    AsyncEvent event = (AsyncEvent) eventQueue.removeFirst ();

                    // dispatch to call-backs
                    switch (event.type)
                    {
                        case AsyncEvent.TYPE_QUOTE_UPDATE:
                            {
                                dispatchQuoteDataChange (event);
                                break;
                            }
                        case AsyncEvent.TYPE_HEART_BEAT:
                            {
                                dispatchHeartBeat (event);
                                break;
                            }
                        case AsyncEvent.TYPE_SERVER_LOST:
                            {
                                dispatchQuoteServerLost (event);
                                break;
                            }
                        case AsyncEvent.TYPE_RESUME_SUCCESS:
                            {
                                dispatchResumeSuccess (event);
                                break;
                            }
                        case AsyncEvent.TYPE_STREAM_START:
                            {
                                dispatchStreamStart (event);
                                break;
                            }
                        case AsyncEvent.TYPE_INVALID_CHANGE:
                            {
                                dispatchInvalidChange(event);
                                break;
                            }
                        case AsyncEvent.TYPE_FEED_PRODUCT_CHANGE:
                        	{
                        		dispatchFeedProductChange(event);
                                break;
                        	}
                        case AsyncEvent.TYPE_FEED_STATUS_CHANGE:
                        	{
                        		dispatchFeedStatusChange(event);
                                break;
                        	}
                        case AsyncEvent.TYPE_FEED_QUOTE_CHANGE:
                        	{
                        		dispatchFeedQuoteChange(event);
                                break;
                        	}
                    }
                }
                catch (InterruptedException ex)
                {
                }
                catch (Throwable ex)
                {
                	// A failing listener is logged and does not stop the dispatcher. Later events
                	// are still delivered.
                	logError ("Error dispatching event ", ex);
                }
            }

            log ("Event Dispatcher was stopped");
        }// method: run

    } // class

    /**
     * Closes the socket when the stream has been silent too long. The stream thread's blocked read
     * then fails, and it reconnects through its normal error path.
     */
    private final class PriceChangeChecking extends Thread
    {
        /**
         * A separate flag from the outer stopRequested. Only run's requestStop sets it, at the end
         * of each run.
         */
        private boolean stopRequested = false;

        public final void requestStop ()
        {
            this.stopRequested = true;
        }

        public final void run ()
        {
            this.stopRequested = false;
            
            while (!stopRequested)
            {
                try
                {   
                    // stream started and a period of no price update...
                    if (StreamConnector.this.connected && StreamConnector.this.streamStarted)
                    {
                        // The check happens only once every priceChangeInterval. With 20000 ms, a
                        // silent connection is closed after between 20 and 40 seconds.
                        if ((System.currentTimeMillis() - Math.max(lastPriceTime, lastHeartBeatTime)) > priceChangeInterval)
                        {
                            // close the socket so that the stream thread reconnects
                            log ("No Price/HeartBeat updates...");
                            log ("system:" + System.currentTimeMillis () + "|last Price:" + lastPriceTime + "|last HB:" + lastHeartBeatTime +"|Interval:"+ (System.currentTimeMillis() - Math.max(lastPriceTime, lastHeartBeatTime)));
                            // Closing the socket from this thread makes the stream thread's
                            // pending read throw. That thread then takes the reconnect path.
                            closeSocket ();
                        }
                    }

                    // time to next check
                    Thread.sleep (priceChangeInterval);
                }
                catch (InterruptedException ex)
                {
                }
            }
        }
    }// class PriceChange
} // class
