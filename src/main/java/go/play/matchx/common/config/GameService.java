/*
 * Connects game events to a play-services client without keeping any state of its own beyond fixed
 * tables. It maps a leaderboard index to an ID, opens either one leaderboard or the full list,
 * unlocks count-target achievements and adds increments to step achievements. Each achievement row
 * is a pair whose slots are chosen by the Achievement enum's ordinals, so the ID sits at index 0
 * and the target at index 1. Targets are kept as strings and compared as strings.
 */
package go.play.matchx.common.config;

public final class GameService
{
    public static enum Leaderboard
    {
        HighStar
    }

    public static enum Achievement
    {
        ID, TARGET
    }
    
    private static String[] leaderboardIds = new String[] {"YOUR_LEADERBOARD_ID_1"};
    private static String[][] achievements = new String[][] 
    {
        new String[] {"YOUR_ACHIEVEMENT_ID_1", "5"},
        new String[] {"YOUR_ACHIEVEMENT_ID_2", "30"},
        new String[] {"YOUR_ACHIEVEMENT_ID_3", "60"},
        new String[] {"YOUR_ACHIEVEMENT_ID_4", "120"},
        new String[] {"YOUR_ACHIEVEMENT_ID_5", "240"}
    };

    private static String[][] extraAchievements = new String[0][];
        
    private static String[][] stepAchievements = new String[][]
    {
        new String[] {"YOUR_ACHIEVEMENT_ID_6", "60"},
        new String[] {"YOUR_ACHIEVEMENT_ID_7", "180"},
        new String[] {"YOUR_ACHIEVEMENT_ID_8", "540"}
    };
    
    public static String getLeaderboardId(int lb)
    {
        // An index past the end of the table falls back to the string "default" instead of
        // throwing.
        return leaderboardIds.length > lb ? leaderboardIds[lb] : "default"; 
    }
    
    public static void submitLeaderboard(go.play.base.PlayServices cl)
    {
        submitLeaderboard(cl, "default");
    }
    
    public static void unlockAchievements(go.play.base.PlayServices cl, int totalCount)
    {
        for (String[] acv : achievements)
        {
            // Unlocks only on exact equality, so the 30 target fires when totalCount is exactly
            // 30, not when a caller's count jumps from 29 to 31.
            if (String.valueOf(totalCount).equals(acv[Achievement.TARGET.ordinal()]))
            {
                cl.unlockAchievement(acv[Achievement.ID.ordinal()]);
            }
        }
    }
    
    public static void submitLeaderboard(go.play.base.PlayServices cl, String id)
    {
        // With exactly one ID configured, "default" resolves to it (HighStar has ordinal 0); with
        // zero or several IDs, "default" opens the full list instead, and any other id is shown
        // directly.
        if ("default".equals(id) && leaderboardIds.length == 1)
        {
            id = leaderboardIds[Leaderboard.HighStar.ordinal()];
        }
        else if ("default".equals(id) && leaderboardIds.length != 1) 
        {
            cl.showAllLeaderboards();
            return;
        }
        cl.showLeaderboard(id);
    }

    public static void flushPending(go.play.base.PlayServices cl)
    {
        cl.flushPending();
    }
    
    public static void incrementSteps(go.play.base.PlayServices cl, int count)
    {
        for (String[] acv : stepAchievements)
        {
            String id = acv[Achievement.ID.ordinal()];
            // Every step achievement receives the same increment, so a gain of 2 adds 2 to each of
            // the three.
            cl.incrementAchievement(id, count);
        }
    }
}
