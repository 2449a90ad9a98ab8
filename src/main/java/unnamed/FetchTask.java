package unnamed;

public final class FetchTask
        implements Runnable {
    private TabListener callback;
    private String key;
    private String url;


    public static int CONNECT_TIMEOUT_MS = 50000;

    public static int READ_TIMEOUT_MS   = 60000;


    /**
     * The worker thread starts inside the constructor. http URLs run at maximum priority; any
     * other URL runs at priority 5.
     */
    public FetchTask(String url, String id, TabListener callback) {
        this.callback = callback;
        this.key = id;
        this.url = url;

        Thread fetchWorker = new Thread(this);
        if (url.startsWith("http")) {
            fetchWorker.setPriority(Thread.MAX_PRIORITY);
        } else {
            fetchWorker.setPriority(5);
        }
        fetchWorker.start();
    }

    public final void run() {
        ConnectionManager.getInstance().fetch(
                this.url, this.key, this.callback, this);
    }
}
