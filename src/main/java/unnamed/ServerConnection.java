package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

final class ServerConnection implements Runnable
{
    private TabListener callback;
    private String url;
    private String pendingRequest;
    private Thread thread;
    private boolean running;
    /**
     * Static: all instances share one connection and one pair of streams.
     */
    private static InputStream input;    
    private static PrintStream output;
    private static StreamConnection connection;
    /**
     * Lines asked for while the one socket is being opened, written once it is open; null when no
     * socket is being opened.
     */
    private static Vector waiting;
    
    
    /***
     * Constructor ServerConnection
     * @param url The URL specifying the server address.
     */
    
    ServerConnection(String url)
    {
        running = false;
        this.url = url;
        return;
    }
    
    /***
     * Sends the specified request to server and receives the response
     * from server.
     * @param request  The request to be send to server.
     * @param callback The listener that receives the server responses.
     */
    
    final void send(String request, TabListener callback)
    {
        String error = sendAndReceive(request, callback, null);
        // A socket that could not be opened keeps no waiting lines; the next request tries again.
        opened(null);
        if(error != null)
            callback.onError(error.substring(0, error.length() - 1), "0", null);
    }

    /**
     * True when no socket is open or being opened: the caller opens one, and lines written
     * meanwhile wait for it.
     */
    static synchronized boolean startOpening()
    {
        if(output != null || waiting != null)
            return false;
        waiting = new Vector();
        return true;
    }

    /**
     * The socket is open (out) or could not be opened (null): the waiting lines go out on it, in
     * order, or are dropped.
     */
    private static synchronized void opened(PrintStream out)
    {
        for(int i = 0; out != null && waiting != null && i < waiting.size(); i++)
            out.println((String)waiting.elementAt(i));
        if(out != null)
            out.flush();
        waiting = null;
    }

    private String sendAndReceive(String requestBody, TabListener callback, StreamConnection cn)
    {
        int read;
        StringBuffer line;
        
        line = new StringBuffer();
        pendingRequest = requestBody;
        this.callback = callback;
        
        // reuse the connection if it is already open
        if(connection != null && input != null && output != null)
        {
            output.println(requestBody);
            output.flush();
            return null;
        }
        
        if(cn == null)
        {
            // Starts at 1, so the connection is attempted at most twice.
            int connectRetry = 1;
            while(connectRetry >= 0)
            {
                try
                {
                    connectRetry--;
                    cn = (StreamConnection)Connector.open(url);
                    break;
                }
                catch (IOException ioe) 
	            {
	            }
            }
        }
        
        // Connection errors come back as the return value, not as exceptions.
        if(cn == null)
            return "Unable to connect. Please check your GPRS/3G and network settings and try again.*";
        
        connection = cn;
        
        PrintStream out = null;
        try
        {
            out = new PrintStream(cn.openOutputStream());
        }
        catch(IOException e)
        {
            DebugLog.log("Error getting output stream : " + e.getMessage());
        }
                    
        if(out == null)
            return "Unable to connect to the server.\nPlease try again.*";
         
        out.println(requestBody);
        out.flush();
        output = out;      
        opened(out);
          
        // start the heartbeat
        if(output != null)
        {
            running = false;
            thread = new Thread(this);
            running = true;
            thread.start();
        }
        
        
        DataInputStream in = null;
        try
        {
            in = new DataInputStream(cn.openInputStream());
        }
        catch(IOException e)
        {
            DebugLog.log("Error getting input stream : " + e.getMessage());
        }
        
        if(in == null)
        {
            closeStreams(true);
            return "Network disconnected, while waiting for server response.\nPlease try again.*";
        }
            
        input = in;
        // Blocks on this thread until the stream ends. A read IOException is treated as end of
        // stream: the socket is closed, so the next request opens a new one, and the caller hears
        // of it; a stream the heartbeat has already replaced ends quietly.
        while(true)
        {
            read = -1;
            try
            {
                read = input.read();
            }
            catch(IOException e)
            {
            }
            if(read == -1)
            {
                if(input != in)
                    return null;
                closeStreams(true);
                return "Network disconnected, while waiting for server response.\nPlease try again.*";
            }
            
            line.append((char)read);
            
            // Byte 10 (newline) ends one reply. Each line is parsed and handed to the callback,
            // and a parse failure is passed on as an error.
            if(read == 10)
            {
                try
                {   
                    Answer response = Answer.parse(line.toString());
                    this.callback.onStreamAnswer(response);
                }
                catch(ArrayIndexOutOfBoundsException e)
                {
                    DebugLog.log("Got invalid response from server as: ArrayIndexOutOfBoundsException during parsing...\n"
                                 +  line);
                    
                    callback.onError("Invalid response from server.(E601)", "0", null);
                }
                catch(Exception e)
                {
                    DebugLog.log("Got invalid response from server as: Exception during parsing...\n" + line);
                    callback.onError("No data available.(E602)", "0", null);
                }
                
                line = new StringBuffer();
                
                try
                {
                    Thread.yield();
                }
                catch(Exception e)
                {
                }
            }
        }
    }
    
    static boolean writeLine(String s)
    {
        synchronized(ServerConnection.class)
        {
            if(waiting != null)
            {
                waiting.addElement(s);
                return true;
            }
        }
        if(output == null)
            return false;
               
        boolean out = false;
        try
        {
            output.println(s);
            output.flush();
            out = true;
        }
        catch(Exception e)
        {
            
        }
        return out;
    }
    
    final boolean close()
    { return closeStreams(true); }
    
    private boolean closeStreams(boolean stopHeartbeat)
    {
        // Returns true only when there was no connection. After closing one, it returns false.
        if(connection == null) return true;
        
        if(input != null)
        {
            try
            {
                input.close();
                input = null;
            }
            catch(IOException e)
            {
            }
            
        }
        if(output != null)
        {
            try
            {
                output.close();
                output = null;
                // With stopHeartbeat false, the running flag is left set so a reconnect can carry
                // on.
                if(stopHeartbeat)
                    running = false;
            }
            catch(Exception e)
            {
            }
        }
        try
        {
            connection.close();
            connection = null;
        }
        catch(Exception e)
        {
        }
        return false;
    }
    
    final String getUrl()
    {
        return url;
    }
    
    
    public final void run()
    {
        StreamConnection newConnection;
        newConnection = null;
        boolean reconnected;
        reconnected = false;
        
        while(running && output != null)
        {
            try
            {
                // Sends "000\n" every READ_TIMEOUT_MS. A failed write triggers a reconnect. If the
                // reconnect fails, it is logged and retried on the next beat.
                output.write("000\n".getBytes());
                if(output.checkError())
                {
                    try
                    {
                        newConnection = (StreamConnection)Connector.open(url);
                        reconnected = true;
                        break;
                    }
                    catch(Exception e2)
                    {
                        DebugLog.log("Error creating connection: " + e2.getMessage());
                    }
                }
                DebugLog.log("Beating..");
                output.flush();
                
                Thread.sleep(FetchTask.READ_TIMEOUT_MS);
            }
            catch(Exception e)
            {
                DebugLog.log("Error in heartbeat: " + e.getMessage());
                running = false;
                break;
            }
        }
        
        if(reconnected)
        {
            DebugLog.log(pendingRequest + "Connection got again, so start streaming" + newConnection);
            // Drops the old streams, then resends the last request on this heartbeat thread. That
            // starts a new heartbeat and runs the read loop here.
            closeStreams(false);
            String error = sendAndReceive(pendingRequest, callback, newConnection);
            if(error != null)
                callback.onError(error.substring(0, error.length() - 1), "0", null);
        }
            
        return;
        
    }
}
