package pnm.util;

import java.lang.reflect.Method;

/**
 * The Cache Method object is a way of representing the
 * node in the cache, a method represents the route to
 * cache the new value.
 */
class CacheMethod
{
    /**
     * Class that is used to get the cache attribute.
     */
    Class m_cacheClass;

    /**
     * Method that will be used as 'path' to cache attribute.
     */
    Method m_cacheAttributeMethod;
}
