package com.selrotor.core.util;

import android.os.Looper;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.log.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShellUtility {

    public Process process=null;
    public DataOutputStream commandWriter=null;
    public  BufferedReader outputReader=null;
    public boolean running;

    static {
        initConstants();
        new Logger();
    }

    public List<String> run(String command) throws IOException, IllegalAccessException {
        if (!running) {
            throw new IllegalStateException();
        }
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalAccessException();
        }
        long now = System.currentTimeMillis();
        decodeString('\uaaf0', 35, 13).intern();
        List<String> res = Collections.synchronizedList(new ArrayList<String>());
        try {
            commandWriter.write((command + decodeString('\u0000', 1, 48).intern()).getBytes(decodeString('\u0000', 5, 8).intern()));
            commandWriter.flush();
            commandWriter.write(decodeString('\u0000', 17, 49).intern().getBytes(decodeString('\u0000', 5, 8).intern()));
            commandWriter.flush();
        } catch(IOException e){
            if(e.getMessage().contains(decodeString('\ue949', 5, 66).intern())) {
                //ignore..
            	CaughtExceptionManager.handleException(e);
                decodeString('\u0000', 22, 71).intern();
            } else{
                throw e;
            }
        }
        String line;
        // Read output lines until the stream ends or the end marker is seen
        try {
            while ((line = outputReader.readLine()) != null && !line.equals(decodeString('\u0000', 9, 93).intern())) {
                res.add(line);
            }
        } catch (IOException e) {
            CaughtExceptionManager.handleException(e);
            decodeString('\uca38', 21, 102).intern();
        }
        decodeString('\u8fdb', 39, 123).intern();
        String.valueOf(System.currentTimeMillis() - now);
        return res;
    }

    public void start() throws IOException{
        try {
            process = Runtime.getRuntime().exec(decodeString('\uce72', 2, 0).intern(), null);
            commandWriter = new DataOutputStream(process.getOutputStream());
            outputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            running = true;
        } catch (IOException e) {
            if (process!=null){
                process.destroy();
            }
            process = null;
            throw e;
        }
    }

    public void stop(){
        running=false;
        if (commandWriter!=null){
            try {
                commandWriter.write(decodeString('\uf4ec', 6, 2).intern().getBytes(decodeString('\u0000', 5, 8).intern()));
                commandWriter.flush();
            } catch (IOException e) {
            	CaughtExceptionManager.handleException(e);
            }
        }

        process.destroy();
        process=null;
        outputReader=null;
        commandWriter=null;
    }

    public static long seed;
    public static char[] table;

    public static void initConstants() {
        seed = -1573345360941228156L;
        table = new char[]{};
    }

    // Decodes an obfuscated string from the character table
    public static String decodeString(char key, int length, int offset) {
        char[] out = new char[length];
        int i = 0;
        while (i<length) {
            out[i] = (char) (key ^(i*seed)^table[offset+i]);
            i++;
        }
        return new String(out);
    }

}
