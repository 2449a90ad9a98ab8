package unnamed;

public final class FetchTask
        implements Runnable {
    private TabListener callback;
    private String body;
    private String url;


    public static int CONNECT_TIMEOUT_MS = 50000;

    public static int READ_TIMEOUT_MS   = 60000;


    /**
     * The worker thread starts inside the constructor. http URLs run at maximum priority; any
     * other URL runs at normal priority.
     */
    public FetchTask(String url, String body, TabListener callback) {
        this.callback = callback;
        this.body = body;
        this.url = url;

        Thread fetchWorker = new Thread(this);
        if (url.startsWith("http")) {
            fetchWorker.setPriority(Thread.MAX_PRIORITY);
        } else {
            fetchWorker.setPriority(Thread.NORM_PRIORITY);
        }
        fetchWorker.start();
    }

    public final void run() {
        ConnectionManager.getInstance().fetch(
                this.url, this.body, this.callback, this);
    }
}
