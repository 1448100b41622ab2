/*
 * Holds a named store as an in-memory list of byte arrays, read from the file rms_<name> in the
 * activity's files folder when it is opened. The file holds an int count, then each record as an
 * int length followed by its bytes. Closing rewrites the whole file from the list.
 */
package sevn.android.api.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import com.obvator.thor4.GameActivity;

/**
 * rms RecordStore implementation keeping each store as one file in the app's files folder.
 * Records are numbered from 1; the file is written when the store is closed.
 */
public class RecordStore {
	private final File mFile;
	private final Vector mRecords = new Vector();

	private RecordStore(File file) {
		mFile = file;
	}

	private static File file(String name) {
		return new File(GameActivity.getInstance().getFilesDir(), "rms_" + name);
	}

	public static RecordStore openRecordStore(String name, boolean create) throws IOException {
		RecordStore rs = new RecordStore(file(name));
		// A missing file with create set yields an empty store and writes nothing yet; without
		// create it throws.
		if (!rs.mFile.exists()) {
			if (!create) {
				throw new IOException("record store not found: " + name);
			}
			return rs;
		}
		DataInputStream in = new DataInputStream(new FileInputStream(rs.mFile));
		try {
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				rs.mRecords.addElement(data);
			}
		} finally {
			in.close();
		}
		return rs;
	}

	public static void deleteRecordStore(String name) {
		file(name).delete();
	}

	public int addRecord(byte[] data, int offset, int numBytes) {
		byte[] record = new byte[numBytes];
		// The slice is copied, so the caller may reuse its array. The returned size is the new
		// record's id, for example 1 for the first record.
		System.arraycopy(data, offset, record, 0, numBytes);
		mRecords.addElement(record);
		return mRecords.size();
	}

	public byte[] getRecord(int recordId) {
		// Ids start at 1, so id 1 reads index 0; id 0, or any id past the last record, throws
		// ArrayIndexOutOfBoundsException.
		return (byte[]) mRecords.elementAt(recordId - 1);
	}

	public int getNextRecordID() {
		return mRecords.size() + 1;
	}

	public void closeRecordStore() throws IOException {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(mFile));
		try {
			out.writeInt(mRecords.size());
			for (int i = 0; i < mRecords.size(); i++) {
				byte[] data = (byte[]) mRecords.elementAt(i);
				out.writeInt(data.length);
				out.write(data);
			}
		} finally {
			out.close();
		}
	}
}
