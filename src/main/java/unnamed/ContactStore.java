/*
 * Keeps up to twenty key and value pairs in fixed slots and persists them as twenty "key,value"
 * records under "ContactConfig". A slot whose key is empty counts as free. add, update and remove
 * change slots in memory and set a dirty flag, and save writes only while that flag is set. load
 * rebuilds the slots from storage. Strings given to add, update and remove must pass a 0 to 25
 * length check.
 */
package unnamed;

public final class ContactStore extends ComponentBase
{
  private final String[][] entries = new String[20][2];
  private int count;
  private boolean dirty;
  private static ContactStore instance;

  private ContactStore()
  {
    for (int i = entries.length - 1; i >= 0; --i)
    {
      entries[i][0] = "";
      entries[i][1] = "";
    }
  }

  public static final ContactStore getInstance()
  {
    if (instance == null)
    {
      instance = new ContactStore();
    }
    return instance;
  }

  /**
   * Column 1 finds a slot by key and returns its value, and column 0 finds a slot by value and
   * returns its key. Any other column, no match or an empty store returns an empty string.
   */
  public final String getValue(int column, String value)
  {
    if ((count == 0) || (!ResponseProtocol.isLengthBetween(value, 0, 25)))
      return "";
    int index = -1;
    switch (column)
    {
    case 0:
      index = indexOf(1, value);
      break;
    case 1:
      index = indexOf(0, value);
    }

    return (index < 0) ? "" : entries[index][column];
  }

  public final String[][] getValidEntries()
  {
    if (count == 0)
      return new String[0][];
    String[][] result = new String[count][];
    int found = 0;
    for (int i = 0; i < 20; ++i)
      if (ResponseProtocol.isLengthBetween(entries[i][0], 0, 25))
      {
        // Rows are shared with the store, so editing a returned row changes the stored entry in
        // place.
        result[found] = entries[i];
        ++found;
      }
    return result;
  }

  public final int getCount()
  {
    return count;
  }

  public final void add(String key, String value)
  {
    boolean validKey = ResponseProtocol.isLengthBetween(key, 0, 25);
    boolean validValue = ResponseProtocol.isLengthBetween(value, 0, 25);
    if ((!validKey) || (!validValue))
      throw new IllegalArgumentException();

    // Does not look for an existing key, so adding the same key twice fills two slots.
    int index = indexOf(0, "");
    if (index != -1)
    {
      dirty = true;
      ++count;
      entries[index][0] = key;
      entries[index][1] = value;
    }
    else
    {
      throw new ArrayStoreException("store full!");
    }
  }

  public final void update(String key, String newKey, String newValue) {
    boolean validKey = ResponseProtocol.isLengthBetween(key, 0, 25);
    boolean validNewKey = ResponseProtocol.isLengthBetween(newKey, 0, 25);
    boolean validNewValue = ResponseProtocol.isLengthBetween(newValue, 0, 25);
    if ((!validKey) || (!validNewKey) || (!validNewValue))
      throw new IllegalArgumentException();

    int index = indexOf(0, key);
    if (index != -1) {
      if ((entries[index][0].equals(newKey)) && (entries[index][1].equals(newValue)))
          return;
      this.dirty = true;
      entries[index][0] = newKey;
      entries[index][1] = newValue;
    }
  }

  public final void remove(String key)
  {
    if (!ResponseProtocol.isLengthBetween(key, 0, 25))
      throw new IllegalArgumentException();

    if (count > 0)
    {
      int index = indexOf(0, key);
      if (index < 0)
        return;
      // Emptying the key frees the slot for add, and only the first slot with this key is cleared.
      entries[index][0] = "";
      entries[index][1] = "";
      --count;
      dirty = true;
    }
  }

  public final void load()
  {
    fromBytes(RecordStoreWrapper.readRecords("ContactConfig", 20, getOwner()));
    // fromBytes marks the store dirty, so this reset keeps freshly loaded data from being written
    // straight back.
    dirty = false;
  }

  public final void save() {
    if (!dirty)
      return;
    dirty = false;
    RecordStoreWrapper.writeRecords("ContactConfig", toBytes(), getOwner());
  }

  public final byte[][] toBytes()
  {
    byte[][] result = new byte[20][];
    for (int i = 0; i < 20; ++i)
    {
      String key = (entries[i][0] == null) ? "" : entries[i][0];
      String value = (entries[i][1] == null) ? "" : entries[i][1];
      // For example, key "A" and value "1" become "A,1", and a free slot becomes ",".
      result[i] = Utf8Codec.encode(new StringBuffer(String.valueOf(key)).append(",").append(value).toString());
    }
    return result;
  }

  public final void fromBytes(byte[][] data) {
    count = 0;
    dirty = true;
    for (int i = data.length - 1; i >= 0; --i)
    {
      String s = Utf8Codec.decode(data[i]);
      // Splits at the first comma, so a value may contain commas. Strings shorter than two
      // characters, such as the "," of a free slot, leave both fields empty.
      int sep = s.indexOf(",");

      entries[i][0] = ((s.length() < 2) ? "" : s.substring(0, sep));

      entries[i][1] = ((s.length() < 2) ? "" : s.substring(sep + 1));

      count += (ResponseProtocol.isLengthBetween(entries[i][0], 0, 25) ? 1 : 0);
    }
  }

  private int indexOf(int column, String key)
  {
    if (key == null)
      key = "";

    if (entries == null)
    {
      return -1;
    }
    for (int i = 0; i < 20; ++i)
    {
      if ((entries[i][column] != null) && (entries[i][column].equals(key)))
      {
    	return i;
      }
    }
    return -1;
  }
}
