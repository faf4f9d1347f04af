/*
 * Counts every HTTP call made through the client it is installed in and sums their wall-clock
 * milliseconds. A reporter reads both totals and zeroes them with one atomic swap per counter, so
 * each call is counted in exactly one report.
 */
package com.torrotro.agatha.crawlers;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Counts requests to the crawled source and the time spent on them, reported with each ack.
 */
public class StatsInterceptor implements Interceptor {

    private final AtomicLong requests = new AtomicLong();
    private final AtomicLong timeSpent = new AtomicLong();

    @Override
    public Response intercept(Chain chain) throws IOException {
        long start = System.currentTimeMillis();
        try {
            return chain.proceed(chain.request());
        } finally {
            // The counting sits in finally, so a call that throws still adds one request and its
            // elapsed time.
            requests.incrementAndGet();
            timeSpent.addAndGet(System.currentTimeMillis() - start);
        }
    }

    public long getAndResetRequests() {
        return requests.getAndSet(0);
    }

    public long getAndResetTimeSpent() {
        return timeSpent.getAndSet(0);
    }
}
