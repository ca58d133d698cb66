/*
 * Receives the local stop message that NetworkManager registers for in start. For each message it
 * starts a new handler thread and posts a StopInstanceTask on it, so the stop runs off the
 * receiving thread. decode builds strings by XORing data with a key stream that KeyStreamMixer
 * advances from the seed and state.
 */
package com.selrotor.core.network;

import keystream.cipher.state.round.KeyStreamMixer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.selrotor.core.messaging.LocalMessageReceiver;

public final class StopReceiver extends LocalMessageReceiver {

    public static char charKey;
    public static long longKey;
    public static int intKey = 1604705506;

    /**
     * The stop task reads this manager's uniqueKey to find it in the registry.
     */
    public final NetworkManager networkManager;

    public StopReceiver(NetworkManager networkManager) {
        super();
        this.networkManager = networkManager;
    }

    // decodes a string by mixing a key stream derived from seed and state into the data
    public static String decode(String seed, String state, char mask, int shift, String data) {
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] stateChars = state != null ? state.toCharArray() : null;
        char[] seedChars = seed != null ? seed.toCharArray() : null;
        char[] key = seedChars.clone();
        char[] counter = stateChars.clone();
        // mask changes only the first key char, and shift is added to the third counter char,
        // truncated to 16 bits.
        key[0] = (char) (mask ^ key[0]);
        counter[2] += (char) shift;
        int length = dataChars.length;
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            KeyStreamMixer.advance(key, counter, i);
            // The key index cycles 3, 0, 1, 2 for i = 0, 1, 2, 3, so the key needs at least four
            // chars.
            result[i] = (char) (dataChars[i] ^ key[(i + 3) % 4] ^ longKey ^ intKey ^ charKey);
        }
        return new String(result);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A new thread per message; the posted task quits it once the stop has run.
        HandlerThread thread = new HandlerThread(decode("", "", '\0', 855422992,
                "").intern());
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        StopInstanceTask task = new StopInstanceTask(this, thread);
        handler.post(task);
    }
}
