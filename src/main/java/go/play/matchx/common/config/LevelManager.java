/*
 * Loads level strings and entry strings through the game's services, keeps each level's best stars
 * and score in preferences, and parses a level string into a LevelSpec on demand. The constructor
 * fetches level data first because progress tracking and the star and score arrays are sized from
 * its length; it then parses entry strings into LevelEntry objects and buckets them by group id
 * into EntryGroup cursors. Level numbers passed in from outside are 1-based, while arrays and
 * preference keys are 0-based, so updateStars, updateScore and loadLevel each subtract one. A star
 * improvement is persisted, then pushes the star total to the leaderboard and feeds the gain to
 * step achievements.
 */
package go.play.matchx.common.config;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.common.core.Piece;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LevelManager extends go.play.base.game.level.LevelSource
{
	static final String[] levelLayouts = new String[]
	{
	    "0,7,6;20#3;21,22,23", //1
	    "0,7,6;14#13;20,26,32,33,34,35,29,23,17,11,10,9,8",
	    "0,7,6;17#5;26#4", //3
	    "0,7,6;33#3,34#3;16#5",
	    "0,7,6;23#6;14#5", //5
	    "0,7,6;21#10;27#2,28,22,16,15,14,20,26",
	    "0,7,6;8#1,9#1,10#1,11#1,26#1,27#1,28#1,29#1;14#1,20#1,17#1,23#1", //7
	    "0,7,6;9#3,10#3,27#3,28#3;8#2,26#2,11#2,29#2",
	    "0,7,6;16#5,21#5;9,15#2,17,20,22#2,28", //9
	    "0,7,6;14#3,20#1,23#1,29#3;15,21#2,22#2,28",
	    "0,7,6;11#9,26#9;8#3,10#4,27#4,29#3", //11
	    "0,7,6;11#3,14#3,26#3,23#3;8#4,17,20,29#4",
	    "0,7,6;11#2,15#3,27#3,23#2;9#1,10#1,14,21#1,22#1,26", //13
	    "0,7,6;20#4,26#2,28#2;14,15,16,21#2,22,27#",
	    "0,7,6;9#2,10#2,20#2,23#2,27#2,28#2;15,16,21#2,22#2,33#1,34#1", //15
	    "0,7,6;13#11,36#11;2,3,4,5,8#1,11,14,15#1,17,20,22#1,23,26,29#1,32,33,34,35",
	    "0,7,6;23#13,33#9;2,3,4,8,10,14,15,16,17,18,22,24,26,27,28,29,30,32,34,38,39,40", //17
	    "0,7,6;28#10,32#2;14,15,16,20,22,26,27#5",
	    "0,7,6;8#11,15#11,29#11;1,2,3,4,5,6,7,9,10,11,12,13,14,16,17,18,19,20,21,22,23,24,25,26,27,28,30,31,32,33,34,35,36", //19
	    "0,7,6;12#1,35#11,39#5,42#8;1,2,4,6,8,10,11,14,15,17,19,21,23,24,25,27,28,30,31,32,34,36,38,40,41",
	    "0,7,6;3#4,4#4,8#11,9#3,10#3,11#11,15#1,16#1;21,22,27#2,28#2,33#4,34#4,39#9,40#9", //21
	    "0,7,6;15#8,16#8,39#2,40#2;1,2,5,6,8,11,13,14,17,18,19#4,24#4",
	    "0,7,6;16#2,21#9;17#2,22,23,27#4,28", //23
	    "0,7,6;11#6,22#6,26#10;9,10,14,15,16#5,17,20#6,21,23,27,28",
	    "0,7,6;12#10,19#5,24#5,31#10;2,3,5,6,7,8,10,11,13,15,16,17,18,20,21,22,23,25,26,27,28,30,32,33,35,36,37,38,40,41", //25
	    "0,7,6;12#5,13#5,24#5,25#5,36#5;7,9#1,11,14#1,16#1,18#1,19#1,21#1,23,26,28#1,30,31#1,33#1,35#1",
	    "0,7,6;11#8,39#8;2,8,14,17,26,29#8,32,38", //27
	    "0,7,6;17#12,32#12;15#3,16,22#2,23#3,26#3,27#2,33,34#3",
	    "0,7,6;16#10,17#4;26#8,32#4", //29
	    "0,7,6;18#6,24#4,25#6,39#6;3#5,4#5,19#3,40#5",
	    "0,7,6;19#23;2,3,4,5,8,11,17,22#7,23,29,32,35,38,39,40,41",
	    "0,7,6;10#5,15#2,28#2,33#5;11,16,17#3,21,22,26#3,27,32", 
	    "0,7,6;3#21;4#8,33#2,34#2,39#2,40#2",
	    "0,7,6;10#4,22#7,33#2;21#4,26,27,28,32#3,34",
	    "0,7,6;10#4,29#6,32#9,33#3;15,16#3,20,21,26,27#6,28,30#4,34",
	    "0,7,6;4#6,36#10;5#3,15,16,21,22,42#7",
	    "0,7,6;18#5,19#4,24#4,25#5;21#8,22#8",
	    "0,7,6;2#4,5#4,33#5,34#5,38#2,41#2;3#8,28#4,39#3,40#3",
	    "0,7,6;15#4,28#10;9,10,16#4,20,21,22#3,27",
	    "0,7,6;8#2,11#2,26#2,27#2,28#2,29#2;21#2,22#2,32#2,35#2",
	    "0,7,6;11#2,17#9,20#5,21#3;8,9,10,14,16,22,23#6,27#3,28,29", 
	    "0,7,6;14#3,23#7,30#3;8,9,15,21,22,29,32#6",
	    "0,7,6;2#4,12#5,31#5,41#4;18#7,20,23,25#7",
	    "0,7,6;14#5,17#5,22#7;15,16,20#3,21#6,23,27,28,29",
	    "0,7,6;9#5,11#4,26#9;4,10,15,16#3,20,21,25,27#1,31,32#4",
	    "0,7,6;1#6,6#13,37#13,42#6;2,3,4,5,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,38,39,40,41",
	    "0,7,6;1#5,6#8,37#8,42#5;12,13#8,17,18,19,25,28,29,30,31#8",
	    "0,7,6;3#11,33#5;9#4,27#3,39#6",
	    "0,7,6;14#4,15#4,16#8;8,9,10,20#9,26,27,28",
	    "0,7,6;38#8,39#16,40#8;3,4#4,9#13,14#7,28#3",
	    "0,7,6;30#24;2,3,4,8,10,12#7,14,15,16,26,27,28,32,34,38,39,40",
	    "0,7,6;6#14,13#9,37#8;18#10,19,20,23,24,25,26,29,30,38#11",
	    "0,7,6;9#3,24#6,28#8;15,17#6,21#6,23,27",
	    "0,7,6;29#10,42#10;2#5,6#3,30#4,32#4",
	    "0,7,6;14#8,17#13;9#2,16#7,20#4,28,31,32,33,34",
	    "0,7,6;4#3,10#11,33#11,39#3;5#7,15,16,21#3,22#3,27,28,38#7",
	    "0,7,6;2#4,5#4,23#6,38#4,41#4;11,12,13#10,16,17,18,22,28,29,30,35,36",
	    "0,7,6;15#3,16#2,28#5,34#6;5#3,21,22,27,35#8",
	    "0,7,6;11#4,15#9,17#5,29#7;8,9,10,14,16#2,20,21,22,23#4,26,27#7,28",
	    "0,7,6;23#35;1#5,6#4,8,9,10,11,14,17,20,26,29,32,33,34,35,37#4,42#5"
	};
	
	final Map groups;
	protected AbstractMainGame game;
	protected String[] levelData;
	public String[] entryData;
	public int[] stars;
	public long[] scores;
	
	public LevelManager(AbstractMainGame game)
	{
		super();
		groups = new HashMap();
		this.game = game;
		// Must run before progress and the arrays below are created, since their sizes come from
		// levelData.length; game is assigned first because fetchLevelData reads game.services.
		levelData = fetchLevelData();
		
		super.progress = new go.play.base.game.level.LevelProgress(this, levelData.length);
		entryData = fetchEntryData();
		
		stars = new int[levelData.length];
		scores = new long[levelData.length];
		for (int i = 0; i < levelData.length; i++)
		{
			// Keys use the 0-based index, so level 1 is stored under "star0" and "score0".
			stars[i] = game.preferences.getInteger("star" + i);
			scores[i] = game.preferences.getLong("score" + i);
		}
		
		for (String entry : entryData)
		{
			LevelEntry e = parseEntry(entry);
			// The first entry of a group creates its EntryGroup and later ones are appended, so
			// each group keeps the order in which its entries appear in entryData.
			if (groups.containsKey(e.groupId))
			{
				((EntryGroup)groups.get(e.groupId)).addEntry(e);
			}
			else
			{
				EntryGroup g = new EntryGroup();
				g.addEntry(e);
				groups.put(e.groupId, g);
			}
		}
	}
	
	private LevelEntry parseEntry(String e)
	{
		LevelEntry ent = new LevelEntry(this);
		// Expects four ';'-separated fields: group id, comma list of cells, comma list of bounds,
		// comma list of tags; fewer than four fields make the spls[3] read throw.
		String[] spls = e.split(";");
		ent.groupId = Integer.parseInt(spls[0].trim());
		ent.tags = spls[3].split(",");
		String[] entw = spls[1].trim().split(",");
		String[] edgw = spls[2].trim().split(",");
		ent.cellIndices = new int[entw.length];
		ent.cellValues = new int[entw.length];
		// One slot more than the cell count, so orderKeys holds every cell index followed by
		// bounds[1].
		ent.orderKeys = new int[entw.length + 1];
		for (int i = 0; i < entw.length; i++)
		{
			String s = entw[i].trim();
			// A cell is either "index" or "index@value"; without '@' the value stays 0 from array
			// initialization. For example "12@3" yields index 11 and value 3.
			if (s.contains("@"))
			{
				ent.cellIndices[i] = Integer.parseInt(s.substring(0, s.indexOf("@")));
				ent.cellValues[i] = Integer.parseInt(s.substring(s.indexOf("@") + 1));
			}
			else
			{
				ent.cellIndices[i] = Integer.parseInt(s);
			}
			// Text indices are 1-based; the decrement makes them 0-based before they are copied
			// into orderKeys.
			ent.cellIndices[i]--;
			ent.orderKeys[i] = ent.cellIndices[i];
		}
		// Only the first two bounds are parsed and both are made 0-based; a list with fewer than
		// two values makes the bounds[1] write throw.
		ent.bounds = new int[edgw.length];
		ent.bounds[0] = Integer.parseInt(edgw[0].trim());
		ent.bounds[0]--;
		ent.bounds[1] = Integer.parseInt(edgw[1].trim());
		ent.bounds[1]--;
		ent.orderKeys[entw.length] = ent.bounds[1];
		return ent;
	}
	
	public final void updateStars(int lv, int s)
	{
		lv--;
		// Only an increase is stored; an equal or lower result changes nothing. For example stored
		// 1 and new 3 give diff 2, which is persisted and then added to each step achievement.
		int diff = s - stars[lv];
		if (diff > 0)
		{
			stars[lv] = s;
			game.preferences.putInteger("star" + lv, s);
			game.preferences.flush();
			// Sent after the put and flush, as getTotalStars sums from preferences rather than
			// from the stars array.
			game.services.submitScore(GameService.getLeaderboardId(GameService.Leaderboard.HighStar.ordinal()), (long) getTotalStars());
			GameService.incrementSteps(game.services, diff);
		}
	}
	
	/**
	 * Receives the 0-based index from updateScore; subclasses can override it to change what
	 * counts as better.
	 */
	protected boolean isBetterScore(int lv, long s)
	{
	    return s > scores[lv];
	}
	
    public final void updateScore(int lv, long s)
    {
        // Converts the 1-based level to the array and key index before the comparison.
        lv--;
        if (isBetterScore(lv, s))
        {
            scores[lv] = s;
            game.preferences.putLong("score" + lv, s);
            game.preferences.flush();
        }
    }

    public final int getLevelCount()
    {
        return levelData.length;
    }

    public LevelSpec loadLevel(int lv)
    {
		// Level 1 reads levelData[0]; a level of 0 or above getLevelCount throws.
		String ls = levelData[lv - 1];
		LevelSpec level = new LevelSpec(this);
		String[] pls = ls.split(";");
		// The first field needs four comma values in order: kind, columns, rowStride, rows.
		String[] rules = pls[0].split(",");
		level.kind = Integer.parseInt(rules[0].trim());
		level.columns = Integer.parseInt(rules[1].trim());
		level.rowStride = Integer.parseInt(rules[2].trim());
		level.rows = Integer.parseInt(rules[3].trim());
		// The second field is mode, target, then quota values joined by '#', such as "5#3#0".
		String[] subrules = pls[1].split(",");
		level.mode = Integer.parseInt(subrules[0].trim());
		level.target = Integer.parseInt(subrules[1].trim());
		int i = 0;
		// quotas has three slots from the LevelSpec constructor, so more than three '#' parts
		// throw, while fewer leave the remaining slots at 0.
		for (String s : subrules[2].split("#"))
		{
			level.quotas[i] = Integer.parseInt(s.trim());
			i++;
		}
		// The third field is optional; when absent or blank, pieceIndices stays null and extras
		// stays all zero.
		if (pls.length > 2 && pls[2].trim().length() > 0)
		{
		    String[] plw = pls[2].split(",");
		    // Modes 11 and 21 read this field as piece indices, 12 and 22 read it as extras, and
		    // any other mode ignores it.
		    switch (level.mode)
		    {
		        case 11:
		        case 21:
		            level.pieceIndices = new ArrayList();
                    for (String p : plw)
                    {
                        if (p.contains("#")) //range
                        {
                            // "start#len" adds len consecutive 0-based indices: "9#3" adds 8, 9
                            // and 10.
                            String[] ppl = p.split("#");
                            int begin = Integer.parseInt(ppl[0].trim());
                            int len = Integer.parseInt(ppl[1].trim());
                            for (int j = 0; j < len; j++)
                            {
                                level.pieceIndices.add(begin + j - 1);
                            }
                        }
                        else if (p.contains("%")) //column range
                        {
                            // "start%len" runs down a column: the first columns items step by
                            // rowStride, after which the start shifts by one. With columns 7 and
                            // rowStride 6, "3%2" adds 2 for j=0 and 3+6-1=8 for j=1.
                            String[] ppl = p.split("%");
                            int begin = Integer.parseInt(ppl[0].trim());
                            int len = Integer.parseInt(ppl[1].trim());
                            for (int j = 0; j < len;j++)
                            {
                                level.pieceIndices.add((j / level.columns) + begin + (j % level.columns) * level.rowStride - 1);
                            }
                        }
                        else
                        {
                            // A plain number adds a single index, made 0-based.
                            level.pieceIndices.add(Integer.parseInt(p.trim()) - 1);
                        }
                    }
		            break;
		        case 12:
		        case 22:
		            for (int j = 0; j < plw.length; j++)
		            {
		                // extras has three slots from the LevelSpec constructor, so more than
		                // three values throw.
		                level.extras[j] = Integer.parseInt(plw[j]);
		            }
		            break;
		    }
		}
		// Optional fourth field maps a 0-based cell to a piece; entries are key@cell,
		// key@start#len or key@start%len, with the key passed to Piece.fromId, and entries that do
		// not split into exactly two parts on '@' are skipped.
		if (pls.length > 3 && pls[3].trim().length() > 0)
		{
		    String[] plw = pls[3].split(",");
		    level.pieceMap = new HashMap();
		    for (String p : plw)
		    {
		        String[] pw = p.split("@");
		        int key = Integer.parseInt(pw[0].trim());
		        if (pw.length == 2)
		        {
		            if (pw[1].contains("#"))
		            {
		                String[] rw = pw[1].split("#");
		                int start = Integer.parseInt(rw[0].trim());
		                int end = Integer.parseInt(rw[1].trim());
		                // '#' fills len consecutive cells: "4@10#3" maps cells 9, 10 and 11 to
		                // Piece.fromId(4).
		                for (int j = 0; j < end; j++)
		                {
		                    level.pieceMap.put(start + j - 1, Piece.fromId(key));
		                }
		            }
		            else if (pw[1].contains("%"))
		            {
		                String[] rw = pw[1].split("%");
                        int start = Integer.parseInt(rw[0].trim());
                        int end = Integer.parseInt(rw[1].trim());
                        for (int j = 0; j < end; j++)
                        {
                            // '%' steps by rowStride, a vertical run: with rowStride 6, "4@3%2"
                            // maps cells 2 and 8.
                            level.pieceMap.put(start + j * level.rowStride - 1, Piece.fromId(key));
                        }
                    }
		            else
		            {
		                int j = Integer.parseInt(pw[1].trim());
		                // A later entry for the same cell replaces an earlier one, because
		                // HashMap.put overwrites.
		                level.pieceMap.put(j - 1, Piece.fromId(key));
		            }
		        }
		    }
		}
		return level;
	}
	
    public final boolean hasGroup(int gid)
    {
        return groups.containsKey(gid);
    }

    public final EntryGroup getGroup(int gid)
    {
        // Returns null for a group id that no entry used; hasGroup checks this first.
        return (EntryGroup)groups.get(gid);
    }
	
    /**
     * Overridable; it is called from the constructor, so an override runs before any subclass
     * field initializers have run.
     */
    protected String[] fetchLevelData()
    {
        return game.services.loadLevelData();
    }
    
    protected String[] fetchEntryData()
    {
        return game.services.loadEntryData();
    }
	
    public final int getTotalStars()
    {
        int total = 0;
        for (int i = 0; i < levelData.length; i++)
        {
            // Reads each level's stars from preferences, so the total reflects what is persisted
            // rather than the in-memory array.
            total += game.preferences.getInteger("star" + i);
        }
        return total;
    }
}
