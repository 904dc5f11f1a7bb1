/*
 * Keeps up to twenty entries, each a time and a description joined by a newline, in a RingBuffer.
 * It persists them as twenty records under "PhoneLogConfig". addLog and clearLogs set a dirty flag
 * that save clears.
 */
package unnamed;

public final class PhoneLogStore extends ComponentBase
{
  private RingBuffer logs = new RingBuffer(20, 20);
  private boolean dirty;
  private static PhoneLogStore instance;

  private PhoneLogStore()
  {
  }

  public static final PhoneLogStore getInstance()
  {
    if (instance == null)
    {
      instance = new PhoneLogStore();
    }
    return instance;
  }

  public final String[][] getLogs() {
    if (logs.isEmpty())
      return new String[0][];
    int size = logs.size();
    String[] raw = new String[size];
    logs.copyTo(raw);
    String[][] result = new String[size][2];
    for (int i = size - 1; i >= 0; --i)
    {
      // Splits at the first newline, so "12:00\ncall" gives time "12:00" and description "call",
      // while a string without a newline gives a row of nulls.
      int split = raw[i].indexOf('\n');

      if (split < 0)
      {
        result[i][0] = null;
        result[i][1] = null;
      }
      else
      {
        result[i][0] = raw[i].substring(0, split);
        result[i][1] = raw[i].substring(split + 1);
      }
    }
    return result;
  }

  public final void addLog(String time, String desc)
  {
    if (!ResponseProtocol.isLengthBetween(time, 0, 21))
      throw new IllegalArgumentException();

    String message = new StringBuffer(String.valueOf(time)).append("\n").append(desc).toString();
    dirty = true;
    // At twenty entries one entry is polled out before adding, so the size does not grow past
    // twenty.
    if (logs.size() == 20)
    {
      logs.poll();
    }
    logs.add(message);
  }

  public final void load()
  {
    // Appends to whatever is already held and leaves dirty unchanged, and records that decode to
    // null or empty are skipped.
    byte[][] data = RecordStoreWrapper.readRecords("PhoneLogConfig", 20, getOwner());

    for (int i = data.length - 1; i >= 0; --i)
    {
      String s = Utf8Codec.decode(data[i]);
      if ((s == null) || (s.length() <= 0))
        continue;
      logs.add(s);
    }
  }

  public final void save()
  {
    if (!dirty)
      return;
    dirty = false;
    int size = logs.size();
    String[] raw = new String[size];
    logs.copyTo(raw);
    // Slots past the current size are written as empty arrays.
    byte[][] data = new byte[20][0];
    for (int i = size - 1; i >= 0; --i)
      data[i] = Utf8Codec.encode(raw[i]);

    RecordStoreWrapper.writeRecords("PhoneLogConfig", data, getOwner());
  }

  public final void clearLogs()
  {
    if (logs.size() > 0)
    {
      logs.clear();
      dirty = true;
    }
  }
}
