/*
 * Folds an object into a running hash with multiplier 37. A null adds 0, and arrays, nested ones
 * included, are folded element by element. Example: hash 1 with the array {null} gives 37.
 */
package com.mivorio.dev83089.app86605;

import java.lang.reflect.Array;

public final class HashCodeHelper
{
    public static int hashCombine(int hash, Object object)
    {
        if (object == null)
        {
            hash = (hash * 37) + 0;
        }
        else if (!object.getClass().isArray())
        {
            hash = (hash * 37) + object.hashCode();
        }
        else
        {
            int length = Array.getLength(object);

            for (int i = 0; i < length; ++i )
            {
                hash = hashCombine(hash, Array.get(object, i));
            }
        }

        return hash;
    }
}
