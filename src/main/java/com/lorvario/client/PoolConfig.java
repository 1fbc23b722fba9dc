/*
 * Pool settings with idle checking on by default; each setter stores its argument in an inherited
 * config field, and the constructor calls four of them to set the idle and eviction defaults.
 */
package com.lorvario.client;

import org.apache.commons.pool.impl.GenericObjectPool;

public class PoolConfig extends GenericObjectPool.Config {

    public PoolConfig() {

        setTestWhileIdle(true);
        // Idle objects become eligible for eviction after 60000 × 5 = 300000 ms, i.e. five
        // minutes, and the evictor runs every 120000 ms, i.e. two minutes.
        setMinEvictableIdleTimeMillis(60000L * 5);
        setTimeBetweenEvictionRunsMillis(60000L * 2);
        // A negative count makes commons-pool test ceil(idle / 1) objects per run, so -1 checks
        // every idle object on each eviction run.
        setNumTestsPerEvictionRun(-1);
    }

    public void setMaxActive(final int maxActive) {
        this.a = maxActive;
    }

    public void setMaxIdle(final int maxIdle) {
        this.b = maxIdle;
    }

    public void setMinIdle(final int minIdle) {
        this.c = minIdle;
    }

    public void setMaxWait(final long maxWait) {
        this.d = maxWait;
    }

    public void setTestOnBorrow(final boolean testOnBorrow) {
        this.f = testOnBorrow;
    }

    public void setTestOnReturn(final boolean testOnReturn) {
        this.g = testOnReturn;
    }

    public void setTestWhileIdle(final boolean testWhileIdle) {
        h = testWhileIdle;
    }

    public void setTimeBetweenEvictionRunsMillis(final long timeBetweenEvictionRunsMillis) {
        this.i = timeBetweenEvictionRunsMillis;
    }

    public void setNumTestsPerEvictionRun(final int numTestsPerEvictionRun) {
        this.j = numTestsPerEvictionRun;
    }

    public void setMinEvictableIdleTimeMillis(final long minEvictableIdleTimeMillis) {
        this.k = minEvictableIdleTimeMillis;
    }

}
