/*
 * Converts maps, iterables and scalar values into the Fuj and FujArr tree types used by reports:
 * to walks a map's keys, wrap recurses through nested values, and unpackChars decrypts the
 * package-name prefix that wrap compares against.
 */
package com.selrotor.core.util;

import internal.text.cipher.block.BlockCipher;

import com.selrotor.core.io.fuj.Fuj;
import com.selrotor.core.io.fuj.FujArr;
import com.selrotor.core.io.fuj.FujException;

import java.util.Iterator;
import java.util.Map;

/**
 * Class that holds helper methods for the report system.
 */
public class ReportHelper {

    /**
     * Each key becomes its toString() text and each value goes through wrap, so nested maps and
     * lists recurse; a null key throws NullPointerException here.
     */
    public static Fuj to(Map map) throws FujException, OutOfMemoryError {
        Fuj fuj = new Fuj();
        //
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            Object val = iterator.next();
            fuj.p(val.toString(), (wrap(map.get(val))));
        }
        return fuj;
    }

    public static Object wrap(Object object) {
        Object result = null;
        //
        if (object == null) {
            return result;
        }
        // Already converted trees are returned unchanged, which also ends the recursion.
        if (object instanceof FujArr || object instanceof Fuj) {
            return object;
        }
        if (object.equals(null)) {
            return object;
        }
        try {
            // Iterables become a FujArr in iteration order; elements wrap cannot convert are
            // stored as null.
            if (object instanceof Iterable) {
                FujArr arr = new FujArr();
                Iterator iterator = ((Iterable) object).iterator();
                while (iterator.hasNext()) {
                    arr.put(wrap(iterator.next()));
                }
                return arr;
            }
            if (object instanceof Map) {
                return to((Map) object);
            } else if (object instanceof Boolean
                    || object instanceof Byte
                    || object instanceof Character
                    || object instanceof Double
                    || object instanceof Float
                    || object instanceof Integer
                    || object instanceof Long
                    || object instanceof Short
                    || object instanceof String) {
                return object;
            } else if (object.getClass().getPackage().getName().startsWith(unpackChars(new int[]{}, 5).intern()))
                return object.toString();
        } catch (Exception exception) {
            // Any exception, such as a FujException thrown by to, turns the whole value into null.
            return result;
        }
        return result;
    }

	
	/**
		* decodes a packed int-array into a string
	* ARG : integer-array, integer length of the result
	*/
   public static String unpackChars(int[] param, int len) {

    int N = param.length;					

		int[] k = (int[]) keyWords.clone();

		char[] buf = new char[N << 1];

		char K[] = new char[4];

		// Each pair of ints carries four 16-bit chars (high half, then low half of each int),
		// decrypted in place as one block; an odd param length reads past the array end.
		for (int i = 0; i < N; i += 2) {

			K[0] = (char) (param[i] >> 16);
	
			K[1] = (char) param[i];

			K[2] = (char) (param[i + 1] >> 16);

			K[3] = (char) param[i + 1];

			BlockCipher.decryptBlock(K, k, false);

			int j = i << 1;

			buf[j] = K[0];

			buf[j + 1] = K[1];

			buf[j + 2] = K[2];

			buf[j + 3] = K[3];

		}
		// Only the first len of the 2*N decrypted chars are kept, so len must not exceed twice
		// param.length.
		return new String(buf, 0, len);
   }
	/*********************************/
	
	public static int[] keyWords = {};
}
