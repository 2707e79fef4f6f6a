import javax.microedition.rms.RecordStore;

/**
 * <code>RecordStoreManager</code> interfaces with the RMS (Record Management System) on the phone
 * in order to store and retrieve data. Basic data types (such as Strings and byte arrays) can be
 * stored in the RMS.
 */
public class RecordStoreManager {
    private RecordStore recordStore;
    
    /**
     * Creates a new <code>RecordStoreManager</code> instance and initializes it.
     */
    public RecordStoreManager() {
        recordStore = null;
    }
    
    /**
     * Opens the RecordStore.
     */
    public void open() {
        try {
            recordStore = RecordStore.openRecordStore("test_db", true);
        }
        catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    /**
     * Closes the RecordStore.
     */
    public void close() {
        try {
            recordStore.closeRecordStore();
        }
        catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    /**
     * Write a String to the given record.
     * @param s The message to write.
     */
    public void writeString(String s, int data_id) {
        byte[] b = s.getBytes();
        try {
            // Records are taken as numbered 1..n with none deleted; an id past the count appends,
            // returning the next number regardless of data_id.
            if(this.recordStore.getNumRecords() < data_id) {
                this.recordStore.addRecord(b, 0, b.length);
            } else {
                this.recordStore.setRecord(data_id, b, 0, b.length);
            }
            // The message is logged even when a new record was appended.
            System.out.println("Overwriting record: " + s);
        }
        catch (Exception e) {
            System.err.println(e.toString());
        }
    }
    
    public void writeRecord(byte[] data, int recordId) {
        try {
            if(recordStore.getNumRecords() < recordId) {
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(recordId, data, 0, data.length);
            }
            System.out.println("Overwriting record ID: " + recordId + " len: " + data.length);
        }
        catch (Exception e) {
            System.out.println("overwriteRecord: error: " + e);
        }
    }

    /**
     * Read in a String from the given record.
     * @return The read in message.
     */
    public String readString(int data_id) {
        try {
            int len;
            byte[] b;

            // Small records are read into a five-byte buffer; larger ones get a buffer of their
            // exact size.
            b = new byte[5];
            if (recordStore.getRecordSize(data_id) > b.length)
                b = new byte[recordStore.getRecordSize(data_id)];

            len = recordStore.getRecord(data_id, b, 0);
            System.out.println("Record ID#" + data_id + ": " + new String(b, 0, len));

            return new String(b, 0, len);
        }
        catch (Exception e) {
            System.err.println(e.toString());
        }
        // Any failure, including an unopened store, yields the string "1000".
        return "1000";
    }

    public byte[] readRecord(int recordID) {
            System.out.println("readRecord:");
        try {
            byte[] b;

            b = new byte[5];

            int recordSize = recordStore.getRecordSize(recordID);
            if (recordSize > b.length)
                b = new byte[recordSize];

            recordStore.getRecord(recordID, b, 0);

                        System.out.println("read Record ID#" + recordID );

            // For records shorter than five bytes the returned array keeps trailing zero bytes,
            // since the read length is not kept.
            return b;
        }
        catch (Exception e) {
                    System.out.println("failed to readRecord: " + e);
            // Returns null on any failure, including a missing record.
            return null;
        }
    }

}
