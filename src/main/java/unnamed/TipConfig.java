/*
 * Keeps ten byte-array text slots in records under "UserTipConfig" and falls back to bundled text
 * files for slots 1 and 5 when a slot is empty. setValue marks the store dirty, and save writes
 * all slots unless the shared 0x20 flag is set.
 */
package unnamed;

//用户提示文本设置
public final class TipConfig extends ComponentBase
{
  private byte[][] value = new byte[10][];
  private boolean dirty;
  private static TipConfig instance;

  private TipConfig()
  {
  }

  public static final TipConfig getInstance()
  {
    if (instance == null)
    {
      instance = new TipConfig();
    }
    return instance;
  }

  public final byte[] getOrLoad(int type)
  {
    byte[] data = value[type];
    //默认text
    if ((data == null) || (data.length == 0))
    {
      String path = "";
      switch (type)
      {
      case 1:
        path = "/skills.txt";
        break;
      case 5:
        path = "/mAbout.txt";
        break;
      default:
        return new byte[0];
      }
      String text = TextResources.getInstance().readResource(path);
      data = Utf8Codec.encode(text);
    }

    // The fallback text is returned but not kept in the slot, so each call reads the file again.
    return (data == null) ? new byte[0] : data;
  }

  public final byte[] getRaw(int type)
  {
    return value[type];
  }

  public final void setValue(int type, byte[] data)
  {
    if (data == null) {
      throw new IllegalArgumentException();
    }
    // equals on arrays compares references, so a new array with the same bytes still counts as a
    // change.
    if (data.equals(value[type]))
      return;
    dirty = true;
    this.value[type] = data;
  }

  public final void load()
  {
    byte[][] data = RecordStoreWrapper.readRecords("UserTipConfig", 10, getOwner());
    int count = data.length;
    for (int i = 0; i < count; i++)
    {
      value[i] = data[i];
    }
  }

  public final void save() {
    if (!dirty)
      return;
    // With the shared flag set, an empty record set is written instead and dirty stays set.
    if ((getSharedValue() & 0x20) == 32)
    {
      RecordStoreWrapper.writeRecords("UserTipConfig", new byte[0][0], getOwner());
      return;
    }
    dirty = false;
    byte[][] data = new byte[10][];
    for (int i = 0; i < 10; ++i)
    {
      if (value[i] == null)
        value[i] = new byte[0];
      data[i] = value[i];
    }
    RecordStoreWrapper.writeRecords("UserTipConfig", data, getOwner());
  }
}
