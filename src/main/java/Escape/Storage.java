package Escape;

import javax.microedition.rms.RecordStore;

public final class Storage {

    /* ================= SAVE ================= */

    // One record a key: the first record of a store has id 1
    public static void save(String key, String value) {
        RecordStore store = null;
        try {
            // true: the store is created on the first save, so every key ends up with a store.
            store = RecordStore.openRecordStore(key, true);
            // Default platform encoding; load decodes the same way, so values round-trip on one
            // device.
            byte[] data = value.getBytes();
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                // Overwrites record 1, which is the only record this class ever adds.
                store.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so each open is matched even when writing fails.
            close(store);
        }
    }

    /* ================= LOAD ================= */

    // The saved value, or the given one when nothing is saved yet
    public static String load(String key, String value) {
        RecordStore store = null;
        try {
            // false: a missing store throws and is caught below, so the default comes back and no
            // store is created.
            store = RecordStore.openRecordStore(key, false);
            if (store.getNumRecords() > 0) {
                value = new String(store.getRecord(1));
            }
        } catch (Exception e) {
            // No store yet: nothing was saved
        } finally {
            close(store);
        }
        return value;
    }

    private static void close(RecordStore store) {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
