package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * C22 contacts export / import: the contact archive round trip through the emulator's JSR-75 file, under the
 * same emulator start as the app's jobs (LogScene and SmsContactScene show text 137 when it is not available).
 */
public class WireFormatTest implements Listener {

	private int done;

	public synchronized void onEvent(int event, Object source) {
		done = event;
		notifyAll();
	}

	private synchronized int await() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; done == 0 && System.currentTimeMillis() < end;) {
			wait(200);
		}
		int d = done;
		done = 0;
		return d;
	}

	@Test
	public void contactArchiveRoundTrip() throws Exception {
		Harness.start("sqt.j2me.main.NdIpCallMIDlet");
		assertTrue("JSR-75 FileConnection not enabled", Compressor.isAvailable());
		Compressor archive = new Compressor("ndipcall.contact", this);
		archive.setData(new byte[][] {Utf8Codec.encode("张三,13900000001"), Utf8Codec.encode(",")});
		archive.write();
		assertEquals(1, await());
		archive.setData(new byte[0][]);
		archive.read();
		assertEquals(1, await());
		byte[][] back = archive.getData(20);
		assertEquals(2, back.length);
		assertEquals("张三,13900000001", Utf8Codec.decode(back[0]));
		assertEquals(",", Utf8Codec.decode(back[1]));
	}
}
