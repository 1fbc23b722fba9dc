/*
 * Wraps a commons-pool GenericObjectPool built from the given config and factory, turning its
 * checked exceptions into the project's runtime exceptions so callers can borrow and return
 * resources without try blocks.
 */
package com.lorvario.client;

import com.lorvario.exception.BaseException;
import com.lorvario.exception.WrappedException;

import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;

public abstract class ResourcePool <T> {

    protected GenericObjectPool pool;

    public ResourcePool(final GenericObjectPool.Config config, final PoolableObjectFactory factory) {
        pool = new GenericObjectPool(factory, config);
    }

    @SuppressWarnings("unchecked")
    public T borrowResource() {
        try {
            // The cast is unchecked, so an object of another type only fails where the caller uses
            // it as T.
            return (T) pool.borrowObject();
        } catch (Exception e) {
            throw new WrappedException("Could not get a resource from the pool", e);
        }
    }

    public void returnResource(final Object resource) {
        try {
            // A failure here surfaces as BaseException, not WrappedException; both keep the
            // original cause.
            pool.returnObject(resource);
        } catch (Exception e) {
            throw new BaseException("Could not return the resource to the pool", e);
        }
    }
}
