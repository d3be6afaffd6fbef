package jsvr.a1uu.com.jsarandroid.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Small object cache kept as files in the app's cache folder, one file per key, written with Java
 * serialization. Entries outlive the screen and the process.
 */
public class ACacheUtils {
    private final File dir;

    private ACacheUtils(File dir) {
        this.dir = dir;
    }

    public static ACacheUtils get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACacheUtils(dir);
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, String.valueOf(key.hashCode()))))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The object stored under the key, or null when there is none or it can no longer be read.
     */
    public Object getAsObject(String key) {
        File file = new File(dir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public void remove(String key) {
        new File(dir, String.valueOf(key.hashCode())).delete();
    }
}
