/*
 * Reads text resources from the classpath and decodes them with Utf8Codec. loadTitles fills a
 * static title table that getTitle reads, so it must run first.
 */
package unnamed;

import java.io.InputStream;

public final class TextResources
{
  private static String[] titles;
  private static TextResources instance;

  private TextResources()
  {
  }

  public static final TextResources getInstance()
  {
    if (instance == null)
    {
      instance = new TextResources();
    }
    return instance;
  }

  public final String readResource(String path)
  {
    ResourceLoader loader = new ResourceLoader();
    InputStream stream = getClass().getResourceAsStream(path);

    byte[] data = loader.readStream(stream);
    return Utf8Codec.decode(data);
  }

  public static final void loadTitles()
  {
    titles = new String[157];
    TextSplitter splitter = new TextSplitter();
    ResourceLoader loader = new ResourceLoader();
    InputStream is = splitter.getClass().getResourceAsStream("/Title.txt");

    String text = Utf8Codec.decode(loader.readStream(is));
    String[] lines = splitter.split(text, "\r\n");

    // line 0 is skipped
    for (int i = lines.length - 1; i > 0; --i)
    {
      String[] parts = splitter.split(lines[i], "|");
      titles[i] = parts[1];
    }

    System.gc();
  }

  public static final String getTitle(int index)
  {
    return titles[index];
  }
}
