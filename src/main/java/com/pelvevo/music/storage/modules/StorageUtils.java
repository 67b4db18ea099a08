/*
 * Builds the list of storage volumes to offer, using a text file that holds one mount per line
 * together with the state of the default external storage directory. Lines that match are split on
 * whitespace-style tokens into a mount point and a flag field, and a set of paths drops duplicate
 * mounts. The default directory is always placed first with display number -1. Other accepted
 * mounts are added after it, numbered from 1, and getDisplayName turns each entry into a label.
 */
package com.pelvevo.music.storage.modules;

import android.os.Environment;
import android.util.Log;

import igmmo.NativeBridge;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

public class StorageUtils {
    private static final String TAG = "";
    public static class StorageInfo {
        public final String path;
        public final boolean internal;
        public final boolean readonly;
        public final int display_number;

        StorageInfo(String path, boolean internal, boolean readonly, int display_number) {
            this.path = path;
            this.internal = internal;
            this.readonly = readonly;
            this.display_number = display_number;
        }

        public String getDisplayName() {
            StringBuilder res = new StringBuilder();
            if (internal) {
                res.append(NativeBridge.decrypt(""));
            } else if (display_number > 1) {
                res.append(NativeBridge.decrypt("") + display_number);
            } else {
                res.append(NativeBridge.decrypt(""));
            }
            if (readonly) {
                res.append(NativeBridge.decrypt(""));
            }
            return res.toString();
        }
    }

    public static List<StorageInfo> getStorageList() {

        // Any read error is printed and whatever was collected is returned. If the file cannot be
        // opened, even the default directory is missing and the list is empty.
        List<StorageInfo> list = new ArrayList<>();
        String def_path = Environment.getExternalStorageDirectory().getPath();
        boolean def_path_internal = !Environment.isExternalStorageRemovable();
        String def_path_state = Environment.getExternalStorageState();
        boolean def_path_available = def_path_state.equals(NativeBridge.decrypt("")) || def_path_state.equals(NativeBridge.decrypt(""));
        boolean def_path_readonly = Environment.getExternalStorageState().equals(NativeBridge.decrypt(""));

        BufferedReader buf_reader = null;
        try {
            HashSet<String> paths = new HashSet<String>();
            buf_reader = new BufferedReader(new FileReader(NativeBridge.decrypt("")));
            String line;
            int cur_display_number = 1;
            Log.d(NativeBridge.decrypt(""), NativeBridge.decrypt(""));
            while ((line = buf_reader.readLine()) != null) {
                Log.d(NativeBridge.decrypt(""), line);
                if (line.contains(NativeBridge.decrypt("")) || line.contains(NativeBridge.decrypt(""))) {
                    StringTokenizer tokens = new StringTokenizer(line, NativeBridge.decrypt(""));
                    // Fields are taken by position: the first token is skipped, the second is the
                    // mount point, the third is skipped and the fourth holds the comma-style flag
                    // list.
                    tokens.nextToken();
                    String mount_point = tokens.nextToken();
                    // The path set keeps a mount listed twice from producing two entries; only the
                    // first line seen for a path counts.
                    if (paths.contains(mount_point)) {
                        continue;
                    }
                    tokens.nextToken();
                    List<String> flags = Arrays.asList(tokens.nextToken().split(NativeBridge.decrypt("")));
                    boolean readonly = flags.contains(NativeBridge.decrypt(""));

                    if (mount_point.equals(def_path)) {
                        paths.add(def_path);
                        // Inserting at index 0 keeps the default directory first even when other
                        // mounts were read before it.
                        list.add(0, new StorageInfo(def_path, def_path_internal, readonly, -1));
                    } else if (line.contains(NativeBridge.decrypt(""))
                            && !line.contains(NativeBridge.decrypt(""))
                            && !line.contains(NativeBridge.decrypt(""))
                            && !line.contains(NativeBridge.decrypt(""))
                            && !line.contains(NativeBridge.decrypt(""))
                            && !line.contains(NativeBridge.decrypt(""))) {
                        paths.add(mount_point);
                        // The counter only grows for accepted extra mounts, so three accepted
                        // lines get 1, 2 and 3, whatever lines are skipped in between.
                        list.add(new StorageInfo(mount_point, false, readonly, cur_display_number++));
                    }
                }
            }

            // The fallback adds the default directory when no mount line matched it but its
            // reported state counts as available. Its read-only flag then comes from the storage
            // state rather than from mount flags.
            if (!paths.contains(def_path) && def_path_available) {
                list.add(0, new StorageInfo(def_path, def_path_internal, def_path_readonly, -1));
            }
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            if (buf_reader != null) {
                try {
                    buf_reader.close();
                }
                catch (IOException ex) {
                }
            }
        }

        return list;
    }
}
