/*
 * Compresses and decompresses byte arrays as zlib data through Deflater and Inflater, and
 * separately keeps a list of byte records. write saves that list to a file named fileName under
 * the first root FileSystemRegistry lists, and read loads it back. setData or a successful read
 * fills the list and getData returns it. write and read each report their outcome once to the
 * listener, after the file is closed. The file holds an int count, then for each record an int
 * length followed by its bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * Two jobs under one name: zlib compression of request and reply bodies (static), and the
 * contact archive, a file in the first file-system root that holds a set of byte records.
 * The archive reports to its listener with bit 1 done, 2 failed, 4 security exception.
 */
public final class Compressor {
	private final String fileName;
	private final Listener listener;
	/**
	 * Starts empty rather than null, so getData and write work before any read or setData.
	 */
	private byte[][] data = new byte[0][];

	public Compressor(String fileName, Listener listener) {
		this.fileName = fileName;
		this.listener = listener;
	}

	public static byte[] compress(byte[] input) throws IOException {
		Deflater deflater = new Deflater();
		deflater.setInput(input);
		deflater.finish();
		// The initial size is only a guess, since the buffer grows as needed. The loop is needed
		// because one deflate call fills at most 1024 bytes.
		ByteArrayOutputStream out = new ByteArrayOutputStream(input.length / 2 + 64);
		byte[] buf = new byte[1024];
		while (!deflater.finished()) {
			out.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		return out.toByteArray();
	}

	public static byte[] decompress(byte[] input) throws IOException {
		Inflater inflater = new Inflater();
		inflater.setInput(input);
		ByteArrayOutputStream out = new ByteArrayOutputStream(input.length * 4 + 64);
		byte[] buf = new byte[1024];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				// An inflate that returns zero bytes while needing input or a dictionary would
				// otherwise loop forever. Truncated or dictionary-bound data therefore ends as an
				// IOException.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new IOException("truncated zlib data");
				}
				out.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			throw new IOException(e.toString());
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}

	/**
	 * True when the platform offers JSR-75 FileConnection.
	 */
	public static boolean isAvailable() {
		return System.getProperty("microedition.io.file.FileConnection.version") != null;
	}

	public final void setData(byte[][] records) {
		data = (records == null) ? new byte[0][] : records;
	}

	/**
	 * At most max records of the last read or set.
	 */
	public final byte[][] getData(int max) {
		// When the records fit, the stored array itself is returned. With 5 records, getData(3)
		// copies the first 3 into a new array, while getData(5) returns the stored one.
		if (data.length <= max) {
			return data;
		}
		byte[][] result = new byte[max][];
		System.arraycopy(data, 0, result, 0, max);
		return result;
	}

	/**
	 * Writes the records as a count followed by each record's length and bytes. Blocks.
	 */
	public final void write() {
		// Starts as failed (2) and becomes 1 only after flush succeeds; a SecurityException gives
		// 4.
		int result = 2;
		FileConnection fc = null;
		DataOutputStream out = null;
		try {
			fc = (FileConnection) Connector.open(getUrl(), Connector.READ_WRITE);
			if (fc.exists()) {
				// An existing file is emptied first, so a shorter record list leaves no old bytes
				// at its end.
				fc.truncate(0);
			} else {
				fc.create();
			}
			out = fc.openDataOutputStream();
			out.writeInt(data.length);
			for (int i = 0; i < data.length; i++) {
				// A null record is written with length 0 and so reads back as an empty array.
				byte[] record = (data[i] == null) ? new byte[0] : data[i];
				out.writeInt(record.length);
				out.write(record);
			}
			out.flush();
			result = 1;
		} catch (SecurityException e) {
			result = 4;
		} catch (Exception e) {
			Logger.log(0, "contact file write", e, 0);
		} finally {
			close(null, out, fc);
		}
		listener.onEvent(result, this);
	}

	/**
	 * Reads the records that write stored; getData then returns them. Blocks.
	 */
	public final void read() {
		int result = 2;
		FileConnection fc = null;
		DataInputStream in = null;
		try {
			fc = (FileConnection) Connector.open(getUrl(), Connector.READ);
			// A missing file leaves the stored records unchanged and reports 2.
			if (fc.exists()) {
				in = fc.openDataInputStream();
				int count = in.readInt();
				// The count from the file sizes the array directly; a negative count throws, which
				// is logged and reported as 2.
				byte[][] records = new byte[count][];
				for (int i = 0; i < count; i++) {
					records[i] = new byte[in.readInt()];
					in.readFully(records[i]);
				}
				data = records;
				result = 1;
			}
		} catch (SecurityException e) {
			result = 4;
		} catch (Exception e) {
			Logger.log(0, "contact file read", e, 0);
		} finally {
			close(in, null, fc);
		}
		listener.onEvent(result, this);
	}

	private String getUrl() throws IOException {
		Enumeration roots = FileSystemRegistry.listRoots();
		if (!roots.hasMoreElements()) {
			throw new IOException("no file system root");
		}
		String root = (String) roots.nextElement();
		if (!root.endsWith("/")) {
			root += "/";
		}
		return "file:///" + root + fileName;
	}

	/**
	 * Closes streams before the connection. An IOException from one close is swallowed and skips
	 * the closes after it.
	 */
	private static void close(InputStream in, OutputStream out, FileConnection fc) {
		try {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			if (fc != null) {
				fc.close();
			}
		} catch (IOException e) {
		}
	}
}
