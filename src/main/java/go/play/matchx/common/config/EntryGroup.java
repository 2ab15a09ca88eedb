/*
 * Collects LevelEntry objects of one group in insertion order; addEntry appends and increases the
 * inherited size, and getCurrent returns the entry at the inherited cursor position.
 */
package go.play.matchx.common.config;

import java.util.ArrayList;
import java.util.List;

public final class EntryGroup extends go.play.matchx.common.core.util.cursor.Cursor
{
    List entries = new ArrayList();

    public EntryGroup()
    {
        super(0L);
    }

    public final LevelEntry getCurrent()
    {
        return (LevelEntry)entries.get((int) position);
    }

    public final void addEntry(LevelEntry levelentry)
    {
        entries.add(levelentry);
        size++;
    }
}
