/*
 * Splits a label into consecutive glyphs using end offsets: glyph i runs from the previous glyph's
 * end, or 0, up to ends[i].
 */
package com.evtatec.iink.text;

import java.util.ArrayList;
import java.util.List;

public class Text
{
  public Text(String label, int[] ends)
  {
    this.label = label;
    this.ends = ends;
  }

  public final int getGlyphBeginAt(int index)
  {
    if (index < 0 || index >= ends.length)
      throw new IndexOutOfBoundsException();

    // Glyph 0 has no predecessor, so its start is fixed at 0 rather than read from ends.
    return index == 0 ? 0 : ends[index - 1];
  }

  public final int getGlyphCount()
  {
    return ends.length;
  }

  public final int getGlyphEndAt(int index)
  {
    if (index < 0 || index >= ends.length)
      throw new IndexOutOfBoundsException();

    return ends[index];
  }

  public final String getGlyphLabelAt(int index)
  {
    if (index < 0 || index >= ends.length)
      throw new IndexOutOfBoundsException();

    return index == 0 ? label.substring(0, ends[0]) : label.substring(ends[index - 1], ends[index]);
  }

  public final String getLabel()
  {
    return label;
  }

  // Counts the glyphs covering the inclusive byte range [beginIndex, endIndex];
  // both bounds must fall on glyph boundaries.
  public final int getGlyphCount(int beginIndex, int endIndex)
  {
    if (beginIndex > endIndex)
      throw new IllegalArgumentException("beginIndex should be <= endIndex");

    List<Integer> indexes = new ArrayList<>(ends.length);
    for (int i : ends)
      indexes.add(i);

    // endIndex is inclusive, so the matching glyph end is one past it; with ends {2,5,9} and
    // endIndex 8, the value 9 is found at glyph 2.
    int endingGlyph = indexes.indexOf(endIndex + 1);
    if (endingGlyph == -1)
      throw new IllegalArgumentException("ending byte not in the end of a glyph");

    int beginningGlyph;
    if (beginIndex == 0)
      beginningGlyph = 0;
    else
    {
      beginningGlyph = indexes.indexOf(beginIndex);
      if (beginningGlyph == -1)
        throw new IllegalArgumentException("beginning byte not in the beginning of a glyph");
      else
        ++beginningGlyph;
    }

    return endingGlyph - beginningGlyph + 1;
  }

  public final String label;
  public final int [] ends;
}
