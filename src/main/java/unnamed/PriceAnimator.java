/*
 * Animates an int value between two ends for an animation driven by the clock. The factory methods
 * pick a mode and the duration, start stamps the start time, and each getValue call computes the
 * position for the current elapsed time and caches it in current. isFinished compares elapsed time
 * with the duration and also checks whether the cached value has reached the target, so its result
 * depends on the last getValue call. stop freezes the clock by making getElapsed return the stored
 * stopTime.
 */
package unnamed;

/**
 * Moves an int from "from" towards "to" over time. duration is in milliseconds, compared
 * against getElapsed. Mode 0 is linear, 1 eases in and out, and 2 decelerates from an initial
 * velocity.
 */
public final class PriceAnimator {
    private int mode;
    private int from;
    private int to;
    private int duration;
    private long startTime;
    private float velocity;
    private float deceleration;
    /**
     * Cached result of the last getValue call. isFinished reads it through its to == current test.
     */
    private int current;
    /**
     * -1 means the animator is running, and any other value means stop has frozen it.
     */
    private long stopTime = -1L;

    private PriceAnimator(int from, int to, int duration) {
        this.from = from;
        this.to = to;
        this.duration = duration;
        this.current = from;
    }

    /**
     * The duration is the time a velocity in units per millisecond takes to decay to zero at the
     * given deceleration.
     */
    private PriceAnimator(int from, float velocity, float deceleration) {
        this.from = from;
        this.velocity = velocity;
        this.deceleration = deceleration;
        this.duration = (int)(Math.abs(velocity) / deceleration);
    }

    public static PriceAnimator ofLinear(int from, int to, int duration) {
        PriceAnimator animator = new PriceAnimator(from, to, duration);
        animator.mode = 0;
        return animator;
    }

    public static PriceAnimator ofEased(int from, int to, int duration) {
        PriceAnimator animator = new PriceAnimator(from, to, duration);
        animator.mode = 1;
        return animator;
    }

    /**
     * The last parameter is not read, and deceleration is fixed at 0.0004. With velocity 0.8 the
     * duration comes out at about 2000 ms.
     */
    public static PriceAnimator ofDecelerating(int from, int to, float velocity, float ignored) {
        PriceAnimator animator = new PriceAnimator(from, velocity, 4.0E-4F);
        animator.to = to;
        animator.mode = 2;
        return animator;
    }

    /**
     * Without start or setStartTime, startTime stays 0, so the elapsed time is the whole clock
     * value and modes 0 and 1 report the target right away.
     */
    public final void start() {
        this.startTime = System.currentTimeMillis();
    }

    public final long getElapsed() {
        return this.stopTime < 0L ? System.currentTimeMillis() - this.startTime : this.stopTime;
    }

    /**
     * Resetting current to from when it equals to means the to == current test in isFinished no
     * longer passes on its own.
     */
    public final void stop(long stopTime) {
        this.stopTime = stopTime;
        if (this.current == this.to) {
            this.current = this.from;
        }

    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final boolean isFinished() {
        if (this.stopTime < 0L) {
            return this.getElapsed() > this.duration || this.to == this.current;
        } else {
            return this.getElapsed() > this.duration || this.to == this.current;
        }
    }

    /**
     * While stopped, a start time later than the frozen elapsed value returns from unchanged.
     */
    public final int getValue() {
        if (this.stopTime > -1L && this.startTime > this.getElapsed()) {
            return this.from;
        }

        switch(this.mode) {
            case 1: {
                // accelerates over the first half of the duration, decelerates over the second
                int value;
                if (this.isFinished()) {
                    value = this.to;
                } else {
                    float duration = this.duration;
                    float elapsed = (int)this.getElapsed();
                    if (this.stopTime > -1L) {
                        elapsed -= this.startTime;
                        duration -= this.startTime;
                    }

                    float progress = Math.min(elapsed, duration);
                    int distance = Math.abs(this.to - this.from);
                    float half = duration / 2.0F;
                    // From 0 to 100 over 1000 ms: half is 500 and acceleration is 0.0004. At 250
                    // ms the value is 12, at 500 ms it is 50, and at 750 ms it is 87.
                    float acceleration = distance / (half * half);
                    if (this.from < this.to) {
                        if (progress > half) {
                            value = this.from + (int)(acceleration * (-half * half + half * 2.0F * progress - progress * progress / 2.0F));
                        } else {
                            value = this.from + (int)(acceleration * progress * progress / 2.0F);
                        }
                    } else {
                        // When moving downwards, the same curve is mirrored by measuring the
                        // remaining time from the to end. For 100 to 0 at 250 ms, this gives 87.
                        float remaining = duration - progress;
                        if (remaining > half) {
                            value = this.to + (int)(acceleration * (-half * half + half * 2.0F * remaining - remaining * remaining / 2.0F));
                        } else {
                            value = this.to + (int)(acceleration * remaining * remaining / 2.0F);
                        }
                    }
                }

                this.current = value;
                break;
            }
            case 2: {
                int elapsed = (int)this.getElapsed();
                // Distance is v·t − d·t²/2. With velocity 0.8 and elapsed 1000 ms, this is 800 −
                // 200 = 600.
                int offset = (int)(Math.abs(this.velocity) * elapsed - this.deceleration * ((float)elapsed * elapsed / 2.0F));
                if (this.velocity < 0.0F) {
                    offset = -offset;
                }

                int position = offset + this.from;
                // Clamps to the target so that the position never overshoots it, whichever way the
                // animator moves.
                this.current = this.to > this.from ? Math.min(position, this.to) : Math.max(position, this.to);
                break;
            }
            default: {
                int value;
                if (this.isFinished()) {
                    value = this.to;
                } else {
                    float duration = this.duration;
                    float elapsed = (int)this.getElapsed();
                    if (this.stopTime > -1L) {
                        elapsed -= this.startTime;
                        duration -= this.startTime;
                    }

                    int distance = this.to - this.from;
                    // From 10 to 110 over 400 ms, an elapsed time of 100 ms gives 10 + 0.25·100 =
                    // 35.
                    int position = (int)(this.from + elapsed / duration * distance);
                    value = this.to < this.from ? Math.max(this.to, position) : Math.min(this.to, position);
                }

                this.current = value;
                break;
            }
        }

        return this.current;
    }
}
