package Escape;

import javax.microedition.rms.RecordStore;

public final class Storage {

    /* ================= SAVE ================= */

    // One record a key: the first record of a store has id 1
    public static void save(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes();
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
